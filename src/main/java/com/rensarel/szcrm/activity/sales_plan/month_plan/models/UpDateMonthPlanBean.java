/*
 * Plain data holder with BCOM, a string Year, an int Month and a list of CigNumBase entries. It
 * only stores values, with no parceling or range checks, so Month accepts any int.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import java.util.List;

public class UpDateMonthPlanBean {

    private String BCOM;
    private String Year;
    private int Month;
    private List<CigNumBase> CigNum;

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

    public List<CigNumBase> getCigNum() {
        return CigNum;
    }

    public void setCigNum(List<CigNumBase> cigNum) {
        CigNum = cigNum;
    }
}
