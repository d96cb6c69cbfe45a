/*
 * Runs a location-based sign-in prompt on an activity. judgeNeedSign requests a location fix. On
 * success, the city is posted to the sign-check endpoint and the returned IsNeedSign decides
 * whether to build and show the dialog. Once shown, a one-second Timer counts down to the sign-in
 * end time and dismisses the dialog when it reaches zero. The sign button posts the address,
 * coordinates and in-range state. Every dismissal goes through destroy, which stops the animation
 * and timer and clears the activity reference that setData and the timer task check.
 */
package com.rensarel.szcrm.widgets;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityMap;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.attendance_manage.IsNeedSign;
import com.rensarel.szcrm.bean.user.Coord;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.MyAnimationDrawable;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.SystemUtil;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.handler.HandlerWeakReference;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDialog extends Dialog implements CustomLocationListener.GetLocationListener,
        View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when tv_range opens the map screen.
     */
    public static final int REQUEST_VIEW_MAP = 301;

    private Activity context;
    private TextView tv_range;
    private TextView tv_time;
    private CustomLocationListener locationListener;
    private IsNeedSign data;
    private HandlerWeakReference handler;
    private BDLocation location;
    private Timer timer;
    /**
     * Milliseconds left until the server's end time. The timer thread decrements it, and the
     * handler callback reads it to format tv_time.
     */
    private long differTime;
    private MyAnimationDrawable anim;

    /**
     * judgeNeedSign does nothing when the host activity's exact class is listed here. ActivityMap
     * is also the screen this dialog launches from tv_range.
     */
    private Class<?>[] ignoreActivities = {ActivityMap.class};

    private boolean isIgnore() {
        boolean ignore = false;
        // Classes are compared with ==, so a subclass of a listed activity is not ignored.
        for (Class<?> clazz : ignoreActivities)
            if (clazz == context.getClass()) {
                ignore = true;
                break;
            }
        return ignore;
    }

    public SignDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    public SignDialog judgeNeedSign() {
        if (!isIgnore()) {
            // The listener is created once and reused on later calls. The method returns this so
            // the call can be chained.
            if (locationListener == null)
                locationListener = new CustomLocationListener(context, this);
            locationListener.getMyLocation();
        }
        return this;
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        this.location = location;
        // Location updates stop after the first fix, so each judgeNeedSign call leads to at most
        // one sign-check request.
        locationListener.destroyLocation();
        OkHttpUtils.post()
                .url(APIConstant.GetIsNeedSign)
                .addParams("cityName", location.getCity())
                .build()
                .execute(new MyStringCallback(context, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        data = GsonHelper.getGson().fromJson(items, IsNeedSign.class);
                        // All three times come from the server in the same pattern. The countdown
                        // therefore uses the server's current time rather than the device clock.
                        long curTime = TimeHelper.getStringToDate(data.getTime(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
                        long startTime = TimeHelper.getStringToDate(data.getTimeStart(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
                        long endTime = TimeHelper.getStringToDate(data.getTimeEnd(), "yyyy-MM-dd'T'HH:mm:ss").getTime();
                        // Example: time 09:00:00 and end 09:30:00 give 1,800,000 ms, which the
                        // timer then reduces by 1000 each second.
                        differTime = endTime - curTime;
                        // The dialog is built only when sign-in is required, the window has
                        // opened, time remains, and the activity is still on top; otherwise
                        // nothing is shown.
                        if (data.getIsNeedSign() == 1 && curTime >= startTime && differTime > 0 && BaseApplication.getInstance().isTopActivity(context)) {
                            initDialog();
                            setData();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onGetLocationFail(String msg) {
        locationListener.destroyLocation();
        ToastUtil.showToast(msg);
    }

    private void initDialog() {
        if (context == null || getWindow() == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign, (ViewGroup) getWindow().getDecorView(), false);
        // The dialog is 80% of the screen width and 268 dp tall.
        setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.8), DensityUtil.dip2px(context, 268)));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_range = (TextView) view.findViewById(R.id.tv_range);
        tv_range.setOnClickListener(this);
        Button btn_sign = (Button) view.findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(this);
        ImageView img_anim = ((ImageView) view.findViewById(R.id.img_anim));
        anim = new MyAnimationDrawable();
        anim.animateRawManuallyFromXML(R.drawable.sign_low, img_anim, null, null);
        // Passing the same activity lets destroy's identity check succeed, so any dismissal
        // releases the timer and animation.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destroy(context);
            }
        });
    }

    private synchronized void setData() {
        if (context != null) {
            tv_range.setText(context.getString(data.getIsInRange() == 1 ? R.string.within_the_scope_of_sign : R.string.without_the_scope_of_sign));
            tv_range.setTextColor(ContextCompat.getColor(context, data.getIsInRange() == 1 ? R.color.color_text : R.color.mid_red));
            // The TimerTask runs on the Timer's own thread, so updates to tv_time are sent through
            // this handler instead of made directly.
            handler = new HandlerWeakReference(context, new HandlerWeakReference.Callback() {
                @Override
                public void handleMessage(Message msg) {
                    tv_time.setText(TimeHelper.calcTime(differTime));
                }
            });
            // Each tick subtracts one second before checking. Because the first tick runs at once,
            // the first value shown is already one second below the computed difference.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    differTime -= 1000;
                    if (differTime > 0) {
                        if (handler != null)
                            handler.sendEmptyMessage(0);
                    } else {
                        if (timer != null)
                            timer.cancel();
                        if (context != null && SystemUtil.isAppOnForeground(context))
                            ToastUtil.showToast(R.string.sign_is_over);
                        // When time runs out, the timer is cancelled and a toast appears only if
                        // the app is in the foreground; dismiss then triggers destroy through the
                        // dismiss listener.
                        dismiss();
                    }
                }
            };
            timer = new Timer();
            // Zero delay with a 1000 ms period, started just before show, so the countdown text is
            // filled almost immediately.
            timer.schedule(timerTask, 0, 1000);
            show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                sign();
                break;
            case R.id.tv_range:
                // Opens the map titled with the sign-in address and centered on the fix from
                // onGetLocationSuccess; data and location are both set before the dialog can be
                // shown.
                context.startActivityForResult(new Intent(context, ActivityMap.class)
                        .putExtra("title", context.getString(R.string.where_sign_in_scope, data.getAddress()))
                        .putExtra("point", new LatLng(location.getLatitude(), location.getLongitude())), REQUEST_VIEW_MAP);
                break;
        }
    }

    private void sign() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", location.getAddrStr());
            // The Coord object goes through Gson and is parsed back into a JSONObject, so it is
            // nested as an object rather than as a string.
            jsonObject.put("Coord", new JSONObject(GsonHelper.getGson().toJson(new Coord(location.getLatitude(), location.getLongitude()))));
            // 1 means in range and 2 means out of range, matching getIsInRange.
            jsonObject.put("signState", data.getIsInRange() == 1 ? 1 : 2);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.SaveQianDao)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(context, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        ToastUtil.showToast(R.string.sign_success);
                        // The dialog closes whether the post succeeds or fails, so a failed
                        // sign-in cannot be retried from this dialog.
                        dismiss();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        ToastUtil.showToast(msg);
                        dismiss();
                    }
                }));
    }

    public void destroy(Context context) {
        // Acts only for the activity the dialog was built with and only once, since context is
        // nulled below; later calls do nothing.
        if (this.context != null && this.context == context) {
            if (anim != null)
                anim.stop();
            // Clearing context makes setData and the timer task's toast check skip their work.
            this.context = null;

            if (timer != null)
                timer.cancel();
            if (handler != null)
                handler = null;
        }
    }

}
