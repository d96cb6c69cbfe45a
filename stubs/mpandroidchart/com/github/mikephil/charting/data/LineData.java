// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
        super(new ArrayList<LineDataSet>());
    }

    @Override
    List<? extends Entry> valuesOf(LineDataSet set) {
        return set.getValues();
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) dataSets.add(set);
    }
}
