/*
 * Puts a ListView in a PopupWindow and reports row clicks to the OnPopupItemClickListener by
 * position. showAsDropDown first sizes the window from the adapter's rows, then shows it, then
 * reveals the shadow view. A dismiss, whether by the caller or by a touch outside, hides the
 * shadow again. The height caps are read only in showAsDropDown, so they must be set before it is
 * called.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of a ListPopupAdapter under a filter tab. The optional shadow view is shown while
 * the popup is open. Its height follows the rows, capped by setMaxHeightPixels and by
 * setMaxHeightMultiplier (a number of row heights, e.g. 2.5 shows two and a half rows).
 */
public class ListPopupWindow extends PopupWindow {
    private final ListView listView;
    private final View shadowView;
    private ListPopupAdapter adapter;
    private OnPopupItemClickListener listener;
    /**
     * 0 or less means no pixel cap.
     */
    private int maxHeightPixels;
    /**
     * 0 or less means no cap by row count.
     */
    private double maxHeightMultiplier;

    public interface OnPopupItemClickListener {
        void onItemClick(int position);
    }

    public ListPopupWindow(Context context, View shadowView) {
        // Until setAdapter is called the list is empty, and measureListHeight returns
        // WRAP_CONTENT.
        this(context, null, shadowView);
    }

    public ListPopupWindow(Context context, ListPopupAdapter adapter, View shadowView) {
        super(context);
        this.shadowView = shadowView;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(0xFFEEEEEE));
        listView.setDividerHeight(1);
        // Callers dismiss the popup themselves in onItemClick.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable, so the popup takes key input, including the back key, which dismisses it.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                showShadowView(false);
            }
        });
        setAdapter(adapter);
    }

    public void setAdapter(ListPopupAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setMaxHeightPixels(int maxHeightPixels) {
        this.maxHeightPixels = maxHeightPixels;
    }

    public void setMaxHeightMultiplier(double maxHeightMultiplier) {
        this.maxHeightMultiplier = maxHeightMultiplier;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height is set before super.showAsDropDown, so the window opens at its final size.
        setHeight(measureListHeight(anchor));
        super.showAsDropDown(anchor, xoff, yoff);
        showShadowView(true);
    }

    /**
     * Height of all rows, or the cap when they are taller than it (WRAP_CONTENT when they fit).
     */
    private int measureListHeight(View anchor) {
        if (adapter == null || adapter.getCount() == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The width set in the constructor is MATCH_PARENT, a negative constant. Unless a positive
        // width was set later, the root view's width is used.
        int width = getWidth() > 0 ? getWidth() : anchor.getRootView().getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int total = 0, rowHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no view to reuse, only to be measured; the list does
            // not show these views.
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (i == 0) rowHeight = row.getMeasuredHeight();
            // Every row adds one divider height, the last row included.
            total += row.getMeasuredHeight() + listView.getDividerHeight();
        }
        int max = maxHeightPixels > 0 ? maxHeightPixels : Integer.MAX_VALUE;
        if (maxHeightMultiplier > 0) {
            // The multiplier scales only the first row's height: rows of 48 px with 2.5 give a cap
            // of 120 px.
            max = Math.min(max, (int) (rowHeight * maxHeightMultiplier));
        }
        // Rows that fit get WRAP_CONTENT. Four rows of 48 px plus 1 px dividers total 196, which
        // is above a 120 px cap, so the popup is 120 px high and its list scrolls.
        return total > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void showShadowView(boolean show) {
        if (shadowView != null) {
            shadowView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
