package com.rensarel.szcrm.activity.sales_plan.month_plan.models;

/**
 * 月计划的流程跟踪节点，字段与 bean.sales_plan.FlowTrackInfo 相同。
 */
public class FlowTrackInfo extends com.rensarel.szcrm.bean.sales_plan.FlowTrackInfo {
}
