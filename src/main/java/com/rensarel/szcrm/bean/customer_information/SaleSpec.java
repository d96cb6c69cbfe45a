/*
 * Holds three spec strings behind getters and setters and is Serializable, so an instance can go
 * through Java serialization as a whole.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.io.Serializable;

public class SaleSpec implements Serializable {

    /**
     * SpecId : string
     * SpecNo : string
     * SpecName : string
     */
    private String SpecId;
    private String SpecNo;
    private String SpecName;

    public String getSpecId() {
        return SpecId;
    }

    /**
     * The parameter has the field's name, so this. is needed to reach the field.
     */
    public void setSpecId(String SpecId) {
        this.SpecId = SpecId;
    }

    public String getSpecNo() {
        return SpecNo;
    }

    public void setSpecNo(String SpecNo) {
        this.SpecNo = SpecNo;
    }

    public String getSpecName() {
        return SpecName;
    }

    public void setSpecName(String SpecName) {
        this.SpecName = SpecName;
    }
}
