/*
 * Holds a count and a list of audited leave entries.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class LeaveInfo implements Serializable {

    /**
     * Sum is set directly and is not derived from the list length.
     */
    private int Sum;
    private List<LeaveAudited> LeaveAuditedList;


    public int getSum() {
        return Sum;
    }

    public void setSum(int sum) {
        Sum = sum;
    }

    /**
     * Returns the held list directly, so edits by the caller change this object.
     */
    public List<LeaveAudited> getLeaveAuditedList() {
        return LeaveAuditedList;
    }

    public void setLeaveAuditedList(List<LeaveAudited> leaveAudited) {
        this.LeaveAuditedList = leaveAudited;
    }

}
