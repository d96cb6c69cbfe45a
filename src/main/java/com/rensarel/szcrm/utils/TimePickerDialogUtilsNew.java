/*
 * Builds and runs a dialog for picking a start date and an end date with year, month and optional
 * day wheels. choseTimeSlotDialog fills both labels from the preset strings or from today, wires
 * up the wheels and reports the first date. Tapping a label changes which side (choseType) the
 * wheels edit and reloads them from that side's recorded date. Each finished scroll goes through
 * MOnWheelScrollListener, which narrows the month and day ranges, rewrites the active label and
 * record, and calls setStarAndEndTime to store the date and notify the choseTime callback. The max
 * year, month and day caps are read both when the dialog is built and on every scroll.
 */
package com.rensarel.szcrm.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.timepicker.OnWheelScrollListener;
import com.rensarel.szcrm.widgets.timepicker.WheelView;
import com.rensarel.szcrm.widgets.timepicker.adapter.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerDialogUtilsNew {
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    Calendar calendar;
    private SimpleDateFormat myFormatter;
    /**
     * Dates parsed from the preset or recorded strings; each parse replaces the previous value.
     */
    private Date starDate,endData;
    /**
     * Preset dates in yyyy-MM-dd form, read when the dialog is built. setStarAndEndTime overwrites
     * the active one after each scroll, so a later dialog from the same instance opens on the last
     * picked dates.
     */
    private String strstarTime,strendTime;

    /**
     * Upper limits. In the year equal to maxYear the month wheel runs 1..maxMonth, and in that
     * year's maxMonth getDay returns maxDay. All three are 0 until set, so no wheel year matches
     * maxYear before setMaxYear is called.
     */
    private int maxYear,maxMonth,maxDay;
    private TextView starTime,endTime;

    /**
     * Last full yyyy-MM-dd value for each side. It always includes the day, even when the labels
     * show only year and month, and it is parsed when that side's label is tapped.
     */
    private String recordstarTime,recordendTime;
    private boolean isShowDay;

    public void setMaxYear(int maxYear) {
        // Stored with 1900 added (124 becomes 2024) because it is compared against the wheel's
        // calendar year.
        this.maxYear = maxYear + 1900;
    }

    public void setMaxMonth(int maxMonth) {
        this.maxMonth = maxMonth;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public void setEndTime(String endTime) {
        this.strendTime = endTime;
    }

    public void setStarTime(String starTime) {
        this.strstarTime = starTime;
    }

    /**
     * Receives the picked year, the month as 1-12, the day, the zero-padded yyyy-MM-dd string, and
     * the side being edited as in choseType.
     */
    public interface choseTime{
        void hourAndMin(int year, int month, int day, String date, int chose);

    }
    int choseType=0;//0为开始时间，1为结束时间

    /**
     * The label click listeners below use the wheels and the formatter, which are assigned later
     * in this method. That order works because the listeners run only on a tap after the dialog is
     * shown.
     */
    public void choseTimeSlotDialog(final Context context ,boolean isshowDay, final choseTime mChoseTime,final DialogUtils.DialogCallBack dialogCallBack) {
        isShowDay  = isshowDay;
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.chose_time_slot_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(dialog_view);
        // Only the two buttons close the dialog, because back presses and outside taps are
        // ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnCancle = (TextView) dialog_view.findViewById(R.id.btnCancle);
        TextView btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);
        starTime = (TextView) dialog_view.findViewById(R.id.starTime);
        endTime = (TextView) dialog_view.findViewById(R.id.endTime);
        starTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseType=0;
                starTime.setTextColor(context.getResources().getColor(R.color.deep_blue));
                endTime.setTextColor(context.getResources().getColor(R.color.black));
                // The if guards the whole try statement, so an empty record leaves the wheels
                // unchanged.
                if(!TextUtils.isEmpty(recordstarTime))
                try {
                    starDate = myFormatter.parse(recordstarTime);
                    calendar.setTime(starDate);
                    // The month range is rebuilt for the recorded year before the wheels move, so
                    // the month index fits. For example, with maxYear 2024 and maxMonth 5, a 2024
                    // date gets months 01..05.
                    if(calendar.get(Calendar.YEAR)==maxYear){
                        NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, maxMonth, "%02d");
                        monthNumericWheelAdapter.setLabel("月");
                        monthView.setViewAdapter(monthNumericWheelAdapter);
                        monthView.setCyclic(true);
                        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                        monthView.setVisibleItems(7);
                    }else{
                        NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
                        monthNumericWheelAdapter.setLabel("月");
                        monthView.setViewAdapter(monthNumericWheelAdapter);
                        monthView.setCyclic(true);
                        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                        monthView.setVisibleItems(7);
                    }
                    // Moves the year, month and day wheels to the date just parsed into calendar.
                    initDataView(context,false);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start label's handler but works on the end side and its recorded
                // value.
                choseType=1;
                endTime.setTextColor(context.getResources().getColor(R.color.deep_blue));
                starTime.setTextColor(context.getResources().getColor(R.color.black));
                if(!TextUtils.isEmpty(recordendTime))
                try {
                    endData = myFormatter.parse(recordendTime);

                    calendar.setTime(endData);
                    if(calendar.get(Calendar.YEAR)==maxYear){
                        NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, maxMonth, "%02d");
                        monthNumericWheelAdapter.setLabel("月");
                        monthView.setViewAdapter(monthNumericWheelAdapter);
                        monthView.setCyclic(true);
                        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                        monthView.setVisibleItems(7);
                    }else{
                        NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
                        monthNumericWheelAdapter.setLabel("月");
                        monthView.setViewAdapter(monthNumericWheelAdapter);
                        monthView.setCyclic(true);
                        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                        monthView.setVisibleItems(7);
                    }
                    // Moves the wheels to the parsed end date.
                    initDataView(context,true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        yearView = (WheelView) dialog_view.findViewById(R.id.year);
        monthView = (WheelView) dialog_view.findViewById(R.id.month);
        dayView = (WheelView) dialog_view.findViewById(R.id.day);
        if (!isShowDay) {
            dayView.setVisibility(View.GONE);
        }
        // calendar starts at today and is replaced by the start preset when that parses. A parse
        // failure only prints the stack trace and keeps today.
        calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if(!TextUtils.isEmpty(strstarTime)) {
                starDate = myFormatter.parse(strstarTime);
                calendar.setTime(starDate);
            }
            // The end preset is parsed but does not move calendar, so the wheels always open on
            // the start date.
            if(!TextUtils.isEmpty(strendTime))
                endData = myFormatter.parse(strendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March gives 2 and becomes 3 here.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        /**最大天数*/
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String strMonth ;
        // Zero-pads to two digits: 3 becomes "03" and 12 stays "12".
        if( mMonth <10){
            strMonth = "0"+mMonth;
        }else{
            strMonth = ""+mMonth;
        }
        String strDay ;
        if( mDay <10){
            strDay = "0"+mDay;
         }else{
            strDay = ""+mDay;
        }

        // Without the day wheel, substring(0,7) keeps "yyyy-MM", so a preset must have at least 7
        // characters.
        if(TextUtils.isEmpty(strstarTime)){
            if(isShowDay)
                starTime.setText(mYear+"-"+strMonth+"-"+strDay);
            else
                starTime.setText(mYear+"-"+strMonth);
            recordstarTime = mYear+"-"+strMonth+"-"+strDay;
        }else{
            if(isShowDay)
                starTime.setText(strstarTime);
            else
                starTime.setText(strstarTime.substring(0,7));
            recordstarTime = strstarTime;
        }
        // An empty end preset takes the same date as the start, meaning the start preset or today.
        if(TextUtils.isEmpty(strendTime)){
            if(isShowDay)
                endTime.setText(mYear+"-"+strMonth+"-"+strDay);
            else
                endTime.setText(mYear+"-"+strMonth);
            recordendTime = mYear+"-"+strMonth+"-"+strDay;
        }else{
            if(isShowDay)
                endTime.setText(strendTime);
            else
                endTime.setText(strendTime.substring(0,7));
            recordendTime = strendTime;
        }
        // The year wheel covers 1950 to the current year, and an item index is the year minus
        // 1950, so 2020 is item 70.
        NumericWheelAdapter yearNumericWheelAdapter = new NumericWheelAdapter(context, 1950, nowYear);
        yearNumericWheelAdapter.setLabel("年");
        yearView.setViewAdapter(yearNumericWheelAdapter);
        yearView.setCyclic(true);
        // isYear true makes this listener reapply the month range whenever the year changes.
        yearView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0,starTime,endTime,true));
        yearView.setVisibleItems(7);
        yearView.setCurrentItem(mYear - 1950);

        // The initial month range uses maxMonth only in maxYear, and 1..12 in any other year.
        NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, mYear == maxYear ? maxMonth : 12, "%02d");
        monthNumericWheelAdapter.setLabel("月");
        monthView.setViewAdapter(monthNumericWheelAdapter);
        monthView.setCyclic(true);
        // chose 0 makes a month scroll recompute the day range.
        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0,starTime,endTime,false));
        monthView.setVisibleItems(7);
        monthView.setCurrentItem(mMonth - 1);

        // The day count comes from getDay, so caps apply. initDay clamps the current day item,
        // then its adapter is replaced by this one with the same range.
        NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1,getDay(mYear,mMonth), "%02d");
        initDay(context, mYear, mMonth, dayView);
        dayNumericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(dayNumericWheelAdapter);
        dayView.setCyclic(true);
        // chose 1 lets a day scroll skip rebuilding the day range.
        dayView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 1,starTime,endTime,false));
        dayView.setVisibleItems(7);
        dayView.setCurrentItem(mDay - 1);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to 0 makes a later dialog from this instance start on the start side.
                choseType=0;
                dialog.dismiss();
                dialogCallBack.cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseType=0;
                dialog.dismiss();
                dialogCallBack.ok();
            }
        });
        // Reports the opening date once before the dialog shows, tagged with the current
        // choseType.
        mChoseTime.hourAndMin(mYear, mMonth, mDay, mYear+"-"+strMonth+"-"+strDay,choseType);

        dialog.show();
    }

    /**
     * Moves the year and month wheels to calendar's date, then rebuilds the day adapter for that
     * month and selects the day. The year must lie between 1950 and the current year to map onto a
     * wheel item.
     */
    private void initDataView(Context context, boolean isEndTime) {
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        /**最大天数*/
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        yearView.setCurrentItem(mYear - 1950);
        monthView.setCurrentItem(mMonth - 1);
        int maxValue=getDay(mYear, mMonth);

        NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1, maxValue, "%02d");
        initDay(context, mYear, mMonth, dayView);
        dayNumericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(dayNumericWheelAdapter);
        dayView.setCurrentItem(mDay - 1);
    }


    /**
     * Rebuilds the day range for the given year and month. If the selected day exceeds the new
     * length it moves to the last day first: day 31 switching to April becomes item 29, which is
     * day 30.
     */
    private void initDay(Context context, int arg1, int arg2, WheelView day) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(arg1, arg2), "%02d");
        int curr = day.getCurrentItem() + 1;
        if (curr > getDay(arg1, arg2))
            day.setCurrentItem(getDay(arg1, arg2) - 1);
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the number of days in a month. Any year divisible by 4 gets a 29-day February, so
     * 2024 gives 29 and 2023 gives 28. A month outside 1-12 falls to 30.
     */
    private int getDay(int year, int month) {
        boolean isLeapYear = false;
        if (year % 4 == 0)
            isLeapYear = true;
        int flag;
        switch (month) {
            case 4:
            case 6:
            case 9:
            case 11:
                flag = 30;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                flag = 31;
                break;
            case 2:
                if (isLeapYear)
                    flag = 29;
                else
                    flag = 28;
                break;
            default:
                flag = 30;
                break;
        }
        // The cap overrides the calendar length. With maxYear 2024, maxMonth 5 and maxDay 20, May
        // 2024 has 20 days.
        if(month==maxMonth&&year==maxYear){
            flag = maxDay;
        }
        return flag;
    }

    /**
     * Turns wheel indices into 1-based values and stores the padded date in the preset string of
     * the active side, so reopening restores it. Does nothing when the callback is null.
     */
    private void setStarAndEndTime(choseTime mChoseTime,WheelView mYearView, WheelView mMonthView, WheelView mDayView) {
        if (mChoseTime != null) {
            int year = mYearView.getCurrentItem() + 1950;
            int month = mMonthView.getCurrentItem() + 1;
            int day = mDayView.getCurrentItem() + 1;

            String mMonth ;
            if( month <10){
                mMonth = "0"+month;
            }else{
                mMonth = ""+month;
            }
            String mDay ;
            if( day <10){
                mDay = "0"+day;
            }else{
                mDay = ""+day;
            }

            if(choseType==0)
                strstarTime=year+"-"+mMonth+"-" + mDay;
            else
                strendTime =year+"-"+mMonth+"-" + mDay;
            mChoseTime.hourAndMin(year, month, day, year+"-"+mMonth+"-" + mDay,choseType);

        }
    }

    /**
     * Handles the end of a scroll on any wheel and keeps the three wheels, the labels and the
     * records consistent.
     */
    class MOnWheelScrollListener implements OnWheelScrollListener {
        Context context;
        WheelView yearView;
        WheelView monthView;
        WheelView dayView;
        /**
         * 0 for the year and month wheels, which rebuild the day range; 1 for the day wheel.
         */
        int chose;
        choseTime mChoseTime;
        TextView starTimeView,endTimeView;
        /**
         * True only for the year wheel's listener, which also reapplies the month range.
         */
        boolean isYear;
        public MOnWheelScrollListener(Context context, choseTime mChoseTime, WheelView yearView, WheelView monthView, WheelView dayView, int chose,TextView starTimeView,TextView endTimeView,boolean isYear) {
            this.context = context;
            this.yearView = yearView;
            this.monthView = monthView;
            this.dayView = dayView;
            this.chose = chose;
            this.mChoseTime = mChoseTime;
            this.starTimeView=starTimeView;
            this.endTimeView=endTimeView;
            this.isYear=isYear;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Wheel indices are 0-based, so each value adds its wheel's offset: 1950 for the year
            // and 1 for the month and day.
            int n_year = yearView.getCurrentItem() + 1950;
            int n_month = monthView.getCurrentItem() + 1;
            int day = dayView.getCurrentItem() + 1;
            if(isYear){
                if(n_year==maxYear){
                    // Clamps the month before the range shrinks: with maxMonth 5, August moves to
                    // item 4, which is May.
                    if (n_month > maxMonth) {
                        monthView.setCurrentItem(maxMonth - 1);
                        n_month = maxMonth;
                    }
                    NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, maxMonth, "%02d");
                    monthNumericWheelAdapter.setLabel("月");
                    monthView.setViewAdapter(monthNumericWheelAdapter);
                    monthView.setCyclic(true);
                    monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                    monthView.setVisibleItems(7);
                }else{
                    NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
                    monthNumericWheelAdapter.setLabel("月");
                    monthView.setViewAdapter(monthNumericWheelAdapter);
                    monthView.setCyclic(true);
                    monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime, false));
                    monthView.setVisibleItems(7);
                }
            }
            // Guards against a null calendar; the fields below do not read it.
            if (calendar == null)
                calendar = Calendar.getInstance();
            if (chose == 0) {
                initDay(context, n_year, n_month, dayView);
                // The day is read again because initDay may have clamped it.
                day = dayView.getCurrentItem() + 1;
            }

            String strMonth ;
            if( n_month <10){
                strMonth = "0"+n_month;
            }else{
                strMonth = ""+n_month;
            }
            String strDay ;
            if( day <10){
                strDay = "0"+day;
            }else{
                strDay = ""+day;
            }
            // Uses the outer choseType, not this listener's chose, to pick which label and record
            // to update.
            switch (choseType) {
                case 0:
                    if(isShowDay)
                        starTimeView.setText(n_year+"-"+strMonth+"-"+strDay);
                    else
                        starTimeView.setText(n_year+"-"+strMonth);
                    recordstarTime = n_year+"-"+strMonth+"-"+strDay;
                    break;
                case 1:
                    if(isShowDay)
                        endTimeView.setText(n_year+"-"+strMonth+"-"+strDay);
                    else
                        endTimeView.setText(n_year+"-"+strMonth);
                    recordendTime = n_year+"-"+strMonth+"-"+strDay;
                    break;
            }
            // Stores the date for the active side and notifies the callback.
            setStarAndEndTime(mChoseTime,yearView, monthView, dayView);
        }
    }
}
