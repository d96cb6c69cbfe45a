package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.ProgressListAdapter;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;

import java.util.List;

public class DialogConsentApplication implements View.OnClickListener {
    private Dialog dialog;
    private EditText leaveMessage; //同意申请理由
    private ImageView btnClose;
    private TextView btnSure;
    private LinearLayout llNextExecutor;
    private TextView nextExecutorView;
    private toDo mToDo;
    private Context context;
    private CheckBox checkBox;
    /**
     * Mode flag read only in the constructor; countHight's loop variable of the same name hides
     * it.
     */
    private int i;
    /**
     * Follows the checkbox through its listener. Neither it nor the message text is reset between
     * showings.
     */
    private boolean IsSms;
    private TextView txt_name;
    private ListView list_process;

    private ProgressListAdapter adapter;

    private List<MatrrielapplyTrackInfo> list_infos;

    /**
     * Needs the adapter made in the constructor. The height is recalculated on every call because
     * the row count can change.
     */
    public void SetData(List<MatrrielapplyTrackInfo> list_infos) {
        this.list_infos = list_infos;
        adapter.setData(list_infos);
        countHight();
    }

    /**
     * @param context 上下文对象
     * @param mToDo   回调
     */
    @SuppressWarnings("deprecation")
    public DialogConsentApplication(Context context, int i, toDo mToDo) {
        this.context = context;
        this.mToDo = mToDo;
        this.i = i;
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 获取Dialog布局
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_consent_application, null);
        dialog_view.setMinimumWidth(dm.widthPixels); // 设置dialog的宽度为当前手机屏幕的宽度
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true); // dialog能否用back键取消
        // Only the back key or the close button dismisses; outside touches are ignored so typed
        // text is not lost.
        dialog.setCanceledOnTouchOutside(false);// dialog不能通过点击dialog外取消
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT));

        btnClose = (ImageView) dialog_view.findViewById(R.id.btnClose);
        leaveMessage = (EditText) dialog_view.findViewById(R.id.leaveMessage);
        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        llNextExecutor = (LinearLayout) dialog_view.findViewById(R.id.llNextExecutor);
        nextExecutorView = (TextView) dialog_view.findViewById(R.id.nextExecutor);
        txt_name = (TextView) dialog_view.findViewById(R.id.txt_name);
        list_process = (ListView) dialog_view.findViewById(R.id.list_process);
        checkBox = (CheckBox) dialog_view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IsSms = isChecked;
            }
        });
        adapter = new ProgressListAdapter(context);
        list_process.setAdapter(adapter);
        // The visibility set here for llNextExecutor lasts only until show(), which sets it again
        // from its argument in either mode.
        if (i == 1) {
            txt_name.setText("提交宣传物料");
            llNextExecutor.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            txt_name.setText("同意申请");
            llNextExecutor.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    public void show(String nextExecutor) {
        // An empty or null executor hides the row. A non-empty one shows it, even in mode 1.
        if (TextUtils.isEmpty(nextExecutor)) {
            llNextExecutor.setVisibility(View.GONE);
        } else {
            llNextExecutor.setVisibility(View.VISIBLE);
        }
        nextExecutorView.setText(nextExecutor);
        dialog.show();
    }

    /**
     * Gives the ListView a fixed height that fits its rows, up to the height of two rows, so it
     * can sit inside the wrap-content dialog.
     */
    private void countHight() {
        ListAdapter listAdapter = list_process.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int itemHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, list_process);
                // Passing 0 for both specs measures each row unconstrained, which yields its
                // natural height without a parent.
                listItem.measure(0, 0);
                itemHeight = listItem.getMeasuredHeight();
                totalHeight += listItem.getMeasuredHeight();
            }
            // The cap uses the height of the last row measured; with no rows both values stay 0
            // and the list gets height 0.
            int maxHeight = itemHeight * 2; //最多显示两项的高度
            // 获取ListView的实例
            ViewGroup.LayoutParams params = list_process
                    .getLayoutParams();
            // Example: 3 rows of 60px with a 2px divider give 180 + 2 * 2 = 184, and the cap 60 *
            // 2 = 120 wins, so the list is 120px and scrolls.
            params.height = Math.min(totalHeight
                    + (list_process.getDividerHeight() * Math.max(0, listAdapter
                    .getCount() - 1)), maxHeight);
            list_process.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure: //同意申请
                dialog.dismiss();
                // The message may be an empty string; IsSms only matters in mode 1, where the
                // checkbox is visible.
                mToDo.choseData(leaveMessage.getText().toString().trim(), IsSms);
                break;
            case R.id.btnClose: //取消
                dialog.dismiss();
                break;
        }
    }

    //返回审核意见和是否短信提醒。i=1代表提交宣传物料是否短信提醒。
    public interface toDo {
        void choseData(String message, boolean IsSms);
    }
}
