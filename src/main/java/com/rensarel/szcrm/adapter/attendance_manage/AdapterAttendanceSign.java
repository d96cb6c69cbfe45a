/*
 * Fills a month calendar grid with attendance records and draws each day by its sign status.
 * setShowDate stores the records, then the base class builds the cells through the three
 * overridden add methods. Padding days get a null date and state -1. Each day of the month takes
 * the status of the first record whose day number matches, or Rest when none does. fillData picks
 * text, colour and background from that status, relative to the moment captured at construction,
 * and draws the selection highlight from the shared list_checked. Clicks either toggle selection
 * or open detail screens, and notifySignState marks a sign-in or sign-out after the fact.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceLeaveDetails;
import com.rensarel.szcrm.activity.attendance_manage.ActivitySignMap;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.attendance_manage.MarkeLookDetail;
import com.rensarel.szcrm.myenum.SignState;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.CheckableTextView;

import java.util.Date;
import java.util.List;

/**
 * 考勤标记适配器
 */
public class AdapterAttendanceSign extends BaseCalendarAdapter<MarkeLookDetail> implements AdapterView.OnItemClickListener {

    /**
     * Captured once when the adapter is built; the today label, the prompts and the split between
     * past and future days are all measured against this moment.
     */
    private Date today;
    /**
     * Records for the shown month. getBeans swaps a null argument for an empty list, and
     * addCurMonthDay relies on this when it loops over the records.
     */
    private List<MarkeLookDetail> listSignInfo;

    public AdapterAttendanceSign(Context context) {
        super(context);
        today = new Date();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.item_adapter_attendance_sign;
    }

    /**
     * Use this instead of the inherited setShowDate(Date). The records have to be stored before
     * the base class calls addCurMonthDay; otherwise listSignInfo is still null when that loop
     * runs.
     */
    public void setShowDate(Date date, List<MarkeLookDetail> signInfos) {
        this.listSignInfo = getBeans(signInfos);
        super.setShowDate(date);
    }

    @Override
    protected void addPreMonthDay(int weekDay, int maxDays) {//重写pre
        for (int i = 1; i <= weekDay; i++) {
            // Previous-month padding cell with no date string and state -1. Example: after a
            // 31-day month with weekDay 3, the cells are numbered 29, 30 and 31.
            list.add(new MarkeLookDetail(null, maxDays - weekDay + i, -1));//添加前置空白日期
        }
    }

    /**
     * 添加当前显示月份的数据
     * 如果和考勤信息有重合日期，则替换之前初始化的数据
     */
    @Override
    protected void addCurMonthDay(int maxDays, int year, int month) {//重写cur
        for (int i = 1; i <= maxDays; i++) {
            // Days without a matching record fall back to Rest.
            int state = SignState.Rest.getKey();//默认状态为周末
            String date = getStrDate(year, month, i);
            MarkeLookDetail temp = null;
            // Only the day-of-month of each record is compared, so records are matched to the
            // shown month by day number alone. The first match wins, and a record whose day is not
            // in 1..maxDays matches nothing.
            for (MarkeLookDetail mg : listSignInfo) {
                int signDay = StringHelper.parseToInt(mg.getStrDay(), 0);//考勤信息对应的日
                if (signDay == i) {
                    temp = mg;
                    state = mg.getState();
                    break;
                }
            }
            // Matched days are built together with their record, so that fillData and onItemClick
            // can read the sign flags, times, coordinates and explain id from the cell.
            list.add(temp == null ? new MarkeLookDetail(date, i, state) : new MarkeLookDetail(date, i, state, temp));
        }
    }

    @Override
    protected void addNextMonthDay(int nextDays) {//重写next
        for (int i = 1; i <= nextDays; i++) {
            // Next-month padding cell, numbered from 1, again with no date and state -1.
            list.add(new MarkeLookDetail(null, i, -1));//添加后置空白日期
        }
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        View convertView = holder.getConvertView();
        CheckableTextView ctv_day = (CheckableTextView) holder.getView(R.id.ctv_day);

        MarkeLookDetail d = getItem(position);
        Date showDate = TimeHelper.getDateByString(d.getDate());//日期安全转换

        ctv_day.setText(TimeHelper.isSameDay(today, showDate) ? context.getString(R.string.today) : String.valueOf(d.getDay()));//文字
        ctv_day.setEnabled(d.isEnable());//是否可选

        // Row views are reused, so the checked flag and text colour left by another cell are reset
        // before this cell's state is applied.
        if (ctv_day.isChecked()) {
            ctv_day.setChecked(false);
        }
        ctv_day.setTextColor(ContextCompat.getColorStateList(context, R.color.color_title_white));

        if (d.isEnable()) {//可选项
            SignState state = SignState.getEnum(d.getState());//获得状态
            // Status drawings apply only to days up to the captured today moment. Later days, or
            // days whose date did not parse, fall through to the Adjust, Rest or blank branches
            // below.
            if (state != null && showDate != null && showDate.compareTo(today) <= 0) {//处理
                switch (state) {
                    case Abnormal://异常
                        // On the current day the cell becomes a prompt. It shows 'sign' until
                        // sign-in is recorded, then 'sign out' until sign-out is recorded, and
                        // after that the same ring as a past abnormal day.
                        if (TimeHelper.isSameDay(today, showDate)) {//当天
                            if (!d.isSing()) {//未签到
                                ctv_day.setBackgroundResource(R.drawable.corner_transparent_0);//底
                                ctv_day.setTextColor(ContextCompat.getColor(context, R.color.mid_green));
                                ctv_day.setText(R.string.sign);
                            } else if (!d.isSingOut())//未签退
                            {//增加签退选项
                                ctv_day.setBackgroundResource(R.drawable.corner_transparent_0);//底
                                ctv_day.setTextColor(ContextCompat.getColor(context, R.color.color_support));
                                ctv_day.setText(R.string.sign_out);
                            } else {
                                ctv_day.setBackgroundResource(R.drawable.circle_stroke_support);
                            }
                        } else {//非当天
                            ctv_day.setBackgroundResource(R.drawable.circle_stroke_support);
                        }
                        break;
                    case NoSign://未签到 - 非当天：红色圈
                        // Uses the same prompts as Abnormal. Once both sign-in and sign-out are
                        // done, the cell keeps its transparent background and the text set above.
                        if (TimeHelper.isSameDay(today, showDate)) {//当天
                            ctv_day.setBackgroundResource(R.drawable.corner_transparent_0);//底
                            if (!d.isSing()) {//未签到
                                ctv_day.setTextColor(ContextCompat.getColor(context, R.color.mid_green));
                                ctv_day.setText(R.string.sign);
                            } else if (!d.isSingOut())//未签退
                            {//增加签退选项
                                ctv_day.setTextColor(ContextCompat.getColor(context, R.color.color_support));
                                ctv_day.setText(R.string.sign_out);
                            }
                        } else {//非当天
                            ctv_day.setBackgroundResource(R.drawable.circle_stroke_mid_red);
                        }
                        break;
                    case Signed://签到签退
                        ctv_day.setBackgroundResource(R.drawable.circle_stroke_accent);
                        break;
                    case Adjust://调休-黄色背景
                        ctv_day.setBackgroundResource(R.drawable.circle_yellow);
                        // Adjust is the only status that leaves the view checked; the future-day
                        // branch below does the same.
                        ctv_day.setChecked(true);
                        break;
                    case Rest://周末-灰色背景
                        ctv_day.setBackgroundResource(R.drawable.circle_grey);
                        break;
                }
            } else if (state != null && state == SignState.Adjust) {//调休特殊处理
                ctv_day.setBackgroundResource(R.drawable.circle_yellow);//设置底
                ctv_day.setChecked(true);
            } else if (state != null && state == SignState.Rest) {
                ctv_day.setBackgroundResource(R.drawable.circle_grey);
            } else {
                ctv_day.setBackgroundResource(R.drawable.corner_transparent_0);//当前空白
            }
        } else {
            ctv_day.setBackgroundResource(R.drawable.corner_transparent_0);//其他空白
        }

        // The selection highlight goes on the whole row view and is tested with List.contains, so
        // it depends on MarkeLookDetail's equals. list_checked survives month changes, while the
        // cells are rebuilt.
        if (d.isEnable() && list_checked.contains(d)) {//选择
            convertView.setBackgroundResource(R.drawable.corner_alpha_black_0);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_transparent_0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//选择处理
        MarkeLookDetail info = getItem(position);
        if (info.isEnable()) {
            SignState state = SignState.getEnum(info.getState());
            if (state != null) {
                switch (state) {
                    // Only unsigned and abnormal days can be selected. The day is inserted at the
                    // position getDateIndex finds, so getCheckedDate returns dates in ascending
                    // order.
                    case NoSign://未签到-点击选取
                    case Abnormal://异常-点击选择
                        if (list_checked.contains(info)) {//已选中则取消
                            list_checked.remove(info);
                        } else {
                            list_checked.add(getDateIndex(info), info);//按照日期升序方式加入list
                        }
                        notifyDataSetChanged();
                        break;
                    case Signed://已签到——跳出详情
                        // A sign time longer than 16 characters is cut to characters 11 to 15, the
                        // HH:mm part of a 'yyyy-MM-dd HH:mm:ss' style value. Shorter values are
                        // used whole, and the address is appended after a space.
                        String addressIn = ((!TextUtils.isEmpty(info.getSignTime()) && info.getSignTime().length() > 16) ? info.getSignTime().substring(11, 16) : info.getSignTime()) + " " + info.getAddress();
                        String addressOut = ((!TextUtils.isEmpty(info.getSignOutTime()) && info.getSignOutTime().length() > 16) ? info.getSignOutTime().substring(11, 16) : info.getSignOutTime()) + " " + info.getAddress1();
                        // Coordinates are parsed with 0 as the fallback argument.
                        context.startActivity(new Intent(context, ActivitySignMap.class)
                                .putExtra("pointIn", new LatLng(StringHelper.parseToDouble(info.getLat(), 0), StringHelper.parseToDouble(info.getLng(), 0)))
                                .putExtra("pointOut", new LatLng(StringHelper.parseToDouble(info.getLat1(), 0), StringHelper.parseToDouble(info.getLng1(), 0)))
                                .putExtra("addressIn", addressIn).putExtra("addressOut", addressOut)//地址
                                .putExtra("title", context.getString(R.string.address_detail)));
                        break;
                    case Adjust://特殊——跳出详情
                        ((Activity) context).startActivityForResult(
                                new Intent(context, ActivityAttendanceLeaveDetails.class).putExtra("id", info.getMarketExplainId()), 0);
                        break;
                }
            }
        }
    }

    /**
     * 更新对应日期的签到/签退状态
     */
    public void notifySignState(Date signDate, int type) {
        // Marks the first cell on the same calendar day as signDate: type 0 sets sign-in, type 1
        // sets sign-out, and any other type changes nothing. The grid is refreshed in every case,
        // so fillData redraws the today prompt.
        for (MarkeLookDetail d : list) {
            Date showDate = TimeHelper.getDateByString(d.getDate());//日期转换
            if (showDate != null && TimeHelper.isSameDay(signDate, showDate)) {
                if (type == 0) {//签到
                    d.setSing(true);
                } else if (type == 1) {//签退
                    d.setSingOut(true);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }
}
