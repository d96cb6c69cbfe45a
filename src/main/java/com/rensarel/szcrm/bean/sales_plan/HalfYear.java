/*
 * Option item for the year, half-year, month or dimension pickers. The popup adapters read its
 * label through getData, and getValue returns the value paired with that label.
 */
package com.rensarel.szcrm.bean.sales_plan;

import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;

import java.io.Serializable;

/**
 * 年份、半年（value 为年份加 1 或 2）、月份或统计维度的选项：text 为显示文字，value 为取值。
 */
public class HalfYear implements Serializable, RecyclerPopupAdapter.RecyclerPopupExtra, ListPopupAdapter.ListPopupExtra {
    /**
     * Text is both the display label and the result of getData, so changing it with setText
     * changes what the popup lists show.
     */
    private String Text;
    private String Value;
    private String Dimension;
    /**
     * Year and Month have setters but no getters in this class, and they stay 0 until set.
     */
    private int Year;
    private int Month;

    public HalfYear() {
    }

    public HalfYear(String text, String value) {
        Text = text;
        Value = value;
    }

    /**
     * Calls the two-argument constructor, then adds the dimension; with the no-argument
     * constructor all three strings stay null.
     */
    public HalfYear(String text, String value, String dimension) {
        this(text, value);
        Dimension = dimension;
    }

    @Override
    public String getData() {
        return Text;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDimension() {
        return Dimension;
    }

    public void setYear(int year) {
        Year = year;
    }

    public void setMonth(int month) {
        Month = month;
    }
}
