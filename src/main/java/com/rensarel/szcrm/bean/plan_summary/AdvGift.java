/*
 * Serializable gift name with an int count; Num defaults to 0 when never filled.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;

/**
 * 月总结中的广告赠品及数量
 */
public class AdvGift implements Serializable {
    private String Name;
    private int Num;

    public String getName() {
        return Name;
    }

    public int getNum() {
        return Num;
    }
}
