/*
 * Holds one retailer name for the user's retailer list, readable only.
 */
package com.rensarel.szcrm.bean.user;

/**
 * 用户负责的零售户
 */
public class RetailerListInfo {
    private String RetailerName;

    public String getRetailerName() {
        return RetailerName;
    }
}
