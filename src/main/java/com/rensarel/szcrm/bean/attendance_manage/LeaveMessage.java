/*
 * A leave explanation message holding a MarketExplainId field named as in the audited and pending
 * leave classes, plus user name, date and a free-text remark.
 */
package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 请假说明消息
 */
public class LeaveMessage {
    private String MarketExplainId;
    private String UserName;
    private String Date;
    private String Remark;

    public String getMarketExplainId() {
        return MarketExplainId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDate() {
        return Date;
    }

    public String getRemark() {
        return Remark;
    }
}
