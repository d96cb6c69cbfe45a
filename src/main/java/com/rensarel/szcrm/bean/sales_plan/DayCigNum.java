/*
 * One day's entry in a plan: the day, a number, a state string, a read flag, a remark, a total
 * amount and the per-cigarette quantities as CigNumBase items. DayPlan keeps a list of these. The
 * field names match the keys of the sample record above, and every value is set through setters,
 * since only the default constructor exists.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;
import java.util.List;

public class DayCigNum implements Serializable {
    /**
     * Amount : 5000.0
     * CigNum : [{"Cig":"C002","Num":3000},{"Cig":"C003","Num":2000}]
     * Day : 1
     * IsRead : true
     * Remark : RemarkRemark
     * State : 2
     */

    private double Amount;
    private String Day;
    private String No;
    private String State;
    private boolean IsRead;
    private String Remark;
    /**
     * Entries in this list compare equal by code alone, through CigNumBase.equals.
     */
    private List<CigNumBase> CigNum;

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

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    /**
     * The getter and setter drop the Is prefix of the IsRead field, so the accessor pair is isRead
     * and setRead.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public List<CigNumBase> getCigNum() {
        return CigNum;
    }

    public void setCigNum(List<CigNumBase> cigNum) {
        CigNum = cigNum;
    }

}
