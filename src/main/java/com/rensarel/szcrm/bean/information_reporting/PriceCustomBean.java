/*
 * Holds one price record made of a day string, a company, a brand and a market price. The only
 * constructor sets all four fields at once, and setters can change them later. With no no-argument
 * constructor, Java code must pass all four values to create one.
 */
package com.rensarel.szcrm.bean.information_reporting;

public class PriceCustomBean {
    String DAY;
    public PriceCustomBean(String DAY, String company, String brand, double marketPrice) {
        this.DAY = DAY;
        Company = company;
        Brand = brand;
        MarketPrice = marketPrice;
    }

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    String Company;
    String Brand;
    double MarketPrice;

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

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
