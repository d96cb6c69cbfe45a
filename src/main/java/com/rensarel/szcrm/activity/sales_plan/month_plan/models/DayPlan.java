/*
 * Parcelable month plan for one BCOM, year and month, with two totals and three nested lists:
 * CigSpec entries, CigNumBase entries under NoCigNum, and per-day DayCigNum entries. Parceling
 * writes the scalars first and then each list with writeTypedList, and the Parcel constructor
 * reads them back in the same order using each element type's CREATOR. Because of this, the nested
 * types must stay Parcelable, each with matching write and read orders of its own.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 月计划详情
 */

public class DayPlan implements Parcelable{
    private String BCOM;
    private String Year;
    private int Month;
    private double TotalAmount;
    private double NoTotalAmount;
    private List<CigSpec> Spec;
    private List<CigNumBase> NoCigNum;
    /**
     * Unlike the other fields this one starts in lower case; its accessors are getDayCigNum and
     * setDayCigNum.
     */
    private List<DayCigNum> dayCigNum;

    public String getBCOM() {
        return BCOM;
    }

    public void setBCOM(String BCOM) {
        this.BCOM = BCOM;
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

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public double getNoTotalAmount() {
        return NoTotalAmount;
    }

    public void setNoTotalAmount(double noTotalAmount) {
        NoTotalAmount = noTotalAmount;
    }

    public List<CigSpec> getSpec() {
        return Spec;
    }

    public void setSpec(List<CigSpec> spec) {
        Spec = spec;
    }

    public List<CigNumBase> getNoCigNum() {
        return NoCigNum;
    }

    public void setNoCigNum(List<CigNumBase> noCigNum) {
        NoCigNum = noCigNum;
    }

    public List<DayCigNum> getDayCigNum() {
        return dayCigNum;
    }

    public void setDayCigNum(List<DayCigNum> dayCigNum) {
        this.dayCigNum = dayCigNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BCOM);
        dest.writeString(this.Year);
        dest.writeInt(this.Month);
        dest.writeDouble(this.TotalAmount);
        dest.writeDouble(this.NoTotalAmount);
        // Each list is written with its length first, or -1 when the list is null, which comes
        // back as null on reading.
        dest.writeTypedList(this.Spec);
        dest.writeTypedList(this.NoCigNum);
        dest.writeTypedList(this.dayCigNum);
    }

    public DayPlan() {
    }

    /**
     * The order must mirror writeToParcel exactly: swapping TotalAmount and NoTotalAmount here
     * would load each value into the other with no error, since both are doubles.
     */
    protected DayPlan(Parcel in) {
        this.BCOM = in.readString();
        this.Year = in.readString();
        this.Month = in.readInt();
        this.TotalAmount = in.readDouble();
        this.NoTotalAmount = in.readDouble();
        // Each list is read with its own element type's CREATOR; a mismatched CREATOR would
        // misread this list and every field after it.
        this.Spec = in.createTypedArrayList(CigSpec.CREATOR);
        this.NoCigNum = in.createTypedArrayList(CigNumBase.CREATOR);
        this.dayCigNum = in.createTypedArrayList(DayCigNum.CREATOR);
    }

    public static final Parcelable.Creator<DayPlan> CREATOR = new Parcelable.Creator<DayPlan>() {
        @Override
        public DayPlan createFromParcel(Parcel source) {
            return new DayPlan(source);
        }

        @Override
        public DayPlan[] newArray(int size) {
            return new DayPlan[size];
        }
    };
}
