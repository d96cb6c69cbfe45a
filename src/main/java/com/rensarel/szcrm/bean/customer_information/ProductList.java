/*
 * One product with its id, name and a list of ProductLabelList labels. toString prints the labels
 * through each label's own toString, so logging a ProductList shows every label's id and name
 * inline. The list is stored and returned by reference.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

public class ProductList {
    private String PorductId;
    private String ProductName;
    private List<ProductLabelList> ProductLabelList;

    @Override
    public String toString() {
        return "ProductList{" +
                "PorductId='" + PorductId + '\'' +
                ", ProductName='" + ProductName + '\'' +
                ", ProductLabelList=" + ProductLabelList +
                '}';
    }

    public String getPorductId() {
        return PorductId;
    }

    public void setPorductId(String porductId) {
        PorductId = porductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public List<ProductLabelList> getProductLabelList() {
        return ProductLabelList;
    }

    public void setProductLabelList(List<ProductLabelList> productLabelList) {
        ProductLabelList = productLabelList;
    }
}
