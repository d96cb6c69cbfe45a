// A small replacement of the Android-PickerView library (com.bigkoo.pickerview), written from this app's calls.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time columns (year, month, day, hour, minute) made of Android NumberPickers, added to
 * the given container (a ViewGroup). The type decides which columns show; hidden columns keep the
 * value last set, so {@link #getTime()} always gives a whole date. Days follow the chosen month,
 * and years, months (at the first and last year) and hours are limited to the set ranges.
 */
public class WheelTime {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private final NumberPicker year, month, day, hour, minute;
    private int startYear = 1990, endYear = 2100, startMonth = 1, endMonth = 12, startHour = 0, endHour = 23;
    private boolean cyclic = true;
    private OnTimeSelectListener listener;

    public WheelTime(View view, TimePickerView.Type type) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setGravity(Gravity.CENTER);
        year = column(row, type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY || type == TimePickerView.Type.YEAR_MONTH);
        month = column(row, type != TimePickerView.Type.HOURS_MINS && type != TimePickerView.Type.HOUR);
        day = column(row, type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        hour = column(row, type == TimePickerView.Type.ALL || type == TimePickerView.Type.HOURS_MINS || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN || type == TimePickerView.Type.HOUR);
        minute = column(row, type == TimePickerView.Type.ALL || type == TimePickerView.Type.HOURS_MINS || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar c = Calendar.getInstance();
        setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private NumberPicker column(LinearLayout row, boolean shown) {
        NumberPicker p = new NumberPicker(row.getContext());
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setVisibility(shown ? View.VISIBLE : View.GONE);
        p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update(year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
                if (listener != null) listener.onTimeSelect(getDate(), year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
            }
        });
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static int set(NumberPicker p, int min, int max, int value) {
        int hi = Math.max(min, max);
        if (min > p.getMaxValue()) {
            p.setMaxValue(hi);
            p.setMinValue(min);
        } else {
            p.setMinValue(min);
            p.setMaxValue(hi);
        }
        p.setValue(Math.max(min, Math.min(hi, value)));
        return p.getValue();
    }

    /** Applies the ranges and puts each column on the nearest allowed value; month is 1-based. */
    private void update(int y, int m, int d, int h, int min) {
        y = set(year, startYear, endYear, y);
        m = set(month, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12, m);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        set(day, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), d);
        set(hour, startHour, endHour, h);
        set(minute, 0, 59, min);
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) p.setWrapSelectorWheel(cyclic);
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int hours, int minute) {
        update(year, month + 1, day, hours, minute);
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return c.getTime();
    }

    /** The chosen time in {@link #dateFormat}. */
    public String getTime() {
        return dateFormat.format(getDate());
    }

    private void refresh() {
        update(year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
        refresh();
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
        refresh();
    }

    /** Months are 1-based; they limit the first and the last year. */
    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
        refresh();
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
        refresh();
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
        refresh();
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Called on every change of a column; month is 1-based. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, int year, int month, int day, int hour, int min);
    }
}
