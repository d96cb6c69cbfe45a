/*
 * Login screen that fills in a saved account name, hands the input views to LoginHelper.Builder
 * for the login itself, and requests a phone verification code. The count-down button first checks
 * that account and password are non-empty. SendPhoneCode then posts them as JSON to
 * APIConstant.SendPhoneCode, with the password passed through MD5Helper.Encrypt5. On success it
 * shows a toast and starts the button's count-down; on failure it toasts the server's message.
 * Both callbacks dismiss the loading dialog opened before the request.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.MD5Helper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.CustomerCountDownButton;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class ActivityLogin extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().isImmerseLayout(this);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        final EditText edt_account = (EditText) findViewById(R.id.edt_account);
        final EditText edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        final EditText edt_verification_code = (EditText) findViewById(R.id.edt_verification_code);
        CheckBox cb_pwd_visibility = (CheckBox) findViewById(R.id.cb_pwd_visibility);
        View btn_login = findViewById(R.id.btn_login);
        final CustomerCountDownButton customerCountDownButton = (CustomerCountDownButton) findViewById(R.id.customerCountDownButton);
        // Start and end background styles are set before any click, so the count-down can swap
        // between them once it runs.
        customerCountDownButton.setStartBackgroundStyle(R.drawable.btn_bg_corner0_blue);
        customerCountDownButton.setEndBackgroundStyle(R.drawable.corner_grey_0);
        customerCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = edt_account.getText().toString().trim();
                String pwd = edt_pwd.getText().toString().trim();
                // Inputs are trimmed first, so whitespace-only fields count as empty and no
                // request is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast("请先输入账号、密码！");
                    return;
                }
                SendPhoneCode(customerCountDownButton, account, pwd);
            }
        });

        //用户信息本地有保存，设置用户名
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
        // Prefill happens only when the saved account name is non-empty, leaving the field
        // untouched on a first login.
        if (!TextUtils.isEmpty(spUtil.getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW, LoginHelper.SHARE_LOGIN_NAME))) {
            edt_account.setText(spUtil.getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW, LoginHelper.SHARE_LOGIN_NAME));
        }
        //创建LoginHelper，初始化登录状态
        new LoginHelper.Builder(this)
                .setEdtAccount(edt_account)
                .setEdtPwd(edt_pwd)
                .setVerificationCode(edt_verification_code)
                .setCbPwdVisibility(cb_pwd_visibility)
                .setBtnLogin(btn_login)
                .build();
    }

    private void SendPhoneCode(final CustomerCountDownButton customerCountDownButton, String account, String pwd) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed here, so the request still goes out with whatever fields
        // were put.
        try {
            jsonObject.put("UserName", account);
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("fenghui", "url============ https://crmapp.example:8000/api/Sys/User/SendPhoneCode");
        // The loading dialog shown here is dismissed in both the success and failure callbacks.
        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.SendPhoneCode)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast("验证码发送成功");
                        Log.i("fenghui", "items============ " + items);
                        Log.i("fenghui", "total============ " + total);
                        Log.i("fenghui", "msg============ " + msg);
                        Log.i("fenghui", "error============ " + error);
                        // The count-down starts only after the server accepts the request, and its
                        // time-over callback does nothing.
                        customerCountDownButton.start(new CustomerCountDownButton.TimeOverCallBack() {
                            @Override
                            public void doTimeOver() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // The failure message from the callback is shown to the user unchanged.
                        ToastUtil.showToast(msg);
                    }
                }));
    }
}
