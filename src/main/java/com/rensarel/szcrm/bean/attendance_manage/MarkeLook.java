/*
 * Holds one plan's view for a month: the plan id, the month as a string and a list of detail rows.
 * It is serializable and the accessors only read and write these three fields.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;
import java.util.List;

public class MarkeLook implements Serializable {

    private String MarketPlanId;
    /**
     * Month is a plain string; its format is neither checked nor parsed here.
     */
    private String Month;
    private List<MarkeLookDetail> MarkeLookDetailList;

    public String getMarketPlanId() {
        return MarketPlanId;
    }

    public void setMarketPlanId(String marketPlanId) {
        MarketPlanId = marketPlanId;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    /**
     * Returns the held list directly, not a copy, and it may be null if never set.
     */
    public List<MarkeLookDetail> getMarkeLookDetailList() {
        return MarkeLookDetailList;
    }

    public void setMarkeLookDetailList(List<MarkeLookDetail> markeLookDetailList) {
        MarkeLookDetailList = markeLookDetailList;
    }
}
