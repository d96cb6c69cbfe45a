// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;
import java.util.List;

/** Bar data sets; the bar width is in x units. */
public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    @Override
    List<? extends Entry> valuesOf(IBarDataSet set) {
        return set.getValues();
    }

    public void setBarWidth(float width) { barWidth = width; }

    public float getBarWidth() { return barWidth; }

    /**
     * Places the j-th bar of every set side by side in group j: group j starts at
     * fromX + j * (sets * (barWidth + barSpace) + groupSpace), with half the group space on each side.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int i = 0; i < dataSets.size(); i++) {
            List<BarEntry> values = dataSets.get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                values.get(j).setX(fromX + j * groupWidth + groupSpace / 2 + barSpace / 2 + i * (barWidth + barSpace) + barWidth / 2);
            }
        }
    }
}
