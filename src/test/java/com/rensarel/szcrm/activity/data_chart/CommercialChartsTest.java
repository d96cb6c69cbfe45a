/*
 * Checks the bar values of four commercial chart screens opened from the data-chart menu:
 * allocation, sales, stock against sales with a ratio line, and goods sales by brand and then by
 * province. ys flattens a bar set into its y values in entry order, so a whole set can be compared
 * with a list. The allocation figures match the allocation report test: 全国 54527 and 深圳 6382 there
 * too.
 */
package com.rensarel.szcrm.activity.data_chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.data_analysis.DataTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rensarel.szcrm.activity.data_chart.IndustrialAgreementChartTest.chart;
import static com.rensarel.szcrm.activity.data_chart.IndustrialAgreementChartTest.labels;
import static org.junit.Assert.assertEquals;

public class CommercialChartsTest extends DataTestBase {

    /**
     * Casts each set to BarDataSet, so it is only meant for bar sets.
     */
    static List<Float> ys(IBarDataSet set) {
        List<Float> out = new ArrayList<>();
        for (BarEntry e : ((BarDataSet) set).getValues()) {
            out.add(e.getY());
        }
        return out;
    }

    /** The rows come sorted by this period, then the first result fills the fixed slots 全国, 深圳, 省内, 省外. */
    @Test
    public void allocationThisPeriodAgainstTheSamePeriodFillsTheFourFixedSlots() {
        ActivityIndustrialAllocationChart screen = chart(R.id.llIndustrialAllocationReport, ActivityIndustrialAllocationChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        // The slots are fixed, so their order does not follow the sort of the rows.
        assertEquals(Arrays.asList("全国", "深圳", "省内", "省外"), labels(bar));
        BarData data = bar.getData();
        assertEquals("本期（箱）", data.getDataSetByIndex(0).getLabel());
        assertEquals("同期（箱）", data.getDataSetByIndex(1).getLabel());
        // 20882 in the 省外 slot is also the 长沙市 row of the allocation report.
        assertEquals(Arrays.asList(54527f, 6382f, 27263f, 20882f), ys(data.getDataSetByIndex(0)));
        assertEquals(Arrays.asList(49120f, 5755f, 24560f, 18805f), ys(data.getDataSetByIndex(1)));
    }

    @Test
    public void salesVolumeThisPeriodAgainstTheSamePeriodByRegion() {
        ActivityPurchaseAndSaleOfGoodsSalesChart screen = chart(R.id.llPurchaseAndSaleOfGoods, ActivityPurchaseAndSaleOfGoodsSalesChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        assertEquals(Arrays.asList("全国", "深圳", "省内", "省外"), labels(bar));
        BarData data = bar.getData();
        // The sales set holds the same four slots; each figure here is 400 below the allocation
        // figure of the same slot.
        assertEquals(Arrays.asList(54127f, 6282f, 27063f, 20782f), ys(data.getDataSetByIndex(0)));
        assertEquals(Arrays.asList(48720f, 5655f, 24360f, 18705f), ys(data.getDataSetByIndex(1)));
    }

    /** The stock/sales ratio line takes each region's ratio of the same period, between its bars. */
    @Test
    public void commercialStockAgainstSalesWithTheStockSalesRatioLine() {
        ActivityPurchaseAndSaleOfGoodsStockChart screen = chart(R.id.llPurchaseAndSaleOfGoods1, ActivityPurchaseAndSaleOfGoodsStockChart.class);
        CombinedChart chart = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> chart.getData() != null && chart.getData().getBarData() != null);
        // The right title puts the last update date on a second line.
        assertEquals("最后更新时间\n" + year() + "-11-30", text(screen, R.id.tv_right_title));
        assertEquals(Arrays.asList("全国", "深圳", "省内", "省外"), labels(chart));
        BarData bars = chart.getData().getBarData();
        // Bar set 0 is stock and bar set 1 is sales, for the same four slots.
        assertEquals(Arrays.asList(8247f, 962f, 4123f, 3162f), ys(bars.getDataSetByIndex(0)));
        assertEquals(Arrays.asList(54127f, 6282f, 27063f, 20782f), ys(bars.getDataSetByIndex(1)));
        LineDataSet ratio = chart.getData().getLineData().getDataSetByIndex(0);
        assertEquals("存销比", ratio.getLabel());
        float[] expected = {0.1904f, 0.1912f, 0.1904f, 0.1901f};
        for (int i = 0; i < 4; i++) {
            Entry e = ratio.getValues().get(i);
            // Each point sits at i + 0.5, midway within the group of its slot.
            assertEquals(i + 0.5f, e.getX(), 1e-6);
            assertEquals(expected[i], e.getY(), 1e-6);
        }
    }

    @Test
    public void jpGoodsSalesByBrandThenByProvinceInTenThousandBoxes() {
        ActivityCommercialGoodsPurchaseAndSaleChart screen = chart(R.id.llCommercialGoodsPurchaseAndSale,
                ActivityCommercialGoodsPurchaseAndSaleChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        assertEquals(Arrays.asList("好日子", "中华", "双喜"), labels(bar));
        BarData data = bar.getData();
        assertEquals("本期（万箱）", data.getDataSetByIndex(0).getLabel());
        // The values are in 万箱, so 3.1316 is 31316 boxes.
        assertEquals(Arrays.asList(3.1316f, 1.1212f, 1.1599f), ys(data.getDataSetByIndex(0)));

        screen.findViewById(R.id.tv_dimension).performClick();
        // Switching to the province dimension regroups the bars into 广东省 and 湖南省.
        pick(get(screen, "recyclerPopupWindowDimension"), "省份");
        waitUntil(() -> labels(bar).equals(Arrays.asList("广东省", "湖南省")));
        // Set 1 is the same-period set, checked here for the two provinces.
        assertEquals(Arrays.asList(3.0015f, 1.8705f), ys(bar.getData().getDataSetByIndex(1)));
    }
}
