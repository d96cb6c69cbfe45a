/*
 * Shows a caller-supplied view in a PopupWindow placed relative to an anchor view. Although it
 * extends Dialog, the dialog window is never shown; dismiss is redirected to the popup. Callers
 * construct it, may pick a placement with setPopupWay, then call ShowDialog, which builds the
 * popup and displays it at once.
 */
package com.rensarel.szcrm.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.rensarel.szcrm.R;

public class PopupWindowUtils extends Dialog {

    private Context context;

    private PopupWindow popupWindow;
    private View popwind;
    private View parent;
    /**
     * Placement mode: 1 drops down below parent, 2 centres on screen (the default), 3 slides up
     * from the bottom; any other value builds the popup but never shows it.
     */
    private int PopupWay = 2;

    public PopupWindowUtils(Context context, View popwind
            , View parent) {
        super(context, R.style.AlertDialogStyle);

        this.context = context;
        this.popwind = popwind;
        this.parent = parent;
    }

    public void setPopupWay(int PopupWay) {

        this.PopupWay = PopupWay;
    }

    public void ShowDialog() {

        // The true argument makes the popup focusable, so it takes key and touch focus from the
        // window beneath it.
        popupWindow = new PopupWindow(popwind,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable, even one holding no bitmap, is what lets outside touches
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        PopupWay(PopupWay);

        //关闭时取消parent的选中状态
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                parent.setSelected(false);
            }
        });
    }

    /**
     * popupWindow is null until ShowDialog builds it, so calling this directly first fails.
     */
    public void PopupWay(int PopupWay) {
        switch (PopupWay) {

            case 1://显示在parent下面
                // Only mode 1 marks the anchor selected, but the dismiss listener clears that
                // state for every mode.
                parent.setSelected(true);
                popupWindow.setAnimationStyle(R.style.TopBarAnim);
                popupWindow.showAsDropDown(parent, 0, 1);
                break;
            case 2://显示在屏幕中间
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                break;
            case 3://从底部显示
                popupWindow.setAnimationStyle(R.style.BottomBarAnim);
                popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Closes only the popup; popupWindow must already exist, so this must follow ShowDialog.
        popupWindow.dismiss();
    }

}
