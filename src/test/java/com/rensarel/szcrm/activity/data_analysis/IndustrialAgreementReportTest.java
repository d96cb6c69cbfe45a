/*
 * Checks the industrial agreement report and who may see the data entries. The first test switches
 * the half-year through its popup and checks the province rows. It then confirms the filter popup,
 * which must not change the data, switches to the spec mode and sorts by the used agreement. The
 * second test seeds an account with audit process 06 and compares the data-analysis menu and home
 * grid across accounts. The analysis() helper here is also the entry that other report tests open
 * from.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensarel.szcrm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IndustrialAgreementReportTest extends DataTestBase {

    /**
     * Logs in as zhangsan, taps the data-analysis icon on the home grid and returns the menu once
     * its latest data dates are loaded. Each call logs in again.
     */
    static ActivityDataAnalysisMain analysis() {
        return menu("zhangsan", "123456", R.mipmap.img_home_data_analysis, ActivityDataAnalysisMain.class);
    }

    @Test
    public void agreementReportShowsTheChosenHalfYearByProvinceThenBySpecSortedByUse() {
        ActivityIndustrialAgreementReport report = open(analysis().findViewById(R.id.llIndustrialAgreementReport),
                ActivityIndustrialAgreementReport.class);
        ListView list = report.findViewById(R.id.swipe_target);
        waitUntil(() -> rows(list).getCount() > 0);
        // the current half-year (July on is the second), then last year's second half
        String now = year() + (java.time.LocalDate.now().getMonthValue() > 6 ? "下半年" : "上半年"), last = year() - 1 + "下半年";
        assertEquals(now, text(report, R.id.tv_agreement_year));

        report.findViewById(R.id.tv_half_year).performClick();
        // Before the pick, the popup's checked item must be the current half-year that the report
        // opened with.
        assertEquals(now, checked(get(report, "recyclerPopupWindow")));
        pick(get(report, "recyclerPopupWindow"), last);
        // The wait needs row 1's value as well as the count, so that it cannot pass on the rows
        // from before the pick.
        waitUntil(() -> rows(list).getCount() == 3 && "18764".equals(text(row(list, 1), R.id.tv_plan_implement_count)));
        assertEquals(last, text(report, R.id.tv_half_year));
        View total = row(list, 0), guangdong = row(list, 1);
        assertEquals("- -", text(total, R.id.tv_serial_number));
        assertEquals("合计", text(total, R.id.tv_mode));
        assertEquals("30419", text(total, R.id.tv_plan_implement_count));
        assertEquals("广东省", text(guangdong, R.id.tv_mode));
        assertEquals("12286", text(guangdong, R.id.tv_plan_surplus));
        // The expected rate equals 12286 / (18764 + 12286) = 12286 / 31050 ≈ 39.57%.
        assertEquals("39.57%", text(guangdong, R.id.tv_plan_surplus_rate));
        assertEquals("16025", text(guangdong, R.id.tv_plan_implement_count_kua));
        assertEquals("湖南省", text(row(list, 2), R.id.tv_mode));
        // confirming the display mode in the filter popup keeps the picked half-year
        report.findViewById(R.id.tv_select).performClick();
        ((android.widget.PopupWindow) get(get(report, "agreementReportPop"), "popupWindow")).getContentView().findViewById(R.id.btnSure).performClick();
        // This waits for the reload that the confirm starts. The unchanged 18764 afterwards shows
        // that the picked half-year was sent again.
        loaded(report);
        assertEquals("18764", text(row(list, 1), R.id.tv_plan_implement_count));

        // by spec, then sorted by the used agreement (跨), largest first
        report.findViewById(R.id.tv_display_mode).performClick();
        ((ListView) ((android.widget.PopupWindow) get(report, "popupWindow")).getContentView()).performItemClick(null, 3, 3);
        loaded(report);
        report.findViewById(R.id.tv_implement_count).performClick();
        // Six rows means the total row plus the five specs checked in order below.
        waitUntil(() -> rows(list).getCount() == 6 && "双喜(软珍品)".equals(text(row(list, 1), R.id.tv_mode)));
        assertEquals("规格", text(report, R.id.tv_display_mode_title));
        String[] order = {"双喜(软珍品)", "中华(硬)", "好日子(硬祥和)", "好日子(硬金尊)", "好日子(硬精品)"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], text(row(list, i + 1), R.id.tv_mode));
        }
        assertEquals("5950", text(row(list, 1), R.id.tv_plan_implement_count_kua));
        // Row 0 is the total row, so its used-agreement figure is checked apart from the spec
        // rows.
        assertEquals("27850", text(row(list, 0), R.id.tv_plan_implement_count_kua));
    }

    @Test
    public void agreementReportIsHiddenForAuditProcess06AndTheDataEntriesForExternalStaff() {
        // The seeded account is inserted only when missing, so a store that already holds it is
        // not given a duplicate. It copies zhangsan with a new name and id and an audit limit of
        // process 06 over all areas.
        if (server.store.first("users", "UserName", "data06") == null) {
            JsonObject auditor = server.store.first("users", "UserName", "zhangsan").deepCopy();
            auditor.addProperty("UserName", "data06");
            auditor.addProperty("UserId", "U906");
            auditor.add("AuditLimit", JsonParser.parseString("[{\"Processes\":\"06\",\"allArea\":true,\"Area\":[]}]"));
            server.store.insert("users", auditor);
        }
        ActivityDataAnalysisMain menu = menu("data06", "123456", R.mipmap.img_home_data_analysis, ActivityDataAnalysisMain.class);
        assertEquals(View.GONE, menu.findViewById(R.id.llIndustrialAgreementReport).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.lineIndustrialAgreementReport).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llIndustrialAllocationReport).getVisibility());
        // zhangsan still sees the entry, so the hiding follows the logged-in account and not the
        // screen.
        assertEquals(View.VISIBLE, analysis().findViewById(R.id.llIndustrialAgreementReport).getVisibility());

        // home() logs in afresh, so each grid reflects that account alone.
        java.util.List<Integer> icons = home("lisi", "654321").homeMenuImageIdList;
        assertFalse(icons.contains(R.mipmap.img_home_data_analysis));
        assertFalse(icons.contains(R.mipmap.img_home_data_chart));
        assertTrue(home("zhangsan", "123456").homeMenuImageIdList.contains(R.mipmap.img_home_data_chart));
    }
}
