package com.rensarel.szcrm.widgets.timepicker.adapter;

import android.content.Context;

/**
 * Items minValue..maxValue of a WheelView. Item index i shows minValue + i, formatted with the
 * optional format (e.g. "%02d") and followed by the label (年, 月, 日...).
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * The context is not needed to show plain numbers.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        return Math.max(maxValue - minValue + 1, 0);
    }

    public String getItemText(int index) {
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}
