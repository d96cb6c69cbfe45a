/*
 * Holds one list row and finds its CheckedTextView only when a click listener is supplied. With a
 * null listener, as for the footer row, ctv stays null.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.rensarel.szcrm.R;

public class RecyclerPopupViewHolder extends RecyclerView.ViewHolder {
    /**
     * This stays null for holders built without a listener, so callers must check it before use.
     */
    CheckedTextView ctv;
    public RecyclerPopupViewHolder(View itemView, View.OnClickListener onCheckClick) {
        super(itemView);
        if (onCheckClick != null) {
            ctv = (CheckedTextView) itemView.findViewById(R.id.ctv);
            ctv.setOnClickListener(onCheckClick);
        }
    }
}
