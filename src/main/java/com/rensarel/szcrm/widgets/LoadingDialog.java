package com.rensarel.szcrm.widgets;

import android.app.Activity;
import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.rensarel.szcrm.R;

/**
 * "请稍候" spinner dialog. getInstance hands out one dialog per activity, so a show() and the
 * dismiss() from a later callback act on the same dialog.
 */
public class LoadingDialog extends Dialog {
    private static final Map<Activity, WeakReference<LoadingDialog>> instances = new WeakHashMap<>();

    private LoadingDialog(Activity activity) {
        super(activity, R.style.AlertDialogStyle);
        setOwnerActivity(activity);
        setContentView(R.layout.widget_loading_dialog);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Activity activity) {
        WeakReference<LoadingDialog> ref = instances.get(activity);
        LoadingDialog instance = ref == null ? null : ref.get();
        if (instance == null) {
            instance = new LoadingDialog(activity);
            instances.put(activity, new WeakReference<>(instance));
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
