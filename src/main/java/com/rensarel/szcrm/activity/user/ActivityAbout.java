/*
 * Shows an about screen. onReady sets the layout, tints the status bar and then runs initViews.
 * initViews fills three labels with the app name, the installed version name and the Android
 * release. Tapping the version label goes through onClick to getServerInfo.
 */
package com.rensarel.szcrm.activity.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityAbout extends BaseActivity {

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionStatus.getInstance().setStateColor(ActivityAbout.this, R.color.color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        //tv标题

        title.setText(R.string.about);
        TextView tv_softName = (TextView) findViewById(R.id.tv_softName);
        TextView tv_soft_version_code = (TextView) findViewById(R.id.tv_soft_version_code);
        TextView tv_release_version_code = (TextView) findViewById(R.id.tv_release_version_code);
        // Each label is built as the resource text, a full-width colon, then the value; for
        // example, a version name of 2.3 shows as the version label followed by ：2.3.
        tv_softName.setText(getString(R.string.soft_name) + "：" + getString(R.string.app_name));
        tv_soft_version_code.setText(getString(R.string.soft_version_code) + "：" + getVersionName());
        tv_release_version_code.setText(getString(R.string.release_version_code) + "：Android" + Build.VERSION.RELEASE);
        // The activity itself is the listener, so taps arrive in onClick below, which runs the
        // base class handling first.
        tv_soft_version_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_soft_version_code:
                getServerInfo();
                break;
            default:
                break;
        }
    }

    public void getServerInfo() {
    }

    /**
     * 从AndroidManifest.xml文件里面，读取versionName节点的内容
     */
    private String getVersionName() {
        PackageManager packageManager;
        PackageInfo packInfo;

        // This default is returned when the package lookup throws, for example when the package
        // name is not found.
        String version = "1.0";
        try {
            packageManager = getPackageManager();
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
