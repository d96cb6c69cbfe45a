/*
 * Tests the purchase, sale and stock report in two ways: narrowed to one company and one spec, and
 * sorted twice by the stock/sales ratio header. open and screen are package-visible helpers, so
 * other report tests can reach this screen and set its display mode and unit the same way. Each
 * filter step is confirmed and loaded before the next begins, so each reload starts from the
 * previous filter.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.view.View;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.data_analysis.BusinessBSDInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PurchaseAndSaleOfGoodsTest extends DataTestBase {

    static ActivityPurchaseAndSaleOfGoods open() {
        // The report is reached through its row in the analysis menu, as a user would tap it.
        return open(IndustrialAgreementReportTest.analysis().findViewById(R.id.llPurchaseAndSaleOfGoods), ActivityPurchaseAndSaleOfGoods.class);
    }

    /** Chooses the display mode and the unit in the screen popup. */
    static void screen(android.app.Activity report, String mode, String unit) {
        report.findViewById(R.id.tv_display_mode).performClick();
        // The popup view is reached through the same field names that the allocation report test
        // uses.
        View pop = get(get(report, "allocationScreenPop"), "toolsPopupwindow");
        tap(pop.findViewById(R.id.fl_display_mode), mode);
        tap(pop.findViewById(R.id.fl_unit), unit);
        pop.findViewById(R.id.btnSure).performClick();
        loaded(report);
    }

    @Test
    public void purchaseSaleAndStockOfOneCompanyAndSpecBySpecInBoxes() {
        ActivityPurchaseAndSaleOfGoods report = open();
        ListView list = report.findViewById(R.id.swipe_target);
        // The spec popup's list is needed later, so the wait covers it as well as the three rows.
        waitUntil(() -> rows(list).getCount() == 3 && get(report, "popupWindowListViewSpec") != null);

        report.findViewById(R.id.tv_region).performClick();
        Object companies = get(report, "popupWindowListViewCompany");
        treeTap(companies, "深圳市", R.id.img_check);
        // Ticking alone changes nothing; the company filter applies on confirm.
        confirm(companies);
        loaded(report);
        report.findViewById(R.id.tv_specifications).performClick();
        Object specs = get(report, "popupWindowListViewSpec");
        treeTap(specs, "中华(硬)", R.id.img_check);
        confirm(specs);
        loaded(report);
        screen(report, "规格", "箱/元");

        // Two rows remain, and row 1 is the single spec row.
        waitUntil(() -> rows(list).getCount() == 2 && "中华(硬)".equals(text(row(list, 1), R.id.tv_city)));
        assertEquals("深圳市", text(report, R.id.tv_region));
        assertEquals("中华(硬)", text(report, R.id.tv_specifications));
        View spec = row(list, 1);
        assertEquals("1353", text(spec, R.id.tv_sales_num_this_period));
        assertEquals("1218", text(spec, R.id.tv_sales_num_last_period));
        assertEquals("208", text(spec, R.id.tv_stock_this_period));
        BusinessBSDInfo info = (BusinessBSDInfo) rows(list).getItem(1);
        // The ratio is stock over sales: 208 / 1353 ≈ 0.1537, held to four places.
        assertEquals(0.1537, info.getStockSalesRatio().getThisPeriod(), 1e-9);
        assertEquals(0.1921, info.getStockSalesRatio().getLastPeriod(), 1e-9);
    }

    @Test
    public void tappingTheStockSalesRatioHeaderSortsByCode21DescendingThenAscending() {
        ActivityPurchaseAndSaleOfGoods report = open();
        ListView list = report.findViewById(R.id.swipe_target);
        waitUntil(() -> rows(list).getCount() == 3);
        screen(report, "城市", "箱/元");
        // the header (the rows have a cell with the same id)
        View header = get(report, "tv_inventory_ratio_this_period");
        header.performClick();
        // The sort code is set when the tap happens, before any reload.
        assertEquals("21", get(report, "sort"));
        loaded(report);
        waitUntil(() -> rows(list).getCount() == 5 && "深圳市".equals(text(row(list, 1), R.id.tv_city)));
        // Row 0 is left out; each of rows 1 to 4 must be no lower than the next.
        for (int i = 2; i < 5; i++) {
            assertTrue(ratio(list, i - 1) >= ratio(list, i));
        }
        header.performClick();
        loaded(report);
        // With the ascending sort, 深圳市, first in the descending list, ends at row 4.
        waitUntil(() -> "深圳市".equals(text(row(list, 4), R.id.tv_city)));
        for (int i = 2; i < 5; i++) {
            assertTrue(ratio(list, i - 1) <= ratio(list, i));
        }
    }

    /**
     * Reads the ratio from the adapter's item, not from the cell text, so the comparisons use the
     * full value.
     */
    private static double ratio(ListView list, int i) {
        return ((BusinessBSDInfo) rows(list).getItem(i)).getStockSalesRatio().getThisPeriod();
    }
}
