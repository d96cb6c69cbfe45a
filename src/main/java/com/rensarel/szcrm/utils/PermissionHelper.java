/*
 * Runtime permission helper for Android 6.0 and later. requestPerssions asks only for permissions
 * not yet granted. The Activity then forwards its onRequestPermissionsResult here, where the
 * results are split into granted and denied lists for the callbacks. openSettingActivity shows a
 * dialog that leads to the app's settings page when a permission has to be granted there.
 */
package com.rensarel.szcrm.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限（Android 6.0 起）的申请与结果处理
 */
public class PermissionHelper {

    /**
     * Implemented by the caller; the granted and denied callbacks can both fire for one result.
     */
    public interface OnRequestPermissionsResultCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }

    public static boolean needCheckPermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 申请还没有得到的权限
     *
     * @return true 表示全部权限都已经有了，不需要申请
     */
    public static boolean requestPerssions(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        // Returns true without making any request when every permission is already held, including
        // when the array is empty.
        if (denied.isEmpty()) return true;
        // Asynchronous: the answer arrives later in the Activity's onRequestPermissionsResult with
        // this requestCode.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return false;
    }

    /** 把 onRequestPermissionsResult 的结果分成已授权和被拒绝两组回调；requestCode 不符时不处理 */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        // Example: three permissions with results granted, denied, granted give
        // onPermissionsGranted(code, [a, c], false) and then onPermissionsDenied(code, [b],
        // false).
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        // Stops at the shorter array, so empty results call neither callback; requestCode is
        // handed unchanged to both callbacks, which can tell requests apart by it.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++)
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
    }

    /**
     * 提示用户去设置界面打开权限；取消时若 isFinish 为 true 则关闭当前页面
     *
     * @param from 发起页面的名称，仅用于日志
     */
    public static void openSettingActivity(final Activity activity, String from, String message, final boolean isFinish) {
        // from is used only in this log line.
        Log.i("PermissionHelper", "open settings from " + from);
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Settings is opened with request code 0, and then the page is finished if
                // isFinish is set.
                startApplicationDetailsSettings(activity, 0);
                if (isFinish) activity.finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) activity.finish();
            }
        });
    }

    public static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener ok,
                                           DialogInterface.OnClickListener cancel) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; one of the
        // two buttons must be pressed.
        new android.app.AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, cancel).show();
    }

    /** 打开本应用的系统设置页 */
    public static void startApplicationDetailsSettings(Activity activity, int requestCode) {
        // The "package:" URI points the settings screen at this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /** 检查相机权限，没有时申请 */
    public static boolean getCameraPermissions(Activity activity, int requestCode) {
        // Short-circuits: below API 23 it returns true without checking; otherwise it returns the
        // result of requestPerssions.
        return !needCheckPermission() || requestPerssions(activity, requestCode, new String[]{Manifest.permission.CAMERA});
    }
}
