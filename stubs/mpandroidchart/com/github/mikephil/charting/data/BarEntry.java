// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

/** One bar; a stacked bar keeps its parts and its value is their sum. */
public class BarEntry extends Entry {
    private final float[] stack;

    public BarEntry(float x, float y) {
        super(x, y);
        stack = null;
    }

    public BarEntry(float x, float[] stack) {
        super(x, sum(stack));
        this.stack = stack;
    }

    private static float sum(float[] values) {
        float s = 0;
        for (float v : values) s += v;
        return s;
    }

    /** The stacked parts, bottom first; null for a plain bar. */
    public float[] getYVals() { return stack; }
}
