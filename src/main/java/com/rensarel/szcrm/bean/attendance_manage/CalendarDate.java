/*
 * Models one calendar grid cell as a date string plus its day number; both the enabled state and
 * equality come from the date alone.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

/**
 * 日历格子：date 为 yyyy-MM-dd，前后补位的空白格 date 为 null，不可选。
 * 日期相同即相等，翻月重建格子后已选日期仍能匹配。
 */
public class CalendarDate implements Serializable {
    protected String date;
    protected int day;

    public CalendarDate(String date, int day) {
        this.date = date;
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public boolean isEnable() {
        return date != null;
    }

    @Override
    public boolean equals(Object o) {
        // Only date is compared and day is ignored, so a rebuilt cell with the same date string
        // matches; a cell with a null date equals nothing.
        return o instanceof CalendarDate && date != null && date.equals(((CalendarDate) o).date);
    }

    @Override
    public int hashCode() {
        // Null dates hash to 0, which keeps hashing in line with equals comparing only the date.
        return date == null ? 0 : date.hashCode();
    }
}
