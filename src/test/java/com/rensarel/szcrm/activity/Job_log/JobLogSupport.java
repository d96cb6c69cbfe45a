package com.rensarel.szcrm.activity.Job_log;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.CalendarView;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Calendar;

/** Test helpers of the job log: stored logs, a tap on a calendar day, the text of the latest dialog. */
public abstract class JobLogSupport extends AppTestBase {

    /** Stores a log of the user on the day (yyyy-MM-dd) in the area A01, company B01, city area C01. */
    public static JsonObject addLog(String id, String userId, String name, String day, String summary) {
        JsonObject log = new JsonObject();
        log.addProperty("MS_SM_DAYVISITId", id);
        log.addProperty("CreatedBy", userId);
        log.addProperty("Name", name);
        log.addProperty("Day", day + "T00:00:00");
        log.addProperty("CreatedOn", day + "T18:00:00");
        String[][] f = {{"R_AREA", "A01"}, {"Area", "深圳片区"}, {"Z_BCOM", "B01"}, {"Bcom", "罗湖营销部"}, {"Z_CITYAREA", "C01"},
                {"CityArea", "罗湖区"}, {"LogSummary", summary}, {"Remark", ""}, {"HighPricedCigInfo", ""}};
        for (String[] kv : f) {
            log.addProperty(kv[0], kv[1]);
        }
        JsonArray names = new JsonArray();
        names.add("东门商圈");
        log.add("Districts", names);
        log.addProperty("IsHasHighPricedCig", false);
        log.add("Readers", new JsonArray());
        server.store.table("workLogs").removeIf(l -> l.get("CreatedBy").getAsString().equals(userId)
                && l.get("Day").getAsString().startsWith(day));
        return server.store.insert("workLogs", log);
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    /** Taps the day of the shown month on the calendar, as a finger would. */
    public static void tapDay(CalendarView calendar, int day) {
        String[] ym = calendar.getYearAndmonth().split("-");
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float header = 32 * calendar.getResources().getDisplayMetrics().density;
        float cw = calendar.getWidth() / 7f, ch = (calendar.getHeight() - header) / 6f;
        float x = cw * (cell % 7) + cw / 2, y = header + ch * (cell / 7) + ch / 2;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The calendar's logs have been set (the month's list answered). */
    public static boolean hasLogs(CalendarView calendar) {
        try {
            java.lang.reflect.Field f = CalendarView.class.getDeclaredField("dataMap");
            f.setAccessible(true);
            return f.get(calendar) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's own adapter (without the loading footer of an AutoLoadListView), or null. */
    public static android.widget.ListAdapter adapter(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The message of the latest open tips dialog (widgets.AlertDialog), or null. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_dialog_prompt_message);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
