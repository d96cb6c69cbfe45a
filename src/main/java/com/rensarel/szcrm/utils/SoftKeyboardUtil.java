/*
 * Static helpers that show or hide the soft keyboard for an EditText or for the view focused in an
 * Activity, all through the system InputMethodManager.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtil {
    /**
     * 弹出软键盘
     */
    public static void showSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //第一个参数指定要接收显示软键盘的试图，第二个参数可以为0 数值参考 InputMethodManager类
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        //指定如何显示软键盘，一般为0，数值参考 InputMethodManager类
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 隐藏软键盘
     */
    public static void closeKeyboard(EditText et) {
        // The keyboard is hidden by the EditText's window token, so nothing happens if it is not
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * context must be an Activity; when no view has focus the call does nothing.
     */
    public static void closeKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }


}
