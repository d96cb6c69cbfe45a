/*
 * Carries the result of a sign-in check: two int flags, the current time, a start and end time,
 * and an address, each read through a getter.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 是否需要签到：IsNeedSign、IsInRange 为 1 表示是；时间为服务器时间 yyyy-MM-dd'T'HH:mm:ss。
 */
public class IsNeedSign {
    /**
     * These flags are ints rather than booleans, so any value other than 1 has to be read as no.
     */
    private int IsNeedSign;
    private int IsInRange;
    private String Time;
    private String TimeStart;
    private String TimeEnd;
    private String Address;

    public int getIsNeedSign() {
        return IsNeedSign;
    }

    public int getIsInRange() {
        return IsInRange;
    }

    public String getTime() {
        return Time;
    }

    public String getTimeStart() {
        return TimeStart;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public String getAddress() {
        return Address;
    }
}
