/*
 * Wraps a list of WorkLog entries; the getter returns the stored reference, null until set.
 */
package com.rensarel.szcrm.bean.Job_log;

import java.util.List;

public class WorkLogItem {
    private List<WorkLog> WorkLogs;

    public List<WorkLog> getWorkLogs() {
        return WorkLogs;
    }

    public void setWorkLogs(List<WorkLog> workLogs) {
        WorkLogs = workLogs;
    }
}
