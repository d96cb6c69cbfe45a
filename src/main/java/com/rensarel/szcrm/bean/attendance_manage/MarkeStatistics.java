/*
 * Holds store-visit execution statistics for one department: its id and name, a staff count, and
 * counters for planned visits, completed visits, missed visits and abnormal sign-ins. The counters
 * are plain ints set from outside and default to zero. Nothing here checks that HasNumber plus
 * NotNumber equals NeedNumber or that any value is non-negative.
 */
package com.rensarel.szcrm.bean.attendance_manage;

import java.io.Serializable;

/**
 * function:执行统计-父级
 */
public class MarkeStatistics implements Serializable {

    private String DepartmentId;//部门ID
    private String Department;//部门名称
    private int UserNumber;//员工数
    private int NeedNumber;//巡店次数
    private int HasNumber;//已巡店
    private int NotNumber;//未巡店
    private int AbnormalNumber;// 签到异常数

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String departmentId) {
        DepartmentId = departmentId;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public int getUserNumber() {
        return UserNumber;
    }

    public void setUserNumber(int userNumber) {
        UserNumber = userNumber;
    }

    public int getNeedNumber() {
        return NeedNumber;
    }

    public void setNeedNumber(int needNumber) {
        NeedNumber = needNumber;
    }

    public int getHasNumber() {
        return HasNumber;
    }

    public void setHasNumber(int hasNumber) {
        HasNumber = hasNumber;
    }

    public int getNotNumber() {
        return NotNumber;
    }

    public void setNotNumber(int notNumber) {
        NotNumber = notNumber;
    }

    public int getAbnormalNumber() {
        return AbnormalNumber;
    }

    public void setAbnormalNumber(int abnormalNumber) {
        AbnormalNumber = abnormalNumber;
    }
}
