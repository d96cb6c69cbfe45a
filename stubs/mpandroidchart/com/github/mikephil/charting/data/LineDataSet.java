// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import java.util.List;

/** A line through its entries with a dot on each; widths and radii in dp. */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR }

    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor = 0xFF8CEAFF, fillColor = 0xFF8CEAFF;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) { lineWidth = width; }

    public float getLineWidth() { return lineWidth; }

    public void setCircleColor(int color) { circleColor = color; }

    public int getCircleColor() { return circleColor; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public float getCircleRadius() { return circleRadius; }

    /** Kept; the stand-in draws no filled area. */
    public void setFillColor(int color) { fillColor = color; }

    public void setMode(Mode mode) { this.mode = mode; }
}
