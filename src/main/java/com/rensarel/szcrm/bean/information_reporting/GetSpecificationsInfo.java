/*
 * Holds one row of specification data: a C_CIG_MODE string, two double figures and a Details
 * string. Through ReceiverOrGuigeimp, getType always reports ReceiverOrGuige.GUIGE, so code
 * holding ReceiverOrGuigeimp values can tell this kind apart by that call.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReceiverOrGuige;

import java.io.Serializable;

public class GetSpecificationsInfo implements Serializable, ReceiverOrGuigeimp {
String C_CIG_MODE;//规格
    /**
     * Both doubles default to 0.0 when never set, so an unset value cannot be told from a real
     * zero.
     */
    double ITChain;//进销存数据
    double VALUE_CLLC_POINT;//回收指数
    String Details;

    public String getC_CIG_MODE() {
        return C_CIG_MODE;
    }

    public void setC_CIG_MODE(String c_CIG_MODE) {
        C_CIG_MODE = c_CIG_MODE;
    }

    public double getVALUE_CLLC_POINT() {
        return VALUE_CLLC_POINT;
    }

    public void setVALUE_CLLC_POINT(double VALUE_CLLC_POINT) {
        this.VALUE_CLLC_POINT = VALUE_CLLC_POINT;
    }

    public double getITChain() {
        return ITChain;
    }

    public void setITChain(double ITChain) {
        this.ITChain = ITChain;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    @Override
    public ReceiverOrGuige getType() {
        return ReceiverOrGuige.GUIGE;
    }
}
