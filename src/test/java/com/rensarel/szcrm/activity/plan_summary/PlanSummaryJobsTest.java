/*
 * Exercises the plan and summary screens against the stub server. Weekly plans are browsed,
 * filtered, written and messaged, and the three monthly forms are listed, filtered by salesman and
 * city area, created and viewed. The static helpers chain the steps a user takes. Each step clicks
 * a view and takes the Intent that click started from nextStarted(). It then either builds that
 * activity with Robolectric or feeds a result back through receiveResult, so the calling screen
 * updates as if a picker had returned. Tests seed rows with addWeekPlan, addMonthForm or
 * server.store, and read saved rows back from the store to check the fields the forms sent.
 */
package com.rensarel.szcrm.activity.plan_summary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityMultiDistrict;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.plan_summary.AdvGift;
import com.rensarel.szcrm.bean.plan_summary.Saleman;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.common.ActivityCommonSingleSelectionLevel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** The jobs of plans and summaries, from their first screen (ActivityPlanSummaryMain, as the home grid opens it). */
public class PlanSummaryJobsTest extends PlanSupport {

    /**
     * Row views whose texts rows() joins with spaces for one weekly plan: the week name, the date
     * span and the author, as in the strings asserted below.
     */
    static final int[] WEEK_ROW = {R.id.tv_commit_week, R.id.tv_commit_start_end_time, R.id.tv_commit_user_name};
    /**
     * Row views for the monthly lists: company, city area, year-month and reporter, which make up
     * the strings asserted in the monthly tests.
     */
    static final int[] MONTH_ROW = {R.id.tv_item_business_company, R.id.tv_item_district, R.id.tv_item_time, R.id.tv_item_report_person};
    /**
     * The current year-month as the first seven characters of LocalDate's ISO text (year, dash,
     * two-digit month). The month picker is expected to default to it, and mine() and forget()
     * match rows on it.
     */
    static final String MONTH = LocalDate.now().toString().substring(0, 7);

    /**
     * Opens the weekly plan list from the home grid and waits until the first load has filled the
     * adapter. It settles before returning, so callers start from a loaded list rather than one
     * still waiting on its first reply.
     */
    static ActivityWeeklyPlan weeklyPlans() {
        Intent open = fromHome(R.id.tv_weekly_plan);
        assertTrue(starts(open, ActivityWeeklyPlan.class));
        ActivityWeeklyPlan list = Robolectric.buildActivity(ActivityWeeklyPlan.class, open).setup().get();
        ListView rows = list.findViewById(R.id.swipe_target);
        waitUntil(() -> adapter(rows).getCount() > 0);
        settle();
        return list;
    }

    /**
     * Types a name into the search box and clicks the search icon. The reload happens later, so
     * callers wait on the rows instead of reading them at once.
     */
    static void search(ActivityWeeklyPlan list, String name) {
        ((EditText) list.findViewById(R.id.et_search)).setText(name);
        list.findViewById(R.id.img_search).performClick();
    }

    /** Picks an entry (0 all, 1 without messages, 2 with messages) of the message filter. */
    static void messageFilter(ActivityWeeklyPlan list, int entry) {
        // The filter opens a PopupWindow, which has its own window outside the activity's views.
        // The entry is therefore reached through the popup's content view and clicked via the
        // adapter's row view.
        list.findViewById(R.id.tv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.listView);
        entries.getAdapter().getView(entry, null, entries).performClick();
    }

    /** Picks the date range as ActivityDatePicker returns it. */
    static void dateRange(Activity screen, int view, String start, String end) {
        screen.findViewById(view).performClick();
        Intent pick = nextStarted();
        assertTrue(starts(pick, ActivityDatePicker.class));
        // Answers the date picker with an OK result carrying startTime and endTime, as that picker
        // returns them, for the Intent the click started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("startTime", start).putExtra("endTime", end));
    }

    @Test
    public void browsesWeeklyPlansByNameMessagesAndDates() {
        // Two plans by one author: week 2 has a message and week 3 has none, so the with-message
        // and without-message filter entries each leave exactly one of them.
        addWeekPlan("WPT101", "U903", "孙八", "2", "2023-06-05", "2023-06-11");
        addWeekPlanMessage("WPT101", "请细化拜访路线");
        addWeekPlan("WPT102", "U903", "孙八", "3", "2023-06-12", "2023-06-18");
        login("zhangsan", "123456");
        ActivityWeeklyPlan list = weeklyPlans();
        ListView rows = list.findViewById(R.id.swipe_target);

        search(list, "孙八");
        // The search shows both plans with the newer week first: the week-3 row comes before the
        // week-2 row.
        waitUntil(() -> rows(rows, WEEK_ROW).equals(Arrays.asList("第三周 06/12-06/18 孙八", "第二周 06/05-06/11 孙八")));
        messageFilter(list, 2);
        assertEquals("有留言", ((TextView) list.findViewById(R.id.tv_filter)).getText().toString());
        waitUntil(() -> rows(rows, WEEK_ROW).equals(Collections.singletonList("第二周 06/05-06/11 孙八")));
        messageFilter(list, 1);
        waitUntil(() -> rows(rows, WEEK_ROW).equals(Collections.singletonList("第三周 06/12-06/18 孙八")));
        messageFilter(list, 0);
        waitUntil(() -> rows(rows, WEEK_ROW).size() == 2); // before the next reload, whose reply may come first
        // The chosen range covers only the week-2 plan, so the week-3 plan drops out of the list.
        dateRange(list, R.id.tv_date, "2023-06-01", "2023-06-08");
        waitUntil(() -> rows(rows, WEEK_ROW).equals(Collections.singletonList("第二周 06/05-06/11 孙八")));
        list.findViewById(R.id.tv_business_company).performClick();
        Intent pick = nextStarted();
        assertTrue(starts(pick, ActivityCommonSingleSelection.class));
        // The company picker receives the area code A01. Returning company B02 with result code 1
        // leaves this author with no plans in the list.
        assertEquals("A01", pick.getStringExtra("R_AREA"));
        BcomInfo other = new BcomInfo();
        other.setC_CODE("B02");
        other.setC_CAPTION("南山营销部");
        shadowOf(list).receiveResult(pick, 1, new Intent().putExtra("data", other));
        waitUntil(() -> rows(rows, WEEK_ROW).isEmpty());
    }

    @Test
    public void writesAWeeklyPlanAndSummary() {
        // Writes as the second account, whose district the add screen must show before any pick.
        login("lisi", "654321");
        ActivityWeeklyPlan list = weeklyPlans();
        list.findViewById(R.id.rightButton).performClick();
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityWeeklyPlanAdd.class));
        ActivityWeeklyPlanAdd add = Robolectric.buildActivity(ActivityWeeklyPlanAdd.class, open).setup().get();
        assertEquals("福田区", shown(add, R.id.tv_district_and_country));

        // Clicking position 2 of the week dialog picks the third week, which the saved row must
        // carry as Weeks "3".
        add.findViewById(R.id.ll_week).performClick();
        Dialog weeks = ShadowDialog.getLatestDialog();
        ListView entries = weeks.findViewById(R.id.mListView);
        entries.performItemClick(entries.getAdapter().getView(2, null, entries), 2, 2);
        assertEquals("第三周", shown(add, R.id.tv_week));
        // The single-day picker and the range picker are both answered with results. The range is
        // then shown as two MM-dd values joined by a full-width tilde.
        add.findViewById(R.id.ll_time).performClick();
        shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("time", "2023-07-10"));
        dateRange(add, R.id.ll_start_and_end_time, "2023-07-10", "2023-07-16");
        assertEquals("07-10～07-16", shown(add, R.id.tv_start_and_end_time));
        ((EditText) add.findViewById(R.id.mEt_summary_of_work_this_week)).setText("完成华强北商圈回访");
        ((EditText) add.findViewById(R.id.mEt_plan_of_work_next_week)).setText("车公庙商圈新品推广");
        // Submitting must finish the screen with a success toast. The new plan is then looked up
        // in the store by author U002 and its summary text.
        add.findViewById(R.id.rightButton).performClick();
        waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Stored dates carry a midnight time part, so the picked start and end come back with
        // T00:00:00 appended.
        JsonObject plan = server.store.select("weekPlans", p -> text(p, "CreatedBy").equals("U002")
                && text(p, "WON_WORKSUMMARY").equals("完成华强北商圈回访")).get(0);
        assertEquals("3", text(plan, "Weeks"));
        assertEquals("2023-07-10T00:00:00", text(plan, "WON_STARTDATE"));
        assertEquals("2023-07-16T00:00:00", text(plan, "WON_ENDDATE"));
        // Checks year, month, company, city area and plan text as one pipe-joined string, so a
        // single mismatch shows all five values.
        assertEquals("2023|07|B01|C02|车公庙商圈新品推广", String.join("|", text(plan, "YEAR"), text(plan, "MONTH"),
                text(plan, "Z_BCOM"), text(plan, "Z_CITYAREA"), text(plan, "WON_WORKPLAN")));
    }

    @Test
    public void aWeeklyPlanTakesMessagesAndReplies() {
        // The search by this author must give exactly one row, which the test then taps.
        addWeekPlan("WPT301", "U905", "吴九", "2", "2023-06-05", "2023-06-11");
        login("zhangsan", "123456");
        ActivityWeeklyPlan list = weeklyPlans();
        search(list, "吴九");
        ListView rows = list.findViewById(R.id.swipe_target);
        waitUntil(() -> rows(rows, WEEK_ROW).size() == 1 && rows(rows, WEEK_ROW).get(0).endsWith("吴九"));
        rows.performItemClick(adapter(rows).getView(0, null, rows), 0, 0);
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityWeeklyPlanDetail.class));

        ActivityWeeklyPlanDetail detail = Robolectric.buildActivity(ActivityWeeklyPlanDetail.class, open).setup().get();
        // The detail title joins the week name with the MM/dd span in parentheses. The viewing
        // account must then be listed as a reader.
        waitUntil(() -> shown(detail, R.id.header_title).equals("第二周(06/05-06/11)"));
        assertEquals("吴九", shown(detail, R.id.tv_user));
        assertEquals("张三", shown(detail, R.id.tv_already_readers));
        assertEquals("东门商圈", shown(detail, R.id.tv_trading_area));
        // Writing a message opens the dialog that send() fills. The count label then reads 1, and
        // the store must hold a WeekPlan message to the plan's author, U905.
        detail.findViewById(R.id.tv_write_leave_mes).performClick();
        send("请补充拜访路线");
        waitUntil(() -> shown(detail, R.id.tv_leave_msg_count).equals("留言(1)"));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(messageTo("U905", "请补充拜访路线"));

        // Logging in as the second account and rebuilding the detail from the same Intent lets
        // that user reply. Clicking the first message opens the reply dialog, and the reply is
        // addressed to U001, who wrote the message.
        login("lisi", "654321");
        ActivityWeeklyPlanDetail other = Robolectric.buildActivity(ActivityWeeklyPlanDetail.class, open).setup().get();
        ListView messages = other.findViewById(R.id.mListView);
        waitUntil(() -> shown(other, R.id.tv_leave_msg_count).equals("留言(1)") && messages.getAdapter() != null);
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        send("收到，已转告");
        waitUntil(() -> shown(other, R.id.tv_leave_msg_count).equals("留言(2)"));
        // The newest message row shows the reply text, then the name and text of the message it
        // answers.
        assertEquals("收到，已转告 张三 请补充拜访路线", rows(messages, R.id.content, R.id.leaveUserName, R.id.leaveMessage).get(0));
        assertTrue(messageTo("U001", "收到，已转告"));
        // After the second account views the plan, both viewers appear in the readers line.
        assertEquals("张三、李四", shown(other, R.id.tv_already_readers));
    }

    /**
     * Fills the latest dialog with the text and clicks its send view. It first asserts that the
     * dialog is showing, so the text never goes into a dialog that has already closed.
     */
    static void send(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_leave_msg)).setText(text);
        d.findViewById(R.id.tv_leave_msg).performClick();
    }

    /**
     * True when the store holds a WeekPlan message for plan WPT301 to that user with that content.
     * It is tied to the plan that the message test seeds.
     */
    static boolean messageTo(String user, String content) {
        return !server.store.select("messages", m -> text(m, "Kind").equals("WeekPlan") && text(m, "ToUserId").equals(user)
                && text(m, "MS_WORKPLANId").equals("WPT301") && text(m, "content").equals(content)).isEmpty();
    }

    @Test
    public void browsesMonthlyPlansSummariesAndPlansWithSummaries() {
        // Seeds two monthly plans by one salesman, in different city areas and months, plus one
        // summary and one plan-with-summary row, so each list and filter below has a known row to
        // find.
        addMonthForm("monthPlans", "MPT401", "U904", "周九", "11440301", "深圳市", "C12", "深圳市福田区", "2023", "08");
        addMonthForm("monthPlans", "MPT402", "U904", "周九", "11440301", "深圳市", "C11", "深圳市罗湖区", "2023", "09");
        addMonthForm("monthSummaries", "MST401", "U904", "周九", "11440301", "深圳市", "C11", "深圳市罗湖区", "2023", "08");
        addMonthForm("monthPlanSummaries", "MXT401", "U904", "周九", "B02", "南山营销部", "C03", "南山区", "2023", "08");
        loginWithRole("zhangsan", "123456");
        Intent open = fromHome(R.id.tv_monthly_work_plan);
        ActivityPlanAndSummaryList plans = Robolectric.buildActivity(ActivityPlanAndSummaryList.class, open).setup().get();
        assertEquals("月度工作计划（深圳）", shown(plans, R.id.header_title));
        ListView rows = plans.findViewById(R.id.swipe_target);
        waitUntil(() -> adapter(rows).getCount() > 0);
        settle();

        // tv_four opens the salesman picker, which receives OrgId 11440301. The picker is built
        // for real, and its own result code and Intent are handed back to the list.
        plans.findViewById(R.id.tv_four).performClick();
        Intent pick = nextStarted();
        assertEquals("11440301", pick.getStringExtra("OrgId"));
        ActivitySalemanList salesmen = Robolectric.buildActivity(ActivitySalemanList.class, pick).setup().get();
        ListView people = salesmen.findViewById(R.id.swipe_target);
        int[] at = {-1};
        // Polls until the salesman list holds U904 and remembers its index. at starts at -1, so
        // the condition stays false while that row is missing.
        waitUntil(() -> {
            for (int i = 0; i < adapter(people).getCount(); i++) {
                if (((Saleman) adapter(people).getItem(i)).getId().equals("U904")) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        people.performItemClick(adapter(people).getView(at[0], null, people), at[0], at[0]);
        shadowOf(plans).receiveResult(pick, shadowOf(salesmen).getResultCode(), shadowOf(salesmen).getResultIntent());
        assertEquals("周九", shown(plans, R.id.tv_four));
        // Filtered to that salesman, both of his plans show, the later month first.
        waitUntil(() -> rows(rows, MONTH_ROW).equals(Arrays.asList("深圳市 深圳市罗湖区 2023-09 周九", "深圳市 深圳市福田区 2023-08 周九")));

        // tv_two opens the city-area picker, which receives Z_BCOM 11440301. Returning C12 with
        // result code 2 narrows the list to the plan in that area, whose detail then opens with
        // its id and type 1.
        plans.findViewById(R.id.tv_two).performClick();
        pick = nextStarted();
        assertEquals("11440301", pick.getStringExtra("Z_BCOM"));
        CityAreaInfo city = new CityAreaInfo();
        city.setZ_CITYAREA("C12");
        city.setS_CITYAREA("深圳市福田区");
        shadowOf(plans).receiveResult(pick, 2, new Intent().putExtra("data", city));
        waitUntil(() -> rows(rows, MONTH_ROW).equals(Collections.singletonList("深圳市 深圳市福田区 2023-08 周九")));
        rows.performItemClick(adapter(rows).getView(0, null, rows), 0, 0);
        Intent view = nextStarted();
        assertTrue(starts(view, ActivityMonthlyWorkPlanNewOrDetail.class));
        assertEquals("MPT401|1", view.getStringExtra("id") + "|" + view.getIntExtra("type", 0));

        // The summary and plan-with-summary entries open the same list class. Each is checked by
        // its header title and by one seeded row appearing among its rows.
        for (Object[] mode : new Object[][]{{R.id.tv_monthly_work_summary, "月度工作总结（深圳）", "深圳市 深圳市罗湖区 2023-08 周九"},
                {R.id.tv_monthly_plan_and_summary, "月度计划及总结", "南山营销部 南山区 2023-08 周九"}}) {
            ActivityPlanAndSummaryList list = Robolectric.buildActivity(ActivityPlanAndSummaryList.class, fromHome((int) mode[0])).setup().get();
            assertEquals(mode[1], shown(list, R.id.header_title));
            ListView all = list.findViewById(R.id.swipe_target);
            waitUntil(() -> rows(all, MONTH_ROW).contains((String) mode[2]));
        }
    }

    /** Runs the district picker that the screen started and picks the first district. */
    static void pickDistrict(Activity screen, String expected) {
        // Builds the multi-district picker from the Intent the screen started, clicks its first
        // row and confirms with its right button. It then hands the picker's result back to the
        // screen, whose trading area must show the expected district.
        Intent pick = nextStarted();
        assertTrue(starts(pick, ActivityMultiDistrict.class));
        ActivityMultiDistrict districts = Robolectric.buildActivity(ActivityMultiDistrict.class, pick).setup().get();
        ListView list = districts.findViewById(R.id.lv_listview);
        // The picker fills its list after setup, so it waits for an adapter with at least one row
        // before clicking.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).performClick();
        districts.findViewById(R.id.left_rightButton).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        assertEquals(expected, shown(screen, R.id.tv_trading_area));
    }

    /** Fills company, city area, district and month of a new monthly form; the company picker is given its result. */
    static void fillHeader(Activity form, Class<? extends Activity> companyPicker, String bcom, String bcomName, String city,
                           String cityName, String district) {
        settle();
        // Company, city area, district and month are picked in this order because the city-area
        // picker must receive the chosen company as Z_BCOM.
        form.findViewById(R.id.ll_business_company).performClick();
        Intent pick = nextStarted();
        assertTrue(starts(pick, companyPicker));
        BcomInfo company = new BcomInfo();
        company.setC_CODE(bcom);
        company.setC_CAPTION(bcomName);
        // The company result goes back with code 1 and the city-area result with code 2, the codes
        // these forms expect for the two pickers.
        shadowOf(form).receiveResult(pick, 1, new Intent().putExtra("data", company));
        form.findViewById(R.id.ll_district_and_country).performClick();
        pick = nextStarted();
        assertTrue(starts(pick, ActivityCommonSingleSelection.class));
        assertEquals(bcom, pick.getStringExtra("Z_BCOM"));
        CityAreaInfo area = new CityAreaInfo();
        area.setZ_CITYAREA(city);
        area.setS_CITYAREA(cityName);
        shadowOf(form).receiveResult(pick, 2, new Intent().putExtra("data", area));
        form.findViewById(R.id.ll_trading_area).performClick();
        pickDistrict(form, district);
        // The month picker is confirmed without changes, so the plan month must read MONTH.
        form.findViewById(R.id.ll_plan_time).performClick();
        confirmPicker();
        assertEquals(MONTH, shown(form, R.id.tv_plan_time));
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens the monthly list of the entry and its "+" screen. */
    static Intent newForm(int entry) {
        // The "+" button starts the form with type 0, unlike the type 1 used to view a saved form.
        ActivityPlanAndSummaryList list = Robolectric.buildActivity(ActivityPlanAndSummaryList.class, fromHome(entry)).setup().get();
        list.findViewById(R.id.rightButton).performClick();
        Intent open = nextStarted();
        assertEquals(0, open.getIntExtra("type", -1));
        return open;
    }

    /**
     * Finds the row created by U001 in the table for that city area and the current month, or null
     * when there is none. Year and Month are joined with a dash to compare with MONTH. findFirst
     * takes the first match, so an older row for the same key would be returned before a new one.
     */
    static JsonObject mine(String table, String city) {
        return server.store.select(table, m -> text(m, "CreatedById").equals("U001") && text(m, "CityArea").equals(city)
                && (text(m, "Year") + "-" + text(m, "Month")).equals(MONTH)).stream().findFirst().orElse(null);
    }

    /**
     * Removes every row that mine() would match for the table and city area, so a create test then
     * reads the row it has just saved.
     */
    static void forget(String table, String city) {
        server.store.table(table).removeIf(m -> text(m, "CreatedById").equals("U001") && text(m, "CityArea").equals(city)
                && (text(m, "Year") + "-" + text(m, "Month")).equals(MONTH));
    }

    @Test
    public void createsAndViewsAMonthlyWorkPlan() {
        // Clears this month's C12 plan of U001 before creating a new one.
        forget("monthPlans", "C12");
        loginWithRole("zhangsan", "123456");
        Intent open = newForm(R.id.tv_monthly_work_plan);
        ActivityMonthlyWorkPlanNewOrDetail form = Robolectric.buildActivity(ActivityMonthlyWorkPlanNewOrDetail.class, open).setup().get();
        // This extra click only checks the area id sent to the company picker. fillHeader clicks
        // again and takes its own Intent, because nextStarted here has already consumed the first
        // one.
        form.findViewById(R.id.ll_business_company).performClick();
        assertEquals("EAD4CFE7-078A-433C-9891-BE324A89AA2D", nextStarted().getStringExtra("R_AREA"));
        fillHeader(form, ActivityCommonSingleSelection.class, "11440301", "深圳市", "C12", "深圳市福田区", "华强商圈");
        type(form, R.id.edt_basic_terminal_maintenance_work_plan, "维护华强商圈终端40家");
        type(form, R.id.edt_terminal_display_work_plan, "新品陈列20家");
        form.findViewById(R.id.rightButton).performClick();
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject plan = mine("monthPlans", "C12");
        // The first district in the picker is stored as a JSON array holding its id.
        assertEquals("[\"D13\"]", text(plan, "Districts"));

        // Reopening with type 1 and the stored id shows the saved plan. A plan field left empty
        // shows the not_available string.
        ActivityMonthlyWorkPlanNewOrDetail view = Robolectric.buildActivity(ActivityMonthlyWorkPlanNewOrDetail.class,
                new Intent().putExtra("type", 1).putExtra("id", text(plan, "Id"))).setup().get();
        waitUntil(() -> shown(view, R.id.tv_person).equals("张三"));
        assertEquals("深圳市 深圳市福田区 华强商圈 " + MONTH, String.join(" ", shown(view, R.id.tv_business_company),
                shown(view, R.id.tv_district_and_country), shown(view, R.id.tv_trading_area), shown(view, R.id.tv_plan_time)));
        assertEquals("维护华强商圈终端40家", shown(view, R.id.tv_basic_terminal_maintenance_work_plan));
        assertEquals(view.getString(R.string.not_available), shown(view, R.id.tv_terminal_promotion_campaign_plan));
    }

    @Test
    public void createsAndViewsAMonthlyWorkSummaryWithItsProducts() {
        forget("monthSummaries", "C12");
        // Seeds a retailer visit by U001 in area C12 on the first day of the current month, with a
        // gift count of 4. The summary form must list that gift as its only product.
        JsonObject visit = new JsonObject(), gift = new JsonObject();
        String[][] f = {{"Id", "RVT601"}, {"UserId", "U001"}, {"FullName", "张三"}, {"RetailerId", "R001"}, {"RetailerName", "东门便利店"},
                {"AreaId", "C12"}, {"CallDate", MONTH + "-01T10:00:00"}};
        for (String[] kv : f) {
            visit.addProperty(kv[0], kv[1]);
        }
        gift.addProperty("GiftId", "G02");
        gift.addProperty("GiftName", "烟灰缸");
        gift.addProperty("GiftSum", 4);
        JsonArray gifts = new JsonArray();
        gifts.add(gift);
        visit.add("Gifts", gifts);
        server.store.insert("retailerVisits", visit);
        loginWithRole("zhangsan", "123456");
        Intent open = newForm(R.id.tv_monthly_work_summary);
        ActivityMonthlyWorkSummaryNewOrDetail form = Robolectric.buildActivity(ActivityMonthlyWorkSummaryNewOrDetail.class, open).setup().get();
        fillHeader(form, ActivityCommonSingleSelection.class, "11440301", "深圳市", "C12", "深圳市福田区", "华强商圈");
        ListView products = form.findViewById(R.id.mListView);
        // The product list fills after the header picks. It must hold exactly the seeded gift,
        // with its name and count 4.
        waitUntil(() -> adapter(products).getCount() == 1);
        AdvGift sum = (AdvGift) adapter(products).getItem(0);
        assertEquals("烟灰缸×4", sum.getName() + "×" + sum.getNum());
        type(form, R.id.edt_market_dynamics, "华强商圈客流回升");
        type(form, R.id.edt_work_self_assessment, "完成计划");
        form.findViewById(R.id.rightButton).performClick();
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject summary = mine("monthSummaries", "C12");
        assertEquals("华强商圈客流回升", text(summary, "MarketTrends"));

        ActivityMonthlyWorkSummaryNewOrDetail view = Robolectric.buildActivity(ActivityMonthlyWorkSummaryNewOrDetail.class,
                new Intent().putExtra("type", 1).putExtra("id", text(summary, "Id"))).setup().get();
        waitUntil(() -> shown(view, R.id.tv_market_dynamics).equals("华强商圈客流回升"));
        assertEquals("完成计划", shown(view, R.id.tv_work_self_assessment));
        ListView viewed = view.findViewById(R.id.mListView);
        assertEquals("烟灰缸", ((AdvGift) adapter(viewed).getItem(0)).getName());
    }

    @Test
    public void createsAndViewsAMonthlyPlanWithSummaryForOtherCompanies() {
        // This form picks its company through ActivityCommonSingleSelectionLevel, and the saved
        // row keeps that company code, B01, in BCOM.
        forget("monthPlanSummaries", "C02");
        loginWithRole("zhangsan", "123456");
        Intent open = newForm(R.id.tv_monthly_plan_and_summary);
        ActivityMonthlyWorkPlanAndSummaryNewOrDetail form = Robolectric.buildActivity(ActivityMonthlyWorkPlanAndSummaryNewOrDetail.class, open).setup().get();
        fillHeader(form, ActivityCommonSingleSelectionLevel.class, "B01", "罗湖营销部", "C02", "福田区", "华强北商圈");
        type(form, R.id.edt_last_month_work_summary, "上月完成福田区铺货");
        type(form, R.id.edt_this_month_work_plan, "本月推广车公庙商圈");
        form.findViewById(R.id.rightButton).performClick();
        waitUntil(form::isFinishing);
        JsonObject saved = mine("monthPlanSummaries", "C02");
        assertNotNull(saved);
        assertEquals("B01|本月推广车公庙商圈", text(saved, "BCOM") + "|" + text(saved, "WorkPlan"));

        ActivityMonthlyWorkPlanAndSummaryNewOrDetail view = Robolectric.buildActivity(ActivityMonthlyWorkPlanAndSummaryNewOrDetail.class,
                new Intent().putExtra("type", 1).putExtra("id", text(saved, "Id"))).setup().get();
        waitUntil(() -> shown(view, R.id.tv_this_month_work_plan).equals("本月推广车公庙商圈"));
        assertEquals("罗湖营销部 福田区 上月完成福田区铺货", String.join(" ", shown(view, R.id.tv_business_company),
                shown(view, R.id.tv_district_and_country), shown(view, R.id.tv_last_month_work_summary)));
        // When a saved form is viewed, the submit button is hidden.
        assertFalse(view.findViewById(R.id.rightButton).isShown());
    }
}
