/*
 * Models a node of an area tree that also carries a list of BcomInfo entries, using Caption as the
 * LevelItem title, ID as the value and child as the children. As a Parcelable it writes ID,
 * Caption and PID, then the BcomInfo list and the child list, each through writeList, and the
 * Parcel constructor rebuilds them in that order. Its fields have package access, so code in the
 * same package can reach them without the accessors.
 */
package com.rensarel.szcrm.bean.data_analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;
import com.rensarel.szcrm.bean.common.BcomInfo;

import java.util.ArrayList;
import java.util.List;

public class SalesAreaAndBcomInfo extends LevelItem<SalesAreaAndBcomInfo> implements Parcelable {
    String ID;
    String Caption;
    String PID;
    ArrayList<BcomInfo> Bcom;
    ArrayList<SalesAreaAndBcomInfo> child;

    protected SalesAreaAndBcomInfo(Parcel in) {
        ID = in.readString();
        Caption = in.readString();
        PID = in.readString();
        // read back in the same order and format as writeToParcel
        Bcom = new ArrayList<>();
        // Each readList gets its own class loader, so BcomInfo entries and nested nodes are each
        // rebuilt with a loader that can find their class; a null list written earlier comes back
        // empty.
        in.readList(Bcom, BcomInfo.class.getClassLoader());
        child = new ArrayList<>();
        in.readList(child, SalesAreaAndBcomInfo.class.getClassLoader());
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public ArrayList<BcomInfo> getBcom() {
        return Bcom;
    }

    public void setBcom(ArrayList<BcomInfo> bcom) {
        Bcom = bcom;
    }

    public ArrayList<SalesAreaAndBcomInfo> getChild() {
        return child;
    }

    public void setChild(ArrayList<SalesAreaAndBcomInfo> child) {
        this.child = child;
    }

    public static final Creator<SalesAreaAndBcomInfo> CREATOR = new Creator<SalesAreaAndBcomInfo>() {
        @Override
        public SalesAreaAndBcomInfo createFromParcel(Parcel in) {
            return new SalesAreaAndBcomInfo(in);
        }

        @Override
        public SalesAreaAndBcomInfo[] newArray(int size) {
            return new SalesAreaAndBcomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Caption);
        dest.writeString(this.PID);
        // writeList sends each element through writeValue, so every BcomInfo must be a type a
        // Parcel can write, such as a Parcelable or a Serializable, or the call throws a
        // RuntimeException.
        dest.writeList(Bcom);
        dest.writeList(this.child);
    }

    //LevelItem
    @Override
    public String getTitle() {
        return Caption;
    }

    @Override
    public List<SalesAreaAndBcomInfo> getChildren() {
        return child;
    }

    @Override
    public String getValue() {
        return ID;
    }
}
