/*
 * Drives the message tab of the main screen. Each test seeds rows into the stub server's messages
 * table, or Sts ratio warnings into encrypted preferences, then logs in and opens the
 * FragmentMessageList tab. Each list screen is then opened from its entry view on that tab. list()
 * and record() both read the page field that messagePage() sets, so messagePage must run first.
 * list() opens an entry and finds the index of a row that matches a predicate, and record() taps
 * that row and returns the Intent of the detail screen it started. The tests check which detail
 * activity each row opens and its extras, that deletions reach the store and shrink the list, and
 * that warnings are marked read and removed.
 */
package com.rensarel.szcrm.activity.message_list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityJobLogDetail;
import com.rensarel.szcrm.activity.advertising.ActivityAdApplicationDetail;
import com.rensarel.szcrm.activity.advertising.ActivityMaterialsFor;
import com.rensarel.szcrm.activity.advertising.ActivityMaterialsForInfo;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceLeaveDetails;
import com.rensarel.szcrm.activity.plan_summary.ActivityWeeklyPlanDetail;
import com.rensarel.szcrm.activity.sales_plan.ActivityAcrossHalfYearDetails;
import com.rensarel.szcrm.activity.sales_plan.ActivityHalfYearAgreementDetails;
import com.rensarel.szcrm.activity.sales_plan.ActivityMonthlyReplenishmentEdit;
import com.rensarel.szcrm.activity.sales_plan.ActivitySalesPlanDetails;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanMessage;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.activity.user.FragmentMessageList;
import com.rensarel.szcrm.activity.user.Screens;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.attendance_manage.LeaveMessage;
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;
import com.rensarel.szcrm.bean.user.AdvertMessage;
import com.rensarel.szcrm.bean.user.MRMessage;
import com.rensarel.szcrm.bean.user.MaterialMessage;
import com.rensarel.szcrm.bean.user.SpecMessage;
import com.rensarel.szcrm.bean.user.StsRatioWarningMsg;
import com.rensarel.szcrm.bean.user.WeekPlanReview;
import com.rensarel.szcrm.bean.user.WorkLogComments;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageListsTest extends Screens {

    /**
     * Root view of the message tab fragment. It is null until messagePage runs, so list() would
     * fail on findViewById if called before then.
     */
    private View page;

    /**
     * Logs in through the main screen, switches to the message tab and keeps its view in page for
     * the later entry clicks.
     */
    private View messagePage(String account, String pwd) {
        ActivityMain main = main(account, pwd);
        page = tab(main, FragmentMessageList.class).getView();
        return page;
    }

    /** Opens the list from its entry on the message tab and waits for the row. */
    private <A extends Activity, T> A list(int entry, Class<A> cls, Predicate<T> row, int[] at) {
        // Drains every activity start queued so far, so that the started-activity checks after
        // this entry click begin from an empty queue and not from a start left by an earlier
        // record() call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what earlier steps started
        }
        // The entry click starts the list screen of type cls. The row helper then finds the index
        // of a row whose item matches the predicate and returns it through the one-element array,
        // because the method already returns the screen.
        A screen = open(page.findViewById(entry), cls);
        at[0] = row(screen.findViewById(R.id.swipe_target), row);
        return screen;
    }

    /** Taps the row and returns the screen the tap started. */
    private <T> Intent record(int entry, Class<? extends Activity> cls, Predicate<T> row) {
        // One-element array used as an out-parameter for the row index that list() finds.
        int[] at = new int[1];
        Activity screen = list(entry, cls, row, at);
        // Tapping the row at that index makes the list start its detail screen, and the Intent
        // returned below is that start, so its target and extras can be checked.
        clickItem((AdapterView<?>) screen.findViewById(R.id.swipe_target), at[0]);
        return nextStarted();
    }

    @Test
    public void eachListOpensFromItsEntryAndOpensTheRecordWithItsExtras() {
        // Each record id is made distinct with unique(), so the predicates below match only the
        // rows seeded here even if the store holds other messages of the same kind.
        String leave = unique("L"), log = unique("DV"), plan = unique("WP"), spec1 = unique("SP"), spec2 = unique("SP"),
                across = unique("HA"), half = unique("HY"), mr = unique("MR"), ad = unique("AD"), mine = unique("AD"),
                m1 = unique("MA"), m2 = unique("MA");
        // Seeds one message per kind for user U001 as key/value pairs. The id field name differs
        // by kind and is the value each detail screen must receive as an extra.
        message("U001", "Leave", "MarketExplainId", leave, "UserName", "李四", "Date", "2099-01-01 08:00", "Remark", "外出");
        message("U001", "WorkLog", "MS_SM_DAYVISITId", log, "Name", "王强", "Content", "好", "CreatedOn", "2099-01-01T08:00:00");
        message("U001", "WeekPlan", "MS_WORKPLANId", plan, "WON_STARTDATE", "2099-01-05T00:00:00", "WON_ENDDATE",
                "2099-01-11T00:00:00", "Weeks", "2", "CreatedBy", "王强", "content", "已阅");
        message("U001", "Spec1", "Id", spec1, "Year", "2099", "HalfYear", "上半年", "CityName", "深圳市", "CreatedBy", "李四");
        message("U001", "Spec2", "Id", spec2, "Year", "2099", "HalfYear", "上半年", "CityName", "深圳市", "CreatedBy", "李四");
        message("U001", "HalfYearAcrossSpec", "Id", across, "Year", "2099", "HalfYear", "下半年", "CityName", "深圳市", "CreatedBy", "李四");
        message("U001", "HalfYearSpec", "Id", half, "Year", "2099", "Half", "001", "HalfYearName", "2099上半年", "Company", "O01",
                "CompanyName", "深圳市烟草公司罗湖分公司", "Step", "02", "SubmittedBy", "李四", "SubmissionTime", "2099-01-01T08:00:00");
        message("U001", "Replenishment", "Id", mr, "Month", "2099-01", "CreatedBy", "李四", "Date", "2099-01-01");
        // Two AdMake messages differ in ApplicantId and State. The one by U002 with State 2 must
        // open its detail with process 2, isMyself false and isShowBtn true. The one by U001 must
        // open it with no process extra.
        message("U001", "AdMake", "Id", ad, "Retailer", "东门便利店", "Applicant", "李四", "ApplicantId", "U002",
                "ApplicantDate", "2099-01-01T08:00:00", "State", "2");
        message("U001", "AdMake", "Id", mine, "Retailer", "国贸烟酒行", "Applicant", "张三", "ApplicantId", "U001",
                "ApplicantDate", "2099-01-01T09:00:00", "State", "0");
        // Two Material messages differ by State. State 01 opens ActivityMaterialsFor with isAdd
        // false, and State 03 opens ActivityMaterialsForInfo with type 1.
        message("U001", "Material", "Id", m1, "CityArea", "罗湖区", "Applicant", "李四", "ApplicantDate", "2099-01-01T08:00:00", "State", "01");
        message("U001", "Material", "Id", m2, "CityArea", "福田区", "Applicant", "李四", "ApplicantDate", "2099-01-01T09:00:00", "State", "03");
        // This call sets page, which every record() call below needs.
        messagePage("zhangsan", "123456");

        Intent i = record(R.id.ll_Leave_that, ActivityLeaveThat.class, (LeaveMessage m) -> leave.equals(m.getMarketExplainId()));
        assertTrue(starts(i, ActivityAttendanceLeaveDetails.class));
        assertEquals(leave, i.getStringExtra("id"));
        i = record(R.id.ll_Job_log, WorkLogCommentsListActivity.class, (WorkLogComments m) -> log.equals(m.getMS_SM_DAYVISITId()));
        assertTrue(starts(i, ActivityJobLogDetail.class));
        assertEquals(log, i.getStringExtra("MS_SM_DAYVISITId"));
        i = record(R.id.ll_weekly_work_plan, ActivityWeekPlanReview.class, (WeekPlanReview m) -> plan.equals(m.getMS_WORKPLANId()));
        assertTrue(starts(i, ActivityWeeklyPlanDetail.class));
        assertEquals(plan, i.getStringExtra("MS_WORKPLANId"));
        // The agreement-change and specification-adjustment entries share ActivityAgreementChanges
        // and SpecMessage rows. Each case holds the entry id, the seeded id and the
        // SalesPlanDataType the detail must receive, so one loop checks both.
        for (Object[] c : new Object[][]{{R.id.ll_agreement_change, spec1, SalesPlanDataType.Agreement},
                {R.id.ll_specification_adjustment, spec2, SalesPlanDataType.Specification}}) {
            i = record((int) c[0], ActivityAgreementChanges.class, (SpecMessage m) -> c[1].equals(m.getId()));
            assertTrue(starts(i, ActivitySalesPlanDetails.class));
            assertEquals(c[1], i.getStringExtra("Id"));
            assertEquals(c[2], i.getSerializableExtra("dataType"));
        }
        // The across-half-year entry also reuses ActivityAgreementChanges, but it opens a
        // different detail and passes its id under lowercase "id" rather than "Id".
        i = record(R.id.ll_across_half_year, ActivityAgreementChanges.class, (SpecMessage m) -> across.equals(m.getId()));
        assertTrue(starts(i, ActivityAcrossHalfYearDetails.class));
        assertEquals(across, i.getStringExtra("id"));
        // Half-year rows are matched by year. The halfYear extra is the Year value followed by the
        // Half code "001", and company is the Company code O01.
        i = record(R.id.ll_half_year_agreement, ActivityHalfYearAgreement.class, (HalfYearInfo m) -> "2099".equals(m.getYear()));
        assertTrue(starts(i, ActivityHalfYearAgreementDetails.class));
        assertEquals("2099001", i.getStringExtra("halfYear"));
        assertEquals("O01", i.getStringExtra("company"));
        assertEquals(SalesPlanDataType.HalfYearAgreementApproval, i.getSerializableExtra("dataType"));
        i = record(R.id.ll_monthly_replenishment, ActivityRelenishmentList.class, (MRMessage m) -> mr.equals(m.getId()));
        assertTrue(starts(i, ActivityMonthlyReplenishmentEdit.class));
        assertEquals(mr, i.getStringExtra("id"));
        i = record(R.id.ll_shop_advertising_application, ActivityAdvertisingList.class, (AdvertMessage m) -> ad.equals(m.getId()));
        assertTrue(starts(i, ActivityAdApplicationDetail.class));
        assertEquals(ad, i.getStringExtra("Id"));
        assertEquals(2, i.getIntExtra("process", -1));
        assertFalse(i.getBooleanExtra("isMyself", true));
        assertTrue(i.getBooleanExtra("isShowBtn", false));
        i = record(R.id.ll_shop_advertising_application, ActivityAdvertisingList.class, (AdvertMessage m) -> mine.equals(m.getId()));
        assertEquals(mine, i.getStringExtra("Id"));
        assertFalse(i.hasExtra("process"));
        i = record(R.id.ll_promotional_material, ActivityMaterielMessageList.class, (MaterialMessage m) -> m1.equals(m.getId()));
        assertTrue(starts(i, ActivityMaterialsFor.class));
        assertEquals(m1, i.getStringExtra("Id"));
        assertFalse(i.getBooleanExtra("isAdd", true));
        i = record(R.id.ll_promotional_material, ActivityMaterielMessageList.class, (MaterialMessage m) -> m2.equals(m.getId()));
        assertTrue(starts(i, ActivityMaterialsForInfo.class));
        assertEquals(1, i.getIntExtra("type", 0));
        // The monthly plan entry is checked with a plain click, because it starts
        // ActivityMonthPlanMessage with no row to pick.
        page.findViewById(R.id.ll_monthly_plan).performClick();
        assertTrue(starts(nextStarted(), ActivityMonthPlanMessage.class));
    }

    @Test
    public void leaveAndLogMessagesDeleteAtOnceWeeklyPlanOnesAfterConfirming() {
        String leave = unique("L"), log = unique("DV"), plan = unique("WP");
        message("U001", "Leave", "MarketExplainId", leave, "UserName", "李四", "Date", "2099-01-01 08:00", "Remark", "外出");
        message("U001", "WorkLog", "MS_SM_DAYVISITId", log, "Name", "王强", "Content", "好", "CreatedOn", "2099-01-01T08:00:00");
        message("U001", "WeekPlan", "MS_WORKPLANId", plan, "WON_STARTDATE", "2099-01-05T00:00:00", "WON_ENDDATE",
                "2099-01-11T00:00:00", "Weeks", "2", "CreatedBy", "王强", "content", "已阅");
        messagePage("zhangsan", "123456");
        // Each case holds the entry view, the list screen class, the JSON field that holds the
        // record id, the seeded id, and whether deleting asks for confirmation first, which only
        // the weekly plan does.
        Object[][] cases = {{R.id.ll_Leave_that, ActivityLeaveThat.class, "MarketExplainId", leave, false},
                {R.id.ll_Job_log, WorkLogCommentsListActivity.class, "MS_SM_DAYVISITId", log, false},
                {R.id.ll_weekly_work_plan, ActivityWeekPlanReview.class, "MS_WORKPLANId", plan, true}};
        for (Object[] c : cases) {
            int[] at = new int[1];
            // The predicate turns the row item into a Gson tree and reads the named field. One
            // untyped lambda can then match three different bean types by their own id field.
            @SuppressWarnings("unchecked")
            Activity screen = list((int) c[0], (Class<Activity>) c[1], m -> GsonHelper.getGson().toJsonTree(m)
                    .getAsJsonObject().get((String) c[2]).getAsString().equals(c[3]), at);
            ListView listView = screen.findViewById(R.id.swipe_target);
            int before = count(listView);
            // Clicks the delete icon inside the view of the matched row.
            rowView(listView, at[0]).findViewById(R.id.img_delete).performClick();
            // In the confirming case the row count must be unchanged until confirm() answers the
            // dialog, which shows that the click alone deletes nothing.
            if ((boolean) c[4]) {
                assertEquals(before, count(listView));
                confirm();
            }
            // Waits until no stored message has the seeded id in that field. On timeout it
            // rethrows with the class, id, row index, current and earlier counts and latest toast,
            // to show where the deletion stopped.
            try {
                waitUntil(() -> server.store.select("messages", m -> c[3].equals(Store.text(m, (String) c[2]))).isEmpty());
            } catch (AssertionError e) {
                throw new AssertionError(c[1] + " " + c[3] + " at " + at[0] + " " + count(listView) + "/" + before + " toast "
                        + ShadowToast.getTextOfLatestToast(), e);
            }
            // After the server delete, the screen shows the delete_success toast and the list
            // loses exactly one row.
            waitUntil(() -> screen.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(before - 1, count(listView));
            // Resetting toasts keeps the next case from matching the success toast of the previous
            // case.
            ShadowToast.reset();
        }
    }

    @Test
    public void stsWarningsAreMarkedReadWhenOpenedAndDeleteAfterConfirming() {
        // Two unread warnings are written as JSON into encrypted preferences under
        // StsRatioWarning, where the warning screen reads them.
        List<StsRatioWarningMsg> warnings = Arrays.asList(GsonHelper.getGson().fromJson(
                "[{\"Date\":\"2024-05-10\",\"Description\":\"中华(硬)存销比偏高\",\"IsRead\":false},"
                        + "{\"Date\":\"2024-05-09\",\"Description\":\"玉溪(软)存销比偏低\",\"IsRead\":false}]", StsRatioWarningMsg[].class));
        SharePreferenceUtil.putEncrypt(BaseApplication.getInstance(), "StsRatioWarning", GsonHelper.getGson().toJson(warnings));
        messagePage("zhangsan", "123456");
        // The tab's badge shows the unread count, 2 here, once the tab has read the preferences.
        waitUntil(() -> "2".equals(text(page, R.id.sts_ratio_warning)));

        ActivityStsRatioWarning screen = open(page.findViewById(R.id.ll_sts_ratio_warning), ActivityStsRatioWarning.class);
        ListView listView = screen.findViewById(R.id.swipe_target);
        assertEquals(2, count(listView));
        // Opening the screen must write both warnings back as read. stored() decodes the
        // preference again on each call, so this checks the stored copy and not the adapter.
        assertTrue(stored().get(0).isRead() && stored().get(1).isRead());
        // Long-pressing the first row and confirming removes it from both the list and the
        // preferences. The second warning is left as the only entry.
        listView.getOnItemLongClickListener().onItemLongClick(listView, rowView(listView, 0), 0, 0);
        confirm();
        assertEquals(1, count(listView));
        assertEquals("玉溪(软)存销比偏低", stored().get(0).getDescription());
        assertEquals(1, stored().size());

        // With an empty stored array, the screen finishes at once and shows a toast instead of an
        // empty list.
        SharePreferenceUtil.putEncrypt(BaseApplication.getInstance(), "StsRatioWarning", "[]");
        ActivityStsRatioWarning empty = open(page.findViewById(R.id.ll_sts_ratio_warning), ActivityStsRatioWarning.class);
        assertTrue(empty.isFinishing());
        assertEquals("消息列表为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Decodes the encrypted StsRatioWarning preference into a list on each call, so assertions see
     * the screen's latest writes.
     */
    private static List<StsRatioWarningMsg> stored() {
        return Arrays.asList(GsonHelper.getGson().fromJson(SharePreferenceUtil.getDecrypt(BaseApplication.getInstance(),
                "StsRatioWarning", ""), StsRatioWarningMsg[].class));
    }
}
