/*
 * Opens the agreement chart from the data-chart menu and checks its filter popups. It checks what
 * each popup starts with ticked under the region dimension and under the spec dimension, that an
 * emptied company pick is refused with a toast, and which bar values follow a pick of another
 * company. The expected figures branch on secondHalf, because the chart starts on the current
 * half-year.
 */
package com.rensarel.szcrm.activity.data_chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.data_analysis.DataTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.rensarel.szcrm.activity.data_chart.IndustrialAgreementChartTest.chart;
import static com.rensarel.szcrm.activity.data_chart.IndustrialAgreementChartTest.labels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chart filter popups: what each starts checked in each dimension, an empty pick refused, a pick applied. */
public class ChartFilterDefaultsTest extends DataTestBase {

    @Test
    public void filterPopupsStartWithTheirDefaultChecksAndAPickedCompanyFiltersTheSpecChart() {
        ActivityIndustrialAgreementChart screen = chart(R.id.llIndustrialAgreementReport, ActivityIndustrialAgreementChart.class);
        BarChart bar = screen.findViewById(R.id.chart_bar);
        waitUntil(() -> bar.getData() != null);
        // by region: the first top area with its children, and every spec
        screen.findViewById(R.id.tv_area).performClick();
        waitUntil(() -> get(screen, "popupWindowListViewRegion") != null);
        // containsAll allows more regions to be ticked than these three; the spec list below must
        // match exactly.
        assertTrue(treeChecked(get(screen, "popupWindowListViewRegion")).containsAll(Arrays.asList("广东销售区", "深圳片区", "东莞片区")));
        screen.findViewById(R.id.tv_specifications).performClick();
        waitUntil(() -> get(screen, "popupWindowListViewSpec") != null);
        assertEquals(Arrays.asList("全部规格", "好日子(硬精品)", "好日子(硬金尊)", "好日子(硬祥和)", "中华(硬)", "双喜(软珍品)"),
                treeChecked(get(screen, "popupWindowListViewSpec")));

        // by spec: the fixed specs that exist, and Shenzhen
        screen.findViewById(R.id.tv_dimension).performClick();
        // Switching to the spec dimension narrows the spec ticks to the three 好日子 specs and the
        // company to 深圳市.
        pick(get(screen, "recyclerPopupWindowDimension"), "规格");
        waitUntil(() -> labels(bar).size() == 3);
        assertEquals(Arrays.asList("好日子(硬精品)", "好日子(硬金尊)", "好日子(硬祥和)"), treeChecked(get(screen, "popupWindowListViewSpec")));
        screen.findViewById(R.id.tv_area).performClick();
        waitUntil(() -> get(screen, "popupWindowListViewCompany") != null);
        Object companies = get(screen, "popupWindowListViewCompany");
        assertEquals(Arrays.asList("深圳市"), treeChecked(companies));

        // Unticking the only ticked company leaves none, so the confirm is refused with a toast.
        treeTap(companies, "深圳市", R.id.img_check);
        confirm(companies);
        assertEquals("省级公司不能为空", ShadowToast.getTextOfLatestToast());
        // Ticking 东莞市 and confirming reloads the chart for that company.
        treeTap(companies, "东莞市", R.id.img_check);
        confirm(companies);
        BarDataSet set = (BarDataSet) bar.getData().getDataSetByIndex(0);
        // The first bar's first stack value is 1386 in the second half-year and 1271 in the first.
        waitUntil(() -> set.getValues().get(0).getYVals()[0] == (IndustrialAgreementChartTest.secondHalf() ? 1386 : 1271));
        assertEquals("东莞市", text(screen, R.id.tv_area));
        // Each bar stacks remaining then used, for example 1392 + 1138 for the third spec in the
        // first half.
        assertArrayEquals(IndustrialAgreementChartTest.secondHalf() ? new float[]{1518, 1242} : new float[]{1392, 1138}, set.getValues().get(2).getYVals(), 0);
    }
}
