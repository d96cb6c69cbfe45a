/*
 * Models a node of a name/code tree for LevelItem, giving name as the title, code as the value and
 * childlist as the children, with PId and Lev stored alongside. As a Parcelable it writes name,
 * code, PId and then the child list, and the Parcel constructor reads the same four back in that
 * order, rebuilding each child through this class's CREATOR. getChildlist and getChildren return
 * the same stored list.
 */
package com.rensarel.szcrm.bean.data_analysis;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.util.ArrayList;
import java.util.List;

public class SFCompanyInfo extends LevelItem<SFCompanyInfo> implements Parcelable {
    private String name;
    private String code;
    private String PId;
    private String Lev;
    private ArrayList<SFCompanyInfo> childlist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SFCompanyInfo> getChildlist() {
        return childlist;
    }

    public void setChildlist(ArrayList<SFCompanyInfo> childlist) {
        this.childlist = childlist;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public List<SFCompanyInfo> getChildren() {
        return childlist;
    }

    @Override
    public String getValue() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLev() {
        return Lev;
    }

    public void setLev(String lev) {
        Lev = lev;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.PId);
        // writeList stores each child's class name before calling its writeToParcel, so nested
        // nodes are written depth-first.
        dest.writeList(this.childlist);
    }

    public SFCompanyInfo() {
    }

    protected SFCompanyInfo(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.PId = in.readString();
        // readList appends into the list it is given, so the list must exist first; a null
        // childlist written above therefore arrives as an empty list.
        this.childlist = new ArrayList<SFCompanyInfo>();
        in.readList(this.childlist, SFCompanyInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SFCompanyInfo> CREATOR = new Parcelable.Creator<SFCompanyInfo>() {
        @Override
        public SFCompanyInfo createFromParcel(Parcel source) {
            return new SFCompanyInfo(source);
        }

        @Override
        public SFCompanyInfo[] newArray(int size) {
            return new SFCompanyInfo[size];
        }
    };
}
