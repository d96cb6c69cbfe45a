/*
 * Full retailer record that moves between Android components as a Parcelable. writeToParcel packs
 * seventeen string fields into one array, then the two coordinates, the sample flag as an int and
 * five lists. The protected constructor reads them back in that same order, and CREATOR is the
 * entry point Parcel uses to call it. A new field must be added on both sides at the same
 * position, or later reads pick up the wrong values.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 零售户详情；Level 为 "1"–"3"。
 */
public class CustomersDetailInfo implements Parcelable {
    private String Id;
    private String Name;
    private String Code;
    private String Address;
    private String Phone;
    private String LinkName;
    private String TypeName;
    private String TypeValue;
    private String Level;
    private String AreaId;
    private String AreaName;
    private String ProvinceId;
    private String ProvinceName;
    private String CityId;
    private String CityName;
    private String DistrictId;
    private String DistrictName;
    /**
     * Lat and Lng default to 0.0 when never set and are parcelled as 0.0 in that case.
     */
    private double Lat;
    private double Lng;
    private boolean IsSample;
    private List<ImgUrl> ImgUrls;
    private List<SaleGoods> ProductList;
    private List<VisitRecord> VisitRecordList;
    private List<Invoicing> InvoicingList;
    private List<RetailerPersonnel> RetailerPersonnelList;

    /**
     * This is the only constructor declared, and it is protected; within this class CREATOR is
     * what calls it.
     */
    protected CustomersDetailInfo(Parcel in) {
        // The array comes back in write order: index 0 is Id and index 16 is DistrictName,
        // matching the literal in writeToParcel, so reordering either list silently swaps fields.
        String[] s = in.createStringArray();
        Id = s[0];
        Name = s[1];
        Code = s[2];
        Address = s[3];
        Phone = s[4];
        LinkName = s[5];
        TypeName = s[6];
        TypeValue = s[7];
        Level = s[8];
        AreaId = s[9];
        AreaName = s[10];
        ProvinceId = s[11];
        ProvinceName = s[12];
        CityId = s[13];
        CityName = s[14];
        DistrictId = s[15];
        DistrictName = s[16];
        // Lat is read before Lng, as written; swapping the two reads would raise no error but
        // would misplace the point.
        Lat = in.readDouble();
        Lng = in.readDouble();
        // The write side stores 1 or 0, so only 1 reads back as true and any other int as false.
        IsSample = in.readInt() == 1;
        // This class's loader is passed to readArrayList so element classes written by writeList
        // can be resolved when read back.
        ClassLoader cl = getClass().getClassLoader();
        // readArrayList returns an untyped ArrayList that is assigned without checks; a list
        // written as null comes back as null, so null and empty stay distinct.
        ImgUrls = in.readArrayList(cl);
        ProductList = in.readArrayList(cl);
        VisitRecordList = in.readArrayList(cl);
        InvoicingList = in.readArrayList(cl);
        RetailerPersonnelList = in.readArrayList(cl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null entries are allowed in the array and come back as null, so a record with Phone null
        // still reads with every later index in place.
        dest.writeStringArray(new String[]{Id, Name, Code, Address, Phone, LinkName, TypeName, TypeValue, Level,
                AreaId, AreaName, ProvinceId, ProvinceName, CityId, CityName, DistrictId, DistrictName});
        dest.writeDouble(Lat);
        dest.writeDouble(Lng);
        dest.writeInt(IsSample ? 1 : 0);
        // Each element is written by value type; VisitRecord and RetailerPersonnel elements go
        // through Java serialization because they implement Serializable.
        dest.writeList(ImgUrls);
        dest.writeList(ProductList);
        dest.writeList(VisitRecordList);
        dest.writeList(InvoicingList);
        dest.writeList(RetailerPersonnelList);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcel finds this public static CREATOR field by name; newArray only sizes typed arrays for
     * array reads.
     */
    public static final Creator<CustomersDetailInfo> CREATOR = new Creator<CustomersDetailInfo>() {
        @Override
        public CustomersDetailInfo createFromParcel(Parcel in) {
            return new CustomersDetailInfo(in);
        }

        @Override
        public CustomersDetailInfo[] newArray(int size) {
            return new CustomersDetailInfo[size];
        }
    };

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public String getLinkName() {
        return LinkName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public String getLevel() {
        return Level;
    }

    public String getAreaId() {
        return AreaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public boolean isSample() {
        return IsSample;
    }

    public List<ImgUrl> getImgUrls() {
        return ImgUrls;
    }

    public List<SaleGoods> getProductList() {
        return ProductList;
    }

    public List<VisitRecord> getVisitRecordList() {
        return VisitRecordList;
    }

    public List<Invoicing> getInvoicingList() {
        return InvoicingList;
    }

    public List<RetailerPersonnel> getRetailerPersonnelList() {
        return RetailerPersonnelList;
    }
}
