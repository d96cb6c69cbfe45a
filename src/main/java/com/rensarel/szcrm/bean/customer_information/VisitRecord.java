/*
 * Serializable visit entry with date, author and content strings; CustomersDetailInfo parcels a
 * list of these, which relies on that interface.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.io.Serializable;

/**
 * 零售户拜访记录：拜访日期、拜访人、拜访内容。
 */
public class VisitRecord implements Serializable {
    private String CallDate;
    private String CreatedBy;
    private String CallContent;

    public String getCallDate() {
        return CallDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCallContent() {
        return CallContent;
    }
}
