/*
 * Holds one day of a store-visit calendar plan: its plan-detail id, the day as text, and two
 * flags, one marking a store-visit day and one marking a rest day; MarkePlanDetail keeps a list of
 * these for a month.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

/**
 * function:巡店日历行程安排
 */
public class MarkePlanDay implements Serializable {
    private String CRM_APPMarketPlanDetailId;
    /**
     * Day is stored as a String, so no date parsing or range check happens here.
     */
    private String Day;
    private boolean IsMarke;//标注是否巡店
    private boolean IsLeave;//标注是否是休息日

    public String getCRM_APPMarketPlanDetailId() {
        return CRM_APPMarketPlanDetailId;
    }

    public void setCRM_APPMarketPlanDetailId(String CRM_APPMarketPlanDetailId) {
        this.CRM_APPMarketPlanDetailId = CRM_APPMarketPlanDetailId;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public boolean isMarke() {
        return IsMarke;
    }

    public void setMarke(boolean marke) {
        IsMarke = marke;
    }

    public boolean isLeave() {
        return IsLeave;
    }

    public void setLeave(boolean leave) {
        IsLeave = leave;
    }
}
