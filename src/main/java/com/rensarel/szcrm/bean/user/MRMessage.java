/*
 * Holds one entry made of an id, a month, its creator and a date, all as strings, with getters,
 * setters and a toString.
 */
package com.rensarel.szcrm.bean.user;

public class MRMessage {
    private String Id;//lysid
    private String Month;///月份
    private String CreatedBy;//申请人
    /**
     * The name Date does not clash with java.util.Date because this file does not import it. The
     * value stays a string in whatever form it was set.
     */
    private String Date;//申请日期

    @Override
    public String toString() {
        return "MRMessage{" +
                "Id='" + Id + '\'' +
                ", Month='" + Month + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", Date='" + Date + '\'' +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
