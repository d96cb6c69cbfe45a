/*
 * Parcelable day entry holding Day, No, Remark and a list of CigNumBase. It has the same fields as
 * DayCigNum minus State, IsRead and Amount, but the two classes are not related by inheritance and
 * cannot be read from each other's parcels.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 每日计划
 */

public class DayCigNumBase implements Parcelable {
    private String Day;
    private String No;
    private String Remark;
    private List<CigNumBase> CigNum;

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

    /**
     * Stores the caller's list as given rather than a copy.
     */
    public void setCigNum(List<CigNumBase> cigNum) {
        CigNum = cigNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Day);
        dest.writeString(this.No);
        dest.writeString(this.Remark);
        // The list goes last and is length-prefixed, with -1 written for a null list, which the
        // constructor reads back as null.
        dest.writeTypedList(this.CigNum);
    }

    public DayCigNumBase() {
    }

    /**
     * Reads Day, No, Remark, then the list, in the order writeToParcel wrote them.
     */
    protected DayCigNumBase(Parcel in) {
        this.Day = in.readString();
        this.No = in.readString();
        this.Remark = in.readString();
        this.CigNum = in.createTypedArrayList(CigNumBase.CREATOR);
    }

    public static final Parcelable.Creator<DayCigNumBase> CREATOR = new Parcelable.Creator<DayCigNumBase>() {
        @Override
        public DayCigNumBase createFromParcel(Parcel source) {
            return new DayCigNumBase(source);
        }

        @Override
        public DayCigNumBase[] newArray(int size) {
            return new DayCigNumBase[size];
        }
    };
}
