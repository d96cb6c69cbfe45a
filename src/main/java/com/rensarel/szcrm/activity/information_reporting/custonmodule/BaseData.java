/*
 * Common type for report records, each exposing its ITEMTYPE through getitemType.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

public interface BaseData {
    ITEMTYPE getitemType();
}
