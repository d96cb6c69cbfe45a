/*
 * Serializable record holding three pairs of strings: a region code with its English form, a type
 * pair, and an area pair in Chinese and English. Every field is set one at a time through its
 * setter and read back unchanged, and toString lists all six for logging.
 */
package com.rensarel.szcrm.bean.common;

import java.io.Serializable;

/**
 * 该实体类是描述销售区域跟销售管辖边的数据
 */
public class DefaultInfo implements Serializable {
    private String R_REG_AREA;     // 编码
    private String S_REG_AREA;     // 英文
    private String Z_BCOM;         // 中文类型
    private String S_BCOM;         // 编码类型
    private String Z_CITYAREA;    // 区域中文
    private String S_CITYAREA;   // 区域英文

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with unset fields shown as the text null.
        return "DefaultInfo{" +
                "R_REG_AREA='" + R_REG_AREA + '\'' +
                ", S_REG_AREA='" + S_REG_AREA + '\'' +
                ", Z_BCOM='" + Z_BCOM + '\'' +
                ", S_BCOM='" + S_BCOM + '\'' +
                ", Z_CITYAREA='" + Z_CITYAREA + '\'' +
                ", S_CITYAREA='" + S_CITYAREA + '\'' +
                '}';
    }

    /**
     * Returns the raw code string with no default filled in, so it is null until setR_REG_AREA
     * runs.
     */
    public String getR_REG_AREA() {

        return R_REG_AREA;
    }

    public void setR_REG_AREA(String r_REG_AREA) {
        R_REG_AREA = r_REG_AREA;
    }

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

    public String getS_BCOM() {
        return S_BCOM;
    }

    public void setS_BCOM(String s_BCOM) {
        S_BCOM = s_BCOM;
    }

    public String getZ_BCOM() {
        return Z_BCOM;
    }

    public void setZ_BCOM(String z_BCOM) {
        Z_BCOM = z_BCOM;
    }

    public String getS_REG_AREA() {
        return S_REG_AREA;
    }

    public void setS_REG_AREA(String s_REG_AREA) {
        S_REG_AREA = s_REG_AREA;
    }

}
