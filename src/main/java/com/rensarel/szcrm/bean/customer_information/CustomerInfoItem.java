/*
 * Wrapper around a list of CustormerInfo records; the list is held by reference, and toString
 * prints it through each element's own toString.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

public class CustomerInfoItem {
    private List<CustormerInfo> custormerInfos;

    @Override
    public String toString() {
        return "CustomerInfoItem{" +
                "custormerInfos=" + custormerInfos +
                '}';
    }

    public List<CustormerInfo> getCustormerInfos() {
        return custormerInfos;
    }

    public void setCustormerInfos(List<CustormerInfo> custormerInfos) {
        this.custormerInfos = custormerInfos;
    }
}
