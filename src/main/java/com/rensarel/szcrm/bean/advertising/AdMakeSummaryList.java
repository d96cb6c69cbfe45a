/*
 * One summary row counting advertising makes for an area and county by make type. It is
 * serializable and has only plain accessors, with no checks on any value.
 */
package com.rensarel.szcrm.bean.advertising;

import java.io.Serializable;

/**
 * Serializable without a declared version field, so the runtime computes one from the class shape.
 */
public class AdMakeSummaryList implements Serializable {

    private String Area;
    private String County;
    private String MakeType;
    /**
     * Number of makes for this area, county and make type combination as handed in; nothing here
     * adds it up.
     */
    private int Count;
    /**
     * Area and county ids pair with the Area and County names above and are set separately.
     */
    private String AreaId;
    private String CountyId;
    /**
     * Int state for the make type, held beside the MakeType text.
     */
    private int MakeTypeState;

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getMakeType() {
        return MakeType;
    }

    public void setMakeType(String makeType) {
        MakeType = makeType;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public int getMakeTypeState() {
        return MakeTypeState;
    }

    public void setMakeTypeState(int makeTypeState) {
        MakeTypeState = makeTypeState;
    }
}
