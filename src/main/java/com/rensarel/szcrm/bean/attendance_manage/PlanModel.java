/*
 * Holds a saved plan model: its id, an int model, the sign-in time, user names and user ids as
 * single strings, the month, a deletion flag and the selected dates. Its values mirror
 * MonthWorkPlan but under other names (signtime, n_month, useIds, dates), so copying between the
 * two must map each field by hand.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class PlanModel implements Serializable {
    private String CRM_APPMarketPlanModelId;//主Id
    private int model;
    private String signtime;//签到时间
    private String userNames;//用户名字
    private String n_month;//月份
    private boolean IsDeleted;//是否被删除
    private String useIds;//用户id
    /**
     * The dates list is stored and returned by reference and stays null until setDates is called.
     */
    private List<String> dates;//选中时间

    public String getCRM_APPMarketPlanModelId() {
        return CRM_APPMarketPlanModelId;
    }

    public void setCRM_APPMarketPlanModelId(String CRM_APPMarketPlanModelId) {
        this.CRM_APPMarketPlanModelId = CRM_APPMarketPlanModelId;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getN_month() {
        return n_month;
    }

    public void setN_month(String n_month) {
        this.n_month = n_month;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public String getUseIds() {
        return useIds;
    }

    public void setUseIds(String useIds) {
        this.useIds = useIds;
    }

    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }
}
