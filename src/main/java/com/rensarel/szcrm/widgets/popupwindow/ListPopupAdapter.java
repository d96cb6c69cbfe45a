/*
 * Holds a list of ListPopupExtra items and a checked position, and builds one TextView per row.
 * setDataAndRefresh replaces both together and triggers the redraw.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ListPopupWindow: each shows its item's getData(), the checked row in blue.
 */
public class ListPopupAdapter<T extends ListPopupAdapter.ListPopupExtra> extends BaseAdapter {
    private final Context context;
    private List<T> list = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setDataAndRefresh gives a position.
     */
    private int checkedPosition = -1;

    public interface ListPopupExtra {
        String getData();
    }

    public ListPopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list (null counts as empty) and redraws with checkedPosition highlighted;
     * a position outside the list highlights nothing.
     */
    public void setDataAndRefresh(List<T> list, int checkedPosition) {
        // The caller's list object itself is kept, so later changes to it appear at the next
        // redraw.
        this.list = list == null ? new ArrayList<T>() : list;
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its padding and text size; only its text and colour are set again.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            // Left padding is one and a half times the rest: 18 dp against 12 dp.
            tv.setPadding(pad + pad / 2, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tv.setText(getItem(position).getData());
        tv.setTextColor(position == checkedPosition ? 0xFF3F8EF5 : 0xFF333333);
        return tv;
    }
}
