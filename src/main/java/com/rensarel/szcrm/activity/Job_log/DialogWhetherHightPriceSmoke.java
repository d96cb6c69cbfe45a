/*
 * Shows a modal yes/no radio dialog and reports the choice to the caller through an
 * InterfaceDialogByValue<Bundle> callback. The constructor builds the dialog and wires its
 * buttons, show displays it, and onClick either sends the choice and dismisses, or dismisses
 * without sending anything.
 */
package com.rensarel.szcrm.activity.Job_log;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.InterfaceDialogByValue;

/**
 * 自定义dialog
 */
public class DialogWhetherHightPriceSmoke implements View.OnClickListener {
	private Context context;
	private ImageView btnClose;
	/**
	 * The result is read from radio_btn_yes alone, so with neither button checked the reported
	 * value is false.
	 */
	private RadioButton radio_btn_yes, radio_btn_no;
	private TextView btnSure;
	private Dialog dialog;
	private InterfaceDialogByValue<Bundle> interfaceDialogByValue;

	public DialogWhetherHightPriceSmoke(Context context, InterfaceDialogByValue<Bundle> interfaceDialogByValue) {
		this.context = context;
		this.interfaceDialogByValue = interfaceDialogByValue;
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		DisplayMetrics dm = new DisplayMetrics();
		dialog.getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_whether_high_price_smoke, null);
		dialog_view.setMinimumWidth(dm.widthPixels);
		dialog.setContentView(dialog_view);
		dialog.setCancelable(true);
		// Back-key cancel is allowed but outside touches are not. Neither path calls the callback.
		dialog.setCanceledOnTouchOutside(false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels * 1, FrameLayout.LayoutParams.WRAP_CONTENT);
		dialog_view.setLayoutParams(params);
		btnClose = (ImageView) dialog_view.findViewById(R.id.btnClose);
		radio_btn_yes = (RadioButton)dialog_view.findViewById(R.id.radio_btn_yes);
		radio_btn_no =(RadioButton)dialog_view.findViewById(R.id.radio_btn_no);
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
			case R.id.btnClose:
				// Close sends nothing, so the caller keeps whatever state it had before the dialog
				// opened.
				dialog.dismiss();
				break;
			case R.id.btnSure:
				Bundle bundle = new Bundle();
				// Stores true only when the yes button is checked at the moment Sure is pressed.
				bundle.putBoolean("hasHighPricedCig",radio_btn_yes.isChecked());
				interfaceDialogByValue.AgreementValue(bundle);
				dialog.dismiss();
				break;
		}
	}
}
