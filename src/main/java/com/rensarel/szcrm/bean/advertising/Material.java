/*
 * Holds one material line: name, code, quantity and the company and city area it belongs to, each
 * as a string with plain accessors. It is serializable so it can be passed whole.
 */
package com.rensarel.szcrm.bean.advertising;

import java.io.Serializable;

public class Material implements Serializable {

    private String MaterialName;
    private String MaterialCode;
    /**
     * Quantity is kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    private String Num;
    private String Company;
    private String CityArea;
    /**
     * CompanyId and CityAreaId pair with the Company and CityArea names and are set independently
     * of them.
     */
    private String CompanyId;
    private String CityAreaId;

    /**
     * The accessors for Company and CityArea come before those for the name and code fields, but
     * each still reads or writes only its own field.
     */
    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCityArea() {
        return CityArea;
    }

    public void setCityArea(String cityArea) {
        CityArea = cityArea;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialCode() {
        return MaterialCode;
    }

    public void setMaterialCode(String materialCode) {
        MaterialCode = materialCode;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCityAreaId() {
        return CityAreaId;
    }

    public void setCityAreaId(String cityAreaId) {
        CityAreaId = cityAreaId;
    }
}
