/*
 * Models a node of a tree keyed by code and mode, where mode serves as both the LevelItem title
 * and its value, and child holds the sub-nodes. As a Parcelable it writes code, mode, PId and then
 * the child list, and the Parcel constructor reads them back in the same order, rebuilding each
 * child through this class's CREATOR.
 */
package com.rensarel.szcrm.bean.data_analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.util.ArrayList;
import java.util.List;

public class BrandSpecificationsList extends LevelItem<BrandSpecificationsList> implements Parcelable {
    private String code;
    private String mode;
    private String PId;
    private List<BrandSpecificationsList> child;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public List<BrandSpecificationsList> getChild() {
        return child;
    }

    public void setChild(List<BrandSpecificationsList> child) {
        this.child = child;
    }

    @Override
    public String getTitle() {
        return mode;
    }

    @Override
    public List<BrandSpecificationsList> getChildren() {
        return child;
    }

    /**
     * Returns mode, not code, so two nodes with the same mode give the same value even when their
     * codes differ.
     */
    @Override
    public String getValue() {
        return mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.mode);
        dest.writeString(this.PId);
        // writeList passes each child to writeValue, which for a Parcelable stores its class name
        // and calls its writeToParcel, so the whole subtree is written recursively.
        dest.writeList(this.child);
    }

    public BrandSpecificationsList() {
    }

    protected BrandSpecificationsList(Parcel in) {
        this.code = in.readString();
        this.mode = in.readString();
        this.PId = in.readString();
        // readList fills an existing list, so one must be created first; a null child written by
        // writeList therefore comes back as an empty list, not null.
        this.child = new ArrayList<BrandSpecificationsList>();
        in.readList(this.child, BrandSpecificationsList.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrandSpecificationsList> CREATOR = new Parcelable.Creator<BrandSpecificationsList>() {
        @Override
        public BrandSpecificationsList createFromParcel(Parcel source) {
            return new BrandSpecificationsList(source);
        }

        @Override
        public BrandSpecificationsList[] newArray(int size) {
            return new BrandSpecificationsList[size];
        }
    };
}
