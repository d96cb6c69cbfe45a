/*
 * Holds the name of one leader who has read a work log; WorkDetailedLog keeps a list of these.
 */
package com.rensarel.szcrm.bean.Job_log;

/**
 * 已阅读日志的领导
 */
public class ReadPerson {
    private String LeaderName;

    public String getLeaderName() {
        return LeaderName;
    }
}
