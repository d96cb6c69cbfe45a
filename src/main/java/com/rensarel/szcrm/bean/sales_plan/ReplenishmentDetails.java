/*
 * Read-only view of one month's replenishment record for a company; only CarDate has a setter. The
 * three lists are returned as the same objects held here, so a caller that modifies them changes
 * this record.
 */
package com.rensarel.szcrm.bean.sales_plan;

import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;

import java.util.List;

/**
 * 月度补货详情：Info 为按日期的补货，Spec 为各规格上报量，SurplusCigNum 为各规格剩余协议量。
 */
public class ReplenishmentDetails {
    private String Date;
    private String CompanyId;
    private String Company;
    private String Name;
    private String z_step;
    private String Time;
    private String CarDate;
    private String State;
    /**
     * TotalAmount is held as a double and is not derived from Info here; it is whatever value the
     * record carries.
     */
    private double TotalAmount;
    private List<ReplenishmentInfoBean> Info;
    private List<CigSpec> Spec;
    private List<CigNumBase> SurplusCigNum;

    public String getDate() {
        return Date;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCompany() {
        return Company;
    }

    public String getName() {
        return Name;
    }

    public String getZ_step() {
        return z_step;
    }

    public String getTime() {
        return Time;
    }

    public String getCarDate() {
        return CarDate;
    }

    /**
     * CarDate is the only field with a setter, so it is the only value callers can change after
     * creation.
     */
    public void setCarDate(String carDate) {
        CarDate = carDate;
    }

    public String getState() {
        return State;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public List<ReplenishmentInfoBean> getInfo() {
        return Info;
    }

    public List<CigSpec> getSpec() {
        return Spec;
    }

    public List<CigNumBase> getSurplusCigNum() {
        return SurplusCigNum;
    }
}
