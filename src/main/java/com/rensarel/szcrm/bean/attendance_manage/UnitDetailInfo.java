/*
 * Groups a single UnitUserInfo held as unitInfo with a list of UnitUserInfo held as userInfo, plus
 * a signTime string; both use the same type, so only the field tells the unit entry apart from the
 * user entries.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class UnitDetailInfo implements Serializable {
    private UnitUserInfo unitInfo;
    private List<UnitUserInfo> userInfo;
    private String signTime;

    public UnitUserInfo getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(UnitUserInfo unitInfo) {
        this.unitInfo = unitInfo;
    }

    public List<UnitUserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UnitUserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
