/*
 * Presents rows that seem endless, all built from one default item. The row count is
 * Integer.MAX_VALUE, and the default item sits at the middle position. Every other row is
 * requested from the default item by its signed distance from that middle. Only multi-check state
 * is shown, and no footer is counted.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 插入的对象必须是无限数量的
 * @param <T>
 */
public class RecyclerPopupAdapterUnlimited<T extends RecyclerPopupAdapterUnlimited.RecyclerPopupExtraUnlimited<T>> extends RecyclerPopupAdapter<T> {
    private T defaultItem;
    /**
     * This is Integer.MAX_VALUE / 2, so the list can scroll a long way in either direction from
     * the default row.
     */
    private int defaultPosition = 1073741823;


    public RecyclerPopupAdapterUnlimited(Context context, T t) {
        super(context, null, false);
        defaultItem = t;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T t = getItem(position);
        RecyclerPopupViewHolder mHolder = (RecyclerPopupViewHolder) holder;
        {
            mHolder.ctv.setTag(position);
            mHolder.ctv.setText(t.getData());
            // The radio flag is not consulted here, so rows always reflect the checked list.
            mHolder.ctv.setChecked(listChecked.contains(t));
        }
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public T getItem(int position) {
        if (position == defaultPosition) {
            return defaultItem;
        }
        // The distance is positive for rows before the default and negative after it: position
        // 1073741820 asks for distance 3.
        return defaultItem.getTargetObject(defaultPosition - position);
    }
    public int getDefaultPosition() {
        return defaultPosition;
    }

    public interface RecyclerPopupExtraUnlimited<T> extends RecyclerPopupAdapter.RecyclerPopupExtra {
        public T getTargetObject(int distance);
    }
}
