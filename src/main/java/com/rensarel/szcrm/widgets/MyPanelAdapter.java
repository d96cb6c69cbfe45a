/*
 * Abstract data source for a grid-like panel. Subclasses supply the row and column counts, create
 * RecyclerView holders by view type, bind each cell by row and column, and receive scroll
 * callbacks with total offsets.
 */
package com.rensarel.szcrm.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class MyPanelAdapter {

    //必须实现
    public abstract int getRowCount();

    //必须实现
    public abstract int getColumnCount();

    //非必须实现
    public int getItemViewType(int row, int column) {
        // By default, every cell shares view type 0.
        return 0;
    }

    //必须实现
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i);

    //必须实现
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int row, int column);


    /**
     * onPanelScroll:面板滚动回调（必须实现）. <br/>
     *
     * @param position
     * @param recyclerView
     * @param totalScrollX
     * @param totalScrollY
     */
    public abstract void onPanelScroll(int position, RecyclerView recyclerView, int totalScrollX, int totalScrollY);
}
