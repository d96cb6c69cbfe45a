/*
 * One date's replenishment: the cigarettes listed and a Sum that is stored rather than computed
 * from them.
 */
package com.rensarel.szcrm.bean.sales_plan;

import java.util.List;

/**
 * 某日期的补货：各卷烟数量及合计。
 */
public class ReplenishmentInfoBean {
    private String Date;
    private List<Cigarette> Cigarette;
    private double Sum;

    public String getDate() {
        return Date;
    }

    public List<Cigarette> getCigarette() {
        return Cigarette;
    }

    public double getSum() {
        return Sum;
    }

    /**
     * Overwrites Sum directly; nothing here keeps it in step with the Cigarette list.
     */
    public void setSum(double sum) {
        Sum = sum;
    }
}
