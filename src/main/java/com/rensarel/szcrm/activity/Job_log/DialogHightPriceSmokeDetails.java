/*
 * Shows a modal dialog with a text box and reports the result to the caller through an
 * InterfaceDialogByValue<Bundle> callback. The constructor builds the dialog and wires both
 * buttons, show displays it, and onClick turns each button press into at most one callback Bundle
 * followed by a dismiss.
 */
package com.rensarel.szcrm.activity.Job_log;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.InterfaceDialogByValue;
import com.rensarel.szcrm.utils.ToastUtil;

/**
 * 自定义dialog
 */
public class DialogHightPriceSmokeDetails implements View.OnClickListener {
	private Context context;
	private ImageView btnClose;
	private TextView btnSure;
	private EditText etDetailsMessage;
	private Dialog dialog;
	/**
	 * Receives a Bundle holding either the entered text or a false flag, never both in the same
	 * Bundle.
	 */
	private InterfaceDialogByValue<Bundle> interfaceDialogByValue;

	public DialogHightPriceSmokeDetails(Context context, InterfaceDialogByValue<Bundle> interfaceDialogByValue) {
		this.context = context;
		this.interfaceDialogByValue = interfaceDialogByValue;
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Measures the screen so the inflated view can be forced to the full display width.
		DisplayMetrics dm = new DisplayMetrics();
		dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_hight_price_details, null);
		dialog_view.setMinimumWidth(dm.widthPixels);
		dialog.setContentView(dialog_view);
		dialog.setCancelable(true);
		// The back key can still dismiss the dialog. That path does not go through onClick, so the
		// caller gets no callback.
		dialog.setCanceledOnTouchOutside(false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT);
		dialog_view.setLayoutParams(params);
		btnClose = (ImageView) dialog_view.findViewById(R.id.btnClose);
		etDetailsMessage = (EditText)dialog_view.findViewById(R.id.et_details_message);
		btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
		btnClose.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	public void show(){
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSure:
				// Text made only of spaces counts as empty. A toast is shown and the dialog stays
				// open so the user can type again.
				if (etDetailsMessage.getText().toString().trim().length() == 0){
					ToastUtil.showToast("内容不能为空");
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("HighPricedCigInfo", etDetailsMessage.getText().toString().trim());
					interfaceDialogByValue.AgreementValue(bundle);
					dialog.dismiss();
				}
				break;
			case R.id.btnClose:
				// Closing with an empty box tells the caller there is nothing to report. Closing
				// with text in the box dismisses without any callback, so that text is dropped.
				if (etDetailsMessage.getText().toString().trim().length() == 0){
					Bundle bundle = new Bundle();
					bundle.putBoolean("hasHighPricedCig", false);
					interfaceDialogByValue.AgreementValue(bundle);
				}
				dialog.dismiss();
				break;
		}
	}
}
