/*
 * Holds seven strings of one visit detail record behind getters and setters, with no other logic
 * and no serialization interface.
 */
package com.rensarel.szcrm.bean.customer_visit;

public class VisitDetailsInfo {
    /**
     * Date : string
     * C_CAPTION : string
     * CONTENT : string
     * R_AREA : string
     * R_BCOM :
     */

    private String Date;
    private String C_CAPTION;
    private String CONTENT;
    private String R_AREA;
    private String R_BCOM;

    /**
     * S_AREA and S_BCOM are not in the field list documented above; like the other fields, they
     * stay null until set.
     */
    private String S_AREA;
    private String S_BCOM;


    public String getS_AREA() {
        return S_AREA;
    }

    public void setS_AREA(String s_AREA) {
        S_AREA = s_AREA;
    }

    public String getS_BCOM() {
        return S_BCOM;
    }

    public void setS_BCOM(String s_BCOM) {
        S_BCOM = s_BCOM;
    }

    public String getDate() {
        return Date;
    }

    /**
     * A parameter named like its field needs this. to reach the field. setS_AREA and setS_BCOM
     * need no this. because their parameters have different names.
     */
    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String C_CAPTION) {
        this.C_CAPTION = C_CAPTION;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getR_AREA() {
        return R_AREA;
    }

    public void setR_AREA(String R_AREA) {
        this.R_AREA = R_AREA;
    }

    public String getR_BCOM() {
        return R_BCOM;
    }

    public void setR_BCOM(String R_BCOM) {
        this.R_BCOM = R_BCOM;
    }
}
