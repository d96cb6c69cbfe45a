/*
 * Builds the sheet in two stages. builder() inflates the layout and creates the Dialog; show()
 * turns the queued items into rows with dividers. builder() must run before show(), because
 * container and dialog stay null until then. Each show() clears and refills the rows from the
 * items list, so items added after an earlier show() appear on the next one.
 */
package com.rensarel.szcrm.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices that rises from the bottom of the screen, with a cancel button under it.
 * Items may be added before or after builder(); show() lays them out. A tap on an item closes the
 * sheet and reports the item's number, counted from 1.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout container;
    /**
     * Kept in the order they were added; an item's position plus one is the number passed to its
     * listener.
     */
    private final List<SheetItem> items = new ArrayList<>();

    public enum SheetItemColor {
        /**
         * The only colour offered; a null colour also falls back to it.
         */
        Black(0xFF333333);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_action_sheet, null);
        container = (LinearLayout) view.findViewById(R.id.container);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The width is set to the full screen width in pixels so the sheet spans the screen; the
        // height wraps the rows.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        // BOTTOM pins the window to the lower edge, and with full width START lines it up on the
        // left.
        dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // Without clearing, each show() would append a duplicate set of rows.
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            final int which = i + 1;
            // Dividers go only between rows, never above the first: three items give two dividers,
            // each 1 pixel high.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFDDDDDD);
                container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            TextView tv = new TextView(context);
            tv.setText(item.name);
            tv.setTextColor(item.color == null ? SheetItemColor.Black.color : item.color.color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener is called, and it also closes when the
                    // listener is null.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            // The row height is 48dp converted to pixels; at density 2.0 that is 96px.
            container.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        }
        dialog.show();
    }
}
