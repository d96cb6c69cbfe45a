/*
 * Adds submitter and submission-time strings to MonthPlanSummary; both can be read here but have
 * no setters.
 */
package com.rensarel.szcrm.bean.plan_summary;

/**
 * 月计划总结详情，含提交人和提交时间。
 */
public class MonthPlanSummaryInfo extends MonthPlanSummary {
    private String CreatedBy;
    private String CreatedOn;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
}
