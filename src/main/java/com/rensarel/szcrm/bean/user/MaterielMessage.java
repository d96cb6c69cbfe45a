/*
 * Holds an id, city area, applicant and application date as strings. It matches MaterialMessage
 * field for field, except that it carries no state.
 */
package com.rensarel.szcrm.bean.user;

public class MaterielMessage {
    private String Id;//lysid
    private String CityArea;//地区
    private String Applicant;//申请人
    private String ApplicantDate;//申请日期

    @Override
    public String toString() {
        // With no state field the printed form ends after ApplicantDate. For example, a new object
        // gives "MaterielMessage{Id='null', ..., ApplicantDate='null'}".
        return "MaterielMessage{" +
                "Id='" + Id + '\'' +
                ", CityArea='" + CityArea + '\'' +
                ", Applicant='" + Applicant + '\'' +
                ", ApplicantDate='" + ApplicantDate + '\'' +
                '}';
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
