/*
 * Places a draggable sign-in or sign-out button on a given screen and submits attendance records.
 * judgeNeedSign gets a location fix, asks the server whether signing is due in that city, then
 * creates or reuses a DragView with id sign_button and wires its click to clickSign. Sign-in
 * submits at once; sign-out first fetches server time and may ask for confirmation. Both end in
 * sign, which posts the record, calls judgeNeedSign again to refresh the button and reports the
 * outcome to signCallback. The single shared instance holds the location listener and the
 * callback.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.IsSignOrOut;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.DragView;
import com.rensarel.szcrm.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtil {

    /**
     * One shared instance; locationListener and signCallback live on it, so they are shared by
     * every screen that uses it.
     */
    private static SignUtil instance;
    private CustomLocationListener locationListener;
    private SignCallback signCallback;

    /**
     * Every call clears signCallback, so a caller that wants the result must call setSignCallback
     * after each getInstance.
     */
    public static SignUtil getInstance() {
        if (instance == null) {
            instance = new SignUtil();
        }
        instance.signCallback = null;
        return instance;
    }

    /**
     * Writes to the shared instance and returns it, so the call can be chained after getInstance.
     */
    public SignUtil setSignCallback(SignCallback callback) {
        if (instance != null) {
            instance.signCallback = callback;
        }
        return instance;
    }

    public SignUtil judgeNeedSign(@NonNull final Activity context, @NonNull final ViewGroup parent) {
        // The listener is stored in a field so the callbacks below can stop location updates
        // through it.
        locationListener = new CustomLocationListener(context, new CustomLocationListener.GetLocationListener() {
            @Override
            public void onGetLocationSuccess(final BDLocation location) {
                // Updates stop after the first fix, so each judgeNeedSign call makes one server
                // query.
                locationListener.destroyLocation();
                OkHttpUtils.post()
                        .url(APIConstant.GetIsSign)
                        .addParams("CityName", location.getCity())
                        .build().execute(new MyStringCallback(context, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        Log.e("error", "-------------------judgeNeedSign------onSuccess-------------- " + error + "  " + String.valueOf(context));
                        final IsSignOrOut data = GsonHelper.getGson().fromJson(items, IsSignOrOut.class);
                        View view = parent.findViewById(R.id.sign_button);
                        DragView btn_sign;
                        // An existing button is reused, so the repeated calls made after each sign
                        // do not stack extra buttons on parent.
                        if (view != null && view instanceof DragView) {
                            btn_sign = (DragView) view;
                        } else {
                            // A new button fills parent and starts hidden; it becomes visible only
                            // if the server reports a sign is due.
                            btn_sign = new DragView(context);
                            btn_sign.setId(R.id.sign_button);
                            btn_sign.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            parent.addView(btn_sign);
                            btn_sign.setVisibility(View.GONE);
                        }
                        // If the server marks both flags, sign-in wins and the sign-out image is
                        // never shown.
                        if (data.isSign()) { //签到
                            btn_sign.setVisibility(View.VISIBLE);
                            btn_sign.setImageResource(R.mipmap.img_sign_in);
                        } else if (data.isSignOut()) { //签退
                            btn_sign.setVisibility(View.VISIBLE);
                            btn_sign.setImageResource(R.mipmap.img_sign_out);
                        } else {
                            btn_sign.setVisibility(View.GONE);
                        }
                        // The listener is replaced on each refresh, so a click always uses the
                        // latest server data and location fix.
                        btn_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickSign(context, parent, data, location);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        Log.e("error", "-------------------judgeNeedSign------onFailure-------------- " + error + "  " + String.valueOf(context));
                        // On a server failure the button is hidden rather than left showing a
                        // stale state.
                        View view = parent.findViewById(R.id.sign_button);
                        if (view != null && view instanceof DragView)
                            view.setVisibility(View.GONE);
                        ToastUtil.showToast(msg);
                    }
                }));
            }

            @Override
            public void onGetLocationFail(String msg) {
                View view = parent.findViewById(R.id.sign_button);
                if (view != null && view instanceof DragView)
                    view.setVisibility(View.GONE);
                locationListener.destroyLocation();
                ToastUtil.showToast(msg);
            }
        });
        locationListener.getMyLocation();
        return instance;
    }

    /**
     * Sign-in submits type 0 at once; sign-out submits type 1 after the time checks; if neither
     * flag is set, a click does nothing.
     */
    private void clickSign(final Activity context, final ViewGroup parent, final IsSignOrOut isSignOrOut, final BDLocation location) {
        if (isSignOrOut.isSign()) {
            sign(context, parent, isSignOrOut.getMarketPlanDetailId(), location, isSignOrOut.isRange(), 0);
        } else if (isSignOrOut.isSignOut()) {
            LoadingDialog.getInstance(context).show();
            OkHttpUtils.post()
                    .url(APIConstant.GetServerTime)
                    .build().execute(new MyStringCallback(context, new DealCallBacks() {
                @Override
                public void onSuccess(String items, int total, String msg, int error) {
                    LoadingDialog.getInstance(context).dismiss();
                    try {
                        // The two times are parsed with different patterns: the server time with a
                        // space separator, the stored sign-in time with a literal T.
                        Date serverDate = TimeHelper.getStringToDate(new JSONObject(items).getString("time"), "yyyy-MM-dd HH:mm:ss");
                        Date signDate = TimeHelper.getStringToDate(isSignOrOut.getSignDate(), "yyyy-MM-dd'T'HH:mm:ss");
                        String curTime = TimeHelper.formattingTime(new Date(), "HH:mm");
                        // The cutoff is 15:00:00 today on the device clock, compared against the
                        // server time.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        cal.set(Calendar.HOUR_OF_DAY, 15);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        StringBuilder tips = new StringBuilder();
                        // If the server time cannot be parsed, no sign is sent and no dialog is
                        // shown.
                        if (serverDate != null) {
                            if (serverDate.before(cal.getTime())) {
                                tips.append(context.getString(R.string.have_not_to_the_time, curTime));
                            }
                            // Three hours is 10,800,000 ms; a sign-in at 09:00 with server time
                            // 11:30 leaves 9,000,000 ms, so the too-short warning is added.
                            if (signDate != null && (serverDate.getTime() - signDate.getTime()) < (3 * 60 * 60 * 1000)) { //签到签退间隔3小时
                                // When both warnings apply they are joined by a connecting phrase,
                                // and the confirmation question is appended whenever any warning
                                // exists.
                                if (!TextUtils.isEmpty(tips)) {
                                    tips.append(context.getString(R.string.at_the_same_time));
                                }
                                tips.append(context.getString(R.string.time_is_too_short));
                            }
                            if (!TextUtils.isEmpty(tips)) {
                                tips.append(context.getString(R.string.is_confirm_sign_out));
                            }
                            // With no warning the sign-out is sent straight away; otherwise it is
                            // sent only if the user confirms in the dialog.
                            if (TextUtils.isEmpty(tips)) {
                                sign(context, parent, isSignOrOut.getMarketPlanDetailId(), location, isSignOrOut.isRange(), 1);
                            } else {
                                new AlertDialog(context).builder().setTitle(context.getString(R.string.prompt)).setMsg(tips.toString())
                                        .setPositiveButton("", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                sign(context, parent, isSignOrOut.getMarketPlanDetailId(), location, isSignOrOut.isRange(), 1);
                                            }
                                        }).setNegativeButton("", null).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A body without a time field lands here and the sign-out is abandoned
                        // without telling the user.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String items, int total, String msg, int error) {
                    LoadingDialog.getInstance(context).dismiss();
                    new AlertDialog(context).builder().setMsg(msg).setPositiveButton("", null).show();
                }
            }));
        }
    }

    /**
     * 签到
     *
     * @param context
     * @param id
     * @param location
     * @param type
     */
    public void sign(@NonNull final Activity context, final ViewGroup parent, String id, final BDLocation location, boolean isInRange, final int type) {
        // The address is city, district and street joined with no separator.
        String address = location.getAddress().city + location.getAddress().district + location.getAddress().street;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MarketPlanDetailId", id);
            jsonObject.put("Lng", location.getLongitude());
            jsonObject.put("Lat", location.getLatitude());
            jsonObject.put("Address", address);
            jsonObject.put("IsRange", isInRange);
            // Type 0 records a sign-in and 1 a sign-out; the same value picks the success toast
            // below.
            jsonObject.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialog.getInstance(context).show();
        // Sent as a raw JSON string body whose media type comes from a string resource, not as
        // form parameters.
        OkHttpUtils.postString()
                .url(APIConstant.SaveSingOrOut)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new MyStringCallback(context, new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                LoadingDialog.getInstance(context).dismiss();
                ToastUtil.showToast(type == 0 ? R.string.sign_success : R.string.sign_out_success);
                // Re-checks with the server so the button switches image or hides after a
                // successful sign.
                judgeNeedSign(context, parent);
                if (signCallback != null) signCallback.onSign(true);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                LoadingDialog.getInstance(context).dismiss();
                new AlertDialog(context).builder().setMsg(msg).setPositiveButton("", null).show();
                if (signCallback != null) signCallback.onSign(false);
            }
        }));
    }

    /**
     * Receives true after a sign is saved and false when the server rejects it; location or
     * time-check failures do not reach it.
     */
    public interface SignCallback {
        void onSign(boolean isSucc);
    }
}
