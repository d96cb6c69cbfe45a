/*
 * Holds start and end dates, a work plan id, a week label, the creator, content and an unread
 * count, with getters and setters but no toString. The dates are plain strings, and nothing checks
 * that the start comes before the end.
 */
package com.rensarel.szcrm.bean.user;

public class WeekPlanReview {
    private String WON_STARTDATE;
    private String WON_ENDDATE;
    private String MS_WORKPLANId;
    private String Weeks;
    private String CreatedBy;
    private String content;
    /**
     * Starts at 0, and setUnread accepts any int, including negative values.
     */
    private int unread;

    public String getMS_WORKPLANId() {
        return MS_WORKPLANId;
    }

    /**
     * These setters take parameters named exactly like their fields, so this. is required. Without
     * it, MS_WORKPLANId = MS_WORKPLANId would assign the parameter to itself and leave the field
     * null.
     */
    public void setMS_WORKPLANId(String MS_WORKPLANId) {
        this.MS_WORKPLANId = MS_WORKPLANId;
    }

    public String getWeeks() {
        return Weeks;
    }

    public void setWeeks(String Weeks) {
        this.Weeks = Weeks;
    }

    public String getWON_STARTDATE() {
        return WON_STARTDATE;
    }

    public void setWON_STARTDATE(String WON_STARTDATE) {
        this.WON_STARTDATE = WON_STARTDATE;
    }

    public String getWON_ENDDATE() {
        return WON_ENDDATE;
    }

    public void setWON_ENDDATE(String WON_ENDDATE) {
        this.WON_ENDDATE = WON_ENDDATE;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }
}
