/*
 * Reports whether external storage is mounted; a read-only mount counts as unavailable.
 */
package com.rensarel.szcrm.utils;

import android.os.Environment;

/**
 * SD 卡工具
 */
public class SDCardUtils {

    /** SD 卡是否已挂载可用 */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
