/*
 * Builds and runs a modal date-range dialog with year, month and optional day wheels, and reports
 * each picked date through the choseTime callback. Callers pass the preset start and end strings
 * in yyyy-MM-dd form through setStarTime and setEndTime before calling choseTimeSlotDialog, which
 * inflates the layout, seeds the wheels from the start preset or today, and shows the dialog.
 * Tapping the start or end label sets the shared choseType field and moves the wheels to that
 * side's recorded date through initDataView. When a wheel stops, the inner scroll listener resizes
 * the day wheel, rewrites the active label and record string, and calls setStarAndEndTime, which
 * stores the value and fires the callback.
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

public class TimePickerDialogUtils {


    /**
     * Shared by the dialog setup, the label click handlers, initDataView and the scroll listener;
     * each call to choseTimeSlotDialog replaces it with a fresh Calendar set to now.
     */
    Calendar calendar;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private SimpleDateFormat myFormatter;


    private TextView starTime;//开始时间
    private TextView endTime;//结束时间

    private Date endData;//结束时间
    private Date starDate;//开始时间
    /**
     * 定义控件的时间，用来标示选择的是开始时间还是结束时间
     */
    int choseType = 0;//选择类型。0-开始时间;1-结束时间

    /**
     * Preset strings come from the setters and are later overwritten by setStarAndEndTime, so a
     * reused instance reopens on the last selection.
     */
    private String strstarTime;//源开始时间
    private String strendTime;//源结束时间

    /**
     * These always hold a full yyyy-MM-dd string, even when the day wheel is hidden, so the label
     * click handlers can parse them back with myFormatter.
     */
    private String recordstarTime;//选择开始时间
    private String recordendTime;//选择结束时间

    private boolean isShowDay = false;//是否显示日，false-不显示；true-显示

    /**
     * Receives year, month as 1 to 12, day, the zero-padded yyyy-MM-dd string, and 0 for the start
     * side or 1 for the end side.
     */
    public interface choseTime {
        void hourAndMin(int year, int month, int day, String yearAndMonthAndDay, int choseType);
    }

    public void setEndTime(String endTime) {
        this.strendTime = endTime;
    }

    public void setStarTime(String starTime) {
        this.strstarTime = starTime;
    }

    /**
     * isDay decides whether the day wheel and the day part of the labels appear; mChoseTime is
     * called without a null check at the end of this method.
     */
    public void choseTimeSlotDialog(final Context context, boolean isDay, choseTime mChoseTime, final DialogUtils.DialogCallBack dialogCallBack) {

        isShowDay = isDay;
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.chose_time_slot_dialog, null);

        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(dialog_view);
        // With both cancel flags off, the dialog closes only through the cancel and confirm
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final TextView btnCancle = (TextView) dialog_view.findViewById(R.id.btnCancle);
        final TextView btnSure = (TextView) dialog_view.findViewById(R.id.btnSure);

        starTime = (TextView) dialog_view.findViewById(R.id.starTime);
        endTime = (TextView) dialog_view.findViewById(R.id.endTime);

        /**
         * 设置点击开始时间的监听事件
         */
        starTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseType = 0;
                starTime.setTextColor(context.getResources().getColor(R.color.deep_blue));//设置开始时间为选择状态
                endTime.setTextColor(context.getResources().getColor(R.color.black));//设置结束时间为非选择状态

                // Parses the recorded start string and redraws the wheels from it; a parse failure
                // only prints the trace and leaves the wheels where they were.
                if (!TextUtils.isEmpty(recordstarTime)) {
                    try {
                        starDate = myFormatter.parse(recordstarTime);
                        calendar.setTime(starDate);//设置日历时间
                        initDataView(context);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 设置点击结束时间的监听事件
         */
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseType = 1;
                endTime.setTextColor(context.getResources().getColor(R.color.deep_blue));//设置结束时间为选择状态
                starTime.setTextColor(context.getResources().getColor(R.color.black));//设置开始时间为非选择状态

                // Same as the start handler, but driven by the recorded end string.
                if (!TextUtils.isEmpty(recordendTime)) {
                    try {
                        endData = myFormatter.parse(recordendTime);
                        calendar.setTime(endData);//设置日历时间
                        initDataView(context);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        yearView = (WheelView) dialog_view.findViewById(R.id.year);
        monthView = (WheelView) dialog_view.findViewById(R.id.month);
        dayView = (WheelView) dialog_view.findViewById(R.id.day);

        //判断是否显示“日”
        if (!isDay) {
            // Only visibility changes; the day wheel still gets its adapter and listener below and
            // its position still feeds the reported date.
            dayView.setVisibility(View.GONE);
        }

        // 初始化时间
        calendar = Calendar.getInstance();
        // nowYear becomes the last entry of the year wheel.
        int nowYear = calendar.get(Calendar.YEAR);
        /**
         * SimpleDateFormat用来格式化日期
         */
        myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        //若开始时间为空，则默认显示当前时间
        //若结束时间不为空，则赋值
        try {
            // Only the start preset moves the calendar; the end preset is parsed into endData but
            // does not set the first wheel position. If parsing fails, the calendar stays at
            // today.
            if (!TextUtils.isEmpty(strstarTime)) {
                starDate = myFormatter.parse(strstarTime);
                calendar.setTime(starDate);
            }
            if (!TextUtils.isEmpty(strendTime)) {
                endData = myFormatter.parse(strendTime);
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DATE);
        // Length of the calendar's current month, for example 30 when the calendar is in month 4;
        // it sizes the day adapter that ends up displayed.
        final int mDays = calendar.getActualMaximum(Calendar.DATE);

        //年月日小于10则添加0
        String strMonth;
        // Zero-pads to two digits: month 4 becomes "04", month 11 stays "11".
        if (mMonth < 10) {
            strMonth = "0" + mMonth;
        } else {
            strMonth = mMonth + "";
        }

        String strDay;
        if (mDay < 10) {
            strDay = "0" + mDay;
        } else {
            strDay = mDay + "";
        }

        /**
         * 假如开始时间为空
         * 则户显示当前时间
         * 否则显示开始时间
         */
        if (TextUtils.isEmpty(strstarTime)) {
            if (isShowDay) {
                starTime.setText(mYear + "-" + strMonth + "-" + strDay);
            } else {
                starTime.setText(mYear + "-" + strMonth);
            }
            // The record keeps the day part even when the label shows only year and month.
            recordstarTime = mYear + "-" + strMonth + "-" + strDay;
        } else {
            if (isShowDay) {
                starTime.setText(strstarTime);
            } else {
                // Expects the preset in yyyy-MM-dd form; its first seven characters give yyyy-MM.
                starTime.setText(strstarTime.substring(0, 7));
            }
            recordstarTime = strstarTime;
        }

        /**
         * 假如结束时间为空
         * 则户显示当前时间
         * 否则显示结束时间
         */
        if (TextUtils.isEmpty(strendTime)) {
            if (isShowDay) {
                endTime.setText(mYear + "-" + strMonth + "-" + strDay);
            } else {
                endTime.setText(mYear + "-" + strMonth);
            }
            recordendTime = mYear + "-" + strMonth + "-" + strDay;
        } else {
            if (isShowDay) {
                endTime.setText(strendTime);
            } else {
                endTime.setText(strendTime.substring(0, 7));
            }
            recordendTime = strendTime;
        }


        //初始化年
        final NumericWheelAdapter yearNumericWheelAdapter = new NumericWheelAdapter(context, 1950, nowYear);
        // Items run from 1950 up to the current year, so an item index is the year minus 1950:
        // 1950 is item 0 and 1960 is item 10. Every later read and write of this wheel uses the
        // same offset.
        yearNumericWheelAdapter.setLabel("年");
        yearView.setViewAdapter(yearNumericWheelAdapter);
        yearView.setCyclic(true);
        // Year and month wheels pass 0 so their listener resizes the day wheel after they move;
        // the day wheel passes 1, which skips that step.
        yearView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime));
        yearView.setVisibleItems(7);//设置显示行数
        yearView.setCurrentItem(mYear - 1950);


        //初始化月
        final NumericWheelAdapter monthNumericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthNumericWheelAdapter.setLabel("月");
        monthView.setViewAdapter(monthNumericWheelAdapter);
        monthView.setCyclic(true);
        monthView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 0, starTime, endTime));
        monthView.setVisibleItems(7);
        monthView.setCurrentItem(mMonth - 1);


        //初始化日
        final NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1, mDays, "%02d");
        // initDay installs a getDay-sized adapter and clamps the position, but the setViewAdapter
        // call below then replaces it with dayNumericWheelAdapter, sized from the calendar's
        // actual month length, so that one is shown.
        initDay(context, mYear, mMonth, dayView);
        dayNumericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(dayNumericWheelAdapter);
        dayView.setCyclic(true);
        dayView.addScrollingListener(new MOnWheelScrollListener(context, mChoseTime, yearView, monthView, dayView, 1, starTime, endTime));
        dayView.setVisibleItems(7);//设置显示行数
        dayView.setCurrentItem(mDay - 1);


        btnCancle.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Resetting to 0 makes the next dialog from this instance start on the start-time
                // side.
                choseType = 0;
                dialog.dismiss();
                dialogCallBack.cancel();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choseType = 0;
                dialog.dismiss();
                dialogCallBack.ok();
            }
        });
        // Reports the first date once before showing, tagged with the current choseType, which is
        // 0 on a new instance or after either button was pressed.
        mChoseTime.hourAndMin(mYear, mMonth, mDay, mYear + "-" + strMonth + "-" + strDay, choseType);
        dialog.show();


    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initDataView(Context context) {

        // Called only after a label click has set the calendar from a recorded string; it moves
        // the year and month wheels and rebuilds the day wheel for that month.
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DATE);
        final int mDays = calendar.getActualMaximum(Calendar.DATE);

        //初始化年份
        yearView.setCurrentItem(mYear - 1950);
        //初始化月份
        monthView.setCurrentItem(mMonth - 1);
        //初始化日份
        final NumericWheelAdapter dayNumericWheelAdapter = new NumericWheelAdapter(context, 1, mDays, "%02d");
        initDay(context, mYear, mMonth, dayView);
        dayNumericWheelAdapter.setLabel("日");
        dayView.setViewAdapter(dayNumericWheelAdapter);
        dayView.setCurrentItem(mDay - 1);
    }


    /**
     * Builds an adapter with getDay(year, month) entries, first pulling the position back to the
     * last valid day: from the 31st (item 30) into month 4, getDay gives 30, so the wheel moves to
     * item 29.
     */
    private void initDay(Context context, int year, int month, WheelView dayWheel) {

        final NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
        int curDay = dayWheel.getCurrentItem() + 1;
        if (curDay > getDay(year, month)) {
            dayWheel.setCurrentItem(getDay(year, month) - 1);
        }
        numericWheelAdapter.setLabel("日");
        dayWheel.setViewAdapter(numericWheelAdapter);
    }

    /**
     * February gets 29 days when year % 4 is 0 and 28 otherwise; months 4, 6, 9 and 11 fall to the
     * default of 30.
     */
    private int getDay(int year, int month) {
        int day;
        boolean flag;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 设置开始时间
     */
    private void setStarAndEndTime(choseTime mChoseTime, WheelView mYearView, WheelView mMonthView, WheelView mDayView) {

        // Returns without effect when there is no callback; otherwise it reads all three wheels,
        // so the day part comes from the day wheel even when that wheel is hidden.
        if (mChoseTime != null) {
            /**
             * 获取当前的年
             * 获取当前的月
             * 获取当前的日
             * 并且设置动态显示
             */
            int year = mYearView.getCurrentItem() + 1950;
            int month = mMonthView.getCurrentItem() + 1;
            int day = mDayView.getCurrentItem() + 1;

            //判断当月小于10时自动添加0
            String mMonth;
            if (month < 10) {
                mMonth = "0" + month;
            } else {
                mMonth = month + "";
            }
            String mDay;
            if (day < 10) {
                mDay = "0" + day;
            } else {
                mDay = day + "";
            }


            /**
             * choseType为0时为开始时间
             * choseType为1时为结束时间
             */
            if (choseType == 0) {
                // Writing into the preset fields makes a later dialog from the same instance open
                // on this selection.
                strstarTime = year + "-" + mMonth + "-" + mDay;
            } else {
                strendTime = year + "-" + mMonth + "-" + mDay;
            }

            //调用接口回调函数，返回选择的年、月、日、当前选择的时间以及选择的类型
            mChoseTime.hourAndMin(year, month, day, year + "-" + mMonth + "-" + mDay, choseType);
        }
    }

    /**
     * Scrolling listener for numeric wheel views
     */
    class MOnWheelScrollListener implements OnWheelScrollListener {

        WheelView yearView;
        WheelView monthView;
        WheelView dayView;
        /**
         * 0 for the year and month wheels, 1 for the day wheel; it only decides whether the day
         * wheel is resized, while the label to update comes from the outer choseType.
         */
        int chose;
        choseTime mChoseTime;
        Context context;
        TextView starTimeView;
        TextView endTimeView;

        public MOnWheelScrollListener(Context context, choseTime mChoseTime, WheelView yearView, WheelView monthView, WheelView dayView, int chose, TextView starTime, TextView endTime) {
            this.context = context;
            this.yearView = yearView;
            this.monthView = monthView;
            this.dayView = dayView;
            this.chose = chose;
            this.mChoseTime = mChoseTime;
            this.starTimeView = starTime;
            this.endTimeView = endTime;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Rebuilds the date from wheel indices with the same 1950 offset used when the
            // adapters were set up.
            int n_year = yearView.getCurrentItem() + 1950;//年
            int n_month = monthView.getCurrentItem() + 1;//月
            // This is read again after initDay clamps the wheel, so after a move from a 31st into a
            // shorter month this value matches the clamped position.
            int day = dayView.getCurrentItem() + 1;//日

            // Creates a calendar if none exists; this method does not read it afterwards.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            // After a year or month change, the day wheel is resized and clamped, and day is read
            // again so the label shows the clamped day.
            if (chose == 0) {
                initDay(context, n_year, n_month, dayView);
                day = dayView.getCurrentItem() + 1;
            }


            String strMonth;
            if (n_month < 10) {
                strMonth = "0" + n_month;
            } else {
                strMonth = n_month + "";
            }

            String strDay;
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = day + "";
            }
            // Switches on the outer choseType rather than chose, so any wheel updates whichever
            // side was last tapped.
            switch (choseType) {
                case 0:
                    if (isShowDay) {
                        starTimeView.setText(n_year + "-" + strMonth + "-" + strDay);
                    } else {
                        starTimeView.setText(n_year + "-" + strMonth);
                    }

                    recordstarTime = n_year + "-" + strMonth + "-" + strDay;

                    break;
                case 1:
                    if (isShowDay) {
                        endTimeView.setText(n_year + "-" + strMonth + "-" + strDay);
                    } else {
                        endTimeView.setText(n_year + "-" + strMonth);
                    }

                    recordendTime = n_year + "-" + strMonth + "-" + strDay;
                    break;
            }
            // Fires the callback only after the label and the record string have been updated.
            setStarAndEndTime(mChoseTime, yearView, monthView, dayView);
        }
    }
}
