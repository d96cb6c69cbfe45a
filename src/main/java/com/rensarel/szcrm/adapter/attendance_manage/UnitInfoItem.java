/*
 * Holds a list of UnitUserInfo records behind a plain getter and setter; the list stays null until
 * setUnitInfos is called.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import com.rensarel.szcrm.bean.attendance_manage.UnitUserInfo;

import java.util.List;

public class UnitInfoItem {
    List<UnitUserInfo> UnitInfos ;

    public List<UnitUserInfo> getUnitInfos() {
        return UnitInfos;
    }

    public void setUnitInfos(List<UnitUserInfo> unitInfos) {
        UnitInfos = unitInfos;
    }
}
