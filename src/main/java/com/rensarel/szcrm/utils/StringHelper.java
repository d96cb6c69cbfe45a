/*
 * String helpers: emptiness checks that ignore whitespace, number parsing that falls back to a
 * default, and rounding and formatting of decimals.
 */
package com.rensarel.szcrm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 字符串工具：判空、转换数字、小数格式化
 */
public class StringHelper {

    /** null、空串或只有空白时为空 */
    public static boolean isEmpty(CharSequence str) {
        // A string of spaces counts as empty, because it is trimmed before the length check.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static double parseToDouble(String str, double defaultValue) {
        try {
            // Surrounding spaces are trimmed first; null input throws inside the try and returns
            // the default, like unparsable text.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseToLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 整数或带小数的数字（可带正负号），如 "12"、"-1.5"；"0." 这种以点结尾的不算 */
    public static boolean isDouble(String str) {
        // The whole string must match, so ".5", "1e3" and "0." all fail.
        return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** 四舍五入保留一位小数 */
    public static double getWithOneDecimalExceptZero(double value) {
        // String.valueOf gives the shortest decimal form, so 0.15 becomes "0.15" and rounds up to
        // 0.2; building the BigDecimal from the double itself would see 0.1499… and give 0.1.
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /** 保留两位小数，整数部分为 0 时不显示 0，如 0.5 → ".50"，12 → "12.00" */
    public static String formatDecimalData(double value) {
        // DecimalFormat rounds half-even by default and uses the locale's decimal separator, so
        // 0.125 → ".12" and -0.5 → "-.50".
        return new DecimalFormat("#.00").format(value);
    }
}
