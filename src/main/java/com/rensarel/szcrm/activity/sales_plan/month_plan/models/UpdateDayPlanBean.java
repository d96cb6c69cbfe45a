/*
 * Same shape as the month holder, except that its list holds DayCigNumBase entries under
 * DayCigNum. The fields are private and start null or 0, and each setter keeps the reference it is
 * given.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import java.util.List;

public class UpdateDayPlanBean {

    private String BCOM;
    private String Year;
    private int Month;
    private List<DayCigNumBase> DayCigNum;

    public String getBCOM() {
        return BCOM;
    }

    public void setBCOM(String BCOM) {
        this.BCOM = BCOM;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public List<DayCigNumBase> getDayCigNum() {
        return DayCigNum;
    }

    public void setDayCigNum(List<DayCigNumBase> dayCigNum) {
        DayCigNum = dayCigNum;
    }
}
