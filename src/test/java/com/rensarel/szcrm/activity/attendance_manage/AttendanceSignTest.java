/*
 * Checks the sign screen: signing in with the floating button and the device location, the month
 * calendar's state for each seeded day, and the list of the month's plan days. Each test seeds
 * plan, sign and leave rows through the base class helpers, then opens the sign screen from the
 * attendance entry. When a test checks last month, it steps the calendar back one month with
 * stepMonth. Calendar cells are MarkeLookDetail items, found by day number among the enabled cells
 * only. Tapping a cell or list row starts a map or leave-detail screen, whose intent extras are
 * checked.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.MarkeLookDetail;
import com.rensarel.szcrm.myenum.SignState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.text;

/** Jobs 1-3: signing in, the month calendar and its day states, the sign records. */
public class AttendanceSignTest extends AttendanceTestBase {

    @Test
    public void signsInAtTheDeviceLocationAndTodaysCellTurnsToSignOut() {
        String today = LocalDate.now().toString();
        // planToday adds today to this month's plan, creating the plan if needed, so today is a
        // day to sign.
        planToday("U001");
        // A null sign-in time only removes today's sign row, so the user starts unsigned.
        sign("U001", today, null, null, true);
        ActivityAttendanceSign a = open(openManage("zhangsan", "123456"), R.id.tv_sign, ActivityAttendanceSign.class);
        View decor = a.getWindow().getDecorView();
        // The sign button is found through the window's decor view and is visible only after the
        // screen has loaded.
        waitUntil(() -> decor.findViewById(R.id.sign_button) != null && decor.findViewById(R.id.sign_button).getVisibility() == View.VISIBLE);
        tapSign(a);
        waitToast("签到成功");
        JsonObject row = server.store.select("signs", s -> text(s, "UserId").equals("U001") && text(s, "Date").equals(today)).get(0);
        // The saved address is the one taken from the device location, not the seeded sign
        // address.
        assertEquals("深圳市福田区福中三路", text(row, "SignAddress"));
        // The range flag is stored as the string "true".
        assertEquals("true", text(row, "SignIsRange"));
        GridView grid = a.findViewById(R.id.gridView);
        // Today's cell then shows 签退, the label tied to a done sign-in.
        waitUntil(() -> position(grid, v -> textOf(v).contains("签退")) >= 0);
    }

    /** Last month's plan days 02-06: signed, signed out of range, not signed, on a waiting leave, on a passed leave. */
    private JsonObject[] lastMonth(String user) {
        String m = month(-1);
        plan(user, m, "02", "03", "04", "05", "06");
        sign(user, m + "-02", "08:30", "17:40", true);
        // The false flag marks both halves of day 03 as out of range.
        sign(user, m + "-03", "08:50", "17:30", false);
        // A null sign-in removes any sign row, leaving day 04 unsigned.
        sign(user, m + "-04", null, null, true);
        // Returns both leaves so tests can match their MarketExplainId; the second is type 2 in
        // state 1.
        return new JsonObject[]{leave(user, 1, 0, m + "-05"), leave(user, 2, 1, m + "-06")};
    }

    @Test
    public void theCalendarShowsEachPlanDaysStateAndOpensItsDetail() {
        JsonObject[] leaves = lastMonth("U002");
        ActivityAttendanceSign a = open(openManage("lisi", "654321"), R.id.tv_sign, ActivityAttendanceSign.class);
        // stepMonth waits for this month's cells before stepping back, so the click is not lost to
        // a first load.
        stepMonth(a, R.id.btn_date_left);
        GridView grid = a.findViewById(R.id.gridView);
        android.widget.TextView need = a.findViewById(R.id.tv_needSign);
        // Five plan days seeded; more than 27 cells means a whole month is drawn, since every
        // month has at least 28 days.
        waitUntil(() -> "5".equals(need.getText().toString()) && grid.getAdapter().getCount() > 27);
        // Expected states for days 2 to 7; day 6, on a passed leave, and day 7, outside the plan,
        // both show Rest.
        int[] expected = {SignState.Signed.getKey(), SignState.Abnormal.getKey(), SignState.NoSign.getKey(), SignState.Adjust.getKey(),
                SignState.Rest.getKey(), SignState.Rest.getKey()};
        for (int day = 2; day <= 7; day++) {
            assertEquals("day " + day, expected[day - 2], cell(grid, day).getState());
        }
        // A signed day opens the map with time-prefixed sign-in and sign-out addresses.
        grid.performItemClick(null, index(grid, 2), 0);
        Intent map = next(ActivitySignMap.class);
        assertEquals("08:30 深圳市罗湖区东门中路", map.getStringExtra("addressIn"));
        assertEquals("17:40 深圳市罗湖区东门中路", map.getStringExtra("addressOut"));
        // The day on a waiting leave opens that leave's details by its id.
        grid.performItemClick(null, index(grid, 5), 0);
        assertEquals(text(leaves[0], "MarketExplainId"), next(ActivityAttendanceLeaveDetails.class).getStringExtra("id"));
    }

    @Test
    public void theSignRecordsListTheMonthsPlanDaysWithOutOfRangeNotes() {
        lastMonth("U002");
        ActivityAttendanceSign a = open(openManage("lisi", "654321"), R.id.tv_sign, ActivityAttendanceSign.class);
        stepMonth(a, R.id.btn_date_left);
        waitUntil(() -> "5".equals(((android.widget.TextView) a.findViewById(R.id.tv_needSign)).getText().toString()));
        ActivityAttendanceNeedSign list = open(a, R.id.btn_needSign, ActivityAttendanceNeedSign.class);
        ListView lv = list.findViewById(R.id.swipe_target);
        // One row per plan day.
        waitUntil(() -> data(lv).getCount() == 5);
        // substring(5) drops the year and its dash, leaving the month number that rows show before
        // the day.
        String m = month(-1).substring(5);
        String first = row(lv, 0);
        assertTrue(first, first.contains(m + "-02|") && first.contains("08:30 深圳市罗湖区东门中路") && first.contains("17:40 深圳市罗湖区东门中路"));
        // The out-of-range day's sign-in carries the note between the time and the address.
        assertTrue(row(lv, 1).contains("08:50 (未在签到范围内)深圳市罗湖区东门中路"));
        // Tapping row 1, day 03, opens the map with that day's sign-out.
        lv.performItemClick(null, 1, 1);
        assertEquals("17:30 深圳市罗湖区东门中路", next(ActivitySignMap.class).getStringExtra("addressOut"));
    }

    /**
     * Skips cells whose isEnable is false, so a disabled cell with the same day number is never
     * matched; returns -1 when no enabled cell has the day.
     */
    private static int index(GridView grid, int day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MarkeLookDetail d = (MarkeLookDetail) grid.getAdapter().getItem(i);
            if (d.isEnable() && d.getDay() == day) {
                return i;
            }
        }
        return -1;
    }

    private static MarkeLookDetail cell(GridView grid, int day) {
        return (MarkeLookDetail) grid.getAdapter().getItem(index(grid, day));
    }
}
