/*
 * Keeps each account's gesture password in one list stored in SharedPreferences, and gives the
 * feedback shown while a gesture is drawn. getShareList loads that list. The lookup, save and
 * clear methods each take the list and match its entries against the account name saved under
 * LoginHelper's login preferences. saveGesturePaw and clearGesturePaw change the list they are
 * given and then write the whole list back under the same name and key, so callers should pass the
 * list they got from getShareList. The remaining methods give sound, vibration, a shake animation,
 * a notification tone and an error dialog.
 */
package com.rensarel.szcrm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.UserAccountAndHandGesturePwd;

import java.util.ArrayList;

/**
 * 手势密码帮助类
 */
public class GestureHelper {

    /**
     * 获取记录登录的用户账号和对应的用户手势密码集合
     *
     * @param context 上下文
     * @return ArrayList<UserAccountAndHandGesturePwd>对象
     */
    public static ArrayList<UserAccountAndHandGesturePwd> getShareList(Context context) {
        // 创建SharedPreferences操作对象
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
        // 根据key获取之前设置好的ArrayList<UserAccountAndHandGesturePwd>对象
        ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd =
                sharePreferenceUtil.getDataList(context,
                        "login_user_info_list_name", "login_user_info_list_key");
        // Turning a missing record into an empty list means the lookup and save methods can loop
        // over the result and add to it without checking for null.
        if (list_UserAccountAndHandGesturePwd == null) { // 如果取出来的是空对象，需要初始化
            list_UserAccountAndHandGesturePwd = new ArrayList<>();
        }
        return list_UserAccountAndHandGesturePwd;
    }

    /**
     * 判断当前账号是否设置过手势密码
     *
     * @return true表示设置过手势密码
     */
    public static boolean isFondUserGesturePwd(Context context,
                                               ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd) {
        // The result is true when any entry's account equals the stored login name exactly; an
        // empty list gives false.
        boolean isFindGesturePwd = false;

        // The current account comes from preferences, not from a parameter, so the answer always
        // refers to the account that last logged in successfully.
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
        String account = sharePreferenceUtil.getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW,
                LoginHelper.SHARE_LOGIN_NAME);

        for (int i = 0; i < list_UserAccountAndHandGesturePwd.size(); i++) {
            if (list_UserAccountAndHandGesturePwd.get(i).getAccountNum().equals(account)) {
                isFindGesturePwd = true;
                break;
            }
        }
        return isFindGesturePwd;
    }

    /**
     * 获取当前账号设置过的手势密码
     *
     * @return 当前账号的手势密码
     */
    public static String getOldGesturePaw(Context context,
                                          ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd) {

        // index is read only when isFindGesturePwd is true, so its starting value of 0 is never
        // returned for an account that was not found.
        int index = 0;
        boolean isFindGesturePwd = false;

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
        String account = sharePreferenceUtil.getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW,
                LoginHelper.SHARE_LOGIN_NAME);

        for (int i = 0; i < list_UserAccountAndHandGesturePwd.size(); i++) {
            if (list_UserAccountAndHandGesturePwd.get(i).getAccountNum().equals(account)) {
                index = i;
                isFindGesturePwd = true;
                break;
            }
        }
        // The first matching entry wins, and null means this account has no gesture record, which
        // callers can tell apart from a stored value.
        return isFindGesturePwd ? list_UserAccountAndHandGesturePwd.get(index).getHandGesturePaw() : null;
    }

    /**
     * 设置当前账号的手势密码，有修改功能
     *
     * @param new_handGesturePaw 新的手势密码
     */
    public static void saveGesturePaw(Context context, String new_handGesturePaw,
                                      ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd) {
        // An empty or null gesture causes no change at all: nothing is written and the list is
        // left as it was.
        if (!TextUtils.isEmpty(new_handGesturePaw)) {
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
            String account = sharePreferenceUtil.getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW,
                    LoginHelper.SHARE_LOGIN_NAME);

            UserAccountAndHandGesturePwd userAccountAndHandGesturePwd;

            // The search replaces an existing entry for the account instead of adding a second
            // one; an empty list or no match falls through to a new entry.
            if (list_UserAccountAndHandGesturePwd.size() > 0) {
                int index = 0;
                boolean isFindGesturePwd = false;
                for (int i = 0; i < list_UserAccountAndHandGesturePwd.size(); i++) {
                    if (list_UserAccountAndHandGesturePwd.get(i).getAccountNum().equals(account)) {
                        index = i;
                        isFindGesturePwd = true;
                        break;
                    }
                }
                if (!isFindGesturePwd) {
                    userAccountAndHandGesturePwd = new UserAccountAndHandGesturePwd();
                } else {
                    userAccountAndHandGesturePwd = list_UserAccountAndHandGesturePwd.get(index);
                }

            } else {
                userAccountAndHandGesturePwd = new UserAccountAndHandGesturePwd();
            }

            // Account and gesture are set on both paths, so a found entry is updated in place and
            // a new entry gets both fields before it is stored.
            userAccountAndHandGesturePwd.setAccountNum(account);
            userAccountAndHandGesturePwd.setHandGesturePaw(new_handGesturePaw);
            // 已存在的记录只修改，不重复添加
            if (!list_UserAccountAndHandGesturePwd.contains(userAccountAndHandGesturePwd)) {
                // An entry taken from the list is the same object, so contains finds it and it is
                // not added twice; a new entry is appended at the end.
                list_UserAccountAndHandGesturePwd.add(userAccountAndHandGesturePwd);
            }

            // The whole list is written back, which also saves the in-place change made to a found
            // entry.
            sharePreferenceUtil.setDataList(context, "login_user_info_list_name",
                    "login_user_info_list_key", list_UserAccountAndHandGesturePwd);
        }
    }

    /**
     * 清除账号手势密码
     *
     * @param account                            待删除记录的账号
     * @param list_UserAccountAndHandGesturePwd 用户登录信息列表对象
     */
    public static void clearGesturePaw(Context context, String account,
                                       ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd) {
        // Only the first entry for the account is removed; the list is written back even when
        // nothing matched.
        for (int i = 0; i < list_UserAccountAndHandGesturePwd.size(); i++) {
            if (list_UserAccountAndHandGesturePwd.get(i).getAccountNum().equals(account)) {
                list_UserAccountAndHandGesturePwd.remove(i);
                break;
            }
        }

        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
        sharePreferenceUtil.setDataList(context, "login_user_info_list_name",
                "login_user_info_list_key", list_UserAccountAndHandGesturePwd);
    }

    /**
     * 判断第一次创建解锁图案是否成功
     *
     * @param gesturePwd 手势图案
     * @return true表示创建手势密码成功
     */
    public static boolean isCreateGesturePwdSuccess(Context context, String gesturePwd) {
        // 判断第一次绘制的密码长度是否小于4
        if (gesturePwd.length() < 4) {

            // A gesture shorter than 4 characters shows a dialog that can only be closed with its
            // button, then returns false; for example "123" gives the dialog and false, while
            // "1234" returns true with no dialog.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(R.string.please_draw_gesture_pwd_four_points_at_least);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.know,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 播放音效
     */
    public static void playUnlockSounds(Context context) {
        // Each call builds a new player for the raw audio resource, and the completion listener
        // releases it once playback ends.
        MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.audio);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * 手机震动
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void turnOnVibrator(Context context) {
        // 定义震动数值，将要震动的时间间隔数组
        long[] pattern = {0, 100, 80, 100};

        // The pattern alternates wait and vibrate times in milliseconds: wait 0, vibrate 100,
        // pause 80, vibrate 100; the repeat index of -1 plays it once.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * 设置动画
     *
     * @param view 页面上控件显示的位置
     */
    public static void setShakeAnimation(View view) {
        // The view moves up to 10 pixels along the x axis only, and y stays at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setDuration(1000);
        // With 6 cycles over the 1000 ms duration, the view swings back and forth six times, about
        // one swing every 167 ms.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(6);
        translateAnimation.setInterpolator(cycleInterpolator);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * 开启警报
     */
    public static void startAlarm(Context context) {
        // The device's default notification sound is used; when no default is set nothing plays.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (notification != null) {
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        }
    }

}
