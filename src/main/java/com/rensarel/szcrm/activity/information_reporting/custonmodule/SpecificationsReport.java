/*
 * Holds one specifications report: sales area id and name, Z_AREA_INDEX, company id and name, a
 * date and a collection point, all as strings, plus a list of Specifications records. The
 * constructor fills every string field but leaves the list null, so getSpecifications returns null
 * until setSpecifications is called. Each field has a plain getter and setter with no checks.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

import com.rensarel.szcrm.bean.information_reporting.Specifications;

import java.util.ArrayList;

public class SpecificationsReport {
    public SpecificationsReport(String salesAreaId, String salesAreaName, String z_AREA_INDEX, String companyId, String companyName, String date, String collectionPoint) {
        SalesAreaId = salesAreaId;
        SalesAreaName = salesAreaName;
        Z_AREA_INDEX = z_AREA_INDEX;
        CompanyId = companyId;
        CompanyName = companyName;
        Date = date;
        CollectionPoint = collectionPoint;
    }

    String SalesAreaId;

    public String getSalesAreaId() {
        return SalesAreaId;
    }

    public void setSalesAreaId(String salesAreaId) {
        SalesAreaId = salesAreaId;
    }

    public String getSalesAreaName() {
        return SalesAreaName;
    }

    public void setSalesAreaName(String salesAreaName) {
        SalesAreaName = salesAreaName;
    }

    public String getZ_AREA_INDEX() {
        return Z_AREA_INDEX;
    }

    public void setZ_AREA_INDEX(String z_AREA_INDEX) {
        Z_AREA_INDEX = z_AREA_INDEX;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCollectionPoint() {
        return CollectionPoint;
    }

    public void setCollectionPoint(String collectionPoint) {
        CollectionPoint = collectionPoint;
    }

    /**
     * These fields are package-private, so classes in the same package can read and write them
     * directly without the accessors.
     */
    String SalesAreaName;
    String Z_AREA_INDEX;
    String CompanyId;
    String CompanyName;
    String Date;
    String CollectionPoint;
    /**
     * Stays null after construction; setSpecifications stores the caller's list itself, so later
     * changes to that list show through here.
     */
    ArrayList<Specifications> Specifications;

    public ArrayList<Specifications> getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(ArrayList<Specifications> specifications) {
        Specifications = specifications;
    }
}
