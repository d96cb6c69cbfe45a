/*
 * Holds one material application row as strings: id, city area, applicant, application date and
 * state. It has getters, setters and a quoted-value toString.
 */
package com.rensarel.szcrm.bean.user;

public class MaterialMessage {
    private String Id;//lysid
    private String CityArea;//地区
    private String Applicant;//申请人
    private String ApplicantDate;//申请日期
    /**
     * This field is what sets the class apart from MaterielMessage, which has the same other four
     * fields but no state.
     */
    private String State;//状态

    @Override
    public String toString() {
        // A new object prints as "MaterialMessage{Id='null', CityArea='null', ..., State='null'}",
        // because null fields print as 'null' inside the quotes.
        return "MaterialMessage{" +
                "Id='" + Id + '\'' +
                ", CityArea='" + CityArea + '\'' +
                ", Applicant='" + Applicant + '\'' +
                ", ApplicantDate='" + ApplicantDate + '\'' +
                ", State='" + State + '\'' +
                '}';
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCityArea() {
        return CityArea;
    }

    public void setCityArea(String cityArea) {
        CityArea = cityArea;
    }

    public String getApplicant() {
        return Applicant;
    }

    public void setApplicant(String applicant) {
        Applicant = applicant;
    }

    public String getApplicantDate() {
        return ApplicantDate;
    }

    public void setApplicantDate(String applicantDate) {
        ApplicantDate = applicantDate;
    }
}
