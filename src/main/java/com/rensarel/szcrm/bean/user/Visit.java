/*
 * Holds eight flags for one sign-in: protocol, specification, monthly replenishment, advert
 * making, material application, leave, work log and weekly plan. It has getters, setters and a
 * toString.
 */
package com.rensarel.szcrm.bean.user;

/**
 * 签到数据实体类
 */
public class Visit {
    /**
     * Each flag is a primitive boolean, so a flag never set reads false and cannot be told apart
     * from one explicitly set false.
     */
    private boolean Protocol;   //拜访协议单
    private boolean Specification;  //规范动销
    private boolean MonthlyReplenish;  //月补货
    private boolean AdvertMake;  //广告制作
    private boolean MaterialApply;  //物料申请
    private boolean Leave; //请假
    private boolean WorkLog;  //工作日志
    private boolean WeekPlan;  //周计划

    /**
     * The getters use the is prefix, so the JavaBeans properties are named protocol, specification
     * and so on.
     */
    public boolean isProtocol() {
        return Protocol;
    }

    public void setProtocol(boolean protocol) {
        Protocol = protocol;
    }

    public boolean isSpecification() {
        return Specification;
    }

    public void setSpecification(boolean specification) {
        Specification = specification;
    }

    public boolean isMonthlyReplenish() {
        return MonthlyReplenish;
    }

    public void setMonthlyReplenish(boolean monthlyReplenish) {
        MonthlyReplenish = monthlyReplenish;
    }

    public boolean isAdvertMake() {
        return AdvertMake;
    }

    public void setAdvertMake(boolean advertMake) {
        AdvertMake = advertMake;
    }

    public boolean isMaterialApply() {
        return MaterialApply;
    }

    public void setMaterialApply(boolean materialApply) {
        MaterialApply = materialApply;
    }

    public boolean isLeave() {
        return Leave;
    }

    /**
     * No flag depends on another, so setLeave(true) leaves workLog and weekPlan unchanged.
     */
    public void setLeave(boolean leave) {
        Leave = leave;
    }

    public boolean isWorkLog() {
        return WorkLog;
    }

    public void setWorkLog(boolean workLog) {
        WorkLog = workLog;
    }

    public boolean isWeekPlan() {
        return WeekPlan;
    }

    public void setWeekPlan(boolean weekPlan) {
        WeekPlan = weekPlan;
    }

    @Override
    public String toString() {
        // Prints every flag unquoted. For example, a new object gives "Visit{Protocol=false,
        // Specification=false, ..., WeekPlan=false}".
        return "Visit{" +
                "Protocol=" + Protocol +
                ", Specification=" + Specification +
                ", MonthlyReplenish=" + MonthlyReplenish +
                ", AdvertMake=" + AdvertMake +
                ", MaterialApply=" + MaterialApply +
                ", Leave=" + Leave +
                ", WorkLog=" + WorkLog +
                ", WeekPlan=" + WeekPlan +
                '}';
    }
}
