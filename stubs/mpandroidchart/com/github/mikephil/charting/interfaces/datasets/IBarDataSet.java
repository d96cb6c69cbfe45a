// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** What the chart reads from a bar data set (BarDataSet is the one kind). */
public interface IBarDataSet {
    List<BarEntry> getValues();

    String getLabel();

    int getColor(int index);

    String[] getStackLabels();

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    YAxis.AxisDependency getAxisDependency();
}
