/*
 * Shows a sales plan's flow tracking history as a list inside a dialog sized to 80% of the screen
 * width. Either constructor stores a FlowTrackInfo list; the second converts month plan models by
 * a Gson round trip. show turns that list into ProcessTracking rows for AdapterProcessTracking and
 * displays it.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterProcessTracking;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.ProcessTracking;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 流程跟踪
 * PackageName : com.rensarel.szcrm.activity.sales_plan
 */
public class DialogProcessTracking extends Dialog implements View.OnClickListener {
    private BaseActivity context;
    private String Id;
    private AdapterProcessTracking adapter;
    /**
     * Rows built from flowInfo; they are built in show and reused while the activity's isEmpty
     * reports them non-empty.
     */
    private List<ProcessTracking> list;
    private ArrayList<FlowTrackInfo> flowInfo;

    DialogProcessTracking(BaseActivity context, ArrayList<FlowTrackInfo> flowTrackInfos) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.flowInfo = flowTrackInfos;
        init();
    }

    public DialogProcessTracking(BaseActivity context, ArrayList<com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo> flowTrackInfos, String hello) {
        super(context, R.style.AlertDialogStyle);
        // Convert the month plan model into the sales plan bean via JSON
        String str_flowTrackInfos = new Gson().toJson(flowTrackInfos);
        ArrayList<FlowTrackInfo> FlowTrackInfos = GsonHelper.getGson().fromJson(str_flowTrackInfos,
                new TypeToken<ArrayList<FlowTrackInfo>>() {}.getType());
        this.context = context;
        this.flowInfo = FlowTrackInfos;
        init();
    }

    private void init() {
        if (getWindow() != null) {
            // Inflated without attaching so the root's layout attributes apply, then attached by
            // setContentView.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_process_tracking, (ViewGroup) getWindow().getDecorView(), false);
            View btn_cancel = root.findViewById(R.id.btn_cancel);
            ListView listView = (ListView) root.findViewById(R.id.listView);
            adapter = new AdapterProcessTracking(context, R.layout.item_adapter_process_tracking);
            listView.setAdapter(adapter);
            setContentView(root,new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
            btn_cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Refreshes the list view from the adapter's current rows without rebuilding them from
     * flowInfo.
     */
    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Rows are built only while isEmpty reports list empty, so after a show that built rows,
        // later shows reuse them.
        if (context.isEmpty(list)) {
            list = new ArrayList<>();
            // Each entry gives step, name, content and time; with no entries, a single row of
            // empty strings is shown so the list is not blank.
            if (this.flowInfo.size() > 0) {
                for (int i = 0; i < flowInfo.size(); i++) {
                    list.add(new ProcessTracking(this.flowInfo.get(i).getStep(), this.flowInfo.get(i).getName(), this.flowInfo.get(i).getContent(), this.flowInfo.get(i).getTime()));
                }
            } else {
                list.add(new ProcessTracking("", "", "",""));
            }
        }
        adapter.setListAndRefresh(list);
        super.show();
    }
}
