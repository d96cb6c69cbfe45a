/*
 * Renders one day of attendance per row from a MarkeLookDetail, through the fillData hook of the
 * project's BaseAdapter. Each bind first resets the dots, line and sign-out text to hidden and the
 * sign-in text to the grey city hint, so recycled rows start from the same state. The SignState
 * decides which markers appear again. A row shows no status icon when the state is unknown, the
 * date does not parse, or the day is later than the moment the adapter was created.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.MarkeLookDetail;
import com.rensarel.szcrm.myenum.SignState;
import com.rensarel.szcrm.utils.TimeHelper;

import java.util.Date;

public class AdapterAttendanceNeedSign extends BaseAdapter<MarkeLookDetail> {
    private int colorGrey;
    private int colorYellow;

    /**
     * Captured once at construction; all future-day and same-day checks compare against this
     * moment.
     */
    private Date today = new Date();

    public AdapterAttendanceNeedSign(Context mContext, int layoutId) {
        super(mContext, layoutId);
        colorGrey = ContextCompat.getColor(mContext, R.color.mid_grey);
        colorYellow = ContextCompat.getColor(mContext, R.color.mid_yellow);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        View point_in = holder.getView(R.id.point_in);
        View line = holder.getView(R.id.line);
        View point_out = holder.getView(R.id.point_out);
        TextView tv_sign_in = (TextView) holder.getView(R.id.tv_sign_in);
        TextView tv_sign_out = (TextView) holder.getView(R.id.tv_sign_out);
        ImageView img_state = (ImageView) holder.getView(R.id.img_state);

        MarkeLookDetail info = getItem(position);
        // A 7-character month, the dash and a 2-character day give 10 characters, and characters 5
        // to 9 are shown as the row's time; shorter strings show nothing.
        String strDate = info.getMonth() + "-" + info.getStrDay();
        Date targetDay = TimeHelper.getDateByString(strDate);
        tv_time.setText(strDate.length() >= 10 ? strDate.substring(5, 10) : "");
        //查询打卡记录
        tv_sign_in.setText(mContext.getString(R.string.where_sign_in_scope, info.getCityName()));
        tv_sign_in.setTextColor(colorGrey);

        point_in.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        point_out.setVisibility(View.GONE);
        tv_sign_out.setVisibility(View.GONE);

        SignState state = SignState.getEnum(info.getState());
        // compareTo compares full timestamps, so only a target later than the construction moment
        // counts as a future day.
        if (state == null || targetDay == null || targetDay.compareTo(today) > 0) {
            img_state.setVisibility(View.INVISIBLE);
            return;
        }
        switch (state) {
            case Abnormal:
                //异常
                img_state.setVisibility(View.VISIBLE);
                img_state.setImageResource(R.mipmap.img_sign_state_exception);
                tv_sign_in.setTextColor(colorYellow);

                point_in.setVisibility(View.VISIBLE);
                // For today, the sign-out line appears only once the user has signed out. For an
                // earlier day it always appears, so a missing sign-out shows as not signed out.
                if (!TimeHelper.isSameDay(today, targetDay) || info.isSingOut()) {
                    line.setVisibility(View.VISIBLE);
                    point_out.setVisibility(View.VISIBLE);
                    tv_sign_out.setVisibility(View.VISIBLE);
                }

                String signInTime = "";
                // A timestamp of 16 or more characters shows characters 11 to 15; a shorter one is
                // shown whole. getSignTime must not be null.
                if (info.getSignTime().length() >= 16) {
                    signInTime = info.getSignTime().substring(11, 16);
                } else {
                    signInTime = info.getSignTime();
                }
                String strSignIn = "";
                // isRange picks grey text, or orange with "(未在签到范围内)", meaning outside the sign-in
                // range. Html.fromHtml applies the font color.
                if (info.isRange()) {
                    strSignIn = "<font color='#999999'>" + signInTime + " " + info.getAddress() + "</font>";
                } else {
                    strSignIn = "<font color='#fe9900'>" + signInTime + " (未在签到范围内)" + info.getAddress() + "</font>";
                }
                tv_sign_in.setText(Html.fromHtml(strSignIn));

                String signOutTime = "";
                if (info.getSignOutTime().length() >= 16) {
                    signOutTime = info.getSignOutTime().substring(11, 16);
                } else {
                    signOutTime = info.getSignOutTime();
                }
                String strSignOut = "";
                // isSingOut decides between the sign-out time with its address and an orange "未签退"
                // (not signed out) label.
                if (info.isSingOut()) {
                    if (info.isRange1()) {
                        strSignOut = "<font color='#999999'>" + signOutTime + " " + info.getAddress1() + "</font>";
                    } else {
                        strSignOut = "<font color='#fe9900'>" + signOutTime + " (未在签到范围内)" + info.getAddress1() + "</font>";
                    }
                } else {
                    strSignOut = "<font color='#fe9900'>" + "未签退" + "</font>";
                }
                tv_sign_out.setText(Html.fromHtml(strSignOut));
                break;
            // Only the icon changes, and the text keeps the grey city hint set above.
            case NoSign:
                //未签到
                img_state.setVisibility(View.VISIBLE);
                img_state.setImageResource(R.mipmap.img_sign_state_unsigned);
                break;
            // All markers are shown with plain time and address text, which keeps the grey color
            // from the reset.
            case Signed:
                //已签到
                img_state.setVisibility(View.VISIBLE);
                img_state.setImageResource(R.mipmap.img_sign_state_signed);

                point_in.setVisibility(View.VISIBLE);
                point_out.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_sign_out.setVisibility(View.VISIBLE);

                String signInTime1 = "";
                if (info.getSignTime().length() >= 16) {
                    signInTime1 = info.getSignTime().substring(11, 16);
                } else {
                    signInTime1 = info.getSignTime();
                }
                String signOutTime1 = "";
                if (info.getSignOutTime().length() >= 16) {
                    signOutTime1 = info.getSignOutTime().substring(11, 16);
                } else {
                    signOutTime1 = info.getSignOutTime();
                }

                tv_sign_in.setText(signInTime1 + " " + info.getAddress());
                tv_sign_out.setText(signOutTime1 + " " + info.getAddress1());

                break;
            // Any other state hides the icon but keeps its layout space.
            default:
                img_state.setVisibility(View.INVISIBLE);
                break;
        }

    }
}
