/*
 * Plain mutable holder for one day-visit record: its id, a state code and a creation time, each a
 * string passed through unchanged by its getter and setter.
 */
package com.rensarel.szcrm.bean.Job_log;

public class WorkLogInfo {

    private String MS_SM_DAYVISITId;
    public String getMS_SM_DAYVISITId() {
        return MS_SM_DAYVISITId;
    }
    public void setMS_SM_DAYVISITId(String MS_SM_DAYVISITId) {
        this.MS_SM_DAYVISITId = MS_SM_DAYVISITId;
    }

    /**
     * Kept as text, so any code value is accepted.
     */
    private String StateCode;

    public String getStateCode() {
        return StateCode;
    }

    public void setStateCode(String stateCode) {
        StateCode = stateCode;
    }

    private String CreatedOn;
    public String getCreatedOn() {
        return CreatedOn;
    }
    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
}
