/*
 * Holds one brand entry for an expandable list built with the chad adapter library: a brand name,
 * an identifier and the SpecificationsInfo rows under it. It reports item type 0 and level 0. Its
 * SpecificationsInfo rows report type 1, so both kinds can share one multi-type list.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandSpecificationsInfo extends AbstractExpandableItem<SpecificationsInfo> implements MultiItemEntity ,Serializable {
    String Brand;
    String Z_BRD;
    ArrayList<SpecificationsInfo>SpecificationsInfo;

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    /**
     * getID and setID read and write Z_BRD, because the class has no field named ID.
     */
    public String getID() {
        return Z_BRD;
    }

    public void setID(String ID) {
        Z_BRD = ID;
    }

    public ArrayList<SpecificationsInfo> getSpecificationsInfo() {
        return SpecificationsInfo;
    }

    public void setSpecificationsInfo(ArrayList<SpecificationsInfo> specificationsInfo) {
        SpecificationsInfo = specificationsInfo;
    }

    @Override
    public int getItemType() {
        return 0;
    }


    @Override
    public int getLevel() {
        return 0;
    }
}
