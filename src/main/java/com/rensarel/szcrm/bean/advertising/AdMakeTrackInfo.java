/*
 * Holds one step of an advertisement-production track, with its step, handler name, time and
 * content readable only through getters.
 */
package com.rensarel.szcrm.bean.advertising;

/**
 * 广告制作流程跟踪节点
 */
public class AdMakeTrackInfo {
    private String Step;
    private String Name;
    private String Time;
    private String Content;

    public String getStep() {
        return Step;
    }

    public String getName() {
        return Name;
    }

    public String getTime() {
        return Time;
    }

    public String getContent() {
        return Content;
    }
}
