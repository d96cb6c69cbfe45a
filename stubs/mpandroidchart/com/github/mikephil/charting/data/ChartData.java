// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and how their values are written. */
public abstract class ChartData<T> {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };
    protected final List<T> dataSets;
    private ValueFormatter valueFormatter;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    ChartData(List<T> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    abstract List<? extends Entry> valuesOf(T set);

    public int getDataSetCount() { return dataSets.size(); }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Ranges are worked out whenever they are read, so there is nothing to refresh. */
    public void notifyDataChanged() {
    }

    public float getXMax() {
        float max = 0;
        boolean any = false;
        for (T set : dataSets) for (Entry e : valuesOf(set)) {
            max = any ? Math.max(max, e.getX()) : e.getX();
            any = true;
        }
        return max;
    }

    public float getYMax() {
        float max = 0;
        boolean any = false;
        for (T set : dataSets) for (Entry e : valuesOf(set)) {
            max = any ? Math.max(max, e.getY()) : e.getY();
            any = true;
        }
        return max;
    }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public ValueFormatter getValueFormatter() { return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter; }

    /** In dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }
}
