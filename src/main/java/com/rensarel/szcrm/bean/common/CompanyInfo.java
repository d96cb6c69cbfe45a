/*
 * Serializable record of an organization's id, name, address and phone, plus its list of
 * personnel. The personnel list is held by reference, so changes made through getCPList affect
 * this object, and serializing the whole object needs each list element to be serializable at
 * runtime.
 */
package com.rensarel.szcrm.bean.common;

import com.rensarel.szcrm.bean.customer_information.CompanyPersonnel;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo implements Serializable {
    private String OrgId;
    private String OrgName;
    private String C_ADDRESS;
    private String C_TEL;
    private List<CompanyPersonnel> CPList;

    public List<CompanyPersonnel> getCPList() {
        return CPList;
    }

    public void setCPList(List<CompanyPersonnel> CPList) {
        this.CPList = CPList;
    }

    @Override
    public String toString() {
        // Prints the phone before the address, unlike the declaration order, and expands CPList
        // through each element's own toString.
        return "CompanyInfo{" +
                "OrgId='" + OrgId + '\'' +
                ", OrgName='" + OrgName + '\'' +
                ", C_TEL='" + C_TEL + '\'' +
                ", C_ADDRESS='" + C_ADDRESS + '\'' +
                ", CPList=" + CPList +
                '}';
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getC_ADDRESS() {
        return C_ADDRESS;
    }

    public void setC_ADDRESS(String c_ADDRESS) {
        C_ADDRESS = c_ADDRESS;
    }

    public String getC_TEL() {
        return C_TEL;
    }

    public void setC_TEL(String c_TEL) {
        C_TEL = c_TEL;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }
}
