package com.rensarel.szcrm.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Layout whose content glides to a scroll position, used to move the tab indicator under the job
 * log tabs. A negative x moves the content to the right.
 */
public class SlideableView extends LinearLayout {
    private final Scroller scroller;

    public SlideableView(Context context) {
        this(context, null);
    }

    public SlideableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void smoothScrollTo(int x, int y) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
