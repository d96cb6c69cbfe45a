/*
 * Carries five int counts: weekly work plans, daily logs, leave, sales plans and adverts. Each
 * reads 0 until set.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;

public class HomeMessageNum implements Serializable {
    private int WorkPlanNum;//周工作计划
    private int DailyLogNum;//工作日志
    private int LeaveNum;//请假
    private int SalesPlanNum;//销售计划
    /**
     * Like the other counts it is a primitive int, so a value never set and a real zero both read
     * as 0.
     */
    private int AdvertNum;

    public int getWorkPlanNum() {
        return WorkPlanNum;
    }

    public void setWorkPlanNum(int workPlanNum) {
        WorkPlanNum = workPlanNum;
    }

    public int getDailyLogNum() {
        return DailyLogNum;
    }

    public void setDailyLogNum(int dailyLogNum) {
        DailyLogNum = dailyLogNum;
    }

    public int getLeaveNum() {
        return LeaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        LeaveNum = leaveNum;
    }

    public int getSalesPlanNum() {
        return SalesPlanNum;
    }

    public void setSalesPlanNum(int salesPlanNum) {
        SalesPlanNum = salesPlanNum;
    }

    public int getAdvertNum() {
        return AdvertNum;
    }

    public void setAdvertNum(int advertNum) {
        AdvertNum = advertNum;
    }
}
