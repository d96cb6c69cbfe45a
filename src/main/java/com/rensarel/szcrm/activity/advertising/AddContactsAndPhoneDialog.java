package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.ToastUtil;

/**
 * 添加联系方式对话框
 */
public class AddContactsAndPhoneDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private toDo mToDo;
    private EditText account;
    private EditText phone;
    private TextView btnSure;

    public AddContactsAndPhoneDialog(Context context, toDo mToDo) {
        this.context = context;
        this.mToDo = mToDo;
        // Stretches the dialog to the screen width measured into dm, applied as both minimum width
        // and layout width.
        this.dialog = new Dialog(context, R.style.AlertDialogStyle);
        DisplayMetrics dm = new DisplayMetrics();
        this.dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_add_contacts_and_phone, null);
        dialog_view.setMinimumWidth(dm.widthPixels);
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog_view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));
        account = (EditText) dialog_view.findViewById(R.id.account);
        phone = (EditText) dialog_view.findViewById(R.id.phone);
        btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
    }

    /**
     * Empty arguments leave whatever text the fields already hold. For a pre-filled account, the
     * cursor is moved to the end of the text.
     */
    public void show(String straccount, String strphone) {
        if (!TextUtils.isEmpty(straccount)) {
            account.setText(straccount);
            Editable etext = account.getText();
            Selection.setSelection(etext, etext.length());
        }
        if (!TextUtils.isEmpty(strphone))
            phone.setText(strphone);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input of only spaces counts as empty.
        String straccount = account.getText().toString().trim();
        String strphone = phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnSure:
                // On a missing field the dialog stays open with a toast. The callback runs only
                // after dismiss.
                if (TextUtils.isEmpty(straccount) || TextUtils.isEmpty(strphone))
                    ToastUtil.showToast(context.getResources().getString(R.string.contacts_null));
                else {
                    dialog.dismiss();
                    mToDo.choseData(straccount, strphone);
                }
                break;
        }
    }

    /**
     * Receives the trimmed account and phone after a successful confirm.
     */
    public interface toDo {
        public void choseData(String account, String phone);
    }
}
