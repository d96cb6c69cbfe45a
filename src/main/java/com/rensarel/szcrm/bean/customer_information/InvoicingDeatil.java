/*
 * Parcelable figures for one brand in a period: a brand id and name plus purchase, sale and stock
 * amounts as doubles. Invoicing carries a list of these and parcels each one through CREATOR. The
 * Parcel constructor is the only constructor and reads the five values in the exact order
 * writeToParcel writes them.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoicingDeatil implements Parcelable {
    private String BrandId;
    private String Brand;
    private double Purchase;
    private double Sale;
    private double Stock;

    /**
     * Reading the doubles in a different order would silently swap purchase, sale and stock, since
     * all three share one type and nothing in the Parcel labels them.
     */
    protected InvoicingDeatil(Parcel in) {
        BrandId = in.readString();
        Brand = in.readString();
        Purchase = in.readDouble();
        Sale = in.readDouble();
        Stock = in.readDouble();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, then the three doubles; this must stay in step with the constructor
        // above.
        dest.writeString(BrandId);
        dest.writeString(Brand);
        dest.writeDouble(Purchase);
        dest.writeDouble(Sale);
        dest.writeDouble(Stock);
    }

    public static final Creator<InvoicingDeatil> CREATOR = new Creator<InvoicingDeatil>() {
        @Override
        public InvoicingDeatil createFromParcel(Parcel in) {
            return new InvoicingDeatil(in);
        }

        @Override
        public InvoicingDeatil[] newArray(int size) {
            return new InvoicingDeatil[size];
        }
    };
}
