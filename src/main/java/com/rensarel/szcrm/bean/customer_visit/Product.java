/*
 * Editable per-spec stock entry used in visit records: spec name, number and id, brand name and
 * id, and purchase, sale and stock quantities. Every field has a setter, and Serializable lets a
 * whole entry be written by Java serialization.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;

/**
 * 拜访时录入的规格进销存：进货、销售、库存。
 */
public class Product implements Serializable {
    private String SpecName;
    private String SpecNo;
    private String SpecId;
    private String Brand;
    private String BrandId;
    /**
     * These quantities are doubles that default to 0.0, so an untouched entry reads as zero rather
     * than empty; ProductSpecificationsDetail keeps the same three values as strings.
     */
    private double Purchase;
    private double Sale;
    private double Stock;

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

    public double getPurchase() {
        return Purchase;
    }

    public void setPurchase(double purchase) {
        Purchase = purchase;
    }

    public double getSale() {
        return Sale;
    }

    public void setSale(double sale) {
        Sale = sale;
    }

    public double getStock() {
        return Stock;
    }

    public void setStock(double stock) {
        Stock = stock;
    }
}
