/*
 * Click and long-click callbacks for a RecyclerView row, passing the row view, its position and
 * the adapter, so one listener can serve several adapters.
 */
package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);
    void onItemLongClick(View view, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);
}
