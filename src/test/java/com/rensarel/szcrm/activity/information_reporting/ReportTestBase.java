package com.rensarel.szcrm.activity.information_reporting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.AdvertTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the information-reporting tests share: the entry screen, Retrofit lists, popups. */
public abstract class ReportTestBase extends AdvertTestBase {

    /** Waits until the upload form has built its folder popup, once the folders have come. */
    public static void foldersLoaded(ActivityReportFile form) {
        waitUntil(() -> {
            try {
                java.lang.reflect.Field popup = ActivityReportFile.class.getDeclaredField("popupWindow");
                popup.setAccessible(true);
                return popup.get(form) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The information-reporting entry (ActivityReportLead) as the home grid opens it. */
    public static ActivityReportLead lead(String account, String pwd) {
        android.content.Intent next = home(account, pwd, R.mipmap.img_home_information_report);
        assertTrue(next.toString(), starts(next, ActivityReportLead.class));
        return org.robolectric.Robolectric.buildActivity(ActivityReportLead.class, next).setup().get();
    }

    /** The items of a BaseQuickAdapter list. */
    public static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** Whether an item of the list, as JSON, holds the text. */
    public static boolean holds(RecyclerView rv, String text) {
        return rv.getAdapter() != null && new Gson().toJson(data(rv)).contains(text);
    }

    /** Lays the list out tall enough and clicks the first item view that shows the text (or a view in it with the id). */
    public static void click(RecyclerView rv, String shown, int id) {
        View item = itemView(rv, shown);
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /** Taps the item that shows the text, as a finger would (down and up over it). */
    public static void tap(RecyclerView rv, String shown) {
        View item = itemView(rv, shown);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public static View itemView(RecyclerView rv, String shown) {
        View[] found = new View[1];
        waitUntil(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (shows(rv.getChildAt(i), shown)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The popup window shown last, after waiting for one that is showing. */
    public static PopupWindow popup() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the row of a popup's list that shows the text. */
    public static void pickIn(PopupWindow popup, int listId, String shown) {
        ListView lv = popup.getContentView().findViewById(listId);
        int at = row(lv, shown);
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
    }

    public static String str(View v) {
        return ((TextView) v).getText().toString();
    }
}
