/*
 * A dropdown option with code and name, nesting further options in Child; getChild returns the
 * stored list itself, and it is null when absent.
 */
package com.rensarel.szcrm.bean.data_analysis;

import java.util.ArrayList;

/**
 * 下拉选项，Child 为下级选项。
 */
public class DropData {
    private String Code;
    private String Name;
    private ArrayList<DropData> Child;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<DropData> getChild() {
        return Child;
    }
}
