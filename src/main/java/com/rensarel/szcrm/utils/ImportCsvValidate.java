/*
 * Validates phone strings by a full regex match after trimming; for example, "13812345678" is a
 * mobile number and "0755-1234567-12" is a fixed phone number.
 */
package com.rensarel.szcrm.utils;

/**
 * 电话号码校验
 */
public class ImportCsvValidate {

    /** 11 位手机号，1 开头，第二位 3–9 */
    public static boolean isMobile(String str) {
        return str != null && str.trim().matches("1[3-9]\\d{9}");
    }

    /** 固定电话：可带 3–4 位区号（可用 - 分隔），7–8 位号码，可带 - 分机号 */
    public static boolean isFixedPhone(String str) {
        return str != null && str.trim().matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?");
    }
}
