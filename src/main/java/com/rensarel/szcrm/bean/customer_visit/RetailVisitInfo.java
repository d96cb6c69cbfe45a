/*
 * Carries one retail visit record through an Android Parcel. The record holds names and ids such
 * as SalesAreaName and RetailerId, call date and content, coordinates, two star ratings,
 * addresses, image URLs, gift and product specification lists, and three boolean flags.
 * writeToParcel flattens every field in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. Booleans travel as single bytes, and the
 * two object lists go through writeList, which serializes each Serializable element.
 */
package com.rensarel.szcrm.bean.customer_visit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RetailVisitInfo implements Parcelable {

    private String SalesAreaName;
    private String OrgName;
    private String AreaName;
    private String DistrictName;
    private String RetailerName;
    private String CallDate;
    private String CallContent;
    private String Suggestion;
    /**
     * Visit and retailer coordinates are kept as strings; nothing in this class parses or checks
     * them, so any text passes through the Parcel unchanged.
     */
    private String Lng;
    private String Lat;
    private String RetailerLng;
    private String RetailerLat;
    /**
     * The star ratings are plain ints, and the setters do not check their range.
     */
    private int ProductStar;
    private int SalesmanStar;
    private boolean IsDisplay;
    private String VisitAddress;
    private String RetailerAddress;
    /**
     * Each of these lists may be null. The Parcel writers record a null list and the readers
     * return null, so null survives a round trip rather than turning into an empty list.
     */
    private ArrayList<String> ImgUrls;
    private ArrayList<Gift> Gifts;
    private ArrayList<ProductSpecifications> PSList;
    private boolean IsShowGift;
    private boolean IsLocation;
    /**
     * These seven id strings are written after the image URL list rather than next to their
     * matching names, so their position must be kept the same in both parcel methods.
     */
    private String BizId;
    private String SalesAreaId;
    private String OrgId;
    private String AreaId;
    private String DistrictId;
    private String RetailerId;
    private String RetailerNo;


    /**
     * Read order must mirror writeToParcel one for one: twelve strings, two ints, one byte flag,
     * two strings, the image URL list, seven id strings, the gift and spec lists, then two byte
     * flags. A mismatch at any point shifts every later value.
     */
    protected RetailVisitInfo(Parcel in) {
        SalesAreaName = in.readString();
        OrgName = in.readString();
        AreaName = in.readString();
        DistrictName = in.readString();
        RetailerName = in.readString();
        CallDate = in.readString();
        CallContent = in.readString();
        Suggestion = in.readString();
        Lng = in.readString();
        Lat = in.readString();
        RetailerLng = in.readString();
        RetailerLat = in.readString();
        ProductStar = in.readInt();
        SalesmanStar = in.readInt();
        // Any non-zero byte reads as true, so only 0 gives false.
        IsDisplay = in.readByte()!=0;
        VisitAddress = in.readString();
        RetailerAddress = in.readString();
        ImgUrls = in.createStringArrayList();
        BizId = in.readString();
        SalesAreaId = in.readString();
        OrgId = in.readString();
        AreaId = in.readString();
        DistrictId = in.readString();
        RetailerId = in.readString();
        RetailerNo = in.readString();
        // readArrayList returns a raw list, so this assignment is unchecked. The elements are
        // rebuilt by Java deserialization, with Gift's class loader passed so the Gift class can
        // be resolved. A two-gift list therefore comes back as a new list of two new Gift objects,
        // not the same instances.
        Gifts = in.readArrayList(Gift.class.getClassLoader());
        // Uses the same mechanism for PSList. Java serialization also requires the entries in each
        // nested detail list to be Serializable.
        PSList = in.readArrayList(ProductSpecifications.class.getClassLoader());
        IsShowGift = in.readByte()!=0;
        IsLocation = in.readByte()!=0;
    }

    public String getSalesAreaName() {
        return SalesAreaName;
    }

    public void setSalesAreaName(String salesAreaName) {
        SalesAreaName = salesAreaName;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getRetailerName() {
        return RetailerName;
    }

    public void setRetailerName(String retailerName) {
        RetailerName = retailerName;
    }

    public String getCallDate() {
        return CallDate;
    }

    public void setCallDate(String callDate) {
        CallDate = callDate;
    }

    public String getCallContent() {
        return CallContent;
    }

    public void setCallContent(String callContent) {
        CallContent = callContent;
    }

    public String getSuggestion() {
        return Suggestion;
    }

    public void setSuggestion(String suggestion) {
        Suggestion = suggestion;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in the next writeToParcel.
     */
    public ArrayList<Gift> getGifts() {
        return Gifts;
    }

    public void setGifts(ArrayList<Gift> gifts) {
        Gifts = gifts;
    }

    public ArrayList<String> getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        ImgUrls = imgUrls;
    }

    public ArrayList<ProductSpecifications> getPSList() {
        return PSList;
    }

    public void setPSList(ArrayList<ProductSpecifications> PSList) {
        this.PSList = PSList;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getRetailerLng() {
        return RetailerLng;
    }

    public void setRetailerLng(String RetailerLng) {
        this.RetailerLng = RetailerLng;
    }

    public String getRetailerLat() {
        return RetailerLat;
    }

    public void setRetailerLat(String RetailerLat) {
        this.RetailerLat = RetailerLat;
    }

    public int getProductStar() {
        return ProductStar;
    }

    public void setProductStar(int ProductStar) {
        this.ProductStar = ProductStar;
    }

    public int getSalesmanStar() {
        return SalesmanStar;
    }

    public void setSalesmanStar(int SalesmanStar) {
        this.SalesmanStar = SalesmanStar;
    }

    public boolean isDisplay() {
        return IsDisplay;
    }

    public void setDisplay(boolean IsDisplay) {
        this.IsDisplay = IsDisplay;
    }

    public String getVisitAddress() {
        return VisitAddress;
    }

    public void setVisitAddress(String VisitAddress) {
        this.VisitAddress = VisitAddress;
    }

    public String getRetailerAddress() {
        return RetailerAddress;
    }

    public void setRetailerAddress(String RetailerAddress) {
        this.RetailerAddress = RetailerAddress;
    }

    public String getBizId() {
        return BizId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public String getSalesAreaId() {
        return SalesAreaId;
    }

    public void setSalesAreaId(String salesAreaId) {
        SalesAreaId = salesAreaId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getRetailerId() {
        return RetailerId;
    }

    public void setRetailerId(String retailerId) {
        RetailerId = retailerId;
    }

    public String getRetailerNo() {
        return RetailerNo;
    }

    public void setRetailerNo(String retailerNo) {
        RetailerNo = retailerNo;
    }

    public boolean isShowGift() {
        return IsShowGift;
    }

    public void setShowGift(boolean showGift) {
        IsShowGift = showGift;
    }

    public boolean isLocation() {
        return IsLocation;
    }

    public void setLocation(boolean location) {
        IsLocation = location;
    }



    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SalesAreaName);
        dest.writeString(OrgName);
        dest.writeString(AreaName);
        dest.writeString(DistrictName);
        dest.writeString(RetailerName);
        dest.writeString(CallDate);
        dest.writeString(CallContent);
        dest.writeString(Suggestion);
        dest.writeString(Lng);
        dest.writeString(Lat);
        dest.writeString(RetailerLng);
        dest.writeString(RetailerLat);
        dest.writeInt(ProductStar);
        dest.writeInt(SalesmanStar);
        // Each boolean is encoded as one byte, 1 for true and 0 for false, to match the readByte()
        // != 0 checks in the constructor.
        dest.writeByte((byte)(IsDisplay?1:0));
        dest.writeString(VisitAddress);
        dest.writeString(RetailerAddress);
        // Writes the size followed by each string, or a null marker when ImgUrls is null.
        dest.writeStringList(ImgUrls);
        dest.writeString(BizId);
        dest.writeString(SalesAreaId);
        dest.writeString(OrgId);
        dest.writeString(AreaId);
        dest.writeString(DistrictId);
        dest.writeString(RetailerId);
        dest.writeString(RetailerNo);
        // writeList writes each element with writeValue. Because Gift is Serializable, each entry
        // is stored with Java serialization, which takes more space than the field-by-field writes
        // above.
        dest.writeList(Gifts);
        dest.writeList(PSList);
        dest.writeByte((byte)(IsShowGift?1:0));
        dest.writeByte((byte)(IsLocation?1:0));

    }


    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray allocates an
     * array of nulls of the given size.
     */
    public static final Creator<RetailVisitInfo> CREATOR = new Creator<RetailVisitInfo>() {
        @Override
        public RetailVisitInfo createFromParcel(Parcel source) {
            return new RetailVisitInfo(source);
        }

        @Override
        public RetailVisitInfo[] newArray(int size) {
            return new RetailVisitInfo[size];
        }
    };
}
