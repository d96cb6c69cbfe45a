/*
 * Tests the agreement chart: region bars that stack remaining on used with a pivot table, the
 * dimension and half-year picks, and a region with no server row. chart, labels and secondHalf are
 * shared static helpers: the other chart tests open screens, read x labels and pick half-year
 * figures through them. labels asks the x-axis formatter for indices 0 to n-1, where n is the
 * entry count of the first bar set. cell renders one pivot cell by creating and binding a view
 * holder outside any RecyclerView.
 */
package com.rensarel.szcrm.activity.data_chart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.data_analysis.DataTestBase;
import com.rensarel.szcrm.adapter.data_chart.ScrollablePanelAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class IndustrialAgreementChartTest extends DataTestBase {

    /** Opens the chart screen of a row of the data-chart menu, as the home grid leads there. */
    static <T extends android.app.Activity> T chart(int row, Class<T> cls) {
        // Logs in through the home menu with a fixed user, opens the data-chart menu, then clicks
        // the given row.
        return open(menu("zhangsan", "123456", R.mipmap.img_home_data_chart, ActivityDataChartMain.class).findViewById(row), cls);
    }

    /** The x labels of the chart's groups of bars. */
    static List<String> labels(BarLineChartBase<?> chart) {
        List<String> out = new ArrayList<>();
        // The entry count of data set 0 sets the group count, so the chart must already hold bar
        // data.
        for (int i = 0; i < chart.getBarData().getDataSetByIndex(0).getValues().size(); i++) {
            out.add(chart.getXAxis().getValueFormatter().getFormattedValue(i));
        }
        return out;
    }

    @Test
    public void agreementUsageByRegionStacksRemainingOnUsedWithThePivotTable() {
        ActivityIndustrialAgreementChart screen = chart(R.id.llIndustrialAgreementReport, ActivityIndustrialAgreementChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        // this year's half-year (the chart counts June in the first)
        boolean second = secondHalf();
        assertEquals(year() + (second ? "下半年" : "上半年"), text(screen, R.id.tv_half_year));
        assertEquals(Arrays.asList("全国", "深圳", "省内", "省外"), labels(bar));
        BarDataSet set = (BarDataSet) bar.getData().getDataSetByIndex(0);
        assertArrayEquals(new String[]{"协议剩余量（箱）", "协议已使用量（箱）"}, set.getStackLabels());
        // Slot 1 (深圳) stacks 4680 remaining on 3120 used, 7800 in all, in the second half; in the
        // first it is 4290 on 2860, 7150 in all.
        assertArrayEquals(second ? new float[]{4680, 3120} : new float[]{4290, 2860}, set.getValues().get(1).getYVals(), 0);
        assertArrayEquals(second ? new float[]{33780, 33420} : new float[]{30968, 30632}, set.getValues().get(0).getYVals(), 0);
        assertEquals("全国，深圳，省内，省外", text(screen, R.id.tv_area));

        // Clicking the drag view shows the pivot table.
        screen.findViewById(R.id.drag_view).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollable_panel).getVisibility());
        ScrollablePanelAdapter panel = get(screen, "scrollablePanelAdapter");
        assertEquals("维度：片区", cell(panel, 0, 0));
        assertEquals("深圳", cell(panel, 0, 2));
        // Row 3 of the 深圳 column holds the total of the stack, 7800 or 7150.
        assertEquals(second ? "7800" : "7150", cell(panel, 3, 2));
        // 60.0% is 4680 of 7800, which equals 4290 of 7150.
        assertEquals("60.0%", cell(panel, 4, 2));
    }

    /** The half-year and dimension popups share one broadcast: a dimension pick switches to specs, a half-year pick reloads. */
    @Test
    public void dimensionAndHalfYearPicksReachTheChartThroughTheSharedBroadcast() {
        ActivityIndustrialAgreementChart screen = chart(R.id.llIndustrialAgreementReport, ActivityIndustrialAgreementChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        screen.findViewById(R.id.tv_dimension).performClick();
        // Picking 规格 switches the bars to the specs and sets the area to 深圳市.
        pick(get(screen, "recyclerPopupWindowDimension"), "规格");
        waitUntil(() -> labels(bar).size() == 3);
        assertEquals("规格", text(screen, R.id.tv_dimension));
        assertEquals("深圳市", text(screen, R.id.tv_area));
        assertEquals(Arrays.asList("好日子(硬精品)", "好日子(硬金尊)", "好日子(硬祥和)"), labels(bar));

        screen.findViewById(R.id.tv_half_year).performClick();
        // The half-year list is only picked once adapterYear exists.
        waitUntil(() -> get(screen, "adapterYear") != null);
        pick(get(screen, "recyclerPopupWindow"), year() - 1 + "下半年");
        BarDataSet set = (BarDataSet) bar.getData().getDataSetByIndex(0);
        // Last year's second half is fixed, so 660 on 440 holds whatever today's date is.
        waitUntil(() -> set.getValues().get(0).getYVals()[0] == 660);
        assertEquals(year() - 1 + "下半年", text(screen, R.id.tv_half_year));
        assertArrayEquals(new float[]{660, 440}, set.getValues().get(0).getYVals(), 0);
        assertArrayEquals(new float[]{780, 520}, set.getValues().get(2).getYVals(), 0);
        ScrollablePanelAdapter panel = get(screen, "scrollablePanelAdapter");
        // The pivot header follows the dimension and now names 规格.
        assertEquals("维度：规格", cell(panel, 0, 0));
    }

    /** A region the server returns no row for (here 省外) is left out of the region chart. */
    @Test
    public void aRegionWithoutARowIsLeftOutOfTheChart() {
        // Removing the 省外 region from the stub store before opening means the first load has no
        // row for it.
        server.store.delete("anaRegions", "Caption", "省外");
        ActivityIndustrialAgreementChart screen = chart(R.id.llIndustrialAgreementReport, ActivityIndustrialAgreementChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        assertEquals(Arrays.asList("全国", "深圳", "省内"), labels(bar));
    }

    /** Whether the agreement chart starts on the second half-year (from July on). */
    static boolean secondHalf() {
        // The test is month > 6, so June counts in the first half and July starts the second.
        return java.time.LocalDate.now().getMonthValue() > 6;
    }

    /**
     * Uses a fresh FrameLayout as parent, binds the holder for the cell's view type, and reads its
     * title text.
     */
    private static String cell(ScrollablePanelAdapter panel, int row, int column) {
        RecyclerView.ViewHolder h = panel.onCreateViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()),
                panel.getItemViewType(row, column));
        panel.onBindViewHolder(h, row, column);
        return ((TextView) h.itemView.findViewById(R.id.title)).getText().toString();
    }
}
