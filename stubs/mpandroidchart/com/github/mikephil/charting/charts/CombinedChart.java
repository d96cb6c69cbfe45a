// Plain stand-in for the MPAndroidChart renderer, written from this app's calls: it keeps what it is given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/** Bars with a line drawn over them. */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BarData getBarData() {
        return getData() == null ? null : getData().getBarData();
    }

    public LineData getLineData() {
        return getData() == null ? null : getData().getLineData();
    }

    @Override
    LineData lines() {
        return getLineData();
    }
}
