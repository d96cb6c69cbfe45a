/*
 * Holds one statistics row of strings and ints as a Serializable value; StatisticsInfo keeps a
 * list of these rows.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;

public class VisitStatisticsInfo implements Serializable{
    /**
     * UserId : string
     * FullName : string
     * R_AREA : string
     * S_AREA : string
     * Count : 0
     */

    private String UserId;
    private String FullName;
    private String R_AREA;
    private String S_AREA;
    private int Count;
    /**
     * Type is absent from the documented fields above. As an int it reads 0 until setType is
     * called, the same as Count.
     */
    private int Type;

    public String getS_AREA() {
        return S_AREA;
    }

    public void setS_AREA(String s_AREA) {
        S_AREA = s_AREA;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getR_AREA() {
        return R_AREA;
    }

    public void setR_AREA(String R_AREA) {
        this.R_AREA = R_AREA;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * this. is needed because the parameter has the field's name; without it the field would stay
     * null.
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;

    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
