/*
 * Parcelable holder for two string paths, ValueUrl and TextUrl, so it can be passed between
 * Android components. The Parcel constructor reads ValueUrl then TextUrl, matching the order
 * writeToParcel writes them; swapping either side would swap the two paths on the receiving end.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgUrl implements Parcelable {
    private String ValueUrl; // 图片的路径
    private String TextUrl;  // 图片的路径

    public ImgUrl() {
    }

    protected ImgUrl(Parcel in) {
        ValueUrl = in.readString();
        TextUrl = in.readString();
    }

    public static final Creator<ImgUrl> CREATOR = new Creator<ImgUrl>() {
        @Override
        public ImgUrl createFromParcel(Parcel in) {
            return new ImgUrl(in);
        }

        @Override
        public ImgUrl[] newArray(int size) {
            return new ImgUrl[size];
        }
    };

    public String getValueUrl() {
        return ValueUrl;
    }

    public void setValueUrl(String valueUrl) {
        ValueUrl = valueUrl;
    }

    public String getTextUrl() {
        return TextUrl;
    }

    public void setTextUrl(String textUrl) {
        TextUrl = textUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ValueUrl);
        dest.writeString(TextUrl);
    }
}
