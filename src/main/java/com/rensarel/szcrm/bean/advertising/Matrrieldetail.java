/*
 * Read-only detail of one material application: area, company, city and district names, a type
 * code, free content, the requested items, the applicant's id and name, the apply date and a
 * next-step string.
 */
package com.rensarel.szcrm.bean.advertising;

import java.util.List;

/**
 * 物料申请详情；Type 为 "1" 常规、"2" 非常规。
 */
public class Matrrieldetail {
    private String Areacode;
    private String Areaname;
    private String Companyname;
    private String Cityname;
    private String Districtname;
    private String Type;
    private String Content;
    /**
     * The getter returns this stored list itself, not a copy, so a caller that edits it edits this
     * detail; it is null if never filled.
     */
    private List<MatrrielInfo> MatrrielInfos;
    private String ApplicantId;
    private String Applicant;
    private String ApplyDate;
    private String NextStep;
    /**
     * These lowercase fields are separate Java fields from Companyname, Cityname and Districtname,
     * so each pair can hold different values.
     */
    private String company;
    private String city;
    private String district;

    public String getAreacode() {
        return Areacode;
    }

    public String getAreaname() {
        return Areaname;
    }

    public String getCompanyname() {
        return Companyname;
    }

    public String getCityname() {
        return Cityname;
    }

    public String getDistrictname() {
        return Districtname;
    }

    public String getType() {
        return Type;
    }

    public String getContent() {
        return Content;
    }

    public List<MatrrielInfo> getMatrrielInfos() {
        return MatrrielInfos;
    }

    public String getApplicantId() {
        return ApplicantId;
    }

    public String getApplicant() {
        return Applicant;
    }

    public String getApplyDate() {
        return ApplyDate;
    }

    public String getNextStep() {
        return NextStep;
    }

    public String getCompany() {
        return company;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
