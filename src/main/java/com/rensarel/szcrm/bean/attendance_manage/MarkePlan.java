/*
 * One store-visit plan row with plan id, user name, department and date as strings; no code here
 * writes them, they are only read.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 巡店计划列表项
 */
public class MarkePlan {
    private String MarketPlanId;
    private String UserName;
    private String Department;
    private String Date;

    public String getMarketPlanId() {
        return MarketPlanId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDepartment() {
        return Department;
    }

    public String getDate() {
        return Date;
    }
}
