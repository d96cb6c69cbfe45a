/*
 * A leave explanation still awaiting review; unlike the audited form it has no user id or state,
 * only the id, user name, department and date.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 待审核的请假说明
 */
public class LeaveNotAudited {
    private String MarketExplainId;
    private String UserName;
    private String Department;
    private String Date;

    public String getMarketExplainId() {
        return MarketExplainId;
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
