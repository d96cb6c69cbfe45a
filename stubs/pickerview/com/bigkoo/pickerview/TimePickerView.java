// A small replacement of the Android-PickerView library (com.bigkoo.pickerview), written from this app's calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker shown as a dialog with a {@link WheelTime}; 确定 hands the chosen Date to the
 * OnTimeSelectListener, 取消 closes it.
 */
public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, HOUR
    }

    private final Context context;
    private final FrameLayout content;
    private final WheelTime wheelTime;
    private String title;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        content = new FrameLayout(context);
        wheelTime = new WheelTime(content, type);
    }

    /** The decor view is the window the picker belongs to; the dialog is shown over it. */
    public TimePickerView(Context context, ViewGroup decorView, Type type) {
        this(context, type);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setRange(int startYear, int endYear) {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
    }

    /** Years, and the months (1-based) allowed in the first and in the last of those years. */
    public void setYearAndMonthRange(int startYear, int endYear, int startMonth, int endMonth) {
        setRange(startYear, endYear);
        wheelTime.setStartMonth(startMonth);
        wheelTime.setEndMonth(endMonth);
    }

    /** A null date means now; a date outside the ranges moves to the nearest allowed one. */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onTimeSelect(wheelTime.getDate());
                    }
                })
                .show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
