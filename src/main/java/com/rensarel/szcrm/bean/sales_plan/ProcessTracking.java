/*
 * Immutable row of the process-tracking list. It is built in one constructor call with the
 * process, user name, opinion and time strings, in that order, and read back through getters.
 */
package com.rensarel.szcrm.bean.sales_plan;

/**
 * 流程跟踪列表的一行
 */
public class ProcessTracking {
    private String Process;
    private String UserName;
    private String Opinion;
    private String Time;

    public ProcessTracking(String process, String userName, String opinion, String time) {
        Process = process;
        UserName = userName;
        Opinion = opinion;
        Time = time;
    }

    public String getProcess() {
        return Process;
    }

    public String getUserName() {
        return UserName;
    }

    public String getOpinion() {
        return Opinion;
    }

    public String getTime() {
        return Time;
    }
}
