/*
 * Drives the plan and summary screens under Robolectric against the stub server and checks their
 * rules. The rules covered are which monthly form the 深圳市 company and the other companies may
 * fill, and which company, city area and districts a weekly plan stores. They also cover how the
 * weekly list filters by a date range and which missing fields or reversed dates block a submit.
 * Each test logs in first, using loginWithRole where the screen needs the role fetched, then
 * builds activities. It feeds picker results through shadowOf(...).receiveResult or taps rows
 * found by row and tap, and waits with waitUntil for asynchronous requests before asserting on
 * dialogs, toasts, views or the stub server's store.
 */
package com.rensarel.szcrm.activity.plan_summary;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.common.ActivityCommonSingleSelectionLevel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** The rules plans and summaries rest on: which monthly form a company gets, date ranges, required fields. */
public class PlanSummaryRulesTest extends PlanSupport {

    /** The row of the company tree with the name, or null. */
    static View row(ListView tree, String name) {
        // Builds a fresh view for each adapter position and compares its tv_name text exactly; the
        // first match wins, so with duplicate names only the topmost row is returned.
        for (int i = 0; i < adapter(tree).getCount(); i++) {
            View row = adapter(tree).getView(i, null, tree);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Null lets tap tell an area whose children are not yet in the adapter from one already
        // opened.
        return null;
    }

    /** Opens the areas of the path down to its last row, a company, and taps that. */
    static void tap(ListView tree, String... path) {
        // Each area on the path is clicked only while its next element is absent, so an area that
        // is already open is left alone; the last element, the company, is always clicked.
        for (int i = 0; i < path.length; i++) {
            // Example: path 广东销售区, 深圳市场, 深圳市 with nothing open clicks 广东销售区, then 深圳市场, then the
            // company 深圳市.
            if (i == path.length - 1 || row(tree, path[i + 1]) == null) {
                // A name missing from the tree makes row return null, and findViewById on it
                // throws, which fails the test.
                row(tree, path[i]).findViewById(R.id.layout).performClick();
            }
        }
    }

    @Test
    public void shenzhenWritesSeparatePlansAndSummariesTheOtherCompaniesPlansWithSummaries() {
        loginWithRole("zhangsan", "123456");
        // fromWhere 0 is the Shenzhen list: its company field tv_one is fixed to 深圳市, disabled and
        // drawn in the prompt colour.
        ActivityPlanAndSummaryList shenzhen = Robolectric.buildActivity(ActivityPlanAndSummaryList.class,
                new Intent().putExtra("fromWhere", 0)).setup().get();
        assertEquals("深圳市", shown(shenzhen, R.id.tv_one));
        assertFalse(shenzhen.findViewById(R.id.tv_one).isEnabled());
        assertEquals(shenzhen.getResources().getColor(R.color.color_prompt), ((TextView) shenzhen.findViewById(R.id.tv_one)).getCurrentTextColor());
        // fromWhere 2 is the list for the other companies, and it shows the add button.
        ActivityPlanAndSummaryList others = Robolectric.buildActivity(ActivityPlanAndSummaryList.class,
                new Intent().putExtra("fromWhere", 2)).setup().get();
        assertTrue(others.findViewById(R.id.rightButton).isShown());

        // Tapping the company field starts the level picker with type 2.
        others.findViewById(R.id.tv_one).performClick();
        Intent pick = nextStarted();
        assertEquals(2, pick.getIntExtra("type", 0));
        ActivityCommonSingleSelectionLevel companies = Robolectric.buildActivity(ActivityCommonSingleSelectionLevel.class, pick).setup().get();
        ListView tree = companies.findViewById(R.id.lv_listview);
        // The company tree loads asynchronously, so the taps wait for its first rows.
        waitUntil(() -> adapter(tree) != null && adapter(tree).getCount() > 0);
        // Picking the 深圳市 company itself is refused with a toast, and the picker stays open.
        tap(tree, "广东销售区", "深圳市场", "深圳市");
        assertEquals("只能选取非深圳的商业公司", ShadowToast.getTextOfLatestToast());
        assertFalse(companies.isFinishing());
        // A sales department under 深圳片区 is accepted: the picker finishes and returns the BcomInfo
        // with code B01 under "data".
        tap(tree, "广东销售区", "深圳片区", "罗湖营销部");
        assertTrue(companies.isFinishing());
        assertEquals("B01", ((BcomInfo) shadowOf(companies).getResultIntent().getSerializableExtra("data")).getC_CODE());

        // The combined monthly form (type 0), filled for 深圳市, is refused on submit with a dialog
        // telling Shenzhen to fill the plan and the summary separately.
        ActivityMonthlyWorkPlanAndSummaryNewOrDetail both = Robolectric.buildActivity(ActivityMonthlyWorkPlanAndSummaryNewOrDetail.class,
                new Intent().putExtra("type", 0)).setup().get();
        PlanSummaryJobsTest.fillHeader(both, ActivityCommonSingleSelectionLevel.class, "11440301", "深圳市", "C11", "深圳市罗湖区", "人民南商圈");
        both.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> "深圳市公司请分别填写月度工作计划和月度工作总结".equals(dialogMessage()));
        // The separate monthly plan form, filled for the non-Shenzhen company B02, is refused with
        // the opposite message.
        ActivityMonthlyWorkPlanNewOrDetail plan = Robolectric.buildActivity(ActivityMonthlyWorkPlanNewOrDetail.class,
                new Intent().putExtra("type", 0)).setup().get();
        PlanSummaryJobsTest.fillHeader(plan, ActivityCommonSingleSelection.class, "B02", "南山营销部", "C03", "南山区", "海岸城商圈");
        plan.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> "月度工作计划和月度工作总结仅限深圳市公司填写，请填写月度计划及总结".equals(dialogMessage()));
        // Both forms stay open and no monthly plan for city area C03 reaches the store.
        assertFalse(plan.isFinishing() || both.isFinishing());
        assertNull(PlanSummaryJobsTest.mine("monthPlans", "C03"));
    }

    @Test
    public void theMonthlyListKeepsItsModeWhenRebuilt() {
        loginWithRole("zhangsan", "123456");
        // recreate rebuilds the activity as on a configuration change, and the header must still
        // carry the monthly plan-and-summary title afterwards.
        org.robolectric.android.controller.ActivityController<ActivityPlanAndSummaryList> list = Robolectric.buildActivity(
                ActivityPlanAndSummaryList.class, new Intent().putExtra("fromWhere", 2)).setup();
        settle();
        list.recreate();
        assertEquals("月度计划及总结", shown(list.get(), R.id.header_title));
        // The second settle lets the requests started by the rebuilt screen answer before the test
        // ends.
        settle();
    }

    @Test
    public void anotherCompanyDropsTheCityAreaAndDistrictsOfAWeeklyPlan() {
        login("lisi", "654321");
        // lisi only needs a login, without the role fetch.
        ActivityWeeklyPlanAdd add = Robolectric.buildActivity(ActivityWeeklyPlanAdd.class).setup().get();
        add.findViewById(R.id.ll_trading_area).performClick();
        // Result code 3 returns the trading area as two parallel lists, codeList with D04 and data
        // with its name.
        shadowOf(add).receiveResult(nextStarted(), 3, new Intent().putExtra("codeList", new java.util.ArrayList<>(Collections.singletonList("D04")))
                .putExtra("data", new java.util.ArrayList<>(Collections.singletonList("车公庙商圈"))));
        BcomInfo other = new BcomInfo();
        other.setC_CODE("B02");
        other.setC_CAPTION("南山营销部");
        // The company is then changed to B02 through result code 1, after the district was picked.
        add.findViewById(R.id.ll_business_company).performClick();
        shadowOf(add).receiveResult(nextStarted(), 1, new Intent().putExtra("data", other));
        add.findViewById(R.id.ll_week).performClick();
        // The week is chosen by clicking the first row of the dialog's list.
        ListView weeks = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        weeks.performItemClick(weeks.getAdapter().getView(0, null, weeks), 0, 0);
        PlanSummaryJobsTest.dateRange(add, R.id.ll_start_and_end_time, "2023-07-03", "2023-07-09");
        PlanSummaryJobsTest.type(add, R.id.mEt_summary_of_work_this_week, "南山营销部交接");
        PlanSummaryJobsTest.type(add, R.id.mEt_plan_of_work_next_week, "下周计划");
        add.findViewById(R.id.rightButton).performClick();
        waitUntil(add::isFinishing);
        com.google.gson.JsonObject plan = server.store.select("weekPlans", p -> text(p, "WON_WORKSUMMARY").equals("南山营销部交接")).get(0);
        // The stored plan keeps B02 with an empty city area and an empty district array, joined
        // with "|" as "B02||[]", so changing the company dropped the earlier district.
        assertEquals("B02||[]", text(plan, "Z_BCOM") + "|" + text(plan, "Z_CITYAREA") + "|" + text(plan, "Z_DISTRICT"));
    }

    @Test
    public void aWeeklyPlanMatchesADateRangeItOverlaps() {
        // The stored plan runs from 2023-06-05 to 2023-06-11; its weeks value "2" shows in the row
        // as 第二周.
        addWeekPlan("WPT801", "U906", "郑十", "2", "2023-06-05", "2023-06-11");
        login("zhangsan", "123456");
        ActivityWeeklyPlan list = PlanSummaryJobsTest.weeklyPlans();
        ListView rows = list.findViewById(R.id.swipe_target);
        PlanSummaryJobsTest.search(list, "郑十");
        // A name search alone finds the plan once, before any date filter.
        waitUntil(() -> rows(rows, PlanSummaryJobsTest.WEEK_ROW).size() == 1);
        // A range starting the day after the plan ends leaves it out; tv_date shows the range as
        // MM-dd on two lines.
        PlanSummaryJobsTest.dateRange(list, R.id.tv_date, "2023-06-12", "2023-06-30");
        assertEquals("06-12\n06-30", shown(list, R.id.tv_date));
        waitUntil(() -> rows(rows, PlanSummaryJobsTest.WEEK_ROW).isEmpty());
        // Sharing only the plan's last day, 06-11, is enough to match, so the filter tests overlap
        // rather than containment.
        PlanSummaryJobsTest.dateRange(list, R.id.tv_date, "2023-06-11", "2023-06-30");
        waitUntil(() -> rows(rows, PlanSummaryJobsTest.WEEK_ROW).equals(Collections.singletonList("第二周 06/05-06/11 郑十")));
        // A range ending the day before the plan starts leaves it out again.
        PlanSummaryJobsTest.dateRange(list, R.id.tv_date, "2023-05-01", "2023-06-04");
        waitUntil(() -> rows(rows, PlanSummaryJobsTest.WEEK_ROW).isEmpty());
    }

    @Test
    public void aWeeklyPlanNeedsEveryRequiredFieldAndARangeThatEndsAfterItStarts() {
        login("lisi", "654321");
        ActivityWeeklyPlanAdd add = Robolectric.buildActivity(ActivityWeeklyPlanAdd.class).setup().get();
        // Submitting the empty form shows the required-fields dialog at once, without any server
        // request to wait for.
        add.findViewById(R.id.rightButton).performClick();
        assertEquals("请填写完所有必填项后再提交", dialogMessage());

        add.findViewById(R.id.ll_week).performClick();
        ListView weeks = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        weeks.performItemClick(weeks.getAdapter().getView(0, null, weeks), 0, 0);
        // The start 07-16 falls after the end 07-10.
        PlanSummaryJobsTest.dateRange(add, R.id.ll_start_and_end_time, "2023-07-16", "2023-07-10");
        PlanSummaryJobsTest.type(add, R.id.mEt_summary_of_work_this_week, "倒填的周计划");
        PlanSummaryJobsTest.type(add, R.id.mEt_plan_of_work_next_week, "下周计划");
        // With week, range and both texts filled but no company or area picked, the required-field
        // check passes, and the reversed dates are what fail.
        add.findViewById(R.id.rightButton).performClick();
        // The date-order toast appears, the screen stays open and nothing is stored.
        waitUntil(() -> "开始日期不能晚于结束日期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(server.store.select("weekPlans", p -> text(p, "WON_WORKSUMMARY").equals("倒填的周计划")).isEmpty());
    }

    @Test
    public void aMonthlyFormAsksForCompanyCityAreaAndMonthInTurn() {
        loginWithRole("zhangsan", "123456");
        ActivityMonthlyWorkPlanNewOrDetail form = Robolectric.buildActivity(ActivityMonthlyWorkPlanNewOrDetail.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Each submit reports only the first missing field, in turn; the company comes first.
        form.findViewById(R.id.rightButton).performClick();
        assertEquals("请选择商业公司", dialogMessage());
        BcomInfo company = new BcomInfo();
        company.setC_CODE("11440301");
        company.setC_CAPTION("深圳市");
        form.findViewById(R.id.ll_business_company).performClick();
        shadowOf(form).receiveResult(nextStarted(), 1, new Intent().putExtra("data", company));
        // Once a company is set, the district and county is reported next.
        form.findViewById(R.id.rightButton).performClick();
        assertEquals("请选择区县", dialogMessage());
        // Opening the trading area before a district is picked is refused with the same prompt,
        // this time as a toast.
        form.findViewById(R.id.ll_trading_area).performClick();
        assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
        com.rensarel.szcrm.bean.common.CityAreaInfo city = new com.rensarel.szcrm.bean.common.CityAreaInfo();
        city.setZ_CITYAREA("C11");
        city.setS_CITYAREA("深圳市罗湖区");
        form.findViewById(R.id.ll_district_and_country).performClick();
        // The district arrives through result code 2 as a CityAreaInfo under "data".
        shadowOf(form).receiveResult(nextStarted(), 2, new Intent().putExtra("data", city));
        form.findViewById(R.id.rightButton).performClick();
        // With company and district set, the plan start time is the next field reported missing.
        assertEquals("请选择计划开始时间", dialogMessage());
    }
}
