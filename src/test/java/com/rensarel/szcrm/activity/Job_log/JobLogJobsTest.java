/*
 * Drives the work-log screens end to end. Each test logs in through AppTestBase, adds or removes
 * rows in the server's store, and builds each screen by hand from the intent the previous screen
 * started. It then checks both the shown text and the rows the server stored. Results between
 * hand-built activities are passed on with receiveResult, because nothing delivers them otherwise.
 * The static helpers calendarOf, shown and storedLog are also called from JobLogRulesTest, and the
 * store is reseeded before every test.
 */
package com.rensarel.szcrm.activity.Job_log;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.Job_log.Bcoms;
import com.rensarel.szcrm.widgets.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** The jobs of the work log, from its first screen (ActivityJobLogMain, as the home grid opens it). */
public class JobLogJobsTest extends JobLogSupport {

    static CalendarView calendarOf(ActivityJobLogMain main) {
        CalendarView[] c = new CalendarView[1];
        // The one-element array lets the found view leave the lambda, whose captured locals must
        // be effectively final. The wait ends only once the calendar is laid out (width above
        // zero) and hasLogs accepts it.
        waitUntil(() -> (c[0] = main.findViewById(R.id.calendar)) != null && c[0].getWidth() > 0 && hasLogs(c[0]));
        return c[0];
    }

    static String shown(android.app.Activity a, int id) {
        // The cast assumes the id names a TextView or a subclass such as EditText. An id absent
        // from the screen throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static JsonObject storedLog(String userId, String day) {
        // Returns the first work log created by the user whose Day starts with the given prefix,
        // or null if there is none. Because the match uses startsWith, a full date such as
        // "2023-04-12" matches any stored Day beginning with it.
        return server.store.select("workLogs", l -> text(l, "CreatedBy").equals(userId) && text(l, "Day").startsWith(day))
                .stream().findFirst().orElse(null);
    }

    @Test
    public void aDayWithALogOnTheMonthCalendarOpensThatLog() {
        login("zhangsan", "123456");
        addLog("DVT100", "U001", "张三", today(), "今日走访国贸商圈");
        ActivityJobLogMain main = Robolectric.buildActivity(ActivityJobLogMain.class).setup().get();

        // Today's cell already has the log added above, so the tap opens that log rather than the
        // add screen.
        tapDay(calendarOf(main), LocalDate.now().getDayOfMonth());
        assertTrue(main.findViewById(R.id.calendarLeft).getVisibility() == View.GONE && main.findViewById(R.id.calendarRight).getVisibility() == View.GONE);
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityJobLogDetail.class));
        // The log is passed to the detail only by its id, under the extra MS_SM_DAYVISITId.
        assertEquals("DVT100", open.getStringExtra("MS_SM_DAYVISITId"));
        ActivityJobLogDetail detail = Robolectric.buildActivity(ActivityJobLogDetail.class, open).setup().get();
        // The detail fills in after its request returns, so the test waits on the summary and then
        // checks the other fields without waiting.
        waitUntil(() -> shown(detail, R.id.contentDailyWorkSummary).equals("今日走访国贸商圈"));
        assertEquals("张三", shown(detail, R.id.personnel));
        assertEquals(today(), shown(detail, R.id.chosedTime));
        // The district comes from the store's data rather than from the arguments given to addLog.
        assertEquals("东门商圈", shown(detail, R.id.responsibleDistrict));
    }

    @Test
    public void writesTheDaysLogWithDistrictsAndHighPricedCigarettes() {
        login("lisi", "654321");
        // Removes any log that U002 already has for today, so that the tap on today's cell starts
        // ActivityAddNewJobLog instead of a detail.
        server.store.table("workLogs").removeIf(l -> text(l, "CreatedBy").equals("U002") && text(l, "Day").startsWith(today()));
        ActivityJobLogMain main = Robolectric.buildActivity(ActivityJobLogMain.class).setup().get();
        tapDay(calendarOf(main), LocalDate.now().getDayOfMonth());
        Intent add = nextStarted();
        assertTrue(starts(add, ActivityAddNewJobLog.class));
        ActivityAddNewJobLog screen = Robolectric.buildActivity(ActivityAddNewJobLog.class, add).setup().get();
        // The city area is already filled before anything is picked.
        assertEquals("福田区", shown(screen, R.id.districtAndCounty));

        screen.findViewById(R.id.rlResponsibleDistrict).performClick();
        Intent pick = nextStarted();
        assertTrue(starts(pick, ActivityMultiDistrict.class));
        ActivityMultiDistrict districts = Robolectric.buildActivity(ActivityMultiDistrict.class, pick).setup().get();
        ListView list = districts.findViewById(R.id.lv_listview);
        // The district list loads from the server, and the test expects exactly the two rows the
        // store holds for this user.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a new row; clicking it picks row 1, 车公庙商圈, whose
        // code D04 shows up in the stored log.
        list.getAdapter().getView(1, null, list).performClick();
        districts.findViewById(R.id.left_rightButton).performClick();
        // A hand-built activity's result is not delivered to its caller, so the picker's result
        // code and intent are handed to the add screen under the original request intent.
        shadowOf(screen).receiveResult(pick, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        assertEquals("车公庙商圈", shown(screen, R.id.responsibleDistrict));

        ((EditText) screen.findViewById(R.id.contentDailyWorkSummary)).setText("车公庙商圈新品铺货");
        // Answering yes makes the details field required, as
        // anEmptyRequiredFieldShowsTheAppsMessage shows when it is left empty.
        screen.findViewById(R.id.radio_btn_yes).performClick();
        ((EditText) screen.findViewById(R.id.et_details_message)).setText("车公庙超市 中华(硬) 售价55元 13900000004");
        screen.findViewById(R.id.left_rightButton).performClick();
        // The submit goes to the server, and the screen finishes only after the reply is handled.
        waitUntil(screen::isFinishing);
        // The success result code is checked as the bare number the add screen finishes with.
        assertEquals(257, shadowOf(screen).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject log = storedLog("U002", today());
        assertEquals("车公庙商圈新品铺货", text(log, "LogSummary"));
        // The picked districts are stored as a JSON array string of their codes, so one pick gives
        // ["D04"].
        assertEquals("[\"D04\"]", text(log, "Z_DISTRICTS"));
        assertEquals("福田区", text(log, "CityArea"));
        assertEquals("true", text(log, "IsHasHighPricedCig"));
        assertEquals("车公庙超市 中华(硬) 售价55元 13900000004", text(log, "HighPricedCigInfo"));
    }

    @Test
    public void showsTheCompaniesAndRetailersTheWriterVisitedThatDay() {
        // Builds a day for U907 with one company visit and three retailer visits. RVT303 falls on
        // 2023-02-15, so it must not appear in the list for the 14th.
        addLog("DVT300", "U907", "冯十一", "2023-02-14", "南山营销部及福田区零售户拜访");
        String[][] visits = {{"companyVisits", "CVT301", "2023-02-14 09:00", "B02", ""}, {"retailerVisits", "RVT301", "2023-02-14T10:00:00", "R003", "华强北食杂店"},
                {"retailerVisits", "RVT302", "2023-02-14T15:00:00", "R004", "车公庙超市"}, {"retailerVisits", "RVT303", "2023-02-15T09:00:00", "R001", "东门便利店"}};
        for (String[] v : visits) {
            // Each row is removed by its Id before it is inserted again, so reruns within the same
            // store never hold duplicates.
            server.store.table(v[0]).removeIf(x -> text(x, "Id").equals(v[1]));
            JsonObject row = new JsonObject();
            row.addProperty("Id", v[1]);
            row.addProperty("UserId", "U907");
            row.addProperty("FullName", "冯十一");
            row.addProperty("CallDate", v[2]);
            // Company rows name their organisation under OrgId, and retailer rows name theirs
            // under RetailerId. The CallDate values are written in two formats, one with a space
            // and one with a T.
            row.addProperty(v[0].equals("companyVisits") ? "OrgId" : "RetailerId", v[3]);
            row.addProperty("RetailerName", v[4]);
            row.add("Gifts", new JsonArray());
            server.store.insert(v[0], row);
        }
        login("zhangsan", "123456");
        ActivityJobLogDetail log = Robolectric.buildActivity(ActivityJobLogDetail.class,
                new Intent().putExtra("MS_SM_DAYVISITId", "DVT300")).setup().get();
        waitUntil(() -> shown(log, R.id.personnel).equals("冯十一"));
        // rightButton on the detail opens the visits of that log's writer and day.
        log.findViewById(R.id.rightButton).performClick();
        Intent see = nextStarted();
        assertTrue(starts(see, ActivityJobCustomerVisit.class));
        ActivityJobCustomerVisit visit = Robolectric.buildActivity(ActivityJobCustomerVisit.class, see).setup().get();
        ListView list = visit.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Bcoms b = (Bcoms) list.getAdapter().getItem(i);
            // Rows of type 1 are group headers and are printed by caption only. Every other row
            // gets "/" and getCompanyOrCustomer appended, which gives 0 for the company and 1 for
            // the retailers in the expected string.
            rows.add(b.getC_CAPTION() + (b.getType() == 1 ? "" : "/" + b.getCompanyOrCustomer()));
        }
        // Two headers and three visits: the company row shows B02's full name, and the retailer
        // visit of the 15th is left out.
        assertEquals("[商业公司, 深圳市南山营销部/0, 零售户, 华强北食杂店/1, 车公庙超市/1]", rows.toString());
        assertEquals("冯十一", shown(visit, R.id.userName));
        assertEquals("2023-02-14", shown(visit, R.id.chosedTime));
    }

    @Test
    public void aLogShowsItsReadersAndTakesCommentsAndReplies() {
        // Adds a log written by lisi (U002) that zhangsan (U001) will open as a reader.
        addLog("DVT400", "U002", "李四", "2023-03-08", "福田区零售户回访");
        login("zhangsan", "123456");
        Intent open = new Intent().putExtra("MS_SM_DAYVISITId", "DVT400");
        ActivityJobLogDetail detail = Robolectric.buildActivity(ActivityJobLogDetail.class, open).setup().get();
        // Opening another user's log records the viewer as a reader, shown in havePersonnelNames,
        // and sets the detail's result code to 1.
        waitUntil(() -> shown(detail, R.id.havePersonnelNames).equals("张三"));
        assertEquals(1, shadowOf(detail).getResultCode());

        // btnLeavingMessage opens the comment dialog that send fills in.
        detail.findViewById(R.id.btnLeavingMessage).performClick();
        send("请补充拜访路线");
        waitUntil(() -> shown(detail, R.id.text_leaving_message).equals("留言(1)"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Besides the comment, the store gets a WorkLog message addressed to the writer, U002.
        assertTrue(messageTo("U002", "请补充拜访路线"));

        // Logging in again as lisi changes the session, so the second detail screen is loaded as
        // the log's writer.
        login("lisi", "654321");
        ActivityJobLogDetail mine = Robolectric.buildActivity(ActivityJobLogDetail.class, open).setup().get();
        ListView comments = mine.findViewById(R.id.retailerListView);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        // Clicking the existing comment opens a reply to it, which send fills in the same way.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        send("已补充，见备注");
        waitUntil(() -> shown(mine, R.id.text_leaving_message).equals("留言(2)"));
        // Row 0 now holds the reply: its text, the name of the commenter it answers, and the
        // quoted comment.
        View reply = comments.getAdapter().getView(0, null, comments);
        assertEquals("已补充，见备注", ((TextView) reply.findViewById(R.id.content)).getText().toString());
        assertEquals("张三", ((TextView) reply.findViewById(R.id.leaveUserName)).getText().toString());
        assertEquals("请补充拜访路线", ((TextView) reply.findViewById(R.id.leaveMessage)).getText().toString());
        // The reply is sent as a message to the original commenter, U001.
        assertTrue(messageTo("U001", "已补充，见备注"));
    }

    /** Types the text into the open comment dialog and sends it. */
    static void send(String text) {
        // Takes the most recently shown dialog, so send has to follow the click that opens the
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_leave_msg)).setText(text);
        d.findViewById(R.id.tv_leave_msg).performClick();
    }

    static boolean messageTo(String user, String content) {
        // Matches only WorkLog messages on log DVT400 that are addressed to the given user and
        // have exactly this content.
        return !server.store.select("messages", m -> text(m, "Kind").equals("WorkLog") && text(m, "ToUserId").equals(user)
                && text(m, "MS_SM_DAYVISITId").equals("DVT400") && text(m, "Content").equals(content)).isEmpty();
    }

    @Test
    public void countsLogsPerSalesmanAndListsAPersonsLogs() {
        login("zhangsan", "123456");
        // The first eight characters of today's date, such as "2024-06-", are the month prefix.
        // The three days then become "2024-06-01" to "2024-06-03", and with d at most 3 a single
        // leading zero is enough.
        String month = LocalDate.now().toString().substring(0, 8);
        for (int d = 1; d <= 3; d++) {
            addLog("DVT50" + d, "U901", "赵六", month + "0" + d, "第" + d + "天");
        }
        ActivityJobLogMain main = Robolectric.buildActivity(ActivityJobLogMain.class).setup().get();
        // btnStatistics replaces the calendar with the per-salesman list, which appears only after
        // it loads.
        main.findViewById(R.id.btnStatistics).performClick();
        ListView[] list = new ListView[1];
        View[] row = new View[1];
        // Waits for both the list and 赵六's row, since the row may appear only after the server
        // replies.
        waitUntil(() -> (list[0] = main.findViewById(R.id.swipe_target)) != null && (row[0] = rowOf(list[0], "赵六")) != null);
        assertEquals("3", ((TextView) row[0].findViewById(R.id.totalLog)).getText().toString());
        assertEquals("深圳片区", ((TextView) row[0].findViewById(R.id.salesAreas)).getText().toString());
        // Counts this month's logs in area A01 straight from the store, seeded ones included, to
        // match the total in the header.
        long all = server.store.select("workLogs", l -> text(l, "Day").startsWith(month.substring(0, 7))
                && text(l, "R_AREA").equals("A01")).size();
        assertEquals(String.valueOf(all), shown(main, R.id.totalLog));

        row[0].performClick();
        Intent personal = nextStarted();
        assertTrue(starts(personal, ActivityPersonalLogList.class));
        ActivityPersonalLogList logs = Robolectric.buildActivity(ActivityPersonalLogList.class, personal).setup().get();
        ListView days = logs.findViewById(R.id.swipe_target);
        waitUntil(() -> adapter(days).getCount() == 3);
        // Row 0 shows its day as month and day only, for example "06-01", so the list starts at
        // the earliest of the three days.
        assertEquals(month.substring(5, 7) + "-01", ((TextView) adapter(days).getView(0, null, days).findViewById(R.id.time)).getText().toString());
        // Row 2 is the third day, so it opens DVT503.
        adapter(days).getView(2, null, days).performClick();
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityJobLogDetail.class));
        assertEquals("DVT503", open.getStringExtra("MS_SM_DAYVISITId"));
    }

    /** The statistics row of the salesman, or null. */
    static View rowOf(ListView list, String name) {
        ListAdapter a = adapter(list);
        // A null adapter means the list has not loaded yet; the loop then ends and null is
        // returned, so waitUntil tries again.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (((TextView) v.findViewById(R.id.name)).getText().toString().equals(name)) {
                return v;
            }
        }
        return null;
    }
}
