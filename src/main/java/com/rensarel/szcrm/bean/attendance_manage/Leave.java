package com.rensarel.szcrm.bean.attendance_manage;

/**
 * 请假记录
 */
public class Leave {
}
