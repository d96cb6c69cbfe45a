/*
 * Parcelable pair of a Cig string and a double Num, used as the element type of the CigNum and
 * NoCigNum lists in DayCigNum, DayCigNumBase and DayPlan. writeToParcel and the Parcel constructor
 * must keep the same order, string then double.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CigNumBase implements Parcelable {
    private String Cig;
    private double Num;

    public String getCig() {
        return Cig;
    }

    public void setCig(String Cig) {
        this.Cig = Cig;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double Num) {
        this.Num = Num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Cig);
        dest.writeDouble(this.Num);
    }

    public CigNumBase() {
    }

    protected CigNumBase(Parcel in) {
        this.Cig = in.readString();
        this.Num = in.readDouble();
    }

    /**
     * The other models pass this CREATOR to createTypedArrayList to rebuild their lists of this
     * type.
     */
    public static final Parcelable.Creator<CigNumBase> CREATOR = new Parcelable.Creator<CigNumBase>() {
        @Override
        public CigNumBase createFromParcel(Parcel source) {
            return new CigNumBase(source);
        }

        @Override
        public CigNumBase[] newArray(int size) {
            return new CigNumBase[size];
        }
    };
}
