/*
 * Adjusts the status bar of the Activity passed to each call and keeps no state of its own. Below
 * the stated minimum version each call returns without changing anything. setImmerseLayout pads
 * the top view only when isImmerseLayout reports success.
 */
package com.rensarel.szcrm.utils.system_bar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensarel.szcrm.utils.ScreenUtils;

/**
 * 状态栏：设置颜色（Android 5.0 起），或让布局延伸到透明状态栏下面（沉浸式，Android 4.4 起），
 * 沉浸式时由 setHeadPadding 给标题栏补上状态栏的高度。
 */
public class ImmersionStatus {

    private static final ImmersionStatus INSTANCE = new ImmersionStatus();

    public static ImmersionStatus getInstance() {
        return INSTANCE;
    }

    /** 状态栏颜色，colorRes 为颜色资源 */
    public void setStateColor(Activity activity, int colorRes) {
        setColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** 状态栏颜色，color 形如 "#rrggbb" */
    public void setStateColorUseColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        setColor(activity, Color.parseColor(color));
    }

    private void setColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The translucent flag would override the colour, so it is cleared first.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 设为沉浸式布局
     *
     * @return 系统版本支持并已设置时为 true
     */
    public boolean isImmerseLayout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN draws content under the status bar; LAYOUT_STABLE keeps the insets
            // steady when the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before 5.0 there is no setStatusBarColor, so the translucent flag provides the
            // see-through bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return true;
    }

    /** 沉浸式布局下给顶部的 view 加上状态栏高度的上边距（固定高度的 view 同时加高） */
    public void setHeadPadding(Activity activity, View view) {
        if (activity == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        int statusHeight = ScreenUtils.getStatusHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
        // and are skipped. For example, a height of 144px with a 72px status bar becomes 216px, so
        // the original 144px remain below the added padding.
        if (lp != null && lp.height > 0) lp.height += statusHeight;
        // Calling this twice on one view adds the height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** 沉浸式布局，并给 id 为 viewId 的顶部 view 加上状态栏高度的上边距 */
    public void setImmerseLayout(Activity activity, int viewId) {
        if (isImmerseLayout(activity)) setHeadPadding(activity, activity.findViewById(viewId));
    }
}
