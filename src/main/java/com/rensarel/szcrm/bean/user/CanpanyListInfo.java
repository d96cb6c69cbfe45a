/*
 * Holds one company name for the user's company list, readable only.
 */
package com.rensarel.szcrm.bean.user;

/**
 * 用户负责的商业公司
 */
public class CanpanyListInfo {
    private String CompanyName;

    public String getCompanyName() {
        return CompanyName;
    }
}
