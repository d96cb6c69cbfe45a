/*
 * Reads sizes from the display metrics of the given context's resources, and converts between hex
 * strings and ints.
 */
package com.rensarel.szcrm.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、状态栏高度、dp 转换和十六进制颜色分量转换
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** 状态栏高度（px），取不到时为 0 */
    public static int getStatusHeight(Context context) {
        // Looks up the framework dimension by name; an id of 0 means the platform does not define
        // it, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(int dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }

    /** 十六进制字符串转整数，如 "ff" → 255 */
    public static int HexToInt(String hex) {
        // Throws NumberFormatException on invalid input such as "g1"; uppercase "FF" also gives
        // 255.
        return Integer.parseInt(hex, 16);
    }

    /** 0–255 的整数转 "0x" 加两位十六进制，如 10 → "0x0a" */
    public static String IntToHex(int value) {
        // Only the low byte is kept: 256 → "0x00", -1 → "0xff".
        return String.format("0x%02x", value & 0xff);
    }
}
