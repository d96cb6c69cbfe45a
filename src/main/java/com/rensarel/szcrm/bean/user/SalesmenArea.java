/*
 * Pairs a city area with a BCOM string.
 */
package com.rensarel.szcrm.bean.user;

public class SalesmenArea {
    private String CityArea;
    private String BCOM;

    public String getBCOM() {
        return BCOM;
    }

    public void setBCOM(String BCOM) {
        // this. is required here because the parameter shadows the field BCOM.
        this.BCOM = BCOM;
    }

    public String getCityArea() {
        return CityArea;
    }

    public void setCityArea(String cityArea) {
        CityArea = cityArea;
    }
}
