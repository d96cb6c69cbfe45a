// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private String[] stackLabels;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Names of the stacked parts, shown in the legend in place of the set's label. */
    public void setStackLabels(String[] labels) { stackLabels = labels; }

    @Override
    public String[] getStackLabels() { return stackLabels; }
}
