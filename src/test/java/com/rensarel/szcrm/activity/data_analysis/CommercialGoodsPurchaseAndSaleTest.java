/*
 * Opens the commercial goods purchase-and-sale report from the data-analysis menu and waits for
 * three rows and its filter popup object. It then picks industrial company, the box/yuan unit, a
 * price type and a price band in that popup, confirms, and checks the reloaded headers and rows. A
 * tap on a left-list row must then raise a prompt dialog that carries that row's name.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.rensarel.szcrm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class CommercialGoodsPurchaseAndSaleTest extends DataTestBase {

    @Test
    public void jpGoodsOfOnePriceTypeAndBandByIndustrialCompanyLargestSalesFirst() {
        ActivityCommercialGoodsPurchaseAndSale report = open(IndustrialAgreementReportTest.analysis()
                .findViewById(R.id.llCommercialGoodsPurchaseAndSale), ActivityCommercialGoodsPurchaseAndSale.class);
        ListView list = report.findViewById(R.id.swipe_target);
        // Waits for the popup field too, because the chips are reached through that object below,
        // and reflection on a null owner cannot work.
        waitUntil(() -> rows(list).getCount() == 3 && get(report, "commercialGoodsPurchaseAndSalePop") != null);
        assertEquals("最后更新时间\n" + year() + "-11-30", text(report, R.id.tv_right_title));

        report.findViewById(R.id.tv_display_mode).performClick();
        // The popup's chip views live in that object's toolsPopupwindow field, so the test reaches
        // them by reflection.
        View pop = get(get(report, "commercialGoodsPurchaseAndSalePop"), "toolsPopupwindow");
        tap(pop.findViewById(R.id.fl_display_mode), "工业公司");
        tap(pop.findViewById(R.id.fl_unit), "箱/元");
        tap(pop.findViewById(R.id.fl_price_type), "二类");
        tap(pop.findViewById(R.id.fl_price_section), "10-30");
        pop.findViewById(R.id.btnSure).performClick();

        // Three rows show both before and after the filter, so the wait also checks row 1's name
        // to be sure the reload has been answered.
        waitUntil(() -> rows(list).getCount() == 3 && "广东中烟".equals(text(row(list, 1), R.id.tv_city)));
        assertEquals("工业公司", text(report, R.id.tv_display_mode_title));
        assertEquals("销量(箱)", text(report, R.id.tv_sales_num));
        assertEquals("21651", text(row(list, 0), R.id.tv_sales_num_this_period));
        assertEquals("11599", text(row(list, 1), R.id.tv_sales_num_this_period));
        assertEquals("10440", text(row(list, 1), R.id.tv_sales_num_last_period));
        // The expected share matches 11599 / 21651 ≈ 0.5357, row 1's this-period sales over row
        // 0's.
        assertEquals("53.57%", text(row(list, 1), R.id.tv_sales_num_proportion));
        assertEquals("深圳烟草工业", text(row(list, 2), R.id.tv_city));

        ListView left = report.findViewById(R.id.lv_left_listview);
        // Position 2 of the left list is checked against the name that the right list showed at
        // index 2.
        left.performItemClick(row(left, 2), 2, 2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("深圳烟草工业", text(prompt.getWindow().getDecorView(), R.id.tv_prompt));
    }
}
