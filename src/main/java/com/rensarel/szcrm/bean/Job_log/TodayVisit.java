/*
 * Groups one day's visits: the day and a name, plus separate lists of business-company entries and
 * retailer entries. Every field is exposed only through a getter.
 */
package com.rensarel.szcrm.bean.Job_log;

import java.util.List;

/**
 * 某天的拜访记录：拜访过的商业公司和零售户
 */
public class TodayVisit {
    private String Today;
    private String Name;
    private List<Bcoms> Bcoms;
    private List<Retailers> Retailers;

    public String getToday() {
        return Today;
    }

    public String getName() {
        return Name;
    }

    public List<Bcoms> getBcoms() {
        return Bcoms;
    }

    public List<Retailers> getRetailers() {
        return Retailers;
    }
}
