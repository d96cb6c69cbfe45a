/*
 * Plain pair of a brand name and a double market price. The price reads 0.0 until setMarketPrice
 * is called.
 */
package com.rensarel.szcrm.bean.information_reporting;

public class ProductDetails {
    String Brand;
    double MarketPrice;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        MarketPrice = marketPrice;
    }
}
