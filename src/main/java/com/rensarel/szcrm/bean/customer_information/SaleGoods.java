/*
 * Carries one brand, as BrandId and BrandName, together with a list of SaleGoodsChild entries, and
 * lets the whole group travel through an Android Parcel. writeToParcel writes the two strings and
 * then the child list. The Parcel constructor reads them back in that same order and rebuilds each
 * child through SaleGoodsChild.CREATOR.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SaleGoods implements Parcelable {
    private String BrandId;
    private String BrandName;
    /**
     * May be null: writeTypedList records a null list and createTypedArrayList returns null for
     * it, so a null list stays null after a round trip instead of becoming empty.
     */
    private ArrayList<SaleGoodsChild> ChildList;
    public SaleGoods() {
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public ArrayList<SaleGoodsChild> getChildList() {
        return ChildList;
    }

    public void setChildList(ArrayList<SaleGoodsChild> childList) {
        ChildList = childList;
    }

    public SaleGoods(Parcel in) {
        BrandId = in.readString();
        BrandName = in.readString();
        ChildList = in.createTypedArrayList(SaleGoodsChild.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BrandId);
        dest.writeString(BrandName);
        dest.writeTypedList(ChildList);
    }

    public static final Creator<SaleGoods> CREATOR=new Creator<SaleGoods>() {
        @Override
        public SaleGoods createFromParcel(Parcel source) {
            return new SaleGoods(source);
        }

        @Override
        public SaleGoods[] newArray(int size) {
            return new SaleGoods[size];
        }
    };
}
