package com.rensarel.szcrm.widgets;

import android.app.Activity;
import android.app.Dialog;

import com.rensarel.szcrm.R;

/**
 * "请稍候" spinner dialog. getInstance hands out one dialog per activity, so a show() and the
 * dismiss() from a later callback act on the same dialog.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog instance;

    private LoadingDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        setOwnerActivity(activity);
        setContentView(R.layout.widget_loading_dialog);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Activity activity) {
        if (instance == null || instance.getOwnerActivity() != activity) {
            instance = new LoadingDialog(activity);
        }
        return instance;
    }

    /**
     * An activity that is already closing cannot show a dialog any more; nothing happens then.
     */
    @Override
    public void show() {
        if (!getOwnerActivity().isFinishing()) {
            super.show();
        }
    }
}
