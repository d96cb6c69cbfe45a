/*
 * Carries one month's work arrangement: a plan-model id, user ids and user names each held as a
 * single String, a sign-in time, the month, the chosen days and an int model. isMarket and
 * isPosition are Strings, not booleans, so they hold whatever text the caller or deserializer
 * supplies. PlanModel keeps a similar set of values under different field names.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

/**
 * function: 月的工作安排
 */
public class MonthWorkPlan implements Serializable {
    private String CRM_APPMarketPlanModelId;
    /**
     * userids and userNames are each one String, and this class does not split them into separate
     * users.
     */
    private String userids;
    private String userNames;
    private String signInTime;
    private String month;
    /**
     * The days list is stored and returned by reference and stays null until setDays is called.
     */
    private List<String> days;
    private String isMarket;
    private String isPosition;
    private int model;

    public String getCRM_APPMarketPlanModelId() {
        return CRM_APPMarketPlanModelId;
    }

    public void setCRM_APPMarketPlanModelId(String CRM_APPMarketPlanModelId) {
        this.CRM_APPMarketPlanModelId = CRM_APPMarketPlanModelId;
    }

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public String getIsMarket() {
        return isMarket;
    }

    public void setIsMarket(String isMarket) {
        this.isMarket = isMarket;
    }

    public String getIsPosition() {
        return isPosition;
    }

    public void setIsPosition(String isPosition) {
        this.isPosition = isPosition;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
