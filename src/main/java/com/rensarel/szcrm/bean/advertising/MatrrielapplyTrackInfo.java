/*
 * One tracking node of a material application, carrying a state, a name, content text and a time,
 * all as strings exposed only through getters.
 */
package com.rensarel.szcrm.bean.advertising;

/**
 * 物料申请流程跟踪节点
 */
public class MatrrielapplyTrackInfo {
    private String State;
    private String Name;
    private String Content;
    private String Time;

    public String getState() {
        return State;
    }

    public String getName() {
        return Name;
    }

    public String getContent() {
        return Content;
    }

    public String getTime() {
        return Time;
    }
}
