/*
 * Plain mutable holder for one row of visit statistics, pairing a region name and id with a sales
 * representative's id and name and a visit count; the accessors only store and return values.
 */
package com.rensarel.szcrm.bean.Job_log;

public class WorkLogStatistics {

    private String R_AREA;//大区
    /**
     * Primitive int, so an unset count reads 0 rather than null.
     */
    private int Count;//拜访次数
    private String R_AREAId;// 大区ID
    private String UserId;//销售代表ID
    private String UserName;//销售代表姓名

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
    public String getR_AREAId() {
        return R_AREAId;
    }
    public void setR_AREAId(String r_AREAId) {
        R_AREAId = r_AREAId;
    }
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }

}
