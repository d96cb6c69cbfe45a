/*
 * Holds one advert application row with all six values stored as strings: an id, the retailer, the
 * applicant's name and id, the application date and a state.
 */
package com.rensarel.szcrm.bean.user;

public class AdvertMessage {
    private String Id;//lysid
    private String Retailer;//零售商
    private String Applicant;//申请人
    private String ApplicantId;//申请人ID
    private String ApplicantDate;//申请日期
    /**
     * State is free text, and this class enforces no set of allowed values.
     */
    private String State;//状态

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'. For example, a
        // new object gives "AdvertMessage{Id='null', Retailer='null', ...}".
        return "AdvertMessage{" +
                "Id='" + Id + '\'' +
                ", Retailer='" + Retailer + '\'' +
                ", Applicant='" + Applicant + '\'' +
                ", ApplicantId='" + ApplicantId + '\'' +
                ", ApplicantDate='" + ApplicantDate + '\'' +
                ", State='" + State + '\'' +
                '}';
    }

    public String getApplicantId() {
        return ApplicantId;
    }

    public void setApplicantId(String applicantId) {
        ApplicantId = applicantId;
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

    public String getRetailer() {
        return Retailer;
    }

    public void setRetailer(String retailer) {
        Retailer = retailer;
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
