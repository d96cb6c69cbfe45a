/*
 * Wraps a Dialog built from one layout. builder() must run first, because every setter writes to
 * the views and the Dialog it creates. The title and cancel button start with whatever visibility
 * the layout gives them; only setTitle or setNegativeButton make them visible.
 */
package com.rensarel.szcrm.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.szcrm.R;

/**
 * Confirm dialog built in a chain: new AlertDialog(ctx).builder().setMsg(..).setPositiveButton(..)
 * .show(). The title shows only when set, the cancel button only when setNegativeButton is called.
 * An empty button text keeps the default 确定/取消 label; every button closes the dialog before
 * its listener (which may be null) runs.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    /**
     * All null until builder() runs.
     */
    private TextView tvTitle, tvMsg, btnPositive, btnNegative;
    private View line;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_alert_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_dialog_prompt_message);
        btnPositive = (TextView) view.findViewById(R.id.btn_confirm);
        btnNegative = (TextView) view.findViewById(R.id.btn_cancel);
        line = view.findViewById(R.id.line);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 80% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // On a 1080px-wide screen the dialog is 864px wide; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives the confirm button its closing behaviour, so a dialog with no button set still
        // closes when confirm is tapped.
        setPositiveButton("", null);
        return this;
    }

    public AlertDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        // Controls whether the back key cancels the dialog; needs builder() to have run first.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btnPositive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btnNegative, text, listener);
        // line is made visible along with the cancel button.
        btnNegative.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        // Null or empty text leaves the label from the layout unchanged.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        // Each call replaces the button's earlier listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the dialog is already closed even if the
                // listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
