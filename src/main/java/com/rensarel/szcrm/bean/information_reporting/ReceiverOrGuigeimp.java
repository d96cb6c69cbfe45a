/*
 * Lets an object report its ReceiverOrGuige kind; GetSpecificationsInfo returns GUIGE.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReceiverOrGuige;

public interface ReceiverOrGuigeimp {
    public ReceiverOrGuige getType();
}
