/*
 * Holds one participant's name, which can be read but not set through this class.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;

/**
 * 周计划的参与人员
 */
public class Person implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }
}
