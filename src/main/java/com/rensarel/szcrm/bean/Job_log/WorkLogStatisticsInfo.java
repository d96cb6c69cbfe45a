/*
 * Plain mutable holder for one visit-count row keyed by a representative's name and a region,
 * without the ids that WorkLogStatistics carries.
 */
package com.rensarel.szcrm.bean.Job_log;

public class WorkLogStatisticsInfo {
    private String CreatedBy;//销售代表姓名
    private String R_AREA;//大区  -- 包括片区
    /**
     * Reads 0 until setCount is called.
     */
    private int Count;//拜访次数
    public String getCreatedBy() {
        return CreatedBy;
    }
    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }
    public String getR_AREA() {
        return R_AREA;
    }
    public void setR_AREA(String r_AREA) {
        R_AREA = r_AREA;
    }
    public int getCount() {
        return Count;
    }
    public void setCount(int count) {
        Count = count;
    }
}
