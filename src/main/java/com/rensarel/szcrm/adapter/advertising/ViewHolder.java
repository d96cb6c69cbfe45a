/*
 * RecyclerView row holder with fields for a rounded image view and an image button; its
 * constructor only passes the row view to the superclass.
 */
package com.rensarel.szcrm.adapter.advertising;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.makeramen.roundedimageview.RoundedImageView;

class ViewHolder extends RecyclerView.ViewHolder {
    RoundedImageView imageView;
    ImageButton imageButton;

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
