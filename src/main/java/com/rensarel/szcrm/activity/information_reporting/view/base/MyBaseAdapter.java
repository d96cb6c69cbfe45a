package com.rensarel.szcrm.activity.information_reporting.view.base;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows report taps and long presses to one OnItemClickListener.
 * Subclasses that bind rows call super.onBindViewHolder.
 */
public abstract class MyBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The listener is read at tap time, so one set after binding still gets the taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition(), this);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener == null) return false;
            onItemClickListener.onItemLongClick(v, holder.getAdapterPosition(), this);
            return true;
        });
    }
}
