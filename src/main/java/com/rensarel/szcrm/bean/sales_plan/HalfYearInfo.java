/*
 * Row for a half-year plan in a review and follow-up list. It holds year, half code and name,
 * company code and name, step code and name, creator, submitter and submission time, a quantity,
 * and two flags. The IsAudit and IsRecall flags are plain booleans whose accessors drop the Is
 * prefix. All fields are set through setters after default construction, with no validation.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;

/**
 * @Describe 半年计划审核和催办
 */

public class HalfYearInfo implements Serializable{
    /**
     * Year : 2017
     * Half : 001
     * HalfYearName : 2017上半年
     * Company : 镇江
     * CompanyName : 镇江
     * Step : 05
     * StepName : 卷烟工商企划
     * CreatedBy : 卷烟工商企划
     * Num : 1000
     * IsAudit : true
     * IsRecall : true
     */
    private String Year;
    private String Half;
    private String HalfYearName;
    private String Company;
    private String CompanyName;
    /**
     * Step and StepName are separate strings; nothing here keeps them consistent with each other.
     */
    private String Step;
    private String StepName;
    private String CreatedBy;
    /**
     * SubmittedBy and SubmissionTime are not in the sample above, and both stay null until their
     * setters run.
     */
    private String SubmittedBy;
    private String SubmissionTime; // 提交时间
    /**
     * Num is a double, so a whole value such as 1000 is held as 1000.0.
     */
    private double Num;
    private boolean IsAudit;
    private boolean IsRecall;

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getHalf() {
        return Half;
    }

    public void setHalf(String Half) {
        this.Half = Half;
    }

    public String getHalfYearName() {
        return HalfYearName;
    }

    public void setHalfYearName(String HalfYearName) {
        this.HalfYearName = HalfYearName;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getStep() {
        return Step;
    }

    public void setStep(String Step) {
        this.Step = Step;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }


    public String getStepName() {
        return StepName;
    }

    public void setStepName(String stepName) {
        StepName = stepName;
    }

    public String getSubmittedBy() {
        return SubmittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        SubmittedBy = submittedBy;
    }

    public String getSubmissionTime() {
        return SubmissionTime;
    }

    public void setSubmissionTime(String submissionTime) {
        SubmissionTime = submissionTime;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double Num) {
        this.Num = Num;
    }

    /**
     * Reads the IsAudit flag, which is false until setAudit(true) is called.
     */
    public boolean isAudit() {
        return IsAudit;
    }

    public void setAudit(boolean Audit) {
        IsAudit = Audit;
    }

    /**
     * Likewise false by default, until setRecall(true) is called.
     */
    public boolean isRecall() {
        return IsRecall;
    }

    public void setRecall(boolean Recall) {
        IsRecall = Recall;
    }
}
