/*
 * Holds one company's details: its own id, an area id and name, an organization id with short and
 * full names, a customer type id and name, a phone, an address and a list of personnel. No field
 * is checked or given a default, so anything unset reads as null. toString prints all eleven
 * fields in declaration order.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

/**
 * Unlike CompanyInfo, this type is neither Serializable nor Parcelable, so it cannot be put into
 * an Intent extra as it is.
 */
public class CompanyDetailInfo {
    private String Id;
    private String AreaId;
    private String AreaName;
    private String OrgId;
    private String OrgName;
    private String CustomerTypeId;
    private String CustomerTypeName;
    private String OrgFullName;
    private String Phone;
    private String Address;
    /**
     * Stored and returned by reference; editing the list obtained from getCompanyPersonnels
     * changes this object's contents.
     */
    private List<CompanyPersonnel> companyPersonnels;

    @Override
    public String toString() {
        // Each personnel entry is rendered through its own toString inside the list's bracketed
        // form.
        return "CompanyDetailInfo{" +
                "Id='" + Id + '\'' +
                ", AreaId='" + AreaId + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", OrgId='" + OrgId + '\'' +
                ", OrgName='" + OrgName + '\'' +
                ", CustomerTypeId='" + CustomerTypeId + '\'' +
                ", CustomerTypeName='" + CustomerTypeName + '\'' +
                ", OrgFullName='" + OrgFullName + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Address='" + Address + '\'' +
                ", companyPersonnels=" + companyPersonnels +
                '}';
    }

    /**
     * Id is this record's own key, separate from OrgId, AreaId and CustomerTypeId.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public List<CompanyPersonnel> getCompanyPersonnels() {
        return companyPersonnels;
    }

    public void setCompanyPersonnels(List<CompanyPersonnel> companyPersonnels) {
        this.companyPersonnels = companyPersonnels;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getOrgFullName() {
        return OrgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        OrgFullName = orgFullName;
    }

    public String getCustomerTypeName() {
        return CustomerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        CustomerTypeName = customerTypeName;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getCustomerTypeId() {
        return CustomerTypeId;
    }

    public void setCustomerTypeId(String customerTypeId) {
        CustomerTypeId = customerTypeId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }
}
