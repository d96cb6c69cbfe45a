/*
 * Reuses RetailerPersonnel's name, phone and remark, adding a settable Job field; it stays
 * Serializable through the parent.
 */
package com.rensarel.szcrm.bean.customer_information;

/**
 * 商业公司人员，比零售户人员多职务。
 */
public class CompanyPersonnel extends RetailerPersonnel {
    private String Job;

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }
}
