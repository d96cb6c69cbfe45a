/*
 * Holds a report's date string, a list of phone strings and a cigarette info text, with one getter
 * and setter per field. setTel keeps the given list itself, not a copy.
 */
package com.rensarel.szcrm.activity.information_reporting.custonmodule;

import java.util.ArrayList;

public class ReportInfoBean {
    String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    ArrayList<String> Tel;

    public ArrayList<String> getTel() {
        return Tel;
    }

    public void setTel(ArrayList<String> tel) {
        Tel = tel;
    }

    String CigaretteInfo;

    public String getCigaretteInfo() {
        return CigaretteInfo;
    }

    public void setCigaretteInfo(String cigaretteInfo) {
        CigaretteInfo = cigaretteInfo;
    }
}
