package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 组织机构下的人员
 */
public class UnitUserInfo {
}
