package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MyScrollablePanel for the chart screens, where it sits inside a ScrollView: it shows all its
 * rows and leaves scrolling up and down to that ScrollView.
 */
public class ScrollablePanelChart extends MyScrollablePanel {

    public ScrollablePanelChart(Context context) {
        this(context, null);
    }

    public ScrollablePanelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowList.setNestedScrollingEnabled(false);
    }
}
