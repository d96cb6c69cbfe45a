/*
 * Describes one leave entry with its id, person, leave and change dates, explanation, remarks,
 * flow type and a leader marker. It is serializable, all dates are kept as strings, and each
 * accessor plainly reads or writes one field.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

public class LeaveItem implements Serializable {

    /**
     * This id field is lower case unlike most fields, so field-based reflection sees the name id
     * while the accessors are getId and setId.
     */
    private String id;
    private String Name;
    private String ManId;
    /**
     * A single date string here, unlike the date lists in the detail type.
     */
    private String LeaveDate;
    private String Explain;
    private String ChangeDate;
    private String Remark;
    /**
     * Remark from the leader, kept apart from the Remark field above.
     */
    private String leaderRemark;
    /**
     * Flow type as a string with an underscore name, exposed through getFlow_type and
     * setFlow_type.
     */
    private String flow_type;
    /**
     * Leader marker is an int here, not a boolean, so it defaults to 0 and any value can be
     * stored.
     */
    private int IsLeader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getManId() {
        return ManId;
    }

    public void setManId(String manId) {
        ManId = manId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public String getChangeDate() {
        return ChangeDate;
    }

    public void setChangeDate(String changeDate) {
        ChangeDate = changeDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public String getLeaderRemark() {
        return leaderRemark;
    }

    public void setLeaderRemark(String leaderRemark) {
        this.leaderRemark = leaderRemark;
    }

    public int getIsLeader() {
        return IsLeader;
    }

    public void setIsLeader(int isLeader) {
        IsLeader = isLeader;
    }
}
