/*
 * A message recipient with id, full name and mobile phone; it implements ReceiverOrGuigeimp, and
 * getType always returns RECEIVER, so code that holds the interface type can tell these entries
 * apart by that constant.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReceiverOrGuige;

import java.io.Serializable;

/**
 * 信息接收人
 */
public class GetReceverInfo implements Serializable, ReceiverOrGuigeimp {
    private String MS_PQ_MSG_RECEVERId;
    private String FullName;
    private String MobilePhone;

    @Override
    public ReceiverOrGuige getType() {
        return ReceiverOrGuige.RECEIVER;
    }

    public String getMS_PQ_MSG_RECEVERId() {
        return MS_PQ_MSG_RECEVERId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }
}
