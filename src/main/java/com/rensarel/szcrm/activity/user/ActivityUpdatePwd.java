/*
 * Password-change form. Confirm checks that all three trimmed fields are non-empty and that the
 * new and confirm entries match. It then sends the old and new passwords, each passed through
 * MD5Helper.Encrypt5, as GET parameters. On success it stores the new password in preferences and
 * opens the login screen through LoginHelper; on failure it shows the returned message.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * @describe 修改密码
 */
public class ActivityUpdatePwd extends BaseActivity {

    private EditText edt_old_pwd, edt_new_pwd, edt_confirm_pwd;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        //setting status_bar
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_confirm_pwd = (EditText) findViewById(R.id.edt_confirm_pwd);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Input is trimmed, so a field holding only spaces counts as empty; for example, "
                // " becomes "".
                String oldPwd = edt_old_pwd.getText().toString().trim();
                String newPwd = edt_new_pwd.getText().toString().trim();
                String confirmPwd = edt_confirm_pwd.getText().toString().trim();

                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                    //密码不能为空
                    ToastUtil.showToast(R.string.pwd_can_not_be_null);
                    return;
                }

                // The comparison uses the trimmed values, so "abc " and "abc" count as equal.
                if (!newPwd.equals(confirmPwd)) {
                    //两次密码不一致
                    ToastUtil.showToast(R.string.confirm_pwd_is_wrong);
                    return;
                }

                updatePwd(oldPwd, newPwd);
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param oldPwd     旧密码
     * @param newPwd     新密码
     */
    private void updatePwd(String oldPwd, String newPwd) {
        // Both callbacks call dismissDialog, so the loading dialog closes whatever the result.
        showLoading(R.string.please_waitting);
        // Both values are encoded before sending, under the parameter names "old" and "password".
        OkHttpUtils.get().url(APIConstant.ChangePwd)
                .addParams("old", MD5Helper.Encrypt5(oldPwd))
                .addParams("password", MD5Helper.Encrypt5(newPwd))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.update_pwd_success);
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
                        // Stores the trimmed newPwd as typed, not the encoded form, under
                        // SHARE_LOGIN_PWD in the SHARE_LOGIN_NAME_AND_PAW preferences.
                        spUtil.savePreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW, LoginHelper.SHARE_LOGIN_PWD, newPwd);
                        loginHelper = LoginHelper.getInstance().with(getActivity());
                        // After a successful change the user is sent to the login screen through
                        // LoginHelper.
                        loginHelper.startActivityLogin();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // The message from the callback is shown unchanged.
                        ToastUtil.showToast(msg);
                    }
                }));
    }
}
