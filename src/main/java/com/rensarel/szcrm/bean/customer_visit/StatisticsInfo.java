/*
 * Pairs a Count with a list of VisitStatisticsInfo rows and implements no serialization interface.
 */
package com.rensarel.szcrm.bean.customer_visit;

import java.util.ArrayList;

public class StatisticsInfo {
    /**
     * Count : 0
     * List : [{"UserId":"string","FullName":"string","R_AREA":"string","S_AREA":"string","Count":0}]
     */

    private int Count;
    /**
     * Count is stored apart from List, and nothing here keeps it equal to List.size().
     */
    private ArrayList<VisitStatisticsInfo> List;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public ArrayList<VisitStatisticsInfo> getList() {
        return List;
    }

    public void setList(ArrayList<VisitStatisticsInfo> List) {
        this.List = List;
    }
}
