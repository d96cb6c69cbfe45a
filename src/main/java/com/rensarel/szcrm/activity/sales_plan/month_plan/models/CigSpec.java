/*
 * Parcelable and Serializable spec entry with Brand, Spec, Amount, Cig, CigName and an Index;
 * DayPlan carries a list of these and restores it through CREATOR. Comparable orders instances by
 * Index alone, so sorting a list of CigSpec puts lower Index values first, whatever the other
 * fields hold.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class CigSpec implements Parcelable, Serializable, Comparable<CigSpec> {
    String Brand;
    String Spec;
    double Amount;
    String Cig;
    String CigName;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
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

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    /**
     * The sort key for compareTo; it is parceled last, after CigName.
     */
    int Index;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Brand);
        dest.writeString(this.Spec);
        dest.writeDouble(this.Amount);
        dest.writeString(this.Cig);
        dest.writeString(this.CigName);
        dest.writeInt(this.Index);
    }

    public CigSpec() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a field added to one side must
     * be added at the same position on the other.
     */
    protected CigSpec(Parcel in) {
        this.Brand = in.readString();
        this.Spec = in.readString();
        this.Amount = in.readDouble();
        this.Cig = in.readString();
        this.CigName = in.readString();
        this.Index = in.readInt();
    }

    /**
     * Ascending by Index: Index 2 against Index 5 gives -3, so the first sorts before the second.
     * Equal indexes give 0, so a stable sort such as Collections.sort keeps their original order.
     */
    @Override
    public int compareTo(@NonNull CigSpec o) {
        return Index - o.Index;
    }

    public static final Parcelable.Creator<CigSpec> CREATOR = new Parcelable.Creator<CigSpec>() {
        @Override
        public CigSpec createFromParcel(Parcel source) {
            return new CigSpec(source);
        }

        @Override
        public CigSpec[] newArray(int size) {
            return new CigSpec[size];
        }
    };
}
