/*
 * Non-parcelable counterpart of Invoicing that pairs a date string with a list of InvoicingDeatil
 * entries held by reference; the list field has the same name as its element type.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

public class InvoicingList {
    private String InvoicingDate;
    private List<InvoicingDeatil> InvoicingDeatil;

    public String getInvoicingDate() {
        return InvoicingDate;
    }

    public void setInvoicingDate(String invoicingDate) {
        InvoicingDate = invoicingDate;
    }

    public List<InvoicingDeatil> getInvoicingDeatil() {
        return InvoicingDeatil;
    }

    public void setInvoicingDeatil(List<InvoicingDeatil> invoicingDeatil) {
        InvoicingDeatil = invoicingDeatil;
    }
}
