/*
 * Holds the detail of one leave request: request id, applicant, type, remark, approval opinion,
 * state, whether the viewer is a leader, and two lists of dates. It is serializable and every
 * accessor reads or writes its field directly, without checks or copying.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class LeaveInfoDetail implements Serializable {

    /**
     * Id of the explanation record this detail belongs to.
     */
    private String MarketExplainId;
    /**
     * 申请人id
     */
    private String UserId;
    private String UserName;
    /**
     * Type and State below are bare ints; no set of allowed values is checked here.
     */
    private int Type;
    /**
     * Field and accessors keep this spelling, so the names getReamrk and setReamrk must be used as
     * is.
     */
    private String Reamrk;
    /**
     * 审批意见
     */
    private String Opinion;
    private int State;
    /**
     * Read through isLeader and set through setLeader; defaults to false.
     */
    private boolean IsLeader;
    /**
     * LeaveDate and MarkDate are separate string lists; nothing here keeps them the same length or
     * in step.
     */
    private List<String> LeaveDate;
    private List<String> MarkDate;

    public String getMarketExplainId() {
        return MarketExplainId;
    }

    public void setMarketExplainId(String marketExplainId) {
        MarketExplainId = marketExplainId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Returns the held list itself, which may be null if never set.
     */
    public List<String> getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(List<String> leaveDate) {
        LeaveDate = leaveDate;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<String> getMarkDate() {
        return MarkDate;
    }

    public void setMarkDate(List<String> markDate) {
        MarkDate = markDate;
    }

    public String getReamrk() {
        return Reamrk;
    }

    public void setReamrk(String reamrk) {
        Reamrk = reamrk;
    }

    public String getOpinion() {
        return Opinion;
    }

    /**
     * 审批意见
     */
    public void setOpinion(String opinion) {
        Opinion = opinion;
    }

    public boolean isLeader() {
        return IsLeader;
    }

    public void setLeader(boolean leader) {
        IsLeader = leader;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
