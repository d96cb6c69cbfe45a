/*
 * Tests leave handling in attendance management: applying from the list, the date grid or the sign
 * calendar; keeping form state across recreation; deleting; and approval. Each test seeds plan
 * days, sign records or leaves through base helpers, logs in as a user, and drives screens either
 * by clicking and following the started intent, or by building the activity directly with
 * Robolectric. Results are checked both on screen and in the stub server's leaves table. marked()
 * reads which grid days are offered as pickable, which is how the day rules are tested.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.attendance_manage.CalendarDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** Jobs 4-6: applying for leave, browsing and deleting, approving; and the rules of the leave days. */
public class AttendanceLeaveTest extends AttendanceTestBase {

    /**
     * Linear search of the grid adapter for the CalendarDate with the given date string. Returns
     * -1 when that date is not in the loaded month.
     */
    private static int index(GridView grid, String date) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (date.equals(((CalendarDate) grid.getAdapter().getItem(i)).getDate())) {
                return i;
            }
        }
        return -1;
    }

    /** The dates the pick grid marks as checkable once the month is loaded. */
    private static List<String> marked(ActivityAttendanceSelectDate sel, String month) {
        // First waits until the header shows the month and its first day is in the adapter. It
        // then idles the main looper and waits for any dialog to stop showing, so the grid is read
        // after loading has finished.
        GridView grid = sel.findViewById(R.id.gridView);
        waitUntil(() -> month.equals(((TextView) sel.findViewById(R.id.tv_date)).getText().toString()) && index(grid, month + "-01") >= 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil(() -> !sel.isFinishing() && ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A fresh view is built for every position with a null convertView, so off-screen
            // cells are checked too. A date counts as marked when its img child is visible.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.findViewById(R.id.img).getVisibility() == View.VISIBLE) {
                out.add(((CalendarDate) grid.getAdapter().getItem(i)).getDate());
            }
        }
        return out;
    }

    /**
     * Clicks the given position in the list of the most recent dialog. As the later assertions
     * show, position 0 saves Type "1" and position 3 saves Type "4".
     */
    private static void chooseReason(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.mListView)).performItemClick(null, index, index);
    }

    @Test
    public void appliesForLeaveOnAPlanDayPickedFromTheGrid() {
        // Next month's days 10, 11 and 12 are planned for U002, so the picker must first step one
        // month to the right.
        String m = month(1);
        plan("U002", m, "10", "11", "12");
        ActivityAttendanceLeave list = open(openManage("lisi", "654321"), R.id.tv_leave, ActivityAttendanceLeave.class);
        ActivityAttendanceLeaveAdd add = open(list, R.id.rightButton, ActivityAttendanceLeaveAdd.class);
        ActivityAttendanceSelectDate sel = open(add, R.id.btn_date, ActivityAttendanceSelectDate.class);
        stepMonth(sel, R.id.btn_date_right);
        assertEquals(List.of(m + "-10", m + "-11", m + "-12"), marked(sel, m));
        GridView grid = sel.findViewById(R.id.gridView);
        grid.performItemClick(null, index(grid, m + "-11"), 0);
        sel.findViewById(R.id.rightButton).performClick();
        // Hands the picker's result back to the form, as the system would on finishing.
        reply(add, sel.getIntent(), sel);
        // For a month string like year-month, substring(5) drops the year and dash, so the field
        // shows only month-11.
        assertEquals(m.substring(5) + "-11", ((TextView) add.findViewById(R.id.tv_date)).getText().toString());
        add.findViewById(R.id.btn_things_reason).performClick();
        chooseReason(0);
        ((EditText) add.findViewById(R.id.edt_content)).setText("家里有事");
        add.findViewById(R.id.rightButton).performClick();
        waitToast("提交成功");
        // Finds the saved leave by user and by a LeaveDate containing the picked day.
        JsonObject saved = server.store.select("leaves", l -> text(l, "UserId").equals("U002") && text(l, "LeaveDate").contains(m + "-11")).get(0);
        assertEquals("0", text(saved, "State"));
        assertEquals("1", text(saved, "Type"));
        assertEquals("家里有事", text(saved, "Reamrk"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Passing the form's result to the list lets it reload, so the new row can be found and
        // clicked.
        reply(list, add.getIntent(), add);
        clickRow(list.findViewById(R.id.swipe_target), m + "-11");
        // The details screen is opened with the leave's MarketExplainId as its id extra.
        assertEquals(text(saved, "MarketExplainId"), next(ActivityAttendanceLeaveDetails.class).getStringExtra("id"));
    }

    @Test
    public void aRecreatedLeaveFormKeepsItsReasonAndMakeUpDays() {
        String m = month(1);
        plan("U002", m, "10", "11", "12");
        loginWithRole("lisi", "654321");
        // Builds the form directly, with the leave date passed as a JSON array string in the date
        // extra.
        org.robolectric.android.controller.ActivityController<ActivityAttendanceLeaveAdd> screen = Robolectric.buildActivity(
                ActivityAttendanceLeaveAdd.class, new android.content.Intent().putExtra("date", "[\"" + m + "-11\"]")).setup();
        ActivityAttendanceLeaveAdd add = screen.get();
        add.findViewById(R.id.btn_things_reason).performClick();
        chooseReason(3);
        add.findViewById(R.id.btn_class_time).performClick();
        // Answers the make-up day request straight away, with one day, the 13th, instead of
        // driving the picker.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("list_date", new ArrayList<>(List.of(m + "-13"))));
        // After recreate the old instance is gone, so the form must be fetched again. The reason
        // and make-up day are then expected to survive.
        screen.recreate();
        add = screen.get();
        assertEquals(m.substring(5) + "-13", ((TextView) add.findViewById(R.id.tv_class_time)).getText().toString());
        ((EditText) add.findViewById(R.id.edt_content)).setText("调休一天");
        add.findViewById(R.id.rightButton).performClick();
        waitToast("提交成功");
        JsonObject saved = server.store.select("leaves", l -> text(l, "UserId").equals("U002") && text(l, "LeaveDate").contains(m + "-11")).get(0);
        assertEquals("4", text(saved, "Type"));
        // MakeDate is stored as a JSON array of dates.
        assertEquals("[\"" + m + "-13\"]", saved.get("MakeDate").toString());
    }

    @Test
    public void deletesOwnRefusedLeaveFromTheList() {
        // The day lies in the previous month.
        String day = month(-1) + "-20";
        // The third argument is the leave State. The approval tests read "0" for waiting and "1"
        // after passing; here it is 2.
        JsonObject refused = leave("U002", 1, 2, day);
        ActivityAttendanceLeave list = open(openManage("lisi", "654321"), R.id.tv_leave, ActivityAttendanceLeave.class);
        ListView lv = list.findViewById(R.id.swipe_target);
        waitUntil(() -> position(lv, v -> textOf(v).contains(day)) >= 0);
        int p = position(lv, v -> textOf(v).contains(day));
        // a long press on a plain part of the row (it can slide open, as the leave is refused) asks to delete it
        waitUntil(() -> lv.getChildAt(p - lv.getFirstVisiblePosition()) != null);
        View plain = lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(R.id.tv_department);
        int[] at = new int[2], origin = new int[2];
        plain.getLocationInWindow(at);
        lv.getLocationInWindow(origin);
        // Touch coordinates are taken relative to the list, at the centre of the department text.
        float x = at[0] - origin[0] + plain.getWidth() / 2f, y = at[1] - origin[1] + plain.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second between down and up is longer than the platform's long-press
        // timeout, so the press counts as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        confirm();
        waitToast("删除成功");
        assertNull(server.store.first("leaves", "MarketExplainId", text(refused, "MarketExplainId")));
        // After deletion the row must be gone from the list, not only from the store.
        assertEquals(-1, position(lv, v -> textOf(v).contains(day)));
    }

    @Test
    public void theLeaderPassesAWaitingLeave() {
        String day = month(-1) + "-21";
        JsonObject waiting = leave("U002", 5, 0, day);
        ActivityAttendanceLeave list = open(openManage("zhangsan", "123456"), R.id.tv_leave, ActivityAttendanceLeave.class);
        // The waiting-approval button only appears after loading, and this test expects it for
        // zhangsan.
        waitUntil(() -> list.findViewById(R.id.btn_approval_wait).getVisibility() == View.VISIBLE);
        ActivityAttendanceLeaveApprovalWaiting wait = open(list, R.id.btn_approval_wait, ActivityAttendanceLeaveApprovalWaiting.class);
        clickRow(wait.findViewById(R.id.swipe_target), day.substring(5));
        // The waiting list only records the intent it started, so the details screen is built from
        // that intent.
        ActivityAttendanceLeaveDetails d = Robolectric.buildActivity(ActivityAttendanceLeaveDetails.class, next(ActivityAttendanceLeaveDetails.class)).setup().get();
        waitUntil(() -> d.findViewById(R.id.btn_pass).getVisibility() == View.VISIBLE);
        assertEquals("李四", ((TextView) d.findViewById(R.id.tv_user)).getText().toString());
        assertEquals("公出", ((TextView) d.findViewById(R.id.tv_things_reason)).getText().toString());
        ((EditText) d.findViewById(R.id.edt_content)).setText("同意");
        d.findViewById(R.id.btn_pass).performClick();
        confirm();
        waitToast("审批成功");
        // These checks read the same JsonObject that leave() returned, so they expect the server
        // to update that record in place.
        assertEquals("1", text(waiting, "State"));
        assertEquals("同意", text(waiting, "Opinion"));
        assertTrue(text(waiting, "Track").contains("通过"));
    }

    @Test
    public void onlyTheLeaderDecidesAndOnlyWithAnOpinion() {
        JsonObject waiting = leave("U002", 1, 0, month(-1) + "-22");
        loginWithRole("lisi", "654321");
        ActivityAttendanceLeaveDetails own = Robolectric.buildActivity(ActivityAttendanceLeaveDetails.class,
                new android.content.Intent().putExtra("id", text(waiting, "MarketExplainId"))).setup().get();
        // For its own applicant, a waiting leave shows a disabled refuse button labelled 审核中 and
        // no pass button.
        Button refuse = own.findViewById(R.id.btn_refuse);
        waitUntil(() -> refuse.getVisibility() == View.VISIBLE);
        assertEquals("审核中", refuse.getText().toString());
        assertFalse(refuse.isEnabled());
        assertEquals(View.GONE, own.findViewById(R.id.btn_pass).getVisibility());

        // Switching the login before building a second details screen for the same leave shows the
        // leader's view.
        loginWithRole("zhangsan", "123456");
        ActivityAttendanceLeaveDetails d = Robolectric.buildActivity(ActivityAttendanceLeaveDetails.class,
                new android.content.Intent().putExtra("id", text(waiting, "MarketExplainId"))).setup().get();
        waitUntil(() -> d.findViewById(R.id.btn_refuse).getVisibility() == View.VISIBLE);
        // Refusing with an empty opinion is stopped by a toast, and State stays "0".
        d.findViewById(R.id.btn_refuse).performClick();
        assertEquals("请填写审批意见", toast());
        assertEquals("0", text(waiting, "State"));
    }

    @Test
    public void onlyUnsignedPlanDaysMayBeTakenAndRestSwapsNeedAsManyMakeUpDays() {
        // Five plan days are seeded in the previous month. The 02nd is fully signed, the 03rd has
        // only a sign-in, and the 04th has no sign times. The 05th has a leave in state 0 and the
        // 06th a leave in state 2. The picker should offer 03, 04 and 06, leaving out the fully
        // signed day and the one with a waiting leave.
        String m = month(-1);
        plan("U002", m, "02", "03", "04", "05", "06");
        sign("U002", m + "-02", "08:30", "17:40", true);
        sign("U002", m + "-03", "08:50", null, true);
        sign("U002", m + "-04", null, null, true);
        leave("U002", 1, 0, m + "-05");
        leave("U002", 1, 2, m + "-06");
        loginWithRole("lisi", "654321");
        ActivityAttendanceSelectDate sel = Robolectric.buildActivity(ActivityAttendanceSelectDate.class,
                new android.content.Intent().putExtra("type", 1)).setup().get();
        stepMonth(sel, R.id.btn_date_left);
        assertEquals(List.of(m + "-03", m + "-04", m + "-06"), marked(sel, m));

        ActivityAttendanceSign a = Robolectric.buildActivity(ActivityAttendanceSign.class).setup().get();
        stepMonth(a, R.id.btn_date_left);
        GridView grid = a.findViewById(R.id.gridView);
        // A value of 5 matches the five plan days, showing the sign calendar has loaded that
        // month.
        waitUntil(() -> "5".equals(((TextView) a.findViewById(R.id.tv_needSign)).getText().toString()));
        grid.performItemClick(null, index(grid, m + "-04"), 0);
        ActivityAttendanceLeaveAdd add = open(a, R.id.btn_confirm, ActivityAttendanceLeaveAdd.class);
        assertEquals(m.substring(5) + "-04", ((TextView) add.findViewById(R.id.tv_date)).getText().toString());
        add.findViewById(R.id.btn_things_reason).performClick();
        // Reason 3 saves Type "4", as in the recreation test. With no make-up day chosen for the
        // one leave day, submitting must be refused, and the table size stays unchanged.
        chooseReason(3);
        ((EditText) add.findViewById(R.id.edt_content)).setText("调休一天");
        int before = server.store.table("leaves").size();
        add.findViewById(R.id.rightButton).performClick();
        waitToast("调休需选择与请假天数相同的补班日期");
        assertEquals(before, server.store.table("leaves").size());
    }
}
