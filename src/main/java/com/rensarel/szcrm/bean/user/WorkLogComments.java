/*
 * Comment notice for a work log, holding MS_SM_DAYVISITId, the commenter's name, the content, the
 * creation time and an unread count that is 0 until the data sets it.
 */
package com.rensarel.szcrm.bean.user;

/**
 * 工作日志评论消息，Unread 为未读条数。
 */
public class WorkLogComments {
    private String MS_SM_DAYVISITId;
    private String Name;
    private String Content;
    private String CreatedOn;
    private int Unread;

    public String getMS_SM_DAYVISITId() {
        return MS_SM_DAYVISITId;
    }

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getUnread() {
        return Unread;
    }
}
