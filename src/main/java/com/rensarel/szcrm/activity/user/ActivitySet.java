/*
 * Settings screen. Taps on its rows open the password-change, gesture-change and about screens,
 * start an update check, clear the image cache, or log out after a confirm dialog. Clearing the
 * cache starts a Timer that checks the cache size every 300 ms on its own thread. Once the size
 * reads zero or less, the timer task sends message 1 through the handler, and handleMessage
 * refreshes the size label, shows a toast and cancels the timer. The handler and timer fields are
 * shared by the dialog callback, the timer thread and onDestroy, which clears both.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import com.rensarel.szcrm.utils.APPConstants;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.GlideCacheUtil;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.SystemUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.check_app_update_helper.CustomUpdateAppHelper;
import com.rensarel.szcrm.utils.handler.HandlerWeakReference;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 设置
 */
public class ActivitySet extends BaseActivity implements HandlerWeakReference.Callback{

    /**
     * Created lazily on the first confirmed clear. The timer task copies it into a local before
     * use, so onDestroy nulling it between the check and the send cannot cause a null dereference.
     */
    private HandlerWeakReference handler;

    private TextView tv_cacheSize;
    /**
     * Polling timer for the cache clear. Any earlier timer is cancelled before a new one is made,
     * so at most one poller runs at a time.
     */
    private Timer timerCache;


    /**
     * Set in onReady before initViews wires the clicks, so the update-check branch in onClick
     * finds it non-null.
     */
    private CustomUpdateAppHelper mCustomUpdateAppHelper = null;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_set);
        //setting status_bar
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        mCustomUpdateAppHelper = new CustomUpdateAppHelper(getActivity());
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();

        TextView tv_update_pwd = (TextView) findViewById(R.id.tv_update_pwd);
        View btn_clear_cache = findViewById(R.id.btn_clear_cache);
        tv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
        TextView tv_about = (TextView) findViewById(R.id.tv_about);
        TextView tv_check_update = (TextView) findViewById(R.id.tv_check_update);

        //手势密码修改
        TextView tv_update_hand_gesture_pwd = (TextView) findViewById(R.id.tv_update_hand_gesture_pwd);

        Button btn_logout = (Button) findViewById(R.id.btn_logout);

        tv_update_pwd.setOnClickListener(this);
        tv_update_hand_gesture_pwd.setOnClickListener(this);
        btn_clear_cache.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_check_update.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        title.setText(R.string.set_up);

        // The size label is filled once here and refreshed again only by handleMessage after a
        // clear.
        tv_cacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_update_pwd:
                startActivity(new Intent(getActivity(), ActivityUpdatePwd.class));
                break;

            case R.id.tv_update_hand_gesture_pwd:
                Intent intent = new Intent();
                intent.setClass(this, ActivityUpdateGesturePaw.class);
                // Passes the simple name of this class ("ActivitySet") to the started screen under
                // the FROM_WHERE_CLASS_NAME key.
                intent.putExtra(APPConstants.FROM_WHERE_CLASS_NAME, this.getClass().getSimpleName());
                startActivity(intent);
                break;

            case R.id.btn_clear_cache:
                clearCache();
                break;
            case R.id.tv_about:
                startActivity(new Intent(getActivity(), ActivityAbout.class));
                break;
            case R.id.tv_check_update:
                //检查更新
                mCustomUpdateAppHelper.getUpdateJsonAndCheckNew(APIConstant.APP_CHECK_URL, "", true);
                break;
            case R.id.btn_logout:
                // Logout runs only from the positive button. The inherited loginHelper field is
                // assigned right before use. The negative button has a null listener.
                new AlertDialog(getActivity()).builder().setMsg(getString(R.string.logout_confirm))
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loginHelper = LoginHelper.getInstance().with(getActivity());
                                loginHelper.logout();
                            }
                        }).setNegativeButton("", null).show();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

        // Message 1 is the only code handled here, and only the cache timer sends it, once the
        // cache size reads zero or less.
        if (msg.what == 1) {
            tv_cacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(getActivity()));
            if (SystemUtil.isAppOnForeground(getActivity())) {
                ToastUtil.showToast(R.string.clear_success);
            }
            // Without this cancel, the task would keep sending message 1 every 300 ms for as long
            // as the cache stays empty.
            if (timerCache != null) timerCache.cancel();
        }
    }

    @Override
    public ActivitySet getActivity() {
        return this;
    }

    private void clearCache() {
        new AlertDialog(this).builder().setMsg(getString(R.string.sure_you_want_to_clear_cache))
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlideCacheUtil.getInstance().clearImageAllCache(getActivity());
                        ToastUtil.showToast(R.string.under_clear, 1);
                        if (handler == null)
                            handler = new HandlerWeakReference(getActivity(), getActivity());
                        // Repeated confirmations cancel the previous timer first, so polling
                        // threads do not pile up.
                        if (timerCache != null) timerCache.cancel();
                        timerCache = new Timer();
                        // The first check runs after 300 ms and then every 300 ms on the Timer
                        // thread. UI work is therefore handed to the handler instead of being done
                        // here.
                        timerCache.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                HandlerWeakReference h = handler;
                                if (h != null && GlideCacheUtil.getInstance().getCacheSizeValue(getActivity()) <= 0)
                                    h.sendEmptyMessage(1);
                            }
                        }, 300, 300);
                    }
                }).setNegativeButton("", null).show();
    }


    @Override
    protected void onDestroy() {
        // Nulling the handler makes a timer task that is already running skip the send.
        if (handler != null) handler = null;
        if (timerCache != null) {
            timerCache.cancel();
            timerCache = null;
        }
        // The timer is stopped and the handler dropped before the base class's own teardown runs.
        super.onDestroy();
    }

}
