/*
 * Drives the attendance statistics, plan, sign-statistics and picker screens under Robolectric
 * against the server's in-memory store. Each test seeds staff, plan, sign and leave rows through
 * the base class helpers, then logs in and opens each screen by clicking the view that starts it.
 * It then waits for lists whose rows textOf joins into '|'-separated strings. A child screen is
 * built from the intent its parent started, found with next(). Its result goes back through
 * reply() or receiveResult before the parent's views are checked, because the parent reloads only
 * after that. Dates come from month(offset), so expected texts follow the current month.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** Jobs 7-10: attendance statistics, plans, sign statistics, and the department, user and date pickers. */
public class AttendancePlanTest extends AttendanceTestBase {

    /** A member of 南山营销部 whose last month had plan days 02-05: one signed, one abnormal, one not signed, one on a waiting leave. */
    private static String lastMonthOfWangwu() {
        // staff inserts the user and staff rows only when the user id is not yet in the store, so
        // calling it again in another test adds nothing.
        staff("UA01", "郑考勤", "DP12");
        String m = month(-1);
        // plan first removes any plan UA01 already has for this month, so the plan days are
        // exactly these four.
        plan("UA01", m, "02", "03", "04", "05");
        sign("UA01", m + "-02", "08:30", "17:40", true);
        // A null sign-out time stores only the sign-in half of the row.
        sign("UA01", m + "-03", "08:30", null, true);
        // Day 04 gets no sign row and no leave; a leave of type 1 in state 0 covers day 05.
        leave("UA01", 1, 0, m + "-05");
        return m;
    }

    /**
     * Builds the result intent a date picker returns, with the range's first and last days in
     * yyyy-MM-dd form under startTime and endTime.
     */
    private static Intent dates(String from, String to) {
        return new Intent().putExtra("startTime", from).putExtra("endTime", to);
    }

    @Test
    public void departmentStatisticsCountTheStoredDaysAndOpenAMembersRecords() {
        // end is the last day of last month; for a 30-day month it is m + "-30", so the chosen
        // range covers the whole month.
        String m = lastMonthOfWangwu(), end = YearMonth.parse(m).atEndOfMonth().toString();
        ActivityAttendanceSearch search = open(openManage("zhangsan", "123456"), R.id.tv_search, ActivityAttendanceSearch.class);
        ListView lv = search.findViewById(R.id.swipe_target);
        // The department list loads asynchronously; the time range is changed only after the
        // unit's row has appeared.
        waitUntil(() -> position(lv, v -> textOf(v).contains("南山营销部")) >= 0);
        search.findViewById(R.id.tv_time).performClick();
        // Third entry of the time drop-down; the next line expects it to start the date picker.
        popupItem(2);
        // Delivers the range as if the picker had returned RESULT_OK, without building the picker
        // screen.
        shadowOf(search).receiveResult(next(ActivityDatePicker.class), android.app.Activity.RESULT_OK, dates(m + "-01", end));
        // people is read from the store, so the expected headcount covers every staff row of DP12,
        // whichever test added it.
        int people = server.store.select("staff", st -> text(st, "UnitId").equals("DP12")).size();
        // The whole fragment must match in order, so the headcount and the four day figures have
        // to sit in adjacent TextViews of the row.
        waitUntil(() -> position(lv, v -> textOf(v).contains("南山营销部|" + people + "|4|1|1|1|")) >= 0);
        clickRow(lv, "南山营销部");
        // The click is on a list row, so the details screen is built from the intent it started
        // rather than through open().
        ActivityAttendanceSearchDetails d = Robolectric.buildActivity(ActivityAttendanceSearchDetails.class, next(ActivityAttendanceSearchDetails.class)).setup().get();
        // The figures load asynchronously; the two asserts after this wait read values that arrive
        // with the same answer.
        waitUntil(() -> ("总人数：" + people + "人").equals(((TextView) d.findViewById(R.id.tv_num_people)).getText().toString()));
        assertEquals("应签到：4人", ((TextView) d.findViewById(R.id.tv_num_needSign)).getText().toString());
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_signed)).getText().toString());
        clickRow(d.findViewById(R.id.swipe_target), "郑考勤");
        // The member's records receive the user id and, as the first element of arrTime, the start
        // of the range picked above.
        Intent records = next(ActivityAttendanceNeedSign.class);
        assertEquals("UA01", records.getStringExtra("userId"));
        assertEquals(m + "-01", records.getStringArrayExtra("arrTime")[0]);
        // On the details screen the header title starts the department picker.
        ActivityChooseDpm dpm = open(d, R.id.header_title, ActivityChooseDpm.class);
        ListView tree = dpm.findViewById(R.id.swipe_target);
        waitUntil(() -> position(tree, v -> textOf(v).contains("罗湖营销部")) >= 0);
        // Clicks the R.id.layout child of a freshly inflated row view, not the list item, to
        // choose the unit.
        data(tree).getView(position(tree, v -> textOf(v).contains("罗湖营销部")), null, tree).findViewById(R.id.layout).performClick();
        // dpm.getIntent() is the request the details screen started, so reply passes the picker's
        // result code and data back to it.
        reply(d, dpm.getIntent(), dpm);
        assertEquals("罗湖营销部", ((TextView) d.findViewById(R.id.header_title)).getText().toString());
        int luohu = server.store.select("staff", st -> text(st, "UnitId").equals("DP11")).size();
        // The headcount must change to the size of DP11 in the store once the new unit is applied.
        waitUntil(() -> ("总人数：" + luohu + "人").equals(((TextView) d.findViewById(R.id.tv_num_people)).getText().toString()));
    }

    @Test
    public void aCommonUserOpensOwnStatisticsForThisMonth() {
        ActivityAttendanceManage manage = openManage("lisi", "654321");
        // For this account the search entry opens the details screen directly, titled with the
        // user's own name and counting one person.
        ActivityAttendanceSearchDetails d = open(manage, R.id.tv_search, ActivityAttendanceSearchDetails.class);
        assertEquals("李四", ((TextView) d.findViewById(R.id.header_title)).getText().toString());
        waitUntil(() -> "总人数：1人".equals(((TextView) d.findViewById(R.id.tv_num_people)).getText().toString()));
        clickRow(d.findViewById(R.id.swipe_target), "李四");
        // The records screen is opened for this account's own user id.
        assertEquals("U002", next(ActivityAttendanceNeedSign.class).getStringExtra("userId"));
    }

    @Test
    public void createsAMonthlyPlanForPickedMembers() {
        staff("UA02", "冯排班", "DP11");
        ActivityAttendancePlan plans = open(openManage("zhangsan", "123456"), R.id.tv_plan, ActivityAttendancePlan.class);
        // The add button becomes visible only after the plan list has loaded, so clicking earlier
        // would hit a hidden view.
        waitUntil(() -> plans.findViewById(R.id.rightButton).getVisibility() == View.VISIBLE);
        ActivityAttendancePlanEdit edit = open(plans, R.id.rightButton, ActivityAttendancePlanEdit.class);
        ActivityChooseUser choose = open(edit, R.id.btn_member, ActivityChooseUser.class);
        clickRow(choose.findViewById(R.id.swipe_target), "冯排班");
        choose.findViewById(R.id.rightButton).performClick();
        // The chosen member's name must show on the edit screen once the picker's result is
        // delivered.
        reply(edit, choose.getIntent(), choose);
        assertEquals("冯排班", ((TextView) edit.findViewById(R.id.tv_member)).getText().toString());
        // Moves the edit screen one month ahead, which is why the saved plan is looked up under
        // month(1).
        edit.findViewById(R.id.btn_date_right).performClick();
        // Each-day mode fills every day of the month; for a 31-day month DayList must hold 31
        // entries.
        edit.findViewById(R.id.radio_eachDay).performClick();
        edit.findViewById(R.id.rightButton).performClick();
        waitToast("保存成功");
        String m = month(1);
        // get(0) throws if no plan was saved for UA02 in that month.
        JsonObject saved = server.store.select("markePlans", p -> text(p, "UserId").equals("UA02") && text(p, "Month").equals(m)).get(0);
        assertEquals(YearMonth.parse(m).lengthOfMonth(), saved.getAsJsonArray("DayList").size());
        // The screen saves Type "0" in each-day mode, unlike the 2 that plan() seeds.
        assertEquals("0", text(saved, "Type"));
        // Returning the edit result makes the plan list reload and show the new member.
        reply(plans, edit.getIntent(), edit);
        waitUntil(() -> position(plans.findViewById(R.id.swipe_target), v -> textOf(v).contains("冯排班")) >= 0);
    }

    @Test
    public void viewsEditsAndDeletesAPlan() {
        staff("UA03", "陈计划", "DP11");
        String m = month(1);
        // p is the object the store keeps. The later checks read the saved days and the deletion
        // through p itself, relying on the store updating it in place.
        JsonObject p = plan("UA03", m, "10", "11");
        ActivityAttendancePlan plans = open(openManage("zhangsan", "123456"), R.id.tv_plan, ActivityAttendancePlan.class);
        ListView lv = plans.findViewById(R.id.swipe_target);
        clickRow(lv, "陈计划");
        ActivityAttendancePlanDetails d = Robolectric.buildActivity(ActivityAttendancePlanDetails.class, next(ActivityAttendancePlanDetails.class)).setup().get();
        GridView grid = d.findViewById(R.id.gridView);
        // The month label equals m only once the detail has loaded that month's calendar.
        waitUntil(() -> m.equals(((TextView) d.findViewById(R.id.tv_date)).getText().toString()));
        assertTrue(checked(grid, m + "-10") && checked(grid, m + "-11") && !checked(grid, m + "-12"));
        // The first click of the right button turns on editing; the second click, after the
        // toggles, saves.
        d.findViewById(R.id.rightButton).performClick();
        // Checks day 12 and unchecks day 10, leaving 11 and 12.
        grid.performItemClick(null, index(grid, m + "-12"), 0);
        grid.performItemClick(null, index(grid, m + "-10"), 0);
        d.findViewById(R.id.rightButton).performClick();
        waitToast("保存成功");
        // The saved DayList holds the days as strings in ascending order.
        assertEquals("[\"11\",\"12\"]", p.get("DayList").toString());
        reply(plans, d.getIntent(), d);
        waitUntil(() -> position(lv, v -> textOf(v).contains("陈计划")) >= 0);
        int row = position(lv, v -> textOf(v).contains("陈计划"));
        // Calls the long-click listener directly with a null view and the row as both position and
        // id, which starts the delete dialog.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, row);
        confirm();
        waitToast("删除成功");
        // first returns null once no plan row with that id is left.
        assertNull(server.store.first("markePlans", "MarketPlanId", text(p, "MarketPlanId")));
    }

    /**
     * Scans the calendar adapter for the CalendarDate whose date string equals date; returns -1
     * when the shown month lacks it.
     */
    private static int index(GridView grid, String date) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (date.equals(((CalendarDate) grid.getAdapter().getItem(i)).getDate())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean checked(GridView grid, String date) {
        // Inflates a fresh cell view for the date and reads its check state, so it sees the
        // adapter's data rather than a cached row.
        return ((android.widget.Checkable) grid.getAdapter().getView(index(grid, date), null, grid).findViewById(R.id.ctv_day)).isChecked();
    }

    @Test
    public void signStatisticsListAPersonsDaysFilteredByState() {
        String m = lastMonthOfWangwu();
        ActivityAttendancePlanStatistical st = open(openManage("zhangsan", "123456"), R.id.tv_plan_statistics, ActivityAttendancePlanStatistical.class);
        // tv_user starts the user picker; the chosen name then shows in that same view.
        ActivityChooseUser choose = open(st, R.id.tv_user, ActivityChooseUser.class);
        clickRow(choose.findViewById(R.id.swipe_target), "郑考勤");
        reply(st, choose.getIntent(), choose);
        assertEquals("郑考勤", ((TextView) st.findViewById(R.id.tv_user)).getText().toString());
        ListView lv = st.findViewById(R.id.swipe_target);
        // Before any range is chosen the list shows rows of the current month for the picked user.
        waitUntil(() -> data(lv).getCount() > 0 && row(lv, 0).contains("郑考勤|" + month(0)));
        st.findViewById(R.id.tv_date).performClick();
        // Narrows the list to the first seven days of last month.
        shadowOf(st).receiveResult(next(ActivityDatePicker.class), android.app.Activity.RESULT_OK, dates(m + "-01", m + "-07"));
        waitUntil(() -> data(lv).getCount() > 0 && row(lv, 0).contains(m + "-0"));
        // One row per calendar day, plan day or not; the first row's text is the failure message.
        assertEquals(row(lv, 0), 7, data(lv).getCount());
        // Rows run newest first, so with days 07 down to 01 row 2 is day 05 and row 6 is day 01.
        assertTrue(row(lv, 2), row(lv, 2).contains("郑考勤|" + m + "-05|出勤|"));
        // Day 01 is not in UA01's plan.
        assertTrue(row(lv, 6).contains("郑考勤|" + m + "-01|休息|"));
        st.findViewById(R.id.tv_state).performClick();
        popupItem(2);
        // The third state entry keeps three of the seven rows.
        waitUntil(() -> data(lv).getCount() == 3);
        ActivityDatePicker picker = open(st, R.id.tv_date, ActivityDatePicker.class);
        // Confirming the picker without choosing dates clears the range, so the list goes back to
        // the current month.
        picker.findViewById(R.id.rightButton).performClick();
        reply(st, picker.getIntent(), picker);
        assertEquals("", ((TextView) st.findViewById(R.id.tv_date)).getText().toString());
        waitUntil(() -> row(lv, 0).contains("郑考勤|" + month(0)));
    }

    /** Clicks an item of the drop-down list that is showing. */
    private static void popupItem(int position) {
        // Takes the most recently shown PopupWindow of the application, which is the drop-down
        // just opened.
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(w.getContentView());
        // The position is also passed as the item id.
        list.performItemClick(null, position, position);
    }

    /**
     * Depth-first search in child order; returns the first ListView found, or null when the tree
     * has none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void theDepartmentPickerFiltersLeavesAndUnlimitedClearsIt() {
        staff("UA04", "褚请假", "DP12");
        // Gives UA04 a leave of type 2 in state 1 on the 23rd of last month, so the unfiltered
        // list has a row for it.
        leave("UA04", 2, 1, month(-1) + "-23");
        ActivityAttendanceLeave list = open(openManage("zhangsan", "123456"), R.id.tv_leave, ActivityAttendanceLeave.class);
        ListView lv = list.findViewById(R.id.swipe_target);
        // Both users must be listed before filtering, so their later disappearance comes from the
        // filter.
        waitUntil(() -> position(lv, v -> textOf(v).contains("褚请假")) >= 0 && position(lv, v -> textOf(v).contains("李四")) >= 0);
        ActivityChooseDpm dpm = open(list, R.id.tv_department, ActivityChooseDpm.class);
        ListView tree = dpm.findViewById(R.id.swipe_target);
        waitUntil(() -> position(tree, v -> textOf(v).contains("南山营销部")) >= 0);
        // UA04 belongs to DP12, the unit picked here.
        data(tree).getView(position(tree, v -> textOf(v).contains("南山营销部")), null, tree).findViewById(R.id.layout).performClick();
        reply(list, dpm.getIntent(), dpm);
        assertEquals("南山营销部", ((TextView) list.findViewById(R.id.tv_department)).getText().toString());
        // 李四 drops out because the filter keeps only the picked unit's leaves.
        waitUntil(() -> position(lv, v -> textOf(v).contains("李四")) < 0);
        assertTrue(position(lv, v -> textOf(v).contains("褚请假")) >= 0);
        ActivityChooseUser user = open(list, R.id.tv_user, ActivityChooseUser.class);
        // Confirming the user picker with nobody chosen also clears the department filter, as the
        // empty tv_department shows.
        user.findViewById(R.id.rightButton).performClick();
        reply(list, user.getIntent(), user);
        assertEquals("", ((TextView) list.findViewById(R.id.tv_department)).getText().toString());
        waitUntil(() -> position(lv, v -> textOf(v).contains("李四")) >= 0);
    }
}
