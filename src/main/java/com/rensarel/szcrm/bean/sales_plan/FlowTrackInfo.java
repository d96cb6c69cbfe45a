/*
 * Read-only record of one workflow tracking node: step, handler name, comment content and time,
 * all kept as strings with no setters.
 */
package com.rensarel.szcrm.bean.sales_plan;

/**
 * 流程跟踪节点：步骤、处理人、意见、时间。
 */
public class FlowTrackInfo {
    private String Step;
    private String Name;
    private String Content;
    private String Time;

    public String getStep() {
        return Step;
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
