/*
 * Serializable salesman record with id, name and BCOM strings, each readable through a getter and
 * none settable here.
 */
package com.rensarel.szcrm.bean.plan_summary;

import java.io.Serializable;

/**
 * 业务员
 */
public class Saleman implements Serializable {
    private String Id;
    private String Name;
    private String BCOM;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getBCOM() {
        return BCOM;
    }
}
