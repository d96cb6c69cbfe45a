/*
 * Picks one of two cases, GUIGE or RECEIVER, for code telling them apart.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

public enum ReceiverOrGuige {
    //卷烟规格集合
    GUIGE, RECEIVER
}
