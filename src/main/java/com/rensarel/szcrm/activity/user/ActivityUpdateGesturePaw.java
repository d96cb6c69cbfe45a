/*
 * Gesture-password change screen that runs in three stages: verify the old gesture, draw a new
 * one, and draw the new one again. Two flags track the stage, and the link text below the grid
 * doubles as the forget button or the reset button. Before a new gesture is drawn, the code
 * switches UnlockView to mode 22, and the result arrives in onGestureCreated. Before a gesture is
 * checked, it switches to mode 33, so the result goes through isUnlockSuccess and then onSuccess
 * or onFailure. Stored gestures are read once into list_UserAccountAndHandGesturePwd and handed to
 * GestureHelper to look up, save or clear.
 */
package com.rensarel.szcrm.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

public class ActivityUpdateGesturePaw extends BaseActivity {

    private TextView tv_prompt;                                             //界面上的提示文本1
    /**
     * Becomes true only when the old gesture matches and is never reset. After that point, a
     * failed check is reported as a mismatch between the two new gestures.
     */
    private boolean checkOldPwdCorrectness = false;                      //是否验证原手势密码正确与否
    /**
     * Set once a first new gesture of at least four points is accepted, and never cleared. A reset
     * works by switching the view back to mode 22, not by clearing this flag.
     */
    private boolean isCreateNewPawAgain  = false;                        //是否再次绘制新的手势密码（第二次）

    /**
     * Empty until a first new gesture is accepted, and emptied again by a reset. The confirming
     * draw is compared against it.
     */
    private String firstNewGesturePwd ="";                            //绘制的第一个新的手势密码

    private TextView tv_forgot_hand_gesture_paw_or_reset;                   //界面上的提示文本2

    private UnlockView unLockView  ;                     //画手势的图案

    private CustomerUnlockPointView small_Point = null;                     //存放手势九宫格，用于显示点位轨迹

    /**
     * Loaded once in initViews. Lookup, save and clear all go through this same list.
     */
    private ArrayList<UserAccountAndHandGesturePwd> list_UserAccountAndHandGesturePwd = null;   //用户信息与手势

    @Override
    protected void onReady(@Nullable Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        setContentView(R.layout.activity_gesture_paw);

        initViews();

        //手势操作，验证原手势，创建新的手势
        gestureOperate(unLockView);

    }

    @Override
    protected void initViews() {
        super.initViews();

        //setting status_bar
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_support);

        small_Point = (CustomerUnlockPointView) findViewById(R.id.small_Point);
        unLockView = (UnlockView) findViewById(R.id.unLockView);
        // onGestureCreated separately rejects results shorter than four characters.
        unLockView.setDrawPointCountAtLeast(4);                             //绘制手势的点至少为4个

        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        tv_forgot_hand_gesture_paw_or_reset = (TextView) findViewById(R.id.tv_forgot_hand_gesture_paw_or_reset);
        tv_forgot_hand_gesture_paw_or_reset.setOnClickListener(this);
        tv_forgot_hand_gesture_paw_or_reset.setText(R.string.forget_gesture_pwd);
        tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.VISIBLE);

        //初始化时取到存放的用户与手势密码
        list_UserAccountAndHandGesturePwd = GestureHelper.getShareList(this);

        // initViews runs once from onReady while this flag still has its initial false, so the
        // screen always starts in the verify-old stage.
        if( ! checkOldPwdCorrectness){
            tv_prompt.setText(R.string.please_draw_old_gesture_pwd);
            unLockView.setMode(33);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        super.onClick(v);
        switch ( v.getId() ){
            case R.id.tv_forgot_hand_gesture_paw_or_reset:      //忘记手势密码或重设手势密码

                // The link's current text picks the action. The forget text leads to the logout
                // dialog, and the reset text restarts new-gesture creation.
                if( tv_forgot_hand_gesture_paw_or_reset.getText().toString().equals( getResources().getString(R.string.forget_gesture_pwd ) ) ){

                    // The dialog is non-cancellable, so one of its two buttons must be chosen.
                    // Button colours are set after show() because getButton returns the buttons
                    // only once the dialog has been created.
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                            .setMessage(R.string.please_login_again_and_reset_gesture_pwd)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dismissDialog();
                                }
                            })
                            .setPositiveButton(R.string.login_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    dismissDialog();

                                    //获得用户账号，清空当前账号的解锁图案
                                    String accountName = (String) SharePreferenceUtil.getPreferenceValue(ActivityUpdateGesturePaw.this, LoginHelper.SHARE_LOGIN_NAME_AND_PAW, LoginHelper.SHARE_LOGIN_NAME, "");
                                    // Reads the stored account name, defaulting to an empty
                                    // string, and clears that account's gesture before logging
                                    // out.
                                    GestureHelper.clearGesturePaw(ActivityUpdateGesturePaw.this, accountName, list_UserAccountAndHandGesturePwd);

                                    loginHelper = LoginHelper.getInstance().with(getActivity());
                                    loginHelper.logout();
                                }
                            })
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alpha_black_50));
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));

                }else if( tv_forgot_hand_gesture_paw_or_reset.getText().toString().equals( getResources().getString(R.string.reset_gesture_pwd) ) ){
                    //重新绘制手势

                    unLockView.setMode(22);

                    // The link stays hidden until a new first gesture is accepted, and it comes
                    // back with the reset text.
                    tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.GONE);

                    firstNewGesturePwd = "";                     //重置绘制的第一个新的手势成为空

                    tv_prompt.setText(R.string.please_create_draw_gesture_pwd);

                    unLockView.setMode(22);
                }
                break;
        }
    }

    /**
     * 手势创建、解锁操作
     */
    private void gestureOperate(UnlockView unLockView) {

        unLockView.setGestureListener( new UnlockView.CreateGestureListener() {

            @Override
            public void onGestureCreated(String result) {

                // The small grid mirrors every drawn path, including ones that are too short.
                small_Point.setCircleList(false, result);

                // For example, a three-character result goes to the else branch, which vibrates
                // and shakes the prompt; the view stays in creation mode.
                if( result.length() >= 4){   //大于等于4个点

                    firstNewGesturePwd = result;
                    // Switching to mode 33 sends the next drawing to isUnlockSuccess, where it is
                    // compared with firstNewGesturePwd.
                    unLockView.setMode(33);
                    isCreateNewPawAgain = true;
                    tv_prompt.setText(R.string.please_draw_new_gesture_pwd_again);
                    tv_forgot_hand_gesture_paw_or_reset.setText(R.string.reset_gesture_pwd);
                    tv_forgot_hand_gesture_paw_or_reset.setVisibility(View.VISIBLE);
                }else{                      //小于4个点

                    tv_prompt.setText( R.string.please_draw_gesture_pwd_four_points_at_least );
                    GestureHelper.turnOnVibrator(ActivityUpdateGesturePaw.this);
                    GestureHelper.setShakeAnimation(tv_prompt);
                }
            }
        });

        unLockView.setOnUnlockListener( new UnlockView.OnUnlockListener() {
            @Override
            public boolean isUnlockSuccess(String result) {

                Log.i("UnLockView","gesture drawn");

                small_Point.setCircleList(false, result);

                boolean flag ;
                // In the confirm stage the result is compared with the first new gesture;
                // otherwise it is compared with the stored old gesture.
                if( isCreateNewPawAgain){                    //是绘制新的手势密码
                    flag = firstNewGesturePwd.equals( result );  //判断俩次绘制是否一致
                }else{     //判断原手势密码是否正确
                    String oldGesturePaw = GestureHelper.getOldGesturePaw(ActivityUpdateGesturePaw.this, list_UserAccountAndHandGesturePwd);    //获取手势密码
                    flag = oldGesturePaw.equals(result);                   //匹配手势密码是否正确

                    if( flag){  //验证原手势密码正确，下一步获取新的手势密码
                        // Set inside the check, so the onSuccess that follows already sees the
                        // second stage.
                        checkOldPwdCorrectness =true;
                    }
                }
                return flag;
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void onSuccess() {
                // Order matters. checkOldPwdCorrectness stays true after verification, so the
                // confirm stage must be tested first or a matching confirmation would only restart
                // creation.
                if(isCreateNewPawAgain){                            //是绘制新的手势密码
                    ToastUtil.showToast(R.string.gesture_pwd_update_success);
                    // Saves firstNewGesturePwd, which equals the confirming drawing because
                    // isUnlockSuccess matched them.
                    GestureHelper.saveGesturePaw(ActivityUpdateGesturePaw.this, firstNewGesturePwd, list_UserAccountAndHandGesturePwd);   //保存手势密码
                    finish();
                }else if( checkOldPwdCorrectness ){                 //原手势密码匹配正确
                    unLockView.setMode(22);
                    tv_prompt.setText( R.string.please_draw_new_gesture_pwd );
                }else{                                              //解锁成功
                    GestureHelper.playUnlockSounds(ActivityUpdateGesturePaw.this);
                }
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void onFailure() {
                tv_prompt.setText( R.string.draw_gesture_pwd_error);
                GestureHelper.turnOnVibrator(ActivityUpdateGesturePaw.this);
                GestureHelper.setShakeAnimation(tv_prompt);

                // After 1 s, the error text is replaced by a prompt that fits the stage: drawing
                // the old gesture again, or the two new ones differing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if( ! checkOldPwdCorrectness){                  //手势密码验证错误
                            tv_prompt.setText( R.string.please_draw_old_gesture_pwd_again );
                        }else{                          //新输入的手势密码不一致
                            tv_prompt.setText( R.string.first_new_gesture_is_different_of_second_new_gesture_pwd_error );
                        }
                    }
                }, 1000);
            }
        });
    }


}
