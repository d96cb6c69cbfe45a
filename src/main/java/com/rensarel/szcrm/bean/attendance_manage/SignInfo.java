package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

/**
 * 签到记录
 */
public class SignInfo implements Serializable {
}
