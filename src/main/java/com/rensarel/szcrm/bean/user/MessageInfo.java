/*
 * Gathers twelve int counts, each with a getter and setter and each 0 until set. They cover
 * replenishment orders, two product-spec counts, applications, work sheets, monthly and weekly
 * plans, logs, advert making, a total and two half-year spec counts.
 */
package com.rensarel.szcrm.bean.user;

public class MessageInfo {
    /**
     * Field names mix capital and lower-case first letters, and the getters follow them:
     * getWorkinfonum reads workinfonum, while getMonthPlanNum reads MonthPlanNum.
     */
    private int Replenishmentnum; //临时补货单数量
    private int Specnum1;  //产品规范1数量
    private int Specnum2;  //产品规范2数量
    private int Matrrielapplynum; //申请数量
    private int workinfonum;  //工作表数量
    private int MonthPlanNum; // 月工作计划数量
    private int worklognum;   //日志数量
    private int workplannum; //工作计划数量
    private int AdMakenum; //广告制作数量
    /**
     * sum is stored, not computed. Only setSum writes it, and no other setter updates it. For
     * example, after setSpecnum1(3) and setSpecnum2(4) with sum left alone, getSum returns 0
     * rather than 7.
     */
    private int sum; //总数量
    /**
     * The two half-year counts are independent values, and nothing here ties the cross-area count
     * to the other one.
     */
    private int HalfYearSpecNum; //半年内规范
    private int HalfYearAcrossSpecNum; //半年内跨区规范
    public int getMonthPlanNum() {
        return MonthPlanNum;
    }

    public void setMonthPlanNum(int monthPlanNum) {
        MonthPlanNum = monthPlanNum;
    }

    public int getMatrrielapplynum() {
        return Matrrielapplynum;
    }

    public void setMatrrielapplynum(int matrrielapplynum) {
        Matrrielapplynum = matrrielapplynum;
    }

    public int getAdMakenum() {
        return AdMakenum;
    }

    public void setAdMakenum(int adMakenum) {
        AdMakenum = adMakenum;
    }

    public int getReplenishmentnum() {
        return Replenishmentnum;
    }

    public void setReplenishmentnum(int replenishmentnum) {
        Replenishmentnum = replenishmentnum;
    }

    public int getSpecnum2() {
        return Specnum2;
    }

    public void setSpecnum2(int specnum2) {
        Specnum2 = specnum2;
    }

    public int getSpecnum1() {
        return Specnum1;
    }

    public void setSpecnum1(int specnum1) {
        Specnum1 = specnum1;
    }

    public int getWorkinfonum() {
        return workinfonum;
    }

    public void setWorkinfonum(int workinfonum) {
        this.workinfonum = workinfonum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getWorklognum() {
        return worklognum;
    }

    public void setWorklognum(int worklognum) {
        this.worklognum = worklognum;
    }

    public int getWorkplannum() {
        return workplannum;
    }

    public void setWorkplannum(int workplannum) {
        this.workplannum = workplannum;
    }

    public int getHalfYearSpecNum() {
        return HalfYearSpecNum;
    }

    public void setHalfYearSpecNum(int halfYearSpecNum) {
        HalfYearSpecNum = halfYearSpecNum;
    }

    public int getHalfYearAcrossSpecNum() {
        return HalfYearAcrossSpecNum;
    }

    public void setHalfYearAcrossSpecNum(int halfYearAcrossSpecNum) {
        HalfYearAcrossSpecNum = halfYearAcrossSpecNum;
    }
}
