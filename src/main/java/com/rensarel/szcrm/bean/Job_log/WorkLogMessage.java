/*
 * Read-only holder for one work-log message. LeavingAmessageAdapter shows replyname, photo,
 * replycontent and CreatedOn as the sender's part. It uses r_userid to decide whether s_username
 * and content appear as the quoted original.
 */
package com.rensarel.szcrm.bean.Job_log;

/**
 * 工作日志留言；r_userid 不为空时表示回复了 s_username，count 为该日志的留言总数。
 */
public class WorkLogMessage {
    private String CRM_AppWorklogReplyId;
    private String replyuserid;
    private String replyname;
    private String photo;
    private String replycontent;
    private String r_userid;
    private String s_username;
    private String content;
    private String CreatedOn;
    /**
     * An int, so it reads 0 when never assigned.
     */
    private int count;

    public String getCRM_AppWorklogReplyId() {
        return CRM_AppWorklogReplyId;
    }

    public String getReplyuserid() {
        return replyuserid;
    }

    public String getReplyname() {
        return replyname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getR_userid() {
        return r_userid;
    }

    public String getS_username() {
        return s_username;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getCount() {
        return count;
    }
}
