/*
 * A visit entry with an int Type code, an id, a C_CAPTION display text and a date string, all
 * read-only.
 */
package com.rensarel.szcrm.bean.customer_visit;

/**
 * 拜访记录：Type 为 1 零售户、2 商业公司。
 */
public class VisitInfo {
    private int Type;
    private String Id;
    private String C_CAPTION;
    private String Date;

    public int getType() {
        return Type;
    }

    public String getId() {
        return Id;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public String getDate() {
        return Date;
    }
}
