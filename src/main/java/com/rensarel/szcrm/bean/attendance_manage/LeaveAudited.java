/*
 * One audited leave explanation: its record id, the owning user's id and name, the department, a
 * date string and an integer state.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 已审核的请假说明；State 为 2 时本人可删除。
 */
public class LeaveAudited {
    private String MarketExplainId;
    /**
     * UserId is what lets a caller tell whether the record is the current user's own, which the
     * delete rule on State 2 needs.
     */
    private String UserId;
    private String UserName;
    private String Department;
    private String Date;
    private int State;

    public String getMarketExplainId() {
        return MarketExplainId;
    }

    public String getUserId() {
        return UserId;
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

    public int getState() {
        return State;
    }
}
