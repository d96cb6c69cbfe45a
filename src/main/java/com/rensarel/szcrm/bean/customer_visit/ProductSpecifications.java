package com.rensarel.szcrm.bean.customer_visit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups detail rows under one date string. It is Serializable, so RetailVisitInfo can write its
 * list into a Parcel.
 */
public class ProductSpecifications implements Serializable {
    private String SpecificationsDate;
    private ArrayList<ProductSpecificationsDetail> ProductSpecificationsDetails;

    public String getSpecificationsDate() {
        return SpecificationsDate;
    }

    public void setSpecificationsDate(String specificationsDate) {
        SpecificationsDate = specificationsDate;
    }

    public ArrayList<ProductSpecificationsDetail> getProductSpecificationsDetails() {
        return ProductSpecificationsDetails;
    }

    public void setProductSpecificationsDetails(ArrayList<ProductSpecificationsDetail> productSpecificationsDetails) {
        ProductSpecificationsDetails = productSpecificationsDetails;
    }
}
