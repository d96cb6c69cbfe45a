/*
 * Keeps the signed-in user, its audit role and its user role as Gson JSON in SharePreferenceUtil
 * storage, reads them back, and classifies roles. The user and audit role sit under
 * APPConstants.SHARE_USER. The role sits under APPConstants.SHARE_USER_ROLE, and in this class
 * only getUserRoleFromServer writes it, after a successful POST, before handing it to
 * GetRoleCallback. isManager judges the stored role, while isCommonUser judges the role passed to
 * it.
 */
package com.rensarel.szcrm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 获取用户信息
 */
public class UserUtil {
    /**
     *记录用户信息
     * */
    public static void putUser(Context context, User user) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        // The whole object is serialized to JSON under the key "user", replacing any earlier
        // value.
        spUtil.savePreference(APPConstants.SHARE_USER, "user", GsonHelper.getGson().toJson(user));
    }

    /**
     *记录审核角色信息
     * */
    public static void putAuditRole(Context context, AuditRole auditRole) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.savePreference(APPConstants.SHARE_USER, "auditRole", GsonHelper.getGson().toJson(auditRole));
    }

    /**
     *清除用户信息
     * */
    public static void cleanUser(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        spUtil.removePreference(APPConstants.SHARE_USER, "user");
        // Removes only the user and audit role; the role stored under SHARE_USER_ROLE stays in
        // place.
        spUtil.removePreference(APPConstants.SHARE_USER, "auditRole");
    }

    /**
     *获取用户信息
     * */
    public static User getUser(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String user = spUtil.getPreference(APPConstants.SHARE_USER, "user");
        // Gson turns a null string into null. What comes back when nothing is stored depends on
        // what getPreference returns.
        return GsonHelper.getGson().fromJson(user, User.class);
    }

    /**
     *获取用户审核角色
     * */
    public static AuditRole getAuditRole(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context);
        String auditRole = spUtil.getPreference(APPConstants.SHARE_USER, "auditRole");
        return GsonHelper.getGson().fromJson(auditRole, AuditRole.class);
    }

    /**
     * 返回是否是经理
     */
    public static boolean isManager(Context context) {
        UserRole userRole = getUserRole(context);
        String role = userRole == null ? null : userRole.getRole();
        // Returns false for no stored role, empty role text or the employe string. Any other
        // non-empty role text counts as a manager.
        if (TextUtils.isEmpty(role) || (!TextUtils.isEmpty(role) && role.equals(context.getString(R.string.employe)))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取当前登录人员的角色
     */
    public static UserRole getUserRole(Context context) {
        return GsonHelper.getGson()
                .fromJson(new SharePreferenceUtil(context).getPreference(APPConstants.SHARE_USER_ROLE, "role"), UserRole.class);
    }

    /**
     * 重新从服务器获取用户角色
     */
    public static void getUserRoleFromServer(final Context context, final boolean showLoading,
                                             final GetRoleCallback callback) {
        // The loading dialog appears only when requested and the context is a BaseActivity. Both
        // handlers repeat that test before dismissing it.
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading("");
        }

        OkHttpUtils.post().url(APIConstant.GetUserRole).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                Log.e("error", "-------------------getUserRoleFromServer------onError--------------   " + context);
                if (showLoading && context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissDialog();
                }
                if (callback != null) {
                    // A transport error reports the localized http_failure text, and the stored
                    // role is left unchanged.
                    callback.onFail(context.getString(R.string.http_failure));
                }
            }

            @Override
            public void onResponse(String response) {
                if (showLoading && context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissDialog();
                }
                // dealResponse decides whether the body counts as success or failure and calls the
                // matching method below.
                ResponseUtil.dealResponse(context, response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        Log.e("error", "-------------------getUserRoleFromServer-----onSuccess--------------- " + error +
                                "  " + context);
                        // items is parsed and saved before the callback runs, so getUserRole and
                        // isManager already see the new role inside onGet.
                        UserRole role = GsonHelper.getGson().fromJson(items, UserRole.class);
                        SharePreferenceUtil util = new SharePreferenceUtil(context);
                        util.savePreference(APPConstants.SHARE_USER_ROLE, "role", GsonHelper.getGson().toJson(role));

                        if (callback != null) {
                            callback.onGet(role);
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        Log.e("error", "-------------------getUserRoleFromServer------onFailure-------------- " + error +
                                "  " + context);
                        if (callback != null) {
                            // The server's message is passed through, and the previously stored
                            // role stays.
                            callback.onFail(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判读是否是大众用户
     */
    public static boolean isCommonUser(UserRole role) {
        // Returns true for a null role, empty role text, or the exact literal in this comparison.
        // Every other role returns false.
        if (role == null || TextUtils.isEmpty(role.getRole()) || role.getRole().equals("外聘人员")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户角色的回调接口
     */
    public interface GetRoleCallback {
        void onGet(UserRole role);

        void onFail(String error);
    }
}
