/*
 * Drives the industrial allocation report, opened from the analysis menu, through three stages:
 * the default province list, a switch to city rows in boxes and yuan through the screen popup, and
 * two taps on the this-period allocation header. Each stage ends in a waitUntil on the list's
 * rows, so later checks only run once the reload has reached the adapter. The header taps must
 * come after the popup is confirmed, so that the sorted rows are the city rows.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.view.View;
import android.widget.ListView;

import com.rensarel.szcrm.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IndustrialAllocationReportTest extends DataTestBase {

    @Test
    public void allocationReportByCityInBoxesSortsByThisPeriodBothWays() {
        ActivityIndustrialAllocationReport report = open(IndustrialAgreementReportTest.analysis().findViewById(R.id.llIndustrialAllocationReport),
                ActivityIndustrialAllocationReport.class);
        ListView list = report.findViewById(R.id.swipe_target);
        // Jan 1 to the latest allocation date, by province, in 万箱/亿元
        waitUntil(() -> rows(list).getCount() == 3);
        assertEquals("广东省", text(row(list, 1), R.id.tv_brand));
        assertEquals("61.70%", text(row(list, 1), R.id.tv_adjustment_proportion));
        assertEquals(year() + "-01-01", get(report, "startTime"));
        assertEquals(year() + "-11-30", get(report, "endTime"));

        // The popup's mode and unit picks take effect only when btnSure is clicked.
        report.findViewById(R.id.tv_display_mode).performClick();
        View pop = get(get(report, "allocationScreenPop"), "toolsPopupwindow");
        tap(pop.findViewById(R.id.fl_display_mode), "城市");
        tap(pop.findViewById(R.id.fl_unit), "箱/元");
        pop.findViewById(R.id.btnSure).performClick();
        loaded(report);
        // The column titles follow the chosen unit, so they are checked right after the confirm.
        assertEquals("调拨量(箱)", text(report, R.id.tv_provocative_quantity));
        assertEquals("销售额(元)", text(report, R.id.tv_sales_volume));
        assertEquals("城市", text(report, R.id.tv_display_mode_title));

        // The first tap sorts by this period, descending: 长沙市, with 20882, leads the four cities.
        report.findViewById(R.id.tv_provocative_quantity_this_period).performClick();
        waitUntil(() -> rows(list).getCount() == 5 && "长沙市".equals(text(row(list, 1), R.id.tv_brand)));
        String[] desc = {"长沙市", "广州市", "东莞市", "深圳市"};
        for (int i = 0; i < desc.length; i++) {
            assertEquals(desc[i], text(row(list, i + 1), R.id.tv_brand));
        }
        assertEquals("54527", text(row(list, 0), R.id.tv_adjustment_this_period));
        assertEquals("20882", text(row(list, 1), R.id.tv_adjustment_this_period));
        assertEquals("18805", text(row(list, 1), R.id.tv_adjustment_last_period));
        assertEquals("110374500", text(row(list, 1), R.id.tv_sales_volume_this_period));

        // A second tap on the same header reverses the order, so 深圳市, the smallest at 6382, moves
        // to row 1.
        report.findViewById(R.id.tv_provocative_quantity_this_period).performClick();
        waitUntil(() -> "深圳市".equals(text(row(list, 1), R.id.tv_brand)));
        assertEquals("6382", text(row(list, 1), R.id.tv_adjustment_this_period));
    }
}
