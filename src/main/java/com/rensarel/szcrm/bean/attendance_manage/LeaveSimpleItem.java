/*
 * Holds a list of leave entries together with a pending count.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.util.List;

public class LeaveSimpleItem {

    /***
     * pendingCount : 待办数
     */

    private List<Leave> Leaves;
    /**
     * Stored on its own and not counted from Leaves, so it can differ from any count taken from
     * the list.
     */
    private int pendingCount;

    public List<Leave> getLeaves() {
        return Leaves;
    }

    public void setLeaves(List<Leave> leaves) {
        Leaves = leaves;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }


}
