/*
 * One day cell of the store-visit calendar: CalendarDate receives the date string and int day, and
 * this class adds the plan-detail id, a text form of the date and a rest-day flag.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

/**
 * function:巡店日历月日逻辑
 */
public class MonthDay extends CalendarDate implements Serializable {
    private String MarketPlanDetailId;//巡店日历的返回ID
    private String TextDay;//巡店日历日期的中文表达
    private boolean IsLeave;//标注是否是休息日

    /**
     * The three added values come only from this constructor or the setters, since declaring it
     * removes the implicit no-argument constructor.
     */
    public MonthDay(String date, int day, String marketPlanDetailId, String textDay, boolean isLeave) {
        super(date, day);
        MarketPlanDetailId = marketPlanDetailId;
        TextDay = textDay;
        IsLeave = isLeave;
    }

    public String getMarketPlanDetailId() {
        return MarketPlanDetailId;
    }

    public void setMarketPlanDetailId(String marketPlanDetailId) {
        MarketPlanDetailId = marketPlanDetailId;
    }

    public String getTextDay() {
        return TextDay;
    }

    public void setTextDay(String textDay) {
        TextDay = textDay;
    }

    public boolean isLeave() {
        return IsLeave;
    }

    public void setLeave(boolean leave) {
        IsLeave = leave;
    }
}
