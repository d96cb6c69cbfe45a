/*
 * Describes one monthly sales plan row: the BCOM and SBCOM strings, year and month as strings, an
 * amount, a status code and its display name, the submitter, the submit time, a creator and a
 * selection flag. writeToParcel and the protected Parcel constructor must keep the same field
 * order, and CREATOR rebuilds instances from a Parcel. Every accessor only stores or returns its
 * field, with no checks.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthlySalesPlan implements Parcelable {
    String BCOM;
    String SBCOM;
    String Year;
    String Month;
    double Amount;
    String Status;
    String StatusName;
    String SubmitMan;
    String SubmitTime;
    /**
     * CreatedBy is the one field left out of both writeToParcel and the parcel constructor, so an
     * instance rebuilt from a parcel has it null.
     */
    private String CreatedBy;
    /**
     * Starts false for instances built with the no-argument constructor; the parcel constructor
     * overwrites it with the stored byte.
     */
    boolean isSelect = false;


    public MonthlySalesPlan() {
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBCOM() {
        return BCOM;
    }

    public void setBCOM(String BCOM) {
        this.BCOM = BCOM;
    }

    public String getSBCOM() {
        return SBCOM;
    }

    public void setSBCOM(String SBCOM) {
        this.SBCOM = SBCOM;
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

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.BCOM);
        dest.writeString(this.SBCOM);
        dest.writeString(this.Year);
        dest.writeString(this.Month);
        dest.writeDouble(this.Amount);
        dest.writeString(this.Status);
        dest.writeString(this.StatusName);
        dest.writeString(this.SubmitMan);
        dest.writeString(this.SubmitTime);
        // The flag is stored as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order: four strings, Amount, four more strings, then the flag
     * byte. Changing either side alone misaligns every field after the change.
     */
    protected MonthlySalesPlan(Parcel in) {
        this.BCOM = in.readString();
        this.SBCOM = in.readString();
        this.Year = in.readString();
        this.Month = in.readString();
        this.Amount = in.readDouble();
        this.Status = in.readString();
        this.StatusName = in.readString();
        this.SubmitMan = in.readString();
        this.SubmitTime = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MonthlySalesPlan> CREATOR = new Parcelable.Creator<MonthlySalesPlan>() {
        @Override
        public MonthlySalesPlan createFromParcel(Parcel source) {
            return new MonthlySalesPlan(source);
        }

        @Override
        public MonthlySalesPlan[] newArray(int size) {
            return new MonthlySalesPlan[size];
        }
    };

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }


}
