package com.rensarel.szcrm.bean.customer_visit;

import java.util.ArrayList;

/**
 * Groups detail rows under one date string. It implements neither Serializable nor Parcelable, so
 * it cannot go into a Bundle as is.
 */
public class ProductSpecifications {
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
