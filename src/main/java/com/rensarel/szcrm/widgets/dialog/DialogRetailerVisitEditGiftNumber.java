/*
 * Lets the user type a gift quantity in a full-width dialog prefilled with the gift's current sum,
 * then passes the parsed number to the retailer visit screen. OK and cancel both close the dialog;
 * only OK with integer text reaches the screen.
 */
package com.rensarel.szcrm.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_visit.ActivityRetailerVisit;
import com.rensarel.szcrm.bean.customer_visit.Gift;

/**
 * 描述：赠品选择数量Dialog
 */

public class DialogRetailerVisitEditGiftNumber extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Receives the new number through updateGiftList; the dialog keeps no result of its own.
     */
    private ActivityRetailerVisit activityRetailerVisit;
    private Gift gift;              //全局，赠品实体类
    private EditText et_num;            //数量

    public DialogRetailerVisitEditGiftNumber(Context context, ActivityRetailerVisit activityRetailerVisit, Gift gift) {
        super(context, R.style.AlertDialogStyle);
        this.activityRetailerVisit = activityRetailerVisit ;
        this.context = context;
        this.gift = gift;
        init();
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getLayoutInflater().inflate(R.layout.dialog_retailer_visit_edit_gift_number, (ViewGroup) getWindow().getDecorView(), false);
        // Minimum width and layout width both use the display width, so the dialog spans the
        // screen horizontally.
        view.setMinimumWidth(dm.widthPixels);
        setContentView(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_num = (EditText)view.findViewById(R.id.et_num);

        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button)view.findViewById(R.id.btn_ok);

        // Concatenating with an empty string turns the current sum into text, so the field opens
        // on the existing quantity.
        et_num.setText(""+gift.getGiftSum());

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The number is handed to the activity's updateGiftList; this dialog does not
                // write it into gift itself. Cancel, or text that is not an integer, closes with
                // no change.
                try {
                    activityRetailerVisit.updateGiftList(Integer.parseInt(et_num.getText().toString()));
                } catch (NumberFormatException e) {
                    // Keep the previous number.
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
