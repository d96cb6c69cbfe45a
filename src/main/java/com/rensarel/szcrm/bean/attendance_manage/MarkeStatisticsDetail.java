/*
 * Holds the same four store-visit counters as MarkeStatistics (planned, completed, missed and
 * abnormal sign-ins), but for a single user identified by UserId and UserName rather than for a
 * department. As there, the counts are stored unchecked and default to zero.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

public class MarkeStatisticsDetail implements Serializable {
    private String UserId;
    private String UserName;
    private int NeedNumber;//巡店次数
    private int HasNumber;//已巡店
    private int NotNumber;//未巡店
    private int AbnormalNumber;// 签到异常数

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getNeedNumber() {
        return NeedNumber;
    }

    public void setNeedNumber(int needNumber) {
        NeedNumber = needNumber;
    }

    public int getHasNumber() {
        return HasNumber;
    }

    public void setHasNumber(int hasNumber) {
        HasNumber = hasNumber;
    }

    public int getNotNumber() {
        return NotNumber;
    }

    public void setNotNumber(int notNumber) {
        NotNumber = notNumber;
    }

    public int getAbnormalNumber() {
        return AbnormalNumber;
    }

    public void setAbnormalNumber(int abnormalNumber) {
        AbnormalNumber = abnormalNumber;
    }
}
