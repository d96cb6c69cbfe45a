package com.rensarel.szcrm.activity.attendance_manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.utils.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.Arrays;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens attendance screens the way the app does and arranges attendance rows in the stand-in's store. */
public abstract class AttendanceTestBase extends AppTestBase {

    /** Lets answers still on their way arrive before the screens are torn down. */
    @org.junit.After
    public void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in, opens the main screen and taps the home grid's attendance entry. */
    public static ActivityAttendanceManage openManage(String account, String password) {
        login(account, password);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        String label = main.getString(R.string.attendance_manager);
        GridView grid = main.findViewById(R.id.gridview_home_menu);
        waitUntil(() -> grid.getAdapter() != null && position(grid, v -> textOf(v).contains(label + "|")) >= 0);
        grid.performItemClick(null, position(grid, v -> textOf(v).contains(label + "|")), 0);
        return Robolectric.buildActivity(ActivityAttendanceManage.class, next(ActivityAttendanceManage.class)).setup().get();
    }

    /** Logs in and fetches the role, as the main screen does, for screens opened directly. */
    public static void loginWithRole(String account, String password) {
        String id = login(account, password).getUserId();
        String[] got = new String[1];
        UserUtil.getUserRoleFromServer(RuntimeEnvironment.getApplication(), false, new UserUtil.GetRoleCallback() {
            public void onGet(com.rensarel.szcrm.bean.common.UserRole role) {
                got[0] = id;
            }

            public void onFail(String error) {
                got[0] = error;
            }
        });
        waitUntil(() -> got[0] != null);
    }

    /** Taps the floating sign button (a DragView, which takes its clicks from touches on its square). */
    public static void tapSign(Activity a) {
        View v = a.getWindow().getDecorView().findViewById(R.id.sign_button);
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        v.layout(0, 0, 800, 800);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            v.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 795, 795, 0));
        }
    }

    /** Waits for a calendar screen's first month to be drawn, then steps a month with the arrow. */
    public static void stepMonth(Activity a, int arrowId) {
        GridView grid = a.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        a.findViewById(arrowId).performClick();
    }

    /** Clicks the view and opens the screen it starts. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /** The next started intent for the class (others started meanwhile are skipped). */
    public static Intent next(Class<? extends Activity> cls) {
        Intent i;
        do {
            i = nextStarted();
        } while (!starts(i, cls));
        return i;
    }

    /** Hands the result of a screen it started back to the caller. */
    public static void reply(Activity caller, Intent request, Activity child) {
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The list's own adapter (without the load-more footer). */
    public static ListAdapter data(AdapterView<?> list) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The texts of the list's row. */
    public static String row(AdapterView<?> list, int i) {
        return textOf(data(list).getView(i, null, list));
    }

    public static int position(AdapterView<?> list, Predicate<View> row) {
        ListAdapter a = data(list);
        for (int i = 0; i < a.getCount(); i++) {
            if (row.test(a.getView(i, null, list))) {
                return i;
            }
        }
        return -1;
    }

    public static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Waits for a list row showing the text and clicks it. */
    public static void clickRow(ListView list, String text) {
        waitUntil(() -> position(list, v -> textOf(v).contains(text)) >= 0);
        int p = position(list, v -> textOf(v).contains(text));
        list.performItemClick(null, p, p);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the confirm button of the latest AlertDialog. */
    public static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(R.id.btn_confirm).performClick();
    }

    // ---- rows in the stand-in's store

    public static String month(int offset) {
        return YearMonth.now().plusMonths(offset).toString();
    }

    /** Makes the user's plan for the month exactly these days ("dd"). */
    public static JsonObject plan(String user, String month, String... days) {
        server.store.table("markePlans").removeIf(p -> p.get("UserId").getAsString().equals(user) && p.get("Month").getAsString().equals(month));
        JsonObject p = new JsonObject();
        p.addProperty("MarketPlanId", "MPT" + server.store.newId());
        p.addProperty("UserId", user);
        p.addProperty("Month", month);
        p.addProperty("Type", 2);
        JsonArray a = new JsonArray();
        Arrays.stream(days).forEach(a::add);
        p.add("DayList", a);
        return server.store.insert("markePlans", p);
    }

    /** Makes sure the user's plan for this month has today. */
    public static void planToday(String user) {
        String today = java.time.LocalDate.now().toString();
        JsonObject p = server.store.select("markePlans", x -> x.get("UserId").getAsString().equals(user)
                && x.get("Month").getAsString().equals(month(0))).stream().findFirst().orElseGet(() -> plan(user, month(0)));
        if (!p.getAsJsonArray("DayList").contains(new com.google.gson.JsonPrimitive(today.substring(8)))) {
            p.getAsJsonArray("DayList").add(today.substring(8));
        }
    }

    /** Makes the user's sign row of the day (out null: not signed out); removes it when in is null. */
    public static void sign(String user, String date, String in, String out, boolean inRange) {
        server.store.table("signs").removeIf(s -> s.get("UserId").getAsString().equals(user) && s.get("Date").getAsString().equals(date));
        if (in == null) {
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty("UserId", user);
        s.addProperty("Date", date);
        for (String[] p : out == null ? new String[][]{{"Sign", in}} : new String[][]{{"Sign", in}, {"SignOut", out}}) {
            s.addProperty(p[0] + "Date", date + "T" + p[1] + ":00");
            s.addProperty(p[0] + "Lng", "114.1203");
            s.addProperty(p[0] + "Lat", "22.5455");
            s.addProperty(p[0] + "Address", "深圳市罗湖区东门中路");
            s.addProperty(p[0] + "IsRange", String.valueOf(inRange));
        }
        server.store.insert("signs", s);
    }

    /** A leave of the user on the dates, replacing the user's other leaves on them. */
    public static JsonObject leave(String user, int type, int state, String... dates) {
        server.store.table("leaves").removeIf(x -> x.get("UserId").getAsString().equals(user)
                && Arrays.stream(dates).anyMatch(d -> x.get("LeaveDate").toString().contains(d)));
        JsonObject l = new JsonObject();
        l.addProperty("MarketExplainId", "LT" + server.store.newId());
        l.addProperty("UserId", user);
        l.addProperty("Type", type);
        l.addProperty("Reamrk", "测试说明" + l.get("MarketExplainId").getAsString());
        JsonArray a = new JsonArray();
        Arrays.stream(dates).forEach(a::add);
        l.add("LeaveDate", a);
        l.add("MakeDate", new JsonArray());
        l.addProperty("State", state);
        l.addProperty("Opinion", state == 2 ? "请补充说明" : "");
        l.addProperty("CreatedOn", "2000-01-01 00:00:00");
        l.add("Track", new JsonArray());
        return server.store.insert("leaves", l);
    }

    /** A staff member of the unit who can't log in, made once. */
    public static void staff(String id, String name, String unit) {
        if (server.store.first("users", "UserId", id) == null) {
            JsonObject u = new JsonObject();
            u.addProperty("UserId", id);
            u.addProperty("UserName", "test" + id);
            u.addProperty("FullName", name);
            u.addProperty("CityName", "深圳市");
            server.store.insert("users", u);
            JsonObject s = new JsonObject();
            s.addProperty("UserId", id);
            s.addProperty("UnitId", unit);
            s.addProperty("Leader", false);
            server.store.insert("staff", s);
        }
    }
}
