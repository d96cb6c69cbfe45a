/*
 * Wraps a total count and a list of per-area summary rows for advertising makes.
 */
package com.rensarel.szcrm.bean.advertising;

import java.util.List;

public class AdMakeSummaryInfo {

    /**
     * Sum is stored on its own and is not computed from the list, so it can differ from the list
     * size.
     */
    private int Sum;
    private List<AdMakeSummaryList> List;

    public int getSum() {
        return Sum;
    }

    public void setSum(int sum) {
        Sum = sum;
    }

    /**
     * Fully qualified java.util.List is the same type the field uses; the field itself happens to
     * be named List.
     */
    public java.util.List<AdMakeSummaryList> getList() {
        return List;
    }

    public void setList(java.util.List<AdMakeSummaryList> list) {
        List = list;
    }
}
