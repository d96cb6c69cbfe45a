/*
 * Integer event codes, each distinct within this class, that identify refresh and selection events
 * by value.
 */
package com.rensarel.szcrm.utils;

public class EventCode {
    /**
     * 选择销售区域和公司后，刷新销售区域
     */
    public static final int ChooseAreaCompanyCode = 3;
    /**
     * Receivers compare against these values, so a new code must not reuse 0 to 8 or 10.
     */
    public static final int getGuigeFilter = 0;
    public static final int getXiaoquFilter = 1;
    public static final int ReportChooseGuige=2;
    public static final int ChoosePinpai = 4;
    public static final int ChooseReceiverOrGuige = 5;
    /**
     * 提交或者更新后，刷新列表
     */
    public static final int ReportSucessRefresh = 6;
    /**
     * 月度补货详情刷新
     */
    public static final int MonthPlanRefresh=7;
    /**
     * 数据已变更，切回时需要刷新
     */
    public static final int MonthPlanDataChangeRefresh=8;
    /**
     * 刷新消息列表
     */
    public static final int REFRESH_MSG_FRAGMENT=10;
}
