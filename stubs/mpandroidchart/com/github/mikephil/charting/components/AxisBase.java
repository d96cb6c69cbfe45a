// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Range, label and grid settings shared by both axes. An unset minimum or maximum follows the data. */
public abstract class AxisBase extends ComponentBase {
    private Float minimum, maximum;
    private float granularity = 1f;
    private boolean centerAxisLabels, drawGridLines = true, drawLabels = true, forceLabels;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) { minimum = min; }

    public void setAxisMaximum(float max) { maximum = max; }

    /** Null while the data decides. */
    public Float getAxisMinimum() { return minimum; }

    public Float getAxisMaximum() { return maximum; }

    /** The step between labels. */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getGranularity() { return granularity; }

    /** Puts each label in the middle between two steps instead of on a step. */
    public void setCenterAxisLabels(boolean center) { centerAxisLabels = center; }

    public boolean isCenterAxisLabels() { return centerAxisLabels; }

    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean draw) { drawLabels = draw; }

    public boolean isDrawLabelsEnabled() { return drawLabels; }

    /** Kept; the stand-in places labels by the granularity. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
