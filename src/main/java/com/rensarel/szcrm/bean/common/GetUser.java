/*
 * Holds one user's id, full name and mobile phone plus a UI checked flag, and can move between
 * components either by Java serialization or as a Parcelable. The Parcel path writes and reads the
 * four fields in one fixed order, and equality looks only at the id, so a list can find a user by
 * id whatever its name or checked state.
 */
package com.rensarel.szcrm.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * des:业务员列表 GET_USER_LIST
 **/

public class GetUser implements Serializable, Parcelable {
    private String SysUserId;
    private String FullName;
    private String MobilePhone;
    /**
     * Selection state kept alongside the user data; it is carried through the Parcel but plays no
     * part in equals.
     */
    private boolean checked;

    public GetUser() {
    }

    public GetUser(String sysUserId, String fullName, String mobilePhone) {
        SysUserId = sysUserId;
        FullName = fullName;
        MobilePhone = mobilePhone;
    }

    public String getSysUserId() {
        return SysUserId;
    }

    public void setSysUserId(String sysUserId) {
        SysUserId = sysUserId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof GetUser) {
            GetUser getUser = (GetUser) obj;
            // The other user's id is dereferenced directly, so it must be set before two users are
            // compared.
            equals = getUser.getSysUserId().equals(this.getSysUserId());
        } else {
            equals = super.equals(obj);
        }
        return equals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SysUserId);
        dest.writeString(this.FullName);
        dest.writeString(this.MobilePhone);
        // The boolean goes out as 1 or 0, and the private constructor turns only 1 back into true.
        dest.writeInt(this.checked ? 1 : 0);
    }

    private GetUser(Parcel in) {
        this.SysUserId = in.readString();
        this.FullName = in.readString();
        this.MobilePhone = in.readString();
        this.checked = in.readInt() == 1;
    }

    public static final Parcelable.Creator<GetUser> CREATOR = new Parcelable.Creator<GetUser>() {
        @Override
        public GetUser createFromParcel(Parcel source) {
            return new GetUser(source);
        }

        @Override
        public GetUser[] newArray(int size) {
            return new GetUser[size];
        }
    };
}
