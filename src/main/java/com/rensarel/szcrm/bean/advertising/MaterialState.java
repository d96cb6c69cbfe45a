/*
 * Summary row for one material application, with id, state, city area, applicant, application date
 * and material name. All are kept as strings and read only through getters.
 */
package com.rensarel.szcrm.bean.advertising;

/**
 * 物料申请汇总中一条申请的状态
 */
public class MaterialState {
    private String Id;
    private String State;
    private String CityArea;
    private String Applicant;
    private String ApplicantDate;
    private String MaterialName;

    public String getId() {
        return Id;
    }

    public String getState() {
        return State;
    }

    public String getCityArea() {
        return CityArea;
    }

    public String getApplicant() {
        return Applicant;
    }

    public String getApplicantDate() {
        return ApplicantDate;
    }

    public String getMaterialName() {
        return MaterialName;
    }
}
