package com.rensarel.szcrm.widgets.swipeitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows holding a ZSwipeItem. Rows are created by generateView only when there is
 * no view to reuse and always filled by fillValues. At most one row of the list is open: opening
 * one closes the one open before, and a reused row starts closed.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private ZSwipeItem openItem;

    /**
     * Id of the ZSwipeItem inside the row of this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        View swipe = convertView.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof ZSwipeItem) {
            ZSwipeItem item = (ZSwipeItem) swipe;
            item.adapter = this;
            if (item.position != position) {
                item.position = position;
                item.reset();
            }
        }
        fillValues(position, convertView);
        return convertView;
    }

    /**
     * Closes the open row, if any.
     */
    public void closeAll() {
        if (openItem != null) {
            openItem.close();
            openItem = null;
        }
    }

    /**
     * The list itself, or a new empty list for null.
     */
    public <A> List<A> getBeans(List<A> list) {
        return list == null ? new ArrayList<A>() : list;
    }

    void onItemOpened(ZSwipeItem item) {
        if (openItem != null && openItem != item) {
            openItem.close();
        }
        openItem = item;
    }
}
