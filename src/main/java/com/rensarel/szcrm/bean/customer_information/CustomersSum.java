/*
 * Retailer count for one named district, plus a Lat and Lng point where the map places that total;
 * all fields are only readable.
 */
package com.rensarel.szcrm.bean.customer_information;

/**
 * 地图上某区域的零售户数量汇总
 */
public class CustomersSum {
    private String District;
    private int Count;
    private double Lat;
    private double Lng;

    public String getDistrict() {
        return District;
    }

    public int getCount() {
        return Count;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }
}
