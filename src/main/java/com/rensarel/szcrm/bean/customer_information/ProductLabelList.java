/*
 * Holds a single label's id and name strings, despite the List in the type name; ProductList keeps
 * a list of these, and toString prints both fields.
 */
package com.rensarel.szcrm.bean.customer_information;

public class ProductLabelList {
    private String LabelId;
    private String LabelName;

    @Override
    public String toString() {
        return "ProductLabelList{" +
                "LabelId='" + LabelId + '\'' +
                ", LabelName='" + LabelName + '\'' +
                '}';
    }

    public String getLabelId() {
        return LabelId;
    }

    public void setLabelId(String labelId) {
        LabelId = labelId;
    }

    public String getLabelName() {
        return LabelName;
    }

    public void setLabelName(String labelName) {
        LabelName = labelName;
    }
}
