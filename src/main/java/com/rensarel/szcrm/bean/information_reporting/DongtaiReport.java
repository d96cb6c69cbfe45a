/*
 * Write-only payload for a market dynamics report. Setters fill area and company ids with their
 * names, year, month, the Z_PRO and S_PRO fields, a theme type, title, abstract and an attachment
 * list. With no getters, the values leave the object only by reflection on its fields, as a JSON
 * serializer does.
 */
package com.rensarel.szcrm.bean.information_reporting;

import java.util.ArrayList;

/**
 * 市场动态上报内容，Info 为附件。
 */
public class DongtaiReport {
    private String SalesAreaId;
    private String SalesAreaName;
    private String CompanyId;
    private String CompanyName;
    /**
     * YEAR and MONTH are strings, so formatting such as zero padding is up to the caller.
     */
    private String YEAR;
    private String MONTH;
    private String Z_PRO;
    private String S_PRO;
    private String POST_THEMETYPE1;
    private String Title;
    private String Abstract;
    private ArrayList<EnclosureInfo> Info;

    public void setSalesAreaId(String salesAreaId) {
        SalesAreaId = salesAreaId;
    }

    public void setSalesAreaName(String salesAreaName) {
        SalesAreaName = salesAreaName;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setYEAR(String yEAR) {
        YEAR = yEAR;
    }

    public void setMONTH(String mONTH) {
        MONTH = mONTH;
    }

    public void setZ_PRO(String z_PRO) {
        Z_PRO = z_PRO;
    }

    public void setS_PRO(String s_PRO) {
        S_PRO = s_PRO;
    }

    public void setPOST_THEMETYPE1(String pOST_THEMETYPE1) {
        POST_THEMETYPE1 = pOST_THEMETYPE1;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setAbstract(String anAbstract) {
        Abstract = anAbstract;
    }

    /**
     * The given list is stored itself, not copied, so adding attachments to it later changes this
     * report.
     */
    public void setInfo(ArrayList<EnclosureInfo> info) {
        Info = info;
    }
}
