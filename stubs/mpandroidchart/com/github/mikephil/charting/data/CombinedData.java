// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

/** Bars and a line drawn on one chart; each setData replaces that kind. */
public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) { barData = data; }

    public void setData(LineData data) { lineData = data; }

    public BarData getBarData() { return barData; }

    public LineData getLineData() { return lineData; }
}
