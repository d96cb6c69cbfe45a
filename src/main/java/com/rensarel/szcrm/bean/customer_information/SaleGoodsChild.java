/*
 * Holds twelve string fields, from BrandId through ProductType, and flattens them into a Parcel
 * one string after another. It is the element type of the SaleGoods child list.
 * SaleGoods.writeToParcel calls writeToParcel here for each child, and the SaleGoods Parcel
 * constructor calls CREATOR to rebuild them in the same order.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleGoodsChild implements Parcelable {
    /**
     * These brand fields are separate from the BrandId and BrandName on the owning SaleGoods, and
     * nothing here keeps the two levels in step.
     */
    private String BrandId;
    private String BrandName;
    private String SpecId;
    private String SpecNo;
    private String SpecName;
    private String OrgId;
    private String OrgName;
    private String PriceId;
    private String PriceName;
    private String PriceAreaId;
    private String PriceAreaName;
    private String ProductType;

    public SaleGoodsChild() {
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them. Every field is a
     * String, so a reordering on either side raises no error; values just land in the wrong
     * fields, for example SpecNo's text showing up as SpecId.
     */
    protected SaleGoodsChild(Parcel in) {
        BrandId = in.readString();
        BrandName = in.readString();
        SpecId = in.readString();
        SpecNo = in.readString();
        SpecName = in.readString();
        OrgId = in.readString();
        OrgName = in.readString();
        PriceId = in.readString();
        PriceName = in.readString();
        PriceAreaId = in.readString();
        PriceAreaName = in.readString();
        ProductType = in.readString();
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

    public String getSpecId() {
        return SpecId;
    }

    public void setSpecId(String specId) {
        SpecId = specId;
    }

    public String getSpecNo() {
        return SpecNo;
    }

    public void setSpecNo(String specNo) {
        SpecNo = specNo;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String specName) {
        SpecName = specName;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getPriceId() {
        return PriceId;
    }

    public void setPriceId(String priceId) {
        PriceId = priceId;
    }

    public String getPriceName() {
        return PriceName;
    }

    public void setPriceName(String priceName) {
        PriceName = priceName;
    }

    public String getPriceAreaId() {
        return PriceAreaId;
    }

    public void setPriceAreaId(String priceAreaId) {
        PriceAreaId = priceAreaId;
    }

    public String getPriceAreaName() {
        return PriceAreaName;
    }

    public void setPriceAreaName(String priceAreaName) {
        PriceAreaName = priceAreaName;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<SaleGoodsChild> CREATOR = new Creator<SaleGoodsChild>() {
        @Override
        public SaleGoodsChild createFromParcel(Parcel in) {
            return new SaleGoodsChild(in);
        }

        @Override
        public SaleGoodsChild[] newArray(int size) {
            return new SaleGoodsChild[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, the only special content this value flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and comes back as null, so unset fields survive the
     * round trip; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BrandId);
        dest.writeString(BrandName);
        dest.writeString(SpecId);
        dest.writeString(SpecNo);
        dest.writeString(SpecName);
        dest.writeString(OrgId);
        dest.writeString(OrgName);
        dest.writeString(PriceId);
        dest.writeString(PriceName);
        dest.writeString(PriceAreaId);
        dest.writeString(PriceAreaName);
        dest.writeString(ProductType);
    }
}
