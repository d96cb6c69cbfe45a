/*
 * Plain mutable holder for one retailer record with an id, a caption and a creation time, all kept
 * as strings exactly as set.
 */
package com.rensarel.szcrm.bean.Job_log;

public class Retailers {
    private String MS_SM_RETAILERId;
    /**
     * Stored as raw text; no date parsing or format check happens here.
     */
    private String CreatedOn;
    private String C_CAPTION;

    public String getMS_SM_RETAILERId() {
        return MS_SM_RETAILERId;
    }

    public void setMS_SM_RETAILERId(String MS_SM_RETAILERId) {
        this.MS_SM_RETAILERId = MS_SM_RETAILERId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String c_CAPTION) {
        C_CAPTION = c_CAPTION;
    }
}
