/*
 * Serializable name, phone and remark for one retailer staff member, with a public setter for
 * each; being Serializable lets it travel inside CustomersDetailInfo's parcelled list.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.io.Serializable;

/**
 * 零售户人员
 */
public class RetailerPersonnel implements Serializable {
    private String Name;
    private String Phone;
    private String Remark;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
