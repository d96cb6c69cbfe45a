/*
 * Holds one month's plan: a total amount, who submitted it and when, its state, and three lists
 * (spec entries, surplus quantities and per-day quantities). Being Parcelable lets it travel
 * inside an Intent or Bundle. writeToParcel and the Parcel constructor form a pair that must list
 * the fields in the same order. CREATOR is what the platform calls to rebuild an instance from a
 * Parcel.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 月度计划的实例类
 */
public class MonthlyPlanInfo implements Parcelable {
    /**
     * Per-day quantity entries; they are written last in the parcel, after SurplusCigNum.
     */
    ArrayList<DayCigNum> dayCigNums;

    public ArrayList<DayCigNum> getDayCigNums() {
        return dayCigNums;
    }

    public void setDayCigNums(ArrayList<DayCigNum> dayCigNums) {
        this.dayCigNums = dayCigNums;
    }

    /**
     * None of these fields is initialized, so the lists stay null until a setter or the parcel
     * constructor fills them.
     */
    double TotalAmount;
    String SubmitMan;
    String SubmitTime;
    String State;
    ArrayList<CigNumBase> SurplusCigNum;
    ArrayList<CigSpec> Spec;

    public ArrayList<CigSpec> getSpec() {
        return Spec;
    }

    public void setSpec(ArrayList<CigSpec> spec) {
        Spec = spec;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getSubmitMan() {
        return SubmitMan;
    }

    public void setSubmitMan(String submitMan) {
        SubmitMan = submitMan;
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public void setSubmitTime(String submitTime) {
        SubmitTime = submitTime;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public ArrayList<CigNumBase> getSurplusCigNum() {
        return SurplusCigNum;
    }

    public void setSurplusCigNum(ArrayList<CigNumBase> surplusCigNum) {
        SurplusCigNum = surplusCigNum;
    }

    public MonthlyPlanInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is Spec, TotalAmount, SubmitMan, SubmitTime, State, SurplusCigNum,
        // dayCigNums. A new field must be appended here and read at the same spot in the
        // constructor; otherwise every later field is read from shifted bytes.
        dest.writeTypedList(this.Spec);
        dest.writeDouble(this.TotalAmount);
        dest.writeString(this.SubmitMan);
        dest.writeString(this.SubmitTime);
        dest.writeString(this.State);
        dest.writeTypedList(this.SurplusCigNum);
        dest.writeTypedList(this.dayCigNums);
    }

    /**
     * This reads the fields in the order writeToParcel wrote them.
     */
    protected MonthlyPlanInfo(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so Spec, SurplusCigNum
        // and dayCigNums can come back null.
        this.Spec = in.createTypedArrayList(CigSpec.CREATOR);
        this.TotalAmount = in.readDouble();
        this.SubmitMan = in.readString();
        this.SubmitTime = in.readString();
        this.State = in.readString();
        this.SurplusCigNum = in.createTypedArrayList(CigNumBase.CREATOR);
        this.dayCigNums = in.createTypedArrayList(DayCigNum.CREATOR);
    }

    public static final Creator<MonthlyPlanInfo> CREATOR = new Creator<MonthlyPlanInfo>() {
        @Override
        public MonthlyPlanInfo createFromParcel(Parcel source) {
            return new MonthlyPlanInfo(source);
        }

        @Override
        public MonthlyPlanInfo[] newArray(int size) {
            return new MonthlyPlanInfo[size];
        }
    };
}
