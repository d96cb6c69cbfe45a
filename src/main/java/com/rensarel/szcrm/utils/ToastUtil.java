package com.rensarel.szcrm.utils;

import android.content.Context;
import android.widget.Toast;

import com.rensarel.szcrm.base.BaseApplication;

/**
 * Toast 工具。不传 Context 的方法使用应用的 Context；同一时间只保留一个 Toast，新的替换旧的。
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(String msg) {
        show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(resId), duration);
    }

    public static void showToastResId(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void showToastMessageString(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null || msg == null || msg.isEmpty()) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
