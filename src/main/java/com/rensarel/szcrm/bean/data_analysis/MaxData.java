/*
 * Holds six date or period strings, each marking the latest data point for one area of analysis as
 * labelled in its field comment. The values are kept exactly as set, so their format is whatever
 * the data supplier uses, and nothing here parses or compares them. All fields start null.
 */
package com.rensarel.szcrm.bean.data_analysis;

//Max数据
public class MaxData {
    /**
     * No field is validated, so an empty or malformed date string passes through to the caller
     * unchanged.
     */
    private String AgreementDate ;//当前年月日  检测协议执行情况
    private String AgreementHalfYear;//半年00-00  检测静配结构
    private String BusinessBSDDate;//检测业务板块销售结构和情况
    private String JPBusinessBSDMonth;//检测平台业务占比
    private String AllocationDate;//调整系数和结构更新时间
    private String JPLastUpdateDate;//最后操作时间

    public String getJPLastUpdateDate() {
        return JPLastUpdateDate;
    }

    public void setJPLastUpdateDate(String JPLastUpdateDate) {
        this.JPLastUpdateDate = JPLastUpdateDate;
    }

    public String getAllocationDate() {
        return AllocationDate;
    }

    public void setAllocationDate(String allocationDate) {
        AllocationDate = allocationDate;
    }

    public String getJPBusinessBSDMonth() {
        return JPBusinessBSDMonth;
    }

    public void setJPBusinessBSDMonth(String JPBusinessBSDMonth) {
        this.JPBusinessBSDMonth = JPBusinessBSDMonth;
    }

    public String getBusinessBSDDate() {
        return BusinessBSDDate;
    }

    public void setBusinessBSDDate(String businessBSDDate) {
        BusinessBSDDate = businessBSDDate;
    }

    public String getAgreementHalfYear() {
        return AgreementHalfYear;
    }

    public void setAgreementHalfYear(String agreementHalfYear) {
        AgreementHalfYear = agreementHalfYear;
    }

    public String getAgreementDate() {
        return AgreementDate;
    }

    public void setAgreementDate(String agreementDate) {
        AgreementDate = agreementDate;
    }
}
