/*
 * Month plan for one branch. It holds the identifying code and name, year and month,
 * specifications as CigSpec items, a total, and two per-cigarette breakdowns: one tagged No with
 * its own total, and a list of DayCigNum day entries. It is filled through setters and read
 * through getters, with field names matching the sample record above. Year is a String while Month
 * is an int, so the sample's 2017 and 4 are held as different types.
 */
package com.rensarel.szcrm.bean.sales_plan;

import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DayPlan implements Serializable {

    /**
     * BCOM : BCOM004
     * BCOMName : XXX分公司
     * Year : 2017
     * Month : 4
     * Spec : [{"Cig":"C001","Spec":"1:0:5"},{"Cig":"C002","Spec":"0:1:5:0:8"}]
     * TotalAmount : 5000
     * NoCigNum : [{"Cig":"C002","Num":1000},{"Cig":"C003","Num":1500}]
     * NoTotalAmount : 5000
     * DayCigNum : [{"Day":"1","CigNum":[{"Cig":"C002","Num":3000},{"Cig":"C003","Num":2000}]}]
     */

    private String BCOM;
    private String BCOMName;
    private String Year;
    private int Month;
    /**
     * TotalAmount and NoTotalAmount are stored as given; nothing here checks them against the sums
     * of the per-cigarette lists.
     */
    private double TotalAmount;
    private double NoTotalAmount;
    private List<CigSpec> Spec;
    /**
     * Entries in this list compare equal by code alone, through CigNumBase.equals.
     */
    private List<CigNumBase> NoCigNum;
    private List<DayCigNum> DayCigNum;

    public String getBCOM() {
        return BCOM;
    }

    public void setBCOM(String BCOM) {
        this.BCOM = BCOM;
    }

    public String getBCOMName() {
        return BCOMName;
    }

    public void setBCOMName(String BCOMName) {
        this.BCOMName = BCOMName;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public List<CigSpec> getSpec() {
        return Spec;
    }

    public void setSpec(List<CigSpec> spec) {
        Spec = spec;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public List<CigNumBase> getNoCigNum() {
        return NoCigNum;
    }

    public void setNoCigNum(List<CigNumBase> noCigNum) {
        NoCigNum = noCigNum;
    }

    public double getNoTotalAmount() {
        return NoTotalAmount;
    }

    public void setNoTotalAmount(double noTotalAmount) {
        NoTotalAmount = noTotalAmount;
    }

    public List<DayCigNum> getDayCigNum() {
        return DayCigNum;
    }

    /**
     * The setter requires an ArrayList while the getter returns a List, so a caller holding
     * another List type must copy it into an ArrayList before setting it.
     */
    public void setDayCigNum(ArrayList<DayCigNum> dayCigNum) {
        DayCigNum = dayCigNum;
    }
}
