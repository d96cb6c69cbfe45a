package com.rensarel.szcrm.utils.check_app_update_helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.rensarel.szcrm.utils.SystemUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.net.URL;

import okhttp3.Call;

/**
 * 检查更新。更新文件是 JSON：{"versionCode":2,"versionName":"1.1","url":"files/szcrm.apk","content":"更新说明"}，
 * url 可以是完整地址，也可以是相对更新文件所在服务器根目录的路径。
 * versionCode 大于本应用的 versionCode 时提示更新，确定后用系统下载管理器下载安装包（下载完成后在通知栏点击安装）。
 */
public class CustomUpdateAppHelper {

    private final Activity activity;

    public CustomUpdateAppHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param checkUrl   更新文件地址
     * @param apkName    下载保存的文件名，为空时取下载地址的文件名
     * @param showResult 为 true 时（用户手动检查）在已是最新版本或检查失败时给出提示
     */
    public void getUpdateJsonAndCheckNew(final String checkUrl, final String apkName, final boolean showResult) {
        OkHttpUtils.get().url(checkUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (showResult) ToastUtil.showToast("检查更新失败，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                if (activity.isFinishing()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("versionCode") > SystemUtil.getVersionCode(activity)) {
                        String url = json.getString("url");
                        String apkUrl = url.startsWith("http") ? url : new URL(new URL(checkUrl), url.startsWith("/") ? url : "/" + url).toString();
                        showUpdateDialog(json.optString("versionName"), json.optString("content"), apkUrl,
                                TextUtils.isEmpty(apkName) ? Uri.parse(apkUrl).getLastPathSegment() : apkName);
                    } else if (showResult) {
                        ToastUtil.showToast("当前已是最新版本");
                    }
                } catch (Exception e) {
                    if (showResult) ToastUtil.showToast("检查更新失败，请稍后重试");
                }
            }
        });
    }

    private void showUpdateDialog(String versionName, String content, final String apkUrl, final String apkName) {
        new AlertDialog(activity).builder().setTitle("发现新版本 " + versionName).setMsg(content)
                .setPositiveButton("立即更新", v -> download(apkUrl, apkName))
                .setNegativeButton("以后再说", null).show();
    }

    private void download(String apkUrl, String apkName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle(apkName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, apkName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
            ToastUtil.showToast("正在后台下载，完成后请在通知栏点击安装");
        }
    }
}
