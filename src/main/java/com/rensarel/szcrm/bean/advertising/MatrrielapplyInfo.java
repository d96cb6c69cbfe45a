/*
 * Holds one row of a material application list: the id, a state code with its caption, the user
 * name, time and city name, all as strings read through getters only.
 */
package com.rensarel.szcrm.bean.advertising;

/**
 * 物料申请列表项
 */
public class MatrrielapplyInfo {
    private String Id;
    private String State;
    private String StateCaption;
    private String Username;
    private String Time;
    private String Cityname;

    public String getId() {
        return Id;
    }

    public String getState() {
        return State;
    }

    public String getStateCaption() {
        return StateCaption;
    }

    public String getUsername() {
        return Username;
    }

    public String getTime() {
        return Time;
    }

    public String getCityname() {
        return Cityname;
    }
}
