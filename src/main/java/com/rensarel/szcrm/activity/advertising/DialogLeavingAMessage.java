package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;

//留言
public class DialogLeavingAMessage implements View.OnClickListener {
    private Dialog dialog;
    private ImageView btnClose;
    private EditText leaveMessage; //留言内容
    private TextView btnSure;

    private toDo mToDo;
    private Context context;
    private CheckBox checkBox;
    /**
     * Kept in step by the checkbox listener and reset directly in show().
     */
    private boolean isShortMessage;  // 是否短信提醒（是/否）

    /**
     * @param context 上下文对象
     * @param mToDo   回调
     */
    @SuppressWarnings("deprecation")
    public DialogLeavingAMessage(Context context, toDo mToDo) {
        this.context = context;
        this.mToDo = mToDo;

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 获取Dialog布局
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_leaving_message, null);
        dialog_view.setMinimumWidth(dm.widthPixels); // 设置dialog的宽度为当前手机屏幕的宽度
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true); // dialog能否用back键取消
        dialog.setCanceledOnTouchOutside(false);// dialog不能通过点击dialog外取消
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT));

        btnClose = (ImageView) dialog_view.findViewById(R.id.btnClose);
        leaveMessage = (EditText) dialog_view.findViewById(R.id.leaveMessage);
        checkBox = (CheckBox) dialog_view.findViewById(R.id.checkBox);
        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        btnClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShortMessage = isChecked;
            }
        });

    }

    public void show() {
        // Setting the box to false only fires the listener when it was ticked, so the flag is also
        // cleared by the next line.
        checkBox.setChecked(false);
        isShortMessage = false;

        leaveMessage.setText("");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure: //提交
                dialog.dismiss();
                // The trimmed text can be empty; the callback runs whatever was typed.
                mToDo.choseData(leaveMessage.getText().toString().trim(), isShortMessage);
                break;
            case R.id.btnClose: //取消
                dialog.dismiss();
                break;
        }
    }

    //返回留言内容和是否短信提醒
    public interface toDo {
        void choseData(String leaveMessage, boolean isShortMessage);
    }
}
