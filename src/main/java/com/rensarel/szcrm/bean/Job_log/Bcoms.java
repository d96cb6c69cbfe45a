/*
 * Plain mutable data holder for one record: three string fields and two int flags, each read and
 * written only through its own getter and setter, with no validation or conversion.
 */
package com.rensarel.szcrm.bean.Job_log;

public class Bcoms {
    private String BizId;
    private String C_CAPTION;
    private String CreatedOn;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared below its accessors; as a primitive int it reads 0 until setType is called.
     */
    private int type;//点赞状态
    private int companyOrCustomer;//绑定标识：0为公司；1为客户；默认0

    public String getBizId() {
        return BizId;
    }

    public void setBizId(String bizId) {
        BizId = bizId;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String c_CAPTION) {
        C_CAPTION = c_CAPTION;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public int getCompanyOrCustomer() {
        return companyOrCustomer;
    }

    public void setCompanyOrCustomer(int companyOrCustomer) {
        this.companyOrCustomer = companyOrCustomer;
    }
}
