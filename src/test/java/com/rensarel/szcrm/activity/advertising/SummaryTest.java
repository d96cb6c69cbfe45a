/*
 * Checks the two advertising summary screens, opened from the advertising main screen. Each test
 * waits for the first total and keeps it as a baseline. It then adds or extends a stored
 * application, refreshes, and waits for the total to grow by exactly the count just added. After
 * that it clicks through the summary row and the per-type record list into the application's
 * detail screen. The materials test also runs the state filter on the record list.
 */
package com.rensarel.szcrm.activity.advertising;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SummaryTest extends AdvertTestBase {

    /**
     * Reads the R.id.total text. An empty text becomes -1, so waiting for a value of 0 or more
     * waits until the screen has loaded. Any other text must parse as an integer.
     */
    private static int number(android.app.Activity a) {
        String t = text(a, R.id.total);
        return t.isEmpty() ? -1 : Integer.parseInt(t);
    }

    @Test
    public void theAdProductionSummaryCountsTheStoredApplicationsAndDrillsDownToARecord() {
        ActivityAdvertisingMain main = advertising("zhangsan", "123456");
        ActivityProductionSummary summary = open(main.findViewById(R.id.rlAdProductionSummary), ActivityProductionSummary.class);
        // The baseline is only taken after the first load, so the later before + 3 compares
        // against the loaded total.
        waitUntil(() -> number(summary) >= 0);
        int before = number(summary);

        String id = unique("AD"), shop = "汇总店" + id;
        JsonObject ad = copy("adMakes", "AD8003", id, "Retailer", shop, "County", "C01", "CommitTime", java.time.LocalDateTime.now().plusYears(5).toString());
        // The count given in MakeTypeInfo drives the total. One type entry with Count 3 should
        // raise it from before to before + 3.
        ad.addProperty("ProcessState", 4);
        JsonArray types = new JsonArray();
        JsonObject box = new JsonObject();
        box.addProperty("MakeType", 1);
        box.addProperty("Count", 3);
        box.addProperty("ZMakeType", "灯箱片");
        types.add(box);
        ad.add("MakeTypeInfo", types);
        // Calls the screen's refresh directly, with no swipe gesture.
        summary.onRefresh();
        waitUntil(() -> number(summary) == before + 3);

        AutoLoadListView lv = summary.findViewById(R.id.swipe_target);
        // row() gives the adapter position of the 灯箱片 row. A fresh view is built at that position
        // and clicked.
        lv.getAdapter().getView(row(lv, "灯箱片"), null, lv).performClick();
        ActivityProductionSummaryItemDetaie records = follow(ActivityProductionSummaryItemDetaie.class);
        assertEquals("灯箱片", text(records, R.id.textProductionType));
        AutoLoadListView rl = records.findViewById(R.id.swipe_target);
        // The click goes to the row's contentView child and not to the row itself.
        rl.getAdapter().getView(row(rl, shop), null, rl).findViewById(R.id.contentView).performClick();
        ActivityAdApplicationDetail detail = follow(ActivityAdApplicationDetail.class);
        waitUntil(() -> shop.equals(text(detail, R.id.retailer)));
        // Both action buttons are expected to be hidden when the detail is reached from the
        // summary.
        assertEquals(View.GONE, detail.findViewById(R.id.btnSure).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnReset).getVisibility());
    }

    @Test
    public void thePublicityMaterialsSummaryCountsTheStoredApplicationsAndDrillsDownToOne() {
        ActivityAdvertisingMain main = advertising("zhangsan", "123456");
        ActivityPublicityMaterialsSummary summary = open(main.findViewById(R.id.rlPromotionalMaterialSummary), ActivityPublicityMaterialsSummary.class);
        waitUntil(() -> number(summary) >= 0);
        int before = number(summary);

        // Creates a materials application through the materials test's helper, then fetches its
        // stored row by Id so the item list below can be attached to it.
        String id = PublicityMaterialTest.mat("MA9001", "04", "U002", "李四");
        JsonObject m = row("matApplies", "Id", id);
        JsonArray items = new JsonArray();
        JsonObject sticker = new JsonObject();
        sticker.addProperty("Matname", "展示柜贴");
        sticker.addProperty("Matcode", "M003");
        sticker.addProperty("C_unit", "套");
        sticker.addProperty("Price", 12.0);
        // The amount is price times count: 12.0 × 7 = 84.0. Only the count of 7 is expected in the
        // total, as before + 7.
        sticker.addProperty("Count", 7);
        sticker.addProperty("Amount", 84.0);
        items.add(sticker);
        m.add("MatrrielInfos", items);
        summary.onRefresh();
        waitUntil(() -> number(summary) == before + 7);

        AutoLoadListView lv = summary.findViewById(R.id.swipe_target);
        lv.getAdapter().getView(row(lv, "展示柜贴"), null, lv).performClick();
        ActivityPublicityMaterialsSummaryItemDetail states = follow(ActivityPublicityMaterialsSummaryItemDetail.class);
        AutoLoadListView sl = states.findViewById(R.id.swipe_target);
        String applicant = field(m, "Applicant");
        // The per-state list is matched by the applicant name stored on the application.
        sl.getAdapter().getView(row(sl, applicant), null, sl).performClick();
        ActivityMaterialsForInfo info = follow(ActivityMaterialsForInfo.class);
        waitUntil(() -> applicant.equals(text(info, R.id.txt_applicant)));
        assertEquals("宣传物料申请详情", text(info, R.id.header_title));

        states.findViewById(R.id.btnScreen).performClick(); // the filter offers the material steps: 分管领导审核 is "03"
        // The filter opens as a popup window, read here through Robolectric's shadow application.
        View pop = shadowOfApp().getLatestPopupWindow().getContentView();
        assertTrue(clickText(pop, "分管领导审核"));
        pop.findViewById(R.id.btnSure).performClick();
        // Filtering to that step is expected to leave zero records.
        waitUntil(() -> number(states) == 0);
    }
}
