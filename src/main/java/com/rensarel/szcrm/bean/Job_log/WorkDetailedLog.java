/*
 * Read-only holder for one work-log detail, with a getter for each field and no setters. Location
 * is split across area, business company, city area and a list of districts. Readers come as
 * ReadPerson entries, and a boolean flags high-priced cigarettes, with their details in a separate
 * string.
 */
package com.rensarel.szcrm.bean.Job_log;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志详情
 */
public class WorkDetailedLog {
    private String CreatedBy;
    private String Day;
    private String Name;
    private String Area;
    private String Bcom;
    private String CityArea;
    private ArrayList<String> Districts;
    private String LogSummary;
    private String Remark;
    private List<ReadPerson> ReadPerson;
    /**
     * A boolean field, so it reads false when never assigned.
     */
    private boolean IsHasHighPricedCig;
    private String HighPricedCigInfo;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getDay() {
        return Day;
    }

    public String getName() {
        return Name;
    }

    public String getArea() {
        return Area;
    }

    public String getBcom() {
        return Bcom;
    }

    public String getCityArea() {
        return CityArea;
    }

    public ArrayList<String> getDistricts() {
        return Districts;
    }

    public String getLogSummary() {
        return LogSummary;
    }

    public String getRemark() {
        return Remark;
    }

    public List<ReadPerson> getReadPerson() {
        return ReadPerson;
    }

    public boolean isHasHighPricedCig() {
        return IsHasHighPricedCig;
    }

    public String getHighPricedCigInfo() {
        return HighPricedCigInfo;
    }
}
