/*
 * Pairs a plan detail id with one leave date, both set through the constructor or setters.
 */
package com.rensarel.szcrm.bean.attendance_manage;

public class LeaveDay {

    /**
     * First argument goes to MarketPlanDetailId and second to LeaveDate, both unchecked strings.
     */
    public LeaveDay(String id, String date) {
        this.MarketPlanDetailId = id;
        this.LeaveDate = date;
    }


    private String MarketPlanDetailId;
    private String LeaveDate;

    public String getMarketPlanDetailId() {
        return MarketPlanDetailId;
    }

    public void setMarketPlanDetailId(String MarketPlanDetailId) {
        this.MarketPlanDetailId = MarketPlanDetailId;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String LeaveDate) {
        this.LeaveDate = LeaveDate;
    }


}
