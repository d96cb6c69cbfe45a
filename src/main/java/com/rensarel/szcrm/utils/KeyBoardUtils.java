/*
 * Opens the soft keyboard through InputMethodManager and leaves closing it to SoftKeyboardUtil.
 */
package com.rensarel.szcrm.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭（关闭交给 SoftKeyboardUtil）
 */
public class KeyBoardUtils {

    public static void openKeybord(EditText editText, Context context) {
        // Focus comes first because showSoftInput only acts for the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        // Only the EditText is passed on; the context is not used here.
        SoftKeyboardUtil.closeKeyboard(editText);
    }

    /** 关闭当前页面上打开的软键盘 */
    public static void closeInput(Activity activity) {
        SoftKeyboardUtil.closeKeyboard(activity);
    }
}
