// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view that keeps its data and settings and draws bars and lines on an x axis with a left
 * and a right y axis, value texts and a one-row legend. Touch, zoom and highlight settings are
 * kept but the chart does not react to touch.
 */
public abstract class BarLineChartBase<T> extends View {
    private static final ValueFormatter PLAIN = new ValueFormatter() {
    };
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private String noDataText = "No chart data available.";
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom, drawGridBackground, drawBarShadow, drawValueAboveBar = true,
            highlightFullBar, doubleTapToZoom = true, highlightPerTap = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bars to draw, or null. */
    public abstract BarData getBarData();

    /** The lines to draw, or null. */
    LineData lines() {
        return null;
    }

    /** Null clears the chart, which then shows the no-data text. */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }

    /**
     * Only redraws, as every range, axis and legend is worked out again in onDraw; the library's
     * notifyDataSetChanged recomputes ranges, axes and legend but does not redraw by itself.
     */
    public void notifyDataSetChanged() { invalidate(); }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** Value texts are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }

    /** A light grey background behind the plot area. */
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }

    /** A light grey full-height column behind each bar. */
    public void setDrawBarShadow(boolean draw) { drawBarShadow = draw; }

    /** Value texts above the bars, or inside their top when false. */
    public void setDrawValueAboveBar(boolean above) { drawValueAboveBar = above; }

    private static boolean isEmpty(ChartData<?> d) {
        return d == null || d.getDataSetCount() == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        BarData bars = getBarData();
        LineData lines = lines();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(12 * dp);
        // The no-data text also shows when data is set but its bar and line parts have no data
        // sets; the library shows it only when the data is null and otherwise draws an empty
        // chart.
        if (data == null || isEmpty(bars) && isEmpty(lines)) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Ranges: x over every entry, y per axis; 0 is always in a y range.
        float barWidth = bars == null ? 0 : bars.getBarWidth();
        float[] x = {Float.MAX_VALUE, -Float.MAX_VALUE}, yl = {0, 0}, yr = {0, 0};
        boolean right = false;
        int count = 0;
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; bars != null && i < bars.getDataSetCount(); i++) {
            IBarDataSet set = bars.getDataSetByIndex(i);
            boolean onRight = set.getAxisDependency() == YAxis.AxisDependency.RIGHT, stacked = false;
            right |= onRight;
            for (BarEntry e : set.getValues()) {
                widen(x, e.getX() - barWidth / 2, e.getX() + barWidth / 2);
                widen(onRight ? yr : yl, e.getY(), e.getY());
                stacked |= e.getYVals() != null;
                count++;
            }
            String[] parts = set.getStackLabels();
            if (stacked && parts != null) {
                for (int k = 0; k < parts.length; k++) addName(names, colors, parts[k], set.getColor(k));
            } else {
                addName(names, colors, set.getLabel(), set.getColor(0));
            }
        }
        for (int i = 0; lines != null && i < lines.getDataSetCount(); i++) {
            LineDataSet set = lines.getDataSetByIndex(i);
            boolean onRight = set.getAxisDependency() == YAxis.AxisDependency.RIGHT;
            right |= onRight;
            for (Entry e : set.getValues()) {
                widen(x, e.getX(), e.getX());
                widen(onRight ? yr : yl, e.getY(), e.getY());
                count++;
            }
            addName(names, colors, set.getLabel(), set.getColor(0));
        }
        if (x[0] > x[1]) x = new float[]{0, 1};
        float xMin = axisValue(xAxis.getAxisMinimum(), x[0]), xMax = axisValue(xAxis.getAxisMaximum(), x[1]);
        if (xMax <= xMin) xMax = xMin + 1;
        float[] left = yRange(axisLeft, yl), rightRange = yRange(axisRight, right ? yr : yl);

        // Layout: legend row at the bottom, x labels above it, y labels at the sides.
        float bottom = getHeight() - getPaddingBottom();
        if (legend.isEnabled() && !names.isEmpty()) bottom -= drawLegend(canvas, names, colors, bottom, dp);
        paint.setTextSize(10 * dp);
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 16 * dp : 4 * dp;
        RectF area = new RectF(getPaddingLeft() + (axisLeft.isEnabled() ? 44 * dp : 8 * dp), getPaddingTop() + 16 * dp,
                getWidth() - getPaddingRight() - (axisRight.isEnabled() ? 44 * dp : 8 * dp), bottom - labelHeight);
        if (area.width() <= 0 || area.height() <= 0) return;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        drawYAxis(canvas, axisLeft, left, area, area.left - 4 * dp, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightRange, area, area.right + 4 * dp, Paint.Align.LEFT);
        drawXAxis(canvas, xMin, xMax, area, dp);

        boolean values = count < maxVisibleValueCount;
        for (int i = 0; bars != null && i < bars.getDataSetCount(); i++) {
            IBarDataSet set = bars.getDataSetByIndex(i);
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : left;
            List<BarEntry> entries = set.getValues();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float l = px(e.getX() - barWidth / 2, xMin, xMax, area), rt = px(e.getX() + barWidth / 2, xMin, xMax, area);
                canvas.save();
                canvas.clipRect(area);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(230, 230, 230));
                    canvas.drawRect(l, area.top, rt, area.bottom, paint);
                }
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0;
                for (int k = 0; k < parts.length; k++) {
                    RectF bar = new RectF(l, py(base + parts[k], r, area), rt, py(base, r, area));
                    bar.sort();
                    paint.setColor(set.getColor(e.getYVals() != null ? k : j));
                    canvas.drawRect(bar, paint);
                    base += parts[k];
                }
                canvas.restore();
                if (values && set.isDrawValuesEnabled()) {
                    float top = py(Math.max(e.getY(), 0), r, area);
                    valuePaint(bars, set.getValueTextSize(), dp);
                    canvas.drawText(bars.getValueFormatter().getFormattedValue(e.getY()), (l + rt) / 2,
                            drawValueAboveBar ? top - 3 * dp : top + paint.getTextSize() + 2 * dp, paint);
                }
            }
        }
        for (int i = 0; lines != null && i < lines.getDataSetCount(); i++) {
            LineDataSet set = lines.getDataSetByIndex(i);
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : left;
            Path path = new Path();
            List<Entry> entries = set.getValues();
            for (int j = 0; j < entries.size(); j++) {
                float px = px(entries.get(j).getX(), xMin, xMax, area), py = py(entries.get(j).getY(), r, area);
                if (j == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float px = px(e.getX(), xMin, xMax, area), py = py(e.getY(), r, area);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
                if (values && set.isDrawValuesEnabled()) {
                    valuePaint(lines, set.getValueTextSize(), dp);
                    canvas.drawText(lines.getValueFormatter().getFormattedValue(e.getY()), px,
                            py - set.getCircleRadius() * dp - 3 * dp, paint);
                }
            }
        }
    }

    private static void widen(float[] range, float lo, float hi) {
        range[0] = Math.min(range[0], lo);
        range[1] = Math.max(range[1], hi);
    }

    private static float axisValue(Float set, float auto) {
        return set != null ? set : auto;
    }

    private static void addName(List<String> names, List<Integer> colors, String name, int color) {
        if (name == null || name.isEmpty()) return;
        names.add(name);
        colors.add(color);
    }

    /** The axis's own bounds, else the data's with the space on top. */
    private static float[] yRange(YAxis axis, float[] data) {
        float lo = axisValue(axis.getAxisMinimum(), data[0]);
        float hi = axis.getAxisMaximum() != null ? axis.getAxisMaximum() : data[1] + (data[1] - lo) * axis.getSpaceTop() / 100f;
        return new float[]{lo, hi > lo ? hi : lo + 1};
    }

    private static float px(float x, float min, float max, RectF area) {
        return area.left + (x - min) / (max - min) * area.width();
    }

    private static float py(float y, float[] range, RectF area) {
        return area.bottom - (y - range[0]) / (range[1] - range[0]) * area.height();
    }

    private void valuePaint(ChartData<?> d, float setSize, float dp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize((setSize > 0 ? setSize : d.getValueTextSize()) * dp);
        paint.setColor(d.getValueTextColor());
    }

    private static String format(AxisBase axis, float value) {
        return (axis.getValueFormatter() != null ? axis.getValueFormatter() : PLAIN).getFormattedValue(value);
    }

    /** Five levels: grid lines across the plot and labels at the side. */
    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, RectF area, float labelX, Paint.Align align) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextAlign(align);
        // Always five labels and grid lines, whatever setLabelCount gave; the library spaces y
        // labels by the axis's label count, and on the x axis it treats granularity only as the
        // smallest step, where drawXAxis uses it as the step itself.
        for (int k = 0; k <= 4; k++) {
            float v = range[0] + (range[1] - range[0]) * k / 4, y = py(v, range, area);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(axis, v), labelX, y + paint.getTextSize() / 3, paint);
            }
        }
    }

    /** A label every granularity step (in the middle between steps when centred), and the base line. */
    private void drawXAxis(Canvas canvas, float min, float max, RectF area, float dp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        if (!xAxis.isEnabled()) return;
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        step = Math.max(step, (max - min) / 500);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = (float) Math.ceil(min / step) * step; v <= max + step * 1e-3f; v += step) {
            float pos = xAxis.isCenterAxisLabels() ? v + step / 2 : v;
            if (pos == 0) pos = 0; // no "-0.0" label
            if (pos > max) break;
            float x = px(pos, min, max, area);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(format(xAxis, pos), x, area.bottom + 12 * dp, paint);
            }
        }
    }

    /** Draws the legend row centred on the bottom edge and returns the height it takes. */
    private float drawLegend(Canvas canvas, List<String> names, List<Integer> colors, float bottom, float dp) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * dp, gap = legend.getFormToTextSpace() * dp, space = legend.getXEntrySpace() * dp;
        float width = space * (names.size() - 1);
        for (String n : names) width += form + gap + paint.measureText(n);
        float height = Math.max(form, paint.getTextSize()) + 8 * dp, mid = bottom - height / 2;
        float x = Math.max(getPaddingLeft(), (getWidth() - width) / 2);
        for (int i = 0; i < names.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, paint);
            x += form + gap;
            paint.setColor(Color.BLACK);
            canvas.drawText(names.get(i), x, mid + paint.getTextSize() / 3, paint);
            x += paint.measureText(names.get(i)) + space;
        }
        return height;
    }
}
