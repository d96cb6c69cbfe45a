/*
 * Remainder record for a half-year specification plan. It holds the half-year code and name, type,
 * direction, company, step, specification number, total, submitter and submission time. It also
 * holds the specifications as CigSpec items and the surplus quantity per cigarette as CigNumBase
 * items. Every field is a plain property with a getter and setter and no checks, and the field
 * names follow the sample record above.
 */
package com.rensarel.szcrm.bean.sales_plan;

import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 半年规格计划剩余量
 */

public class HalfYearAcrossInfo implements Serializable {

    /**
     * HalfYear : 001
     * HelfYearName : 2017上半年
     * type : 规格计划
     * Direction : 南北
     * Step : 076
     * SpecNo : 001
     * Spec : [{"Cig":"C001","Spec":"0:1:0","Num":1000}]
     * Company : 北站
     * TotalAmount : 10000
     * SubmitMan : 2
     * SubmitTime : 2017-10-15 10:25:26
     * SurplusCigNum : [{"Cig":"C003","Num":5000},{"Cig":"C004","Num":5000}]
     */

    private String HalfYear;
    private String HelfYearName;
    /**
     * Type and Direction are free strings; nothing here restricts them to a fixed set of values.
     */
    private String Type;
    private String Direction;
    private String Company;
    private String Step;
    private String SpecNo;
    /**
     * The total is a double, so a sample value of 10000 is held as 10000.0.
     */
    private double TotalAmount;
    /**
     * SubmitMan is a String even though the sample shows a number.
     */
    private String SubmitMan;
    /**
     * Stored as a String and not parsed here.
     */
    private String SubmitTime;
    private List<CigSpec> Spec;
    /**
     * Per-cigarette remaining quantities. Matching an entry by code relies on CigNumBase.equals,
     * which ignores Num.
     */
    private List<CigNumBase> SurplusCigNum;

    public String getHalfYear() {
        return HalfYear;
    }

    public void setHalfYear(String HalfYear) {
        this.HalfYear = HalfYear;
    }

    public String getHelfYearName() {
        return HelfYearName;
    }

    public void setHelfYearName(String HelfYearName) {
        this.HelfYearName = HelfYearName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String Direction) {
        this.Direction = Direction;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getStep() {
        return Step;
    }

    public void setStep(String Step) {
        this.Step = Step;
    }

    public String getSpecNo() {
        return SpecNo;
    }

    public void setSpecNo(String SpecNo) {
        this.SpecNo = SpecNo;
    }

    public List<CigSpec> getSpec() {
        return Spec;
    }

    public void setSpec(List<CigSpec> spec) {
        Spec = spec;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getSubmitMan() {
        return SubmitMan;
    }

    public void setSubmitMan(String SubmitMan) {
        this.SubmitMan = SubmitMan;
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public void setSubmitTime(String SubmitTime) {
        this.SubmitTime = SubmitTime;
    }

    public List<CigNumBase> getSurplusCigNum() {
        return SurplusCigNum;
    }

    public void setSurplusCigNum(List<CigNumBase> SurplusCigNum) {
        this.SurplusCigNum = SurplusCigNum;
    }
}
