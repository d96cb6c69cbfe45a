/*
 * Shows a dialog at 80% of screen width that lists a materials request's track records through
 * AdapterProcessTracking, with a cancel button to close it. Each MatrrielapplyTrackInfo is turned
 * into a ProcessTracking row from its state, name, content and time. The rows are built in show(),
 * and only when the cached list is empty, so later calls reuse them.
 */
package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterProcessTracking;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;
import com.rensarel.szcrm.bean.sales_plan.ProcessTracking;
import com.rensarel.szcrm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 物料进程追踪 动态
 */
class DialogMaterialsProcessTracking extends Dialog implements View.OnClickListener {

    private BaseActivity context;
    private ListView mListView;
    private AdapterProcessTracking adapter;
    private List<ProcessTracking> list; //内容被更改，需要刷新时，list置空即可
    private String Id;
    private List<MatrrielapplyTrackInfo> flowInfo;

    DialogMaterialsProcessTracking(BaseActivity context, List<MatrrielapplyTrackInfo> flowTrackInfo) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.flowInfo = flowTrackInfo;
        init();
    }

    private void init() {
        // The layout is built only when a window exists; otherwise the list, adapter and button
        // are never set up.
        if (getWindow() != null) {
            // Inflating against the decor view with attachToRoot false keeps the root layout's
            // params without adding it twice.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_process_tracking, (ViewGroup) getWindow().getDecorView(), false);
            View btn_cancel = view.findViewById(R.id.btn_cancel);
            mListView = (ListView) view.findViewById(R.id.listView);
            adapter = new AdapterProcessTracking(context, R.layout.item_adapter_process_tracking_new);
            mListView.setAdapter(adapter);
            // The width is a fixed 0.8 of the screen width in pixels, truncated to int; the height
            // wraps the content.
            setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

            btn_cancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // BaseActivity.isEmpty decides whether the cached rows are rebuilt, and a rebuild reads
        // flowInfo as it is now.
        if (context.isEmpty(list)) {
            list = new ArrayList<>();
            if (flowInfo.size() > 0) {
                for (int i = 0; i < flowInfo.size(); i++) {
                    list.add(new ProcessTracking(flowInfo.get(i).getState(), flowInfo.get(i).getName(), flowInfo.get(i).getContent(), flowInfo.get(i).getTime()));
                }
            } else {
                // With no track records, a single row of empty strings is shown so the list is not
                // blank.
                list.add(new ProcessTracking("", "", "", ""));
            }
        }
        adapter.setListAndRefresh(list);
        super.show();
    }
}
