/*
 * Parcelable entry for one day: Day, No, State, an IsRead flag, an Amount, a Remark and a list of
 * CigNumBase quantities. It has the fields of DayCigNumBase plus State, IsRead and Amount, and
 * DayPlan holds a list of it. Fields are written and read back in one fixed order.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DayCigNum implements Parcelable {
    private String Day;
    private String No;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    String State;
    boolean IsRead;
    double Amount;

    /**
     * The accessors for IsRead are named isRead and setRead, not after the field.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String No) {
        this.No = No;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public List<CigNumBase> getCigNum() {
        return CigNum;
    }

    public void setCigNum(List<CigNumBase> CigNum) {
        this.CigNum = CigNum;
    }

    private String Remark;
    private List<CigNumBase> CigNum;

    public DayCigNum() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Day);
        dest.writeString(this.No);
        dest.writeString(this.State);
        // IsRead is stored as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.IsRead ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.Amount);
        dest.writeString(this.Remark);
        // writeTypedList writes the list length first, or -1 for a null list, and
        // createTypedArrayList with CigNumBase.CREATOR reads that back, so a null CigNum returns
        // as null and an empty one as an empty ArrayList.
        dest.writeTypedList(this.CigNum);
    }

    /**
     * Reads in the same order as writeToParcel: Day, No, State, IsRead, Amount, Remark, then
     * CigNum.
     */
    protected DayCigNum(Parcel in) {
        this.Day = in.readString();
        this.No = in.readString();
        this.State = in.readString();
        this.IsRead = in.readByte() != 0;
        this.Amount = in.readDouble();
        this.Remark = in.readString();
        this.CigNum = in.createTypedArrayList(CigNumBase.CREATOR);
    }

    public static final Parcelable.Creator<DayCigNum> CREATOR = new Parcelable.Creator<DayCigNum>() {
        @Override
        public DayCigNum createFromParcel(Parcel source) {
            return new DayCigNum(source);
        }

        @Override
        public DayCigNum[] newArray(int size) {
            return new DayCigNum[size];
        }
    };
}
