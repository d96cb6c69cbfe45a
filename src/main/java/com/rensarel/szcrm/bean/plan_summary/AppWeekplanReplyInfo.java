/*
 * One comment on a weekly plan: the reply id, the author's id, name and photo, the reply text, an
 * optional target user id with a name, a content string and a creation time.
 */
package com.rensarel.szcrm.bean.plan_summary;

/**
 * 周计划留言；r_userid 不为空时表示回复了 s_username。
 */
public class AppWeekplanReplyInfo {
    private String CRM_AppWeekplanReplyId;
    private String replyuserid;
    private String replyname;
    private String photo;
    private String replycontent;
    /**
     * Check r_userid for null or empty before showing s_username, since only a set r_userid marks
     * this comment as a reply to that person.
     */
    private String r_userid;
    private String s_username;
    private String content;
    private String CreatedOn;

    public String getCRM_AppWeekplanReplyId() {
        return CRM_AppWeekplanReplyId;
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
}
