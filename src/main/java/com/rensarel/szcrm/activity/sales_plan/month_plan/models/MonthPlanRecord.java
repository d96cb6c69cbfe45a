/*
 * Parcelable key of one monthly plan, made of BCOM, Year and Month, all stored as strings.
 * PresenterMonthPlan sends lists of these inside AuditMonthlyPlanBody for approval and rejection.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthPlanRecord implements Parcelable {
    String BCOM;
    String Year;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes inside braces, for example {BCOM='A', Year='Y',
        // Month='3'}; a null field prints as the word null.
        return "{" +
                "BCOM='" + BCOM + '\'' +
                ", Year='" + Year + '\'' +
                ", Month='" + Month + '\'' +
                '}';
    }

    /**
     * Month is a string here, unlike the int Month in DayPlan and in the presenter's create and
     * delete calls.
     */
    String Month;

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

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BCOM);
        dest.writeString(this.Year);
        dest.writeString(this.Month);
    }

    public MonthPlanRecord() {
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them: BCOM, Year, then Month.
     */
    protected MonthPlanRecord(Parcel in) {
        this.BCOM = in.readString();
        this.Year = in.readString();
        this.Month = in.readString();
    }

    public static final Parcelable.Creator<MonthPlanRecord> CREATOR = new Parcelable.Creator<MonthPlanRecord>() {
        @Override
        public MonthPlanRecord createFromParcel(Parcel source) {
            return new MonthPlanRecord(source);
        }

        @Override
        public MonthPlanRecord[] newArray(int size) {
            return new MonthPlanRecord[size];
        }
    };
}
