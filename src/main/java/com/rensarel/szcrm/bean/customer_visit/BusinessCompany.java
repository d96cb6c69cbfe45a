/*
 * One business company visit row: id, name, date, organisation name and an IsDelete flag read
 * through isDelete().
 */
package com.rensarel.szcrm.bean.customer_visit;

/**
 * 商业公司拜访记录
 */
public class BusinessCompany {
    private String Id;
    private String Name;
    private String Date;
    private String OrgName;
    private boolean IsDelete;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDate() {
        return Date;
    }

    public String getOrgName() {
        return OrgName;
    }

    public boolean isDelete() {
        return IsDelete;
    }
}
