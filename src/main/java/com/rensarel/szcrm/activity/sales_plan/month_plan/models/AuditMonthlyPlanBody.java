/*
 * Request body for the two audit calls in PresenterMonthPlan: the three-argument constructor
 * leaves Step null and is used for approval, the four-argument one also sets Step and is used for
 * rejection.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import java.util.List;

public class AuditMonthlyPlanBody {
    public AuditMonthlyPlanBody(List<MonthPlanRecord> record, String content, String isSms) {
        Record = record;
        Content = content;
        IsSms = isSms;
    }

    public AuditMonthlyPlanBody(List<MonthPlanRecord> record, String step, String content, String isSms) {
        Record = record;
        Step = step;
        Content = content;
        IsSms = isSms;
    }
    /**
     * Record holds the caller's list itself, not a copy, so later changes to that list show up in
     * the body.
     */
    List<MonthPlanRecord> Record;
    String Step;
    String Content;

    public List<MonthPlanRecord> getRecord() {
        return Record;
    }

    public void setRecord(List<MonthPlanRecord> record) {
        Record = record;
    }

    public String getStep() {
        return Step;
    }

    public void setStep(String step) {
        Step = step;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIsSms() {
        return IsSms;
    }

    public void setIsSms(String isSms) {
        IsSms = isSms;
    }

    String IsSms;
}
