/*
 * Serializable pair of strings for one city area, holding the same area in the two forms noted on
 * the fields, set and read only through plain accessors.
 */
package com.rensarel.szcrm.bean.common;

import java.io.Serializable;

/**
 * 通用的实体类 -- 描述城市、区域的实体类
 */
public class CityAreaInfo implements Serializable {
    private String S_CITYAREA; // 英文
    private String Z_CITYAREA; // 中文

    public String getS_CITYAREA() {
        return S_CITYAREA;
    }

    public void setS_CITYAREA(String s_CITYAREA) {
        S_CITYAREA = s_CITYAREA;
    }

    public String getZ_CITYAREA() {
        return Z_CITYAREA;
    }

    public void setZ_CITYAREA(String z_CITYAREA) {
        Z_CITYAREA = z_CITYAREA;
    }
}
