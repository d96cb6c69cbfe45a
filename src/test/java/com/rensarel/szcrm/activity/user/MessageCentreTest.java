/*
 * Tests the message tab of the main screen. Each test seeds an unread message with message(), logs
 * in, finds the FragmentMessageList tab and waits for the page to settle. It then compares the
 * badge texts with counts that unread() takes straight from the stub server's store, so the
 * expected numbers follow whatever the store holds. The first test also checks which entry rows a
 * user of the Visit kind sees.
 */
package com.rensarel.szcrm.activity.user;

import android.view.View;

import com.rensarel.szcrm.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class MessageCentreTest extends Screens {

    /**
     * These are the kinds that make up the main badge's total. unread(..., null) counts a message
     * only if its Kind is in this list, so a kind left out here is also left out of the expected
     * total.
     */
    private static final List<String> KINDS = Arrays.asList("Replenishment", "Spec1", "Spec2", "Material", "Leave",
            "MonthPlan", "WorkLog", "WeekPlan", "AdMake", "HalfYearSpec", "HalfYearAcrossSpec");

    /** Unread messages of the kind (null: of every kind the message centre counts). */
    private static int unread(String userId, String kind) {
        // A row counts when its ToUserId matches and its Unread text is anything other than
        // "false". Rows added by message() carry Unread true, so they count. The result is the
        // number of rows selected.
        return server.store.select("messages", m -> userId.equals(Store.text(m, "ToUserId")) && !"false".equals(Store.text(m, "Unread"))
                && (kind == null ? KINDS.contains(Store.text(m, "Kind")) : kind.equals(Store.text(m, "Kind")))).size();
    }

    @Test
    public void theMessageTabShowsTheEntriesTheUserMaySeeWithTheUnreadCounts() {
        // The visit id comes from unique(), so the new row cannot clash with seeded rows or with
        // rows from other tests.
        message("U002", "WorkLog", "MS_SM_DAYVISITId", unique("DV"), "Name", "张三", "Content", "好", "CreatedOn", "2024-06-01T08:00:00");
        ActivityMain main = main("lisi", "654321");
        View page = tab(main, FragmentMessageList.class).getView();
        // Both conditions must hold before the asserts. The agreement row must be hidden and the
        // total badge shown, which means the page has applied the user's entries and its counts
        // have arrived.
        waitUntil(() -> page.findViewById(R.id.ll_agreement_change).getVisibility() == View.GONE
                && main.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE);

        assertEquals(String.valueOf(unread("U002", null)), text(main, R.id.tv_message_num));
        assertEquals(String.valueOf(unread("U002", "WorkLog")), text(page, R.id.worklognum));
        // lisi's Visit: no agreements, specifications or replenishment; advertising and materials yes
        for (int id : new int[]{R.id.ll_half_year_agreement, R.id.ll_across_half_year, R.id.ll_specification_adjustment,
                R.id.ll_monthly_replenishment, R.id.ll_monthly_plan, R.id.ll_sts_ratio_warning}) {
            assertEquals(View.GONE, page.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.ll_shop_advertising_application, R.id.ll_promotional_material, R.id.ll_Leave_that,
                R.id.ll_Job_log, R.id.ll_weekly_work_plan}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aManagerSeesEveryEntryAndTheBadgesFollowTheStore() {
        message("U001", "Spec2", "Id", unique("SP"), "Year", "2024", "HalfYear", "下半年", "CityName", "深圳市", "CreatedBy", "李四");
        ActivityMain main = main("zhangsan", "123456");
        View page = tab(main, FragmentMessageList.class).getView();
        waitUntil(() -> page.findViewById(R.id.specification_adjustment_num).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.ll_agreement_change).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread("U001", "Spec2")), text(page, R.id.specification_adjustment_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_sts_ratio_warning).getVisibility());
        int sum = unread("U001", null);
        // The total badge is capped: a sum of 120 shows "99+", while a sum of 42 shows "42".
        assertEquals(sum > 99 ? "99+" : String.valueOf(sum), text(main, R.id.tv_message_num));
    }
}
