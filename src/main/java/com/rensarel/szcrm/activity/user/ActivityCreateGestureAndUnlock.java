/*
 * Drives a nine-point gesture screen that either creates a gesture password or checks the one
 * stored for the current account. initViews loads the stored account/gesture list through
 * GestureHelper and picks a flow. If a gesture is stored, it enters the mode its comments call
 * check mode and keeps that gesture in pwd; otherwise it enters draw mode. gestureOperate wires
 * the UnlockView callbacks. In the create flow, the first drawing is kept in pwd and the view
 * switches to check mode, so a second drawing must match it; on success the gesture is saved.
 * Either flow then finishes, returning RESULT_OK when launched from a push and otherwise opening
 * ActivityMain. The forgot/reset text view either clears the gesture and logs out, or restarts
 * creation.
 */
package com.rensarel.szcrm.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.UserAccountAndHandGesturePwd;
import com.rensarel.szcrm.utils.GestureHelper;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.CustomerUnlockPointView;
import com.rensarel.szcrm.widgets.UnlockView;

import java.util.ArrayList;

/**
 * 解锁界面
 */

public class ActivityCreateGestureAndUnlock extends BaseActivity {

    private TextView tv_forgot_hand_gesture_paw_or_reset;
    private boolean fromPush;             // 是否是推送来的
    private UnlockView unLockView;  // 九宫格手势密码控件
    private TextView tv_prompt;           // 提示用户绘制手势密码，或者手势密码绘制错误
    /**
     * In the check flow this holds the stored gesture; in the create flow it holds the first
     * drawing the second must equal; a reset empties it.
     */
    private String pwd;                   // 保存第一次绘制的密码
    /**
     * Decides in onSuccess whether the matched gesture is saved, and in onFailure which retry
     * prompt replaces the error text.
     */
    private boolean isCreate = false;     // 是否是绘制手势密码

    /**
     * Loaded once in initViews and passed to every GestureHelper read, save and clear call in this
     * screen.
     */
    private ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd = null;  // 保存九宫格密码的全局变量列表
    private CustomerUnlockPointView small_Point = null;  // 九宫格上面的小点,利用这个控件来显示九宫格密码


    @Override
    protected void onReady(@Nullable Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_gesture_paw);
        // Read before initViews so that onSuccess later knows whether to return a result to the
        // caller or start the main screen.
        fromPush = getIntent().getBooleanExtra("fromPush", false);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_support);
        small_Point = (CustomerUnlockPointView) findViewById(R.id.small_Point);
        unLockView = (UnlockView) findViewById(R.id.unLockView);
        unLockView.setDrawPointCountAtLeast(4);  // 手势密码点个数最小值
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_forgot_hand_gesture_paw_or_reset = (TextView) findViewById(R.id.tv_forgot_hand_gesture_paw_or_reset);
        tv_forgot_hand_gesture_paw_or_reset.setOnClickListener(this);
        list_UserAccountAndHandGesturePwd = GestureHelper.getShareList(getActivity());
        // The stored list decides the flow: a found entry means verify against it, none means
        // create a new gesture with the link hidden.
        if (GestureHelper.isFondUserGesturePwd(this, list_UserAccountAndHandGesturePwd)) {
            // 有手势密码
            tv_prompt.setText(R.string.please_draw_gesture_pwd);  // 请绘制手势密码
            isCreate = false;                     // 不是绘制密码
            tv_forgot_hand_gesture_paw_or_reset.setText(R.string.forget_gesture_pwd);  // 忘掉手势密码
            tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.VISIBLE);  // 可见
            unLockView.setMode(33);  // 校验模式
            pwd = GestureHelper.getOldGesturePaw(getActivity(), list_UserAccountAndHandGesturePwd);   // 获取旧的手势密码
        } else {
            // 没有手势密码
            tv_prompt.setText(R.string.please_create_draw_gesture_pwd);              // 请创建绘制手势密码
            isCreate = true;     // 绘制密码
            unLockView.setMode(22);  // 绘制模式
            tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.GONE);             // 还没有手势密码，隐藏
        }
        // Listeners are attached after the mode is chosen, and the same two listeners serve both
        // the create and check flows.
        gestureOperate(unLockView);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_forgot_hand_gesture_paw_or_reset:
                // The action is chosen by comparing the view's current text with two string
                // resources. Its meaning therefore follows whatever text initViews, reset or
                // onGestureCreated last set, and text matching neither does nothing.
                if (tv_forgot_hand_gesture_paw_or_reset.getText().toString().equals(getResources().getString(R.string.forget_gesture_pwd))) {
                    //如果是“忘记手势密码”的话，就弹出对话框。点击确定之后，删除本地的手势密码，并退出登录
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.please_login_again_and_reset_gesture_pwd)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog();  //窗口消失
                                }
                            })
                            .setPositiveButton(R.string.login_again, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog();
                                    // The account name comes from login preferences with an empty
                                    // default and selects which gesture entry is cleared before
                                    // logout.
                                    String account = (String) SharePreferenceUtil.getPreferenceValue(getActivity(), LoginHelper.SHARE_LOGIN_NAME_AND_PAW, LoginHelper.SHARE_LOGIN_NAME, "");//得到用户名
                                    GestureHelper.clearGesturePaw(getActivity(), account, list_UserAccountAndHandGesturePwd);//清除手势密码
                                    loginHelper = LoginHelper.getInstance().with(getActivity());
                                    loginHelper.logout();
                                }
                            }).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    // Dialog buttons exist only after show(), so their text colours are set after
                    // it.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alpha_black_50));//取消
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));//重新登录
                } else if (tv_forgot_hand_gesture_paw_or_reset.getText().toString().equals(getResources().getString(R.string.reset_gesture_pwd))) {
                    //如果是重置手势密码的话，就是清空第一次绘制的密码，并且更换界面UI
                    pwd = "";
                    tv_prompt.setText(R.string.please_create_draw_gesture_pwd);  // 请创建绘制手势密码
                    isCreate = true;        // 绘制密码
                    unLockView.setMode(22);  // 绘制模式
                    tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.GONE);  // 隐藏
                }
                break;
        }
    }

    private void gestureOperate(UnlockView unLockView) {
        // 对控件进行常规操作
        unLockView.setGestureListener(new UnlockView.CreateGestureListener() {
            @Override
            public void onGestureCreated(String pwd) {
                // 1.第一次绘制的密码，会保存在这里
                // 2.setCircleList() 方法把第一次绘制的密码显示到自定义控件 CustomerUnLockPointView 中
                small_Point.setCircleList(false, pwd);  // 显示到小点上
                // Checked here on top of setDrawPointCountAtLeast(4). A 3-point drawing stays in
                // draw mode with a vibration and shake, while a 5-point drawing becomes the
                // pending first gesture.
                if (pwd.length() >= 4) {
                    ActivityCreateGestureAndUnlock.this.pwd = pwd;   // 保存第一次绘制的密码
                    // Check mode routes the next drawing through isUnlockSuccess, which compares
                    // it with the gesture just kept in pwd.
                    unLockView.setMode(33);  // 创建完毕之后，再设置为check模式
                    tv_prompt.setText(R.string.please_draw_new_gesture_pwd_again);
                    tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.VISIBLE);
                    tv_forgot_hand_gesture_paw_or_reset.setText(R.string.reset_gesture_pwd);  // 重置手势密码
                } else {
                    tv_prompt.setText(R.string.please_draw_gesture_pwd_four_points_at_least);  // 至少绘制四个点
                    GestureHelper.turnOnVibrator(getActivity());  // 震动
                    GestureHelper.setShakeAnimation(tv_prompt);
                }
            }
        });

        unLockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {
            @Override
            public boolean isUnlockSuccess(String pwd) {
                // 1.setCircleList() : pwd,能够把第二次绘制的密码显示到自定义控件 CustomerUnLockPointView 中
                small_Point.setCircleList(false, pwd);
                Log.i("UnLockView", "gesture drawn");
                // 2.判断第一次绘制的密码和第二次绘制的密码，是否一样
                return pwd.equals(ActivityCreateGestureAndUnlock.this.pwd);
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void onSuccess() {
                if (isCreate) {
                    ToastUtil.showToast(R.string.gesture_pwd_set_success);
                    unLockView.setMode(33);  // 验证模式
                    // After a successful match, pwd equals the second drawing, so saving it stores
                    // the confirmed gesture.
                    GestureHelper.saveGesturePaw(getActivity(), pwd, list_UserAccountAndHandGesturePwd);
                } else {
                    GestureHelper.playUnlockSounds(getActivity());
                }
                if (fromPush) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Forwards this screen's "cls" extra unchanged to ActivityMain before closing.
                    startActivity(new Intent(getActivity(), ActivityMain.class).putExtra("cls", getIntent().getSerializableExtra("cls")));
                    finish();
                }
            }

            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = 11)
            @Override
            public void onFailure() {
                tv_prompt.setText(R.string.draw_gesture_pwd_error);
                GestureHelper.turnOnVibrator(getActivity());
                GestureHelper.setShakeAnimation(tv_prompt);
                // 开启一个延迟
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCreate) {
                            // 第一次绘制和第二次绘制的密码，不一致时
                            tv_prompt.setText(R.string.first_new_gesture_is_different_of_second_new_gesture_pwd_error);  // 第一次绘制的密码和第二次绘制的密码不一致
                        } else {
                            // 跟之前保存的密码，不一致时
                            tv_prompt.setText(R.string.please_draw_old_gesture_pwd_again);  // 请绘制手势密码
                        }
                    }
                }, 1000L);

            }
        });
    }

}
