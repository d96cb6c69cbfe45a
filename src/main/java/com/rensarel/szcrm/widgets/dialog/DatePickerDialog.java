/*
 * Shows a modal dialog whose single time wheel edits two dates in turn, a start and an end, and
 * reports them to a TimeSetListener. Builder fills the range, default dates, title and flags; show
 * then inflates the view, sets up the wheel and wires the buttons. choseType says which side the
 * wheel feeds: each wheel change goes to that side, and switching sides first saves the wheel into
 * the side being left, then loads the other side's date into the wheel. Confirm saves the wheel
 * once more and closes only when the start is not after the end.
 */
package com.rensarel.szcrm.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择器
 */

public class DatePickerDialog {

    private int choseType = 0;//chose type  0:start time    1:end time
    private TextView starTime,endTime;
    /**
     * Current start and end values; show fills both, and each keeps its earlier value when the
     * wheel text cannot be parsed.
     */
    private Date startDate,endDate;
    private WheelTime wheelTime;
    private TimeSetListener timeSetListener;
    private int startYear = 1990;
    private int endYear = 2100;
    private int startHour = 0;
    private int endHour = 23;
    private boolean cyclic = true;
    private TimePickerView.Type mType;
    private String title;
    /**
     * When left null, show sets them to the current time and keeps them in these fields, so a
     * later show on the same object reuses those instants.
     */
    private Date defaultStartDate;
    private Date defaultEndDate;
    private boolean showUnlimitedButton = false;
    private int colorWhite;
    private int colorGrey;

    //显示时间选择器
    public void show(Activity context, TimePickerView.Type type, TimeSetListener mTimeSetListener) {
        colorWhite = ContextCompat.getColor(context, R.color.white);
        colorGrey = ContextCompat.getColor(context, R.color.color_prompt);
        // The type passed here replaces any type set through Builder.setType, and it decides both
        // the wheel columns and the text pattern from getDateFormat.
        mType = type;
        timeSetListener = mTimeSetListener;
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, (ViewGroup) context.getWindow().getDecorView(), false);
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The content width is 80% of the screen width, cut to an int; on a 1080-pixel-wide screen
        // that is 864 pixels.
        dialog.setContentView(dialog_view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        // With back and outside touches disabled, the dialog closes only through the cancel,
        // confirm or unlimited handlers, each of which calls the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_left = (Button) dialog_view.findViewById(R.id.btn_left);
        Button btn_right = (Button) dialog_view.findViewById(R.id.btn_right);
        if (showUnlimitedButton) {
            btn_left.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports no limit by passing null for both dates, and resets choseType so the
                    // next show starts on the start side.
                    choseType = 0;
                    dialog.dismiss();
                    timeSetListener.onTimeSet(null,null);
                }
            });
        }else {
            btn_left.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);
        }

        //标题
        TextView tv_title = (TextView) dialog_view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // A null or empty title hides the title row.
        tv_title.setVisibility(TextUtils.isEmpty(title)?View.GONE:View.VISIBLE);

        View btn_cancel = dialog_view.findViewById(R.id.btn_cancel);
        View btn_confirm = dialog_view.findViewById(R.id.btn_confirm);
        starTime = (TextView) dialog_view.findViewById(R.id.starTime);
        endTime = (TextView) dialog_view.findViewById(R.id.endTime);

        starTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before switching to the start side, the wheel's current value is saved as the
                // end date; only then is the wheel moved to startDate.
                if (choseType != 0) {
                    setEndTime(null);
                    choseType = 0;
                    starTime.setTextColor(colorWhite);
                    endTime.setTextColor(colorGrey);
                    setTime(startDate);
                }
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the start handler: the wheel is saved as the start date before it is
                // moved to endDate.
                if (choseType != 1) {
                    setStartTime(null);
                    choseType = 1;
                    endTime.setTextColor(colorWhite);
                    starTime.setTextColor(colorGrey);
                    setTime(endDate);
                }
            }
        });

        View view_time_picker = dialog_view.findViewById(R.id.view_time_picker);
        wheelTime = new WheelTime(view_time_picker, type);
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
        wheelTime.setStartHour(startHour);
        wheelTime.setEndHour(endHour);
        //监听内容改变
        wheelTime.setOnTimeSelectListener(new WheelTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,int year,int month,int day,int hour,int min) {
                if (choseType == 0){
                    setStartTime(date);
                }else {
                    setEndTime(date);
                }
            }
        });
        if (defaultStartDate == null){
            defaultStartDate = new Date();
        }
        if (defaultEndDate == null){
            defaultEndDate = new Date();
        }

        // The wheel opens on the default start date, while the default end date is only shown as
        // text until the end side is picked; month comes from Calendar and is zero-based, with
        // January as 0, and is passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultStartDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);
        wheelTime.setCyclic(cyclic);
        // These calls fill startDate and endDate, which the confirm handler compares, so both are
        // set before the dialog can be confirmed.
        setStartTime(defaultStartDate);
        setEndTime(defaultEndDate);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseType = 0;
                dialog.dismiss();
                timeSetListener.onCancel();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the wheel's current value into the active side first, so the compared
                // dates match what the wheel shows.
                if (choseType == 0){
                    setStartTime(null);
                }else if (choseType == 1){
                    setEndTime(null);
                }
                // Equal dates pass; only a start later than the end keeps the dialog open with a
                // toast.
                if (startDate.after(endDate)){
                    ToastUtil.showToast("开始时间不能在结束时间之前");
                }else {
                    choseType = 0;
                    dialog.dismiss();
                    timeSetListener.onTimeSet(startDate,endDate);
                }
            }
        });
        dialog.show();
    }

    /**
     * With a date, stores it; with null, reads the wheel text through WheelTime.dateFormat. If
     * parsing fails, date stays null and the earlier startDate is kept and shown again.
     */
    private void setStartTime(Date date) {
        try {
            if (date == null){
                date = WheelTime.dateFormat.parse(wheelTime.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startDate = date == null ? startDate : date;
        starTime.setText(getDateFormat().format(startDate));
    }

    /**
     * Same steps as setStartTime, applied to endDate and the end text.
     */
    private void setEndTime(Date date) {
        try {
            if (date == null){
                date = WheelTime.dateFormat.parse(wheelTime.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDate = date == null ? endDate : date;
        endTime.setText(getDateFormat().format(endDate));
    }

    /**
     * Builds a new formatter on each call from mType, so the text drops fields the picker type
     * leaves out, such as the year for MONTH_DAY_HOUR_MIN; types not listed fall back to the full
     * date and time pattern.
     */
    private SimpleDateFormat getDateFormat(){
        SimpleDateFormat format;
        switch (mType) {
            case ALL:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                break;
            case YEAR_MONTH_DAY:
                format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                break;
            case HOURS_MINS:
                format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                break;
            case MONTH_DAY_HOUR_MIN:
                format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                break;
            case YEAR_MONTH:
                format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                break;
            case HOUR:
                format = new SimpleDateFormat("HH", Locale.getDefault());
                break;
            default:
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                break;
        }
        return format;
    }

    /**
     * Moves the wheel to date, or to the current time when date is null; only year through minute
     * are passed, so seconds are dropped.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);
    }

    /**
     * onTimeSet gets two nulls only from the unlimited button; from confirm both dates are set and
     * the start is not after the end.
     */
    public interface TimeSetListener{
        void onTimeSet(Date startDate,Date endDate);
        void onCancel();
    }

    /**
     * Writes straight into one DatePickerDialog, so build returns that same object every time and
     * setters called after build still change it.
     */
    public static class Builder{
        DatePickerDialog pickerDialog = new DatePickerDialog();
        public Builder setTitle(String title){
            pickerDialog.title = title;
            return this;
        }
        public Builder setDefaultDate(Date defaultStartDate,Date defaultEndDate){
            pickerDialog.defaultStartDate = defaultStartDate;
            pickerDialog.defaultEndDate = defaultEndDate;
            return this;
        }
        /**
         * Handed to the wheel as its first and last year when show runs; the defaults are 1990 and
         * 2100.
         */
        public Builder setRange(int startYear,int endYear){
            pickerDialog.startYear = startYear;
            pickerDialog.endYear = endYear;
            return this;
        }
        public Builder setRangeHour(int startHour,int endHour){
            pickerDialog.startHour = startHour;
            pickerDialog.endHour = endHour;
            return this;
        }
        public Builder setCyclic(boolean cyclic){
            pickerDialog.cyclic = cyclic;
            return this;
        }
        public Builder showUnlimitedButton(boolean showUnlimitedButton){
            pickerDialog.showUnlimitedButton = showUnlimitedButton;
            return this;
        }
        public Builder setType(TimePickerView.Type type){
            pickerDialog.mType = type;
            return this;
        }

        public DatePickerDialog build(){
            return pickerDialog;
        }
    }
}
