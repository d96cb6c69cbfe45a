/*
 * Parcelable record for one period, holding a date string and the list of InvoicingDeatil entries
 * for it. The list is written with writeTypedList and read back with createTypedArrayList through
 * InvoicingDeatil.CREATOR, so each element goes through its own writeToParcel and Parcel
 * constructor.
 */
package com.rensarel.szcrm.bean.customer_information;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Invoicing implements Parcelable {
    private String InvoicingDate; // 月份信息
    private List<InvoicingDeatil> InvoicingDeatilList; // 某月的所有品牌的实体类

    /**
     * This is the only declared constructor, and it reads the date and then the list, in the same
     * order writeToParcel writes them.
     */
    protected Invoicing(Parcel in) {
        InvoicingDate = in.readString();
        // A null list written by writeTypedList comes back as null here rather than as an empty
        // list.
        InvoicingDeatilList = in.createTypedArrayList(InvoicingDeatil.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(InvoicingDate);
        dest.writeTypedList(InvoicingDeatilList);
    }

    public static final Creator<Invoicing> CREATOR = new Creator<Invoicing>() {
        @Override
        public Invoicing createFromParcel(Parcel in) {
            return new Invoicing(in);
        }

        @Override
        public Invoicing[] newArray(int size) {
            return new Invoicing[size];
        }
    };

    public String getInvoicingDate() {
        return InvoicingDate;
    }

    public void setInvoicingDate(String invoicingDate) {
        InvoicingDate = invoicingDate;
    }

    public List<InvoicingDeatil> getInvoicingDeatilList() {
        return InvoicingDeatilList;
    }

    public void setInvoicingDeatilList(List<InvoicingDeatil> invoicingDeatilList) {
        InvoicingDeatilList = invoicingDeatilList;
    }
}
