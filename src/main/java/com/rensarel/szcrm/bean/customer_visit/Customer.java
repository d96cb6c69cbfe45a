/*
 * One retailer visit row laid out like BusinessCompany, but with RetailerName in place of OrgName
 * and an extra IsHasPosition flag, read as isDelete() and isHasPosition().
 */
package com.rensarel.szcrm.bean.customer_visit;

/**
 * 零售户拜访记录
 */
public class Customer {
    private String Id;
    private String Name;
    private String Date;
    private String RetailerName;
    private boolean IsDelete;
    private boolean IsHasPosition;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDate() {
        return Date;
    }

    public String getRetailerName() {
        return RetailerName;
    }

    public boolean isDelete() {
        return IsDelete;
    }

    public boolean isHasPosition() {
        return IsHasPosition;
    }
}
