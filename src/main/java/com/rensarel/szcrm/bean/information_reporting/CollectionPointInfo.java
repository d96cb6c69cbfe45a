/*
 * Plain holder of two strings, MS_PQ_CLLC_POINTId and CLLC_POINT_NAME, each with a getter and
 * setter and no other logic; both stay null until set.
 */
package com.rensarel.szcrm.bean.information_reporting;

public class CollectionPointInfo {
    String MS_PQ_CLLC_POINTId;
    String CLLC_POINT_NAME;

    public String getMS_PQ_CLLC_POINTId() {
        return MS_PQ_CLLC_POINTId;
    }

    public void setMS_PQ_CLLC_POINTId(String MS_PQ_CLLC_POINTId) {
        this.MS_PQ_CLLC_POINTId = MS_PQ_CLLC_POINTId;
    }

    public String getCLLC_POINT_NAME() {
        return CLLC_POINT_NAME;
    }

    public void setCLLC_POINT_NAME(String CLLC_POINT_NAME) {
        this.CLLC_POINT_NAME = CLLC_POINT_NAME;
    }
}
