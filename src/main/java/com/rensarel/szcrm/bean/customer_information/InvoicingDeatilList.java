/*
 * Holds the same five fields as InvoicingDeatil (brand id, brand name, and purchase, sale and
 * stock doubles) but is not Parcelable and adds a toString. Its doubles read 0.0 when unset, while
 * the strings stay null.
 */
package com.rensarel.szcrm.bean.customer_information;

public class InvoicingDeatilList {
    private String BrandId;
    private String Brand;
    private double Purchase;
    private double Sale;
    private double Stock;

    @Override
    public String toString() {
        // The doubles print with Java's default formatting, so 12 shows as 12.0.
        return "InvoicingDeatilList{" +
                "BrandId='" + BrandId + '\'' +
                ", Brand='" + Brand + '\'' +
                ", Purchase=" + Purchase +
                ", Sale=" + Sale +
                ", Stock=" + Stock +
                '}';
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public double getStock() {
        return Stock;
    }

    public void setStock(double stock) {
        Stock = stock;
    }

    public double getSale() {
        return Sale;
    }

    public void setSale(double sale) {
        Sale = sale;
    }

    public double getPurchase() {
        return Purchase;
    }

    public void setPurchase(double purchase) {
        Purchase = purchase;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }
}
