/*
 * Launch screen that chooses between the login screen and an automatic login. A second instance
 * that is not the task root finishes at once, so helper stays null. Otherwise it registers with
 * BaseApplication, takes a LoginHelper and, when runtime permission checks are needed, requests
 * four permissions under code 100. automaticLogin then runs either directly, when requestPerssions
 * returns true, or later from onRequestPermissionsResult once all are granted. A first login opens
 * the login screen after 2 s. Otherwise autoLogin runs after 1 s and leads to the main screen, or
 * to a dialog that opens login.
 */
package com.rensarel.szcrm.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.PermissionHelper;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;

import java.util.List;

/**
 * @describe 启动页
 */
public class ActivityStart extends Activity {

    private LoginHelper helper;
    
    /**
     * The permissions requested under request code 100 at startup.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // When this branch finishes the activity, helper is never set, which is why onDestroy
        // checks it for null.
        if (!isTaskRoot()) {
            //判断打开的activity不是启动的第一个activity
            finish();
        } else {

            ImmersionStatus.getInstance().isImmerseLayout(this);

            BaseApplication.getInstance().addActivity(this);

            helper = LoginHelper.getInstance()
                    .with(this);

            if (PermissionHelper.needCheckPermission()) {
                //需要用户授权的先请求用户授权，授权之后再去进行自动登录动作
                if (PermissionHelper.requestPerssions(this, 100, permissions)) {
                    //用户已经授权之后通过自动登录方法进到需要自动登录的界面
                    automaticLogin();
                }
            } else {
                automaticLogin();
            }
        }
    }

    private void automaticLogin() {
        if (helper.isFirstLogin()) {//判断是否第一次登陆
            // The Handler is made on the thread calling automaticLogin; the first-login path waits
            // 2000 ms before leaving the launch screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLoginUI(ActivityStart.this);//显示第一次登录的UI
                }
            }, 2000);
        } else {//不是第一次登录
            // The returning-user path waits only 1000 ms before calling autoLogin.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //自动登录
                    helper.autoLogin(new LoginHelper.LoginCallback() {

                        @Override
                        public void onSuccess(User user) {
                            //自动登录成功
                            helper.gotoMainActivity();//登录成功跳转
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int error) {
                            //自动登录失败
                            if (!isFinishing()) {
                                // The dialog has only a positive button, and that button is the
                                // way on to the login screen after a failed auto login.
                                new AlertDialog(ActivityStart.this).builder().setMsg(msg)
                                        .setPositiveButton("", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadLoginUI(ActivityStart.this);
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                }
            }, 1000);

        }
    }

    /**
     * 加载登录界面
     *
     * @param context 上下文
     */
    public void loadLoginUI(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityLogin.class);
        context.startActivity(intent);
        // Finishing removes the launch screen, so going back from login does not return here.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (helper != null) {
            // Releases the helper taken in onCreate; a non-root instance never set it.
            helper.destroy(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are checked against code 100. automaticLogin runs only when every permission was
        // granted. On denial, the helper's settings prompt opens with the login class's simple
        // name, the permission text and true.
        PermissionHelper.onRequestPermissionsResult(100, permissions, grantResults, new
                PermissionHelper.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean
                            isAllGranted) {
                        //授权之后的事件
                        if (isAllGranted) {
                            automaticLogin();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean
                            isAllDenied) {
                        PermissionHelper.openSettingActivity(ActivityStart.this, ActivityLogin
                                .class.getSimpleName(), getString(R.string.permission_prompt), true);
                    }
                });
    }


}
