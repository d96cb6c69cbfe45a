/*
 * Holds the same spec and brand fields as Product, but keeps purchase, sale and stock as settable
 * Strings, and it is Serializable.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;

/**
 * 规格及其进货、销售、库存
 */
public class ProductSpecificationsDetail implements Serializable {
    private String SpecName;
    private String SpecNo;
    private String SpecId;
    private String Brand;
    private String BrandId;
    /**
     * As Strings these default to null rather than 0.0 and accept any text; turning them into
     * Product's doubles needs Double.parseDouble, where "12.5" gives 12.5, an empty string throws
     * NumberFormatException and null throws NullPointerException.
     */
    private String Purchase;
    private String Sale;
    private String Stock;

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String specName) {
        SpecName = specName;
    }

    public String getSpecNo() {
        return SpecNo;
    }

    public void setSpecNo(String specNo) {
        SpecNo = specNo;
    }

    public String getSpecId() {
        return SpecId;
    }

    public void setSpecId(String specId) {
        SpecId = specId;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getPurchase() {
        return Purchase;
    }

    public void setPurchase(String purchase) {
        Purchase = purchase;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }

    public String getStock() {
        return Stock;
    }

    public void setStock(String stock) {
        Stock = stock;
    }
}
