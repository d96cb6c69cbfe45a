/*
 * Models a node of a specname/speccode tree for the LevelItem base class, returning specname as
 * the title, speccode as the value and childlist as the children. As a Parcelable it can pass
 * between Android components, with writeToParcel and the Parcel constructor handling the two
 * strings in the same order. The no-argument constructor leaves every field null for setters to
 * fill.
 */
package com.rensarel.szcrm.bean.data_analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BPSpecInfo extends LevelItem<BPSpecInfo> implements Parcelable , Serializable {
    private String specname  ;
    private String speccode  ;
    private ArrayList<BPSpecInfo> childlist;

    /**
     * Reads specname and then speccode, matching writeToParcel; swapping the order on either side
     * would swap the two strings.
     */
    protected BPSpecInfo(Parcel in) {
        specname = in.readString();
        speccode = in.readString();
    }

    public BPSpecInfo() {

    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public String getSpecname() {
        return specname;
    }

    public static final Creator<BPSpecInfo> CREATOR = new Creator<BPSpecInfo>() {
        @Override
        public BPSpecInfo createFromParcel(Parcel in) {
            return new BPSpecInfo(in);
        }

        @Override
        public BPSpecInfo[] newArray(int size) {
            return new BPSpecInfo[size];
        }
    };

    @Override
    public String getTitle() {
        return specname;
    }

    @Override
    public List<BPSpecInfo> getChildren() {
        // Returns the stored list itself, which is null until setChildlist is called.
        return childlist;
    }

    public void setChildlist(ArrayList<BPSpecInfo> childlist) {
        this.childlist = childlist;
    }

    @Override
    public String getValue() {
        return speccode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specname);
        dest.writeString(speccode);
    }
}
