/*
 * Holds one cigarette line of a plan: its code, display name and a quantity, plus a separate Index
 * slot. It is Serializable, so it can be written out with Java serialization together with the
 * HalfYearSpecDetail that lists it.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.io.Serializable;

/**
 * @Describe 总量计划
 */

public class CigNum implements Serializable {
    /**
     * Cig : C003
     * CigName : 南京(雨花石)
     * Num : 0
     */

    private String Cig;
    private String CigName;
    private double Num;

    public CigNum(String cig, String cigName, double num) {
        Cig = cig;
        CigName = cigName;
        Num = num;
    }

    public String getCig() {
        return Cig;
    }

    public void setCig(String cig) {
        Cig = cig;
    }

    public String getCigName() {
        return CigName;
    }

    public void setCigName(String cigName) {
        CigName = cigName;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double num) {
        Num = num;
    }

    /**
     * The constructor does not set this, so it stays 0 until setIndex is called.
     */
    private int Index;

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }
}
