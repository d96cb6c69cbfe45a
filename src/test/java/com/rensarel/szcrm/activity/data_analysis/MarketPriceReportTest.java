/*
 * Checks the market price report in two ways. The first test covers the date columns, the left
 * list of company and spec rows, sorting by a tapped date, filtering through the short-press
 * company popup, and passing two clicked rows to the price trend chart. The second uses the
 * long-press pickers, where chooser and returnTo replay the system's round trip. chooser reads the
 * intent the long press just started and builds that activity. returnTo confirms the pick and
 * delivers the result to the report. The two must be called in that order for each pick.
 */
package com.rensarel.szcrm.activity.data_analysis;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.MyPriceChartsView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MarketPriceReportTest extends DataTestBase {

    @Test
    public void marketPricesOfTheChosenCompanyAndTheTrendOfTheRowsPicked() {
        ActivityMarketPriceReport report = open(IndustrialAgreementReportTest.analysis().findViewById(R.id.llMarketPriceReport),
                ActivityMarketPriceReport.class);
        ListView left = report.findViewById(R.id.lv_left_listview);
        // The company popup's list is read after the date tap, so the wait also covers it being
        // set, not only the four rows.
        waitUntil(() -> rows(left).getCount() == 4 && get(report, "popupWindowListViewCompany") != null);
        LinearLayout dates = report.findViewById(R.id.ll_title_bar_date);
        ArrayList<String> heads = new ArrayList<>();
        for (int i = 0; i < dates.getChildCount(); i++) {
            heads.add(((TextView) dates.getChildAt(i)).getText().toString());
        }
        // the seeded price dates (273, 182, 91 and 0 days ago) of this year
        ArrayList<String> seeded = new ArrayList<>();
        // Only dates in the current year become headers: on 10 March, the dates 273, 182 and 91
        // days back fall in the year before, so the only expected head is "03.10".
        for (int days : new int[]{273, 182, 91, 0}) {
            java.time.LocalDate d = java.time.LocalDate.now().minusDays(days);
            if (d.getYear() == year()) {
                seeded.add(String.format("%02d.%02d", d.getMonthValue(), d.getDayOfMonth()));
            }
        }
        assertEquals(seeded, heads);
        assertEquals("深圳市", text(row(left, 0), R.id.tv_province_company));
        assertEquals("中华(硬)", text(row(left, 0), R.id.tv_brand_specification));
        assertEquals("450.0", text(row(left, 0), R.id.tv_commercial_price));

        // the prices sorted by a tapped date, then those of a company picked in the popup
        dates.getChildAt(heads.size() - 1).performClick();
        assertEquals(heads.size() - 1, (int) get(report, "sort"));
        loaded(report);
        report.findViewById(R.id.rl_province_company).performClick();
        Object companies = get(report, "popupWindowListViewCompany");
        treeTap(companies, "东莞市", R.id.layout);
        // The company pick reloads the left list, so the wait checks for the new company name and
        // not only the count.
        waitUntil(() -> rows(left).getCount() == 4 && "东莞市".equals(text(row(left, 0), R.id.tv_province_company)));

        // Clicking two rows marks them for the trend screen, which is why the chart then holds two
        // price series.
        row(left, 0).performClick();
        row(left, 1).performClick();
        report.findViewById(R.id.img_statistical).performClick();
        ActivityPriceActionStatistics trend = follow(ActivityPriceActionStatistics.class);
        MyPriceChartsView chart = trend.findViewById(R.id.my_price_charts);
        assertEquals(heads, get(chart, "date"));
        // Each series holds its spec name at index 0 and then one price per date, so the last
        // date's price sits at index heads.size().
        ArrayList<ArrayList<String>> prices = get(chart, "price");
        assertEquals(2, prices.size());
        assertEquals("中华(硬)", prices.get(0).get(0));
        // 453.0 is the first picked row's price on the latest date.
        assertEquals(453.0, Double.parseDouble(prices.get(0).get(heads.size())), 1e-9);
        assertEquals(2, ((ArrayList<?>) get(chart, "DisPrice")).size());
    }

    @Test
    public void longPressesOpenTheFullScreenPickersWhosePicksComeBackAsResults101And102() {
        ActivityMarketPriceReport report = open(IndustrialAgreementReportTest.analysis().findViewById(R.id.llMarketPriceReport),
                ActivityMarketPriceReport.class);
        ListView left = report.findViewById(R.id.lv_left_listview);
        waitUntil(() -> rows(left).getCount() == 4);

        report.findViewById(R.id.rl_province_company).performLongClick();
        // The long press on the company row starts the chooser with specifier 2; the norms row
        // (below) uses 1.
        ActivityChooseBrandSpecifications companies = chooser(report, 2);
        ListView tree = companies.findViewById(R.id.listview);
        // The tree is collapsed, so 全国 and then 广东省 are expanded by their arrows before 东莞市 can be
        // ticked.
        treeTap(tree, "全国", R.id.img_arrow);
        treeTap(tree, "广东省", R.id.img_arrow);
        treeTap(tree, "东莞市", R.id.img_check);
        returnTo(report, companies);
        waitUntil(() -> rows(left).getCount() == 4 && "东莞市".equals(text(row(left, 0), R.id.tv_province_company)));
        // The label keeps a trailing space after the picked name.
        assertEquals("东莞市 ", text(report, R.id.text_province_company));

        report.findViewById(R.id.rl_norms).performLongClick();
        ActivityChooseBrandSpecifications specs = chooser(report, 1);
        treeTap((ListView) specs.findViewById(R.id.listview), "中华(硬)", R.id.img_check);
        returnTo(report, specs);
        // Picking one spec on top of the company narrows the four rows to one, still for 东莞市.
        waitUntil(() -> rows(left).getCount() == 1);
        assertEquals("中华(硬)", text(row(left, 0), R.id.tv_brand_specification));
        assertEquals("东莞市", text(row(left, 0), R.id.tv_province_company));
    }

    /**
     * Fails unless the last started intent carries the expected specifier, then builds the picker
     * from that very intent, so its extras match what the report sent.
     */
    private static ActivityChooseBrandSpecifications chooser(ActivityMarketPriceReport report, int specifier) {
        android.content.Intent next = nextStarted();
        assertEquals(specifier, next.getIntExtra("specifier", 0));
        ActivityChooseBrandSpecifications chooser = org.robolectric.Robolectric.buildActivity(ActivityChooseBrandSpecifications.class, next)
                .setup().get();
        // The picker's tree is filled after setup, so callers can only tap it once the adapter is
        // set.
        waitUntil(() -> ((ListView) chooser.findViewById(R.id.listview)).getAdapter() != null);
        return chooser;
    }

    /** Confirms the picker and hands its result to the report, as the system does when the picker finishes. */
    private static void returnTo(ActivityMarketPriceReport report, ActivityChooseBrandSpecifications chooser) {
        chooser.findViewById(R.id.rightButton).performClick();
        org.robolectric.shadows.ShadowActivity picker = org.robolectric.Shadows.shadowOf(chooser);
        // The picker must have finished with RESULT_OK for the report to apply the pick.
        assertEquals(android.app.Activity.RESULT_OK, picker.getResultCode());
        // The chooser's own intent is the one the report started, which lets Robolectric match it
        // to the request the report made.
        org.robolectric.Shadows.shadowOf(report).receiveResult(chooser.getIntent(), picker.getResultCode(), picker.getResultIntent());
    }
}
