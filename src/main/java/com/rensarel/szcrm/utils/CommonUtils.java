package com.rensarel.szcrm.utils;

/**
 * 通用工具
 */
public class CommonUtils {

    /** 是否有可用的 SD 卡 */
    public static boolean isExitsSdcard() {
        return SDCardUtils.isSDCardEnable();
    }
}
