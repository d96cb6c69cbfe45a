/*
 * Connects one login screen's views to sign-in through one shared instance, which keeps the
 * context and views that the most recent Builder or with call set. Builder fills the instance, and
 * build checks the required views and attaches listeners. A click on the login button sends the
 * account, password and code to the sign-in API. On success, login saves the user in the
 * application and in preferences and records the account in a recent list of up to five entries.
 * gotoMainActivity then picks the next screen from the gesture records in GestureHelper. autoLogin
 * replays the stored credentials, logout removes the stored password, and destroy drops the
 * context so the instance does not keep a finished screen.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityJobLogMain;
import com.rensarel.szcrm.activity.customer_visit.ActivityCustomerVisit;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportLead;
import com.rensarel.szcrm.activity.user.ActivityCreateGestureAndUnlock;
import com.rensarel.szcrm.activity.user.ActivityLogin;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.activity.user.ActivityStart;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录帮助类（单例），通过Builder绑定登录页面的输入框和按钮
 */
public class LoginHelper implements View.OnClickListener {

    /**
     * The single shared instance; the Builder constructor and with both change its context, so
     * whichever screen set it last owns it.
     */
    private static LoginHelper instance;

    private Context mContext;
    private EditText edt_account, edt_pwd, edt_verification_code;
    private CheckBox cb_pwd_visibility;
    private View btn_login, btn_wechat, btn_weibo, btn_qq;

    /**
     * Name of the preferences file that holds the logged-in account, its password and profile
     * fields; GestureHelper reads the account from here as well.
     */
    public static final String SHARE_LOGIN_NAME_AND_PAW = "loginInfo";
    public static final String SHARE_LOGIN_NAME = "name";
    public static final String SHARE_LOGIN_PWD = "pwd";
    /**
     * Separate preferences file in which the recent account list is stored as JSON under the key
     * "key".
     */
    public static final String SHARE_LOGIN_NAME_LIST_RECORD = "loginNames";

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        // Checked twice so that only the first caller to get the lock creates the instance, and
        // later calls skip the lock.
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the context on the shared instance and returns it, so calls such as autoLogin or logout
     * can be chained on a screen that has no login views.
     */
    public LoginHelper with(Context context) {
        this.mContext = context;
        return instance;
    }

    public static class Builder {

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            // The Builder reuses any existing instance, so views set by an earlier screen stay
            // until they are replaced.
            if (instance == null) {
                instance = new LoginHelper();
            }
            instance.mContext = context;
        }

        /**
         * init account edittext.
         *
         * @param edt_account the account edittext
         */
        public Builder setEdtAccount(EditText edt_account) {
            instance.edt_account = edt_account;
            return this;
        }

        /**
         * init password edittext.
         *
         * @param edt_pwd the password edittext
         */
        public Builder setEdtPwd(EditText edt_pwd) {
            instance.edt_pwd = edt_pwd;
            return this;
        }

        /**
         * init verification code edittext.
         *
         * @param edt_verification_code the verification code edittext
         */
        public Builder setVerificationCode(EditText edt_verification_code) {
            instance.edt_verification_code = edt_verification_code;
            return this;
        }

        /**
         * init password visibility checkbox.
         *
         * @param cb_pwd_visibility the password visibility checkbox
         */
        public Builder setCbPwdVisibility(CheckBox cb_pwd_visibility) {
            instance.cb_pwd_visibility = cb_pwd_visibility;
            return this;
        }

        /**
         * 初始化登录按钮
         *
         * @param btn_login 登录按钮
         */
        public Builder setBtnLogin(View btn_login) {
            instance.btn_login = btn_login;
            return this;
        }

        public Builder setBtnExtra(View btn_wechat, View btn_weibo, View btn_qq) {
            instance.btn_wechat = btn_wechat;
            instance.btn_weibo = btn_weibo;
            instance.btn_qq = btn_qq;
            return this;
        }

        public LoginHelper build() {
            // Only the account field, password field and login button are required; the
            // verification code field, checkbox and extra buttons may stay null.
            if (instance.edt_account == null
                    || instance.edt_pwd == null
                    || instance.btn_login == null) {
                throw new NullPointerException("The necessary view and url can not be null!");
            }
            // Listeners are attached only here, so setters called after build do not wire the new
            // views.
            instance.init();
            return instance;
        }

    }

    /**
     * 初始化输入框和按钮
     */
    private void init() {
        // 密码明文显示的checkbox显示
        if (cb_pwd_visibility != null) {
            // Checking the box shows the password as plain text and unchecking hides it again; the
            // listener changes only the input type of edt_pwd.
            cb_pwd_visibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        edt_pwd.setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        edt_pwd.setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // 调用这句后，光标定位到第一次输入状态
                    edt_pwd.requestFocus();
                    // 调用这句后，可以将光标移动到输入内容的末尾。
                    edt_pwd.setSelection(edt_pwd.getText().toString().length());
                }
            });
        }

        // The login button is always wired, while each optional button gets this listener only
        // when it was given.
        btn_login.setOnClickListener(this);

        if (btn_wechat != null) {
            btn_wechat.setOnClickListener(this);
        }
        if (btn_weibo != null) {
            btn_weibo.setOnClickListener(this);
        }
        if (btn_qq != null) {
            btn_qq.setOnClickListener(this);
        }
    }

    /**
     * 按钮的点击事件
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        // Clicks do nothing once destroy has cleared the context.
        if (mContext != null) {
            switch (v.getId()) {
                case R.id.btn_login:
                    // 登录逻辑
                    String account = edt_account.getText().toString().trim();
                    String pwd = edt_pwd.getText().toString().trim();
                    String verificationCode = edt_verification_code.getText().toString().trim();
                    // Login is sent only when all three trimmed fields are non-empty; otherwise
                    // only a toast is shown and no request is made.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(verificationCode)) {
                        login(account, pwd, verificationCode, false, ActivityMain.class, new LoginCallback() {
                            @Override
                            public void onSuccess(User user) {
                                gotoMainActivity();
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    } else {
                        ToastUtil.showToast("账号、密码、验证码均不能为空！");
                    }
                    break;
                // These three buttons open other screens directly and do not sign in.
                case R.id.btn_wechat:
                    mContext.startActivity(new Intent(mContext, ActivityCustomerVisit.class));
                    break;
                case R.id.btn_weibo:
                    mContext.startActivity(new Intent(mContext, ActivityReportLead.class));
                    break;
                case R.id.btn_qq:
                    mContext.startActivity(new Intent(mContext, ActivityJobLogMain.class));
                    break;
            }
        }
    }

    /**
     * 登录的操作
     *
     * @param account  账号
     * @param pwd      密码
     * @param isAuto   当前登录是否是自动登录
     * @param cls      跳转到的Activity
     * @param callback 登录回调接口
     */
    public void login(String account, String pwd, String checkCode, boolean isAuto, Class<?> cls,
                      final LoginCallback callback) {
        // The loading dialog is shown only when the context is a BaseActivity that is still
        // running.
        if (mContext instanceof BaseActivity && !((BaseActivity) mContext).isFinishing()) {
            ((BaseActivity) mContext).showLoading(R.string.please_waitting);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserName", account);
            // The password goes through MD5Helper.Encrypt5 before it is sent; the plain value
            // stays in the pwd parameter, which is stored later on success.
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
            // The check code is added only for a manual login, so the empty code passed by
            // autoLogin is never sent.
            if (!isAuto) {
                jsonObject.put("CheckCode", checkCode);
            }
            jsonObject.put("IsAuto", isAuto);
            jsonObject.put("AppClientId", SystemUtil.getClientId(mContext));
            jsonObject.put("Version", SystemUtil.getVersionCode(mContext));
            jsonObject.put("PushSet", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.Signin)
                .mediaType(MediaType.parse(mContext.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(mContext, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The dialog is dismissed on both the success and failure paths, so it
                        // does not stay open after the reply.
                        if (mContext instanceof BaseActivity)
                            ((BaseActivity) mContext).dismissDialog();
                        // 解析json
                        User user = GsonHelper.getGson().fromJson(items, User.class);
                        // 保存用户信息
                        BaseApplication.getInstance().setUser(user);
                        BaseApplication.getInstance().setPwd(pwd);
                        // 保存用户信息
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext);
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, "nick_name", user.getNickName());
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, "face_url", user.getFaceUrl());
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, "user_id", user.getUserId());
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, "full_name", user.getFullName());

                        // Account and plain password saved here are what autoLogin and
                        // isFirstLogin read later.
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_NAME, account);
                        spUtil.savePreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_PWD, pwd); // 存储用户密码，让App能够自动登录

                        // 存储登录账户名
                        ArrayList<String> loginDataList = getLoginDataList();
                        // The recent list holds each account once; for example, with A, B, C, D, E
                        // stored, a new F makes six, so A at index 0 is removed, while logging in
                        // again as C leaves the order unchanged.
                        if (!loginDataList.contains(account)) {
                            loginDataList.add(account);
                        }
                        if (loginDataList.size() > 5) {
                            loginDataList.remove(0);
                        }
                        saveLoginDataList(loginDataList);

                        // The callback runs after all state is saved, so a callback that calls
                        // gotoMainActivity sees the newly stored account.
                        if (callback != null) {
                            callback.onSuccess(user);
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // On failure nothing is stored, and the reply values are passed to the
                        // callback unchanged.
                        if (mContext instanceof BaseActivity)
                            ((BaseActivity) mContext).dismissDialog();
                        if (callback != null) {
                            callback.onFailure(items, total, msg, error);
                        }
                    }
                }));
    }

    /**
     * 调转到主页
     */
    public void gotoMainActivity() {
        Intent intent = new Intent();
        // From the login screen, an account with a gesture record goes to ActivityMain and one
        // without goes to ActivityCreateGestureAndUnlock.
        if (mContext instanceof ActivityLogin) {
            if (GestureHelper.isFondUserGesturePwd(mContext, GestureHelper.getShareList(mContext))) {
                intent.setClass(mContext, ActivityMain.class);
            } else {
                intent.setClass(mContext, ActivityCreateGestureAndUnlock.class);
            }
        } else {
            // From any other screen, an account with a gesture record goes to
            // ActivityCreateGestureAndUnlock and one without goes back to ActivityLogin.
            if (GestureHelper.isFondUserGesturePwd(mContext, GestureHelper.getShareList(mContext))) {
                intent.setClass(mContext, ActivityCreateGestureAndUnlock.class);
            } else {
                intent.setClass(mContext, ActivityLogin.class);
            }
        }
        // The simple class name of the calling screen goes with the intent, so the next screen
        // knows where it was opened from.
        intent.putExtra(APPConstants.FROM_WHERE_CLASS_NAME, mContext.getClass().getSimpleName());
        mContext.startActivity(intent);
        // Only the login and start screens are finished; other callers stay on the back stack.
        if (mContext instanceof ActivityLogin || mContext instanceof ActivityStart) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * 自动登录的操作
     *
     * @param callback 登录的回调接口
     */
    public void autoLogin(LoginCallback callback) {
        // Uses ActivityMain as the target class.
        autoLogin(ActivityMain.class, callback);
    }

    /**
     * 登录的操作
     *
     * @param callback 登录的回调接口
     */
    public void autoLogin(Class<?> cls, LoginCallback callback) {
        if (mContext != null) {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext);
            // Credentials come from the values saved by a past successful login; if nothing is
            // stored they are null or empty and are still sent.
            String userName = spUtil.getPreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_NAME);
            String userPwd = spUtil.getPreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_PWD);
            // isAuto is true here, so the empty check code is left out of the request.
            login(userName, userPwd, "", true, cls, callback);
        }
    }

    /**
     * 是否是第一次登陆（登陆信息为空为第一次登陆）
     *
     * @return true为第一次登陆
     */
    public boolean isFirstLogin() {
        // Returns false when there is no context, even when nothing is stored.
        boolean isFirstLogin = false;
        if (mContext != null) {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(mContext);
            String userName = spUtil.getPreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_NAME);
            String userPwd = spUtil.getPreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_PWD);
            // Either value missing counts as first login, so after logout, which removes only the
            // password, this returns true.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                isFirstLogin = true;
            }
        }
        return isFirstLogin;
    }

    /**
     * 保存登录列表
     */
    private void saveLoginDataList(ArrayList<String> loginDataList) {
        // The list is saved as one JSON string, and nothing is saved when there is no context.
        if (mContext != null) {
            SharePreferenceUtil util = new SharePreferenceUtil(mContext);
            util.savePreference(SHARE_LOGIN_NAME_LIST_RECORD, "key", GsonHelper.getGson().toJson(loginDataList));
        }
    }

    /**
     * 获取登录列表
     *
     * @return 列表
     */
    private ArrayList<String> getLoginDataList() {
        ArrayList<String> loginDataList = new ArrayList<>();
        if (mContext != null) {
            SharePreferenceUtil util = new SharePreferenceUtil(mContext);
            String strJson = util.getPreference(SHARE_LOGIN_NAME_LIST_RECORD, "key");
            // A missing or empty record gives an empty list, so the caller in login can add to it
            // without a null check.
            if (!TextUtils.isEmpty(strJson)) {
                Gson gson = new Gson();
                loginDataList = gson.fromJson(strJson, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
        }
        return loginDataList;
    }

    /**
     * 注销
     */
    public void logout() {
        if (mContext != null) {
            SharePreferenceUtil util = new SharePreferenceUtil(mContext);
            // Only the stored password is removed, so the account name stays in preferences and is
            // still used for gesture lookups.
            util.removePreference(SHARE_LOGIN_NAME_AND_PAW, SHARE_LOGIN_PWD);
            startActivityLogin();
        }
    }

    /**
     * 跳转登录
     */
    public void startActivityLogin() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityLogin.class);
            // These flags start the login screen in a new task and clear the existing task, so no
            // earlier screen stays behind it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            // The current process is ended right after the login screen is started; mContext must
            // be an Activity because of the cast that follows.
            Process.killProcess(Process.myPid());
            ((Activity) mContext).finish();
        }
    }

    /**
     * 销毁当前对象，防止在使用单例模式时造成内存泄漏
     *
     * @param context 销毁的页面环境
     */
    public void destroy(Context context) {
        // The context is cleared only when it is the one passed in, so a screen's destroy cannot
        // clear a context set later by another screen.
        if (mContext != null && mContext == context) {
            mContext = null;
        }
    }

    /**
     * 自定义登录回调接口
     */
    public interface LoginCallback {
        /**
         * 登录成功后的回调
         *
         * @param user 登录完成后的信息
         */
        void onSuccess(User user);

        /**
         * 登录失败回调
         */
        void onFailure(String items, int total, String msg, int error);
    }
}
