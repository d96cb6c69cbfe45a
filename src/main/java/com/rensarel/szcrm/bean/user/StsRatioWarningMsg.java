/*
 * Warning message whose date and description are fixed; the read flag is the only value callers
 * can change, through setRead.
 */
package com.rensarel.szcrm.bean.user;

/**
 * STS 占比预警消息，保存在本地，IsRead 标记是否已读。
 */
public class StsRatioWarningMsg {
    private String Date;
    private String Description;
    private boolean IsRead;

    public String getDate() {
        return Date;
    }

    public String getDescription() {
        return Description;
    }

    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }
}
