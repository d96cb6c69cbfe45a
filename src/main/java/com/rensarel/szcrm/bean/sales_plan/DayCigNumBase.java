/*
 * Smaller form of a day's entry, holding only day, number, remark and per-cigarette quantities,
 * built in one step by its constructor. Unlike DayCigNum, it has no state, read flag or amount.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;
import java.util.List;

public class DayCigNumBase implements Serializable {
    /**
     * Day : 1
     * CigNum : [{"Cig":"C002","Num":3000},{"Cig":"C003","Num":2000}]
     */

    private String Day;
    private String No;
    private String Remark;
    private List<CigNumBase> CigNum;

    /**
     * The list reference is stored as passed, so later changes to the caller's list show up here.
     */
    public DayCigNumBase(String day, String no, String remark, List<CigNumBase> cigNum) {
        Day = day;
        No = no;
        Remark = remark;
        CigNum = cigNum;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public List<CigNumBase> getCigNum() {
        return CigNum;
    }

    public void setCigNum(List<CigNumBase> cigNum) {
        CigNum = cigNum;
    }
}
