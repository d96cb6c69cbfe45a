/*
 * One row of plan statistics per user and time; State is an int whose meaning is set by the class
 * note.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 巡店计划统计：State 为 1 出勤，2 不显示，其他为休息。
 */
public class MarketStatistics {
    private String UserName;
    private String Time;
    private int State;

    public String getUserName() {
        return UserName;
    }

    public String getTime() {
        return Time;
    }

    public int getState() {
        return State;
    }
}
