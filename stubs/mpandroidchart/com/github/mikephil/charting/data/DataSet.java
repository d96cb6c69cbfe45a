// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/** A named series of entries with its colours, value text and the y axis it is measured on. */
public abstract class DataSet<T extends Entry> {
    private List<T> values;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private float valueTextSize;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
    }

    public void setValues(List<T> values) { this.values = values == null ? new ArrayList<T>() : values; }

    public List<T> getValues() { return values; }

    public String getLabel() { return label; }

    /** Colours used in turn: per entry, or per stacked part. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) this.colors = colors.clone();
    }

    public void setColor(int color) { colors = new int[]{color}; }

    public int getColor(int index) { return colors[index % colors.length]; }

    /** In dp; 0 leaves it to the chart data. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setDrawValues(boolean draw) { drawValues = draw; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
}
