/*
 * Places child views in wrapped rows. onMeasure walks the visible children to find the widest row
 * and the total height of all rows, and onLayout repeats the same wrapping walk to position them,
 * so both must keep the same line-break rule. Children come from the adapter, which gets a
 * back-reference in setAdapter and rebuilds the children through notifyDataSetChanged.
 */
package com.rensarel.szcrm.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the views of a BaseFlowAdapter out left to right and starts a new line when the next one
 * does not fit, like chips. Views are rebuilt from the adapter on every change.
 */
public class BaseFlowLayout extends ViewGroup {
    private BaseFlowAdapter adapter;
    /**
     * Gap in pixels between views on a line and between lines: 8 dp, so 16 px at density 2.0.
     */
    private final int spacing;

    public BaseFlowLayout(Context context) {
        this(context, null);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * The adapter is told about this layout, so its notifyDataSetChanged reaches
     * {@link #notifyDataSetChanged()}.
     */
    public void setAdapter(BaseFlowAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setBase(this);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Every child is discarded and recreated from the adapter, so child views keep no state
        // across a data change; a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for children inside the padding; an UNSPECIFIED parent allows one unbroken
        // line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps at least one view on each line, so a view wider than maxWidth
            // gets a line of its own rather than an empty line before it.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // usedWidth is taken before the trailing spacing is added, so a line's width has no
            // gap after its last view. With widths 100 and 60, spacing 16 and maxWidth 200, x
            // becomes 116 after the first view, 116 + 60 = 176 fits, and usedWidth is 176.
            x += w;
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last line plus its tallest view; resolveSize clips it to an
        // EXACTLY or AT_MOST parent.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrap test as onMeasure, but in padded coordinates and against the width actually
        // given to this layout.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Views on one line are aligned at their tops.
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
