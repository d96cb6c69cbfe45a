/*
 * Pairs a list of SignInfo records with an allCount value kept as a String, so the count is
 * neither parsed nor checked against the list size here.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class WorkInfo implements Serializable {
    private String allCount;
    private List<SignInfo> SignInfos;

    public List<SignInfo> getSignInfos() {
        return SignInfos;
    }

    public void setSignInfos(List<SignInfo> signInfos) {
        SignInfos = signInfos;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }
}
