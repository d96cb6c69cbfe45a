/*
 * Holds one month of a store-visit calendar: a plan id, an int type code, the month as text, a
 * user name and the list of MarkePlanDay entries for that month.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

/**
 * 日历(巡店)
 */
public class MarkePlanDetail implements Serializable {
    private String MarketPlanId;
    private int Type;
    private String Month;
    private String UserName;
    /**
     * The setter stores the list reference itself and the getter returns it, so changes made
     * through either show up here; the list stays null until setMarkePlanDayList is called.
     */
    private List<MarkePlanDay> MarkePlanDayList;

    public String getMarketPlanId() {
        return MarketPlanId;
    }

    public void setMarketPlanId(String marketPlanId) {
        MarketPlanId = marketPlanId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public List<MarkePlanDay> getMarkePlanDayList() {
        return MarkePlanDayList;
    }

    public void setMarkePlanDayList(List<MarkePlanDay> markePlanDayList) {
        MarkePlanDayList = markePlanDayList;
    }
}
