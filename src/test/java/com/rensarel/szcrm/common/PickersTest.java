/*
 * ActivityCommonSingleSelection lists a kind of record chosen by its "type" extra, filtered by
 * extras such as R_AREA, Z_BCOM and Z_CITYAREA. Clicking a row finishes the picker with the type
 * as its result code and the chosen record as the Serializable "data" extra. pick() builds the
 * intent, waits for the row, clicks it and reads the result back. The last test does the same
 * through the level picker, opening areas until a company can be chosen.
 */
package com.rensarel.szcrm.common;

import android.content.Intent;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.user.Screens;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.CompanyInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.common.TypeListInfo;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.widgets.EditTextSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickersTest extends Screens {

    /**
     * This field holds the most recently opened picker. handedBack() and later findViewById calls
     * act on whatever open() built last.
     */
    private ActivityCommonSingleSelection picker;

    private ListView open(Intent intent) {
        picker = Robolectric.buildActivity(ActivityCommonSingleSelection.class, intent).setup().get();
        return picker.findViewById(R.id.lv_listview);
    }

    /** Picks the row showing the text and returns what the picker hands back, checking the result code. */
    private Serializable pick(int type, String shown, String... extras) {
        // Extras are read as name/value pairs, so ("R_AREA", "A01") becomes putExtra("R_AREA",
        // "A01").
        Intent intent = new Intent().putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ListView list = open(intent);
        clickItem(list, row(list, shown::equals));
        return handedBack(type);
    }

    private Serializable handedBack(int type) {
        assertTrue(picker.isFinishing());
        // The result code must equal the type, so pick(3, ...) expects result code 3.
        assertEquals(type, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void eachPickerListsWhatTheServerHoldsAndHandsTheChoiceBackUnderItsType() {
        login("zhangsan", "123456");
        assertEquals("B02", ((BcomInfo) pick(1, "南山营销部", "R_AREA", "A01")).getC_CODE());
        // picker still refers to the type 1 picker that pick() opened, and that list does not hold
        // this other area's department.
        assertFalse(listed(picker.findViewById(R.id.lv_listview), "莞城营销部"::equals));
        // With isShowAllName, rows carry the longer name with the city in front, so the row is
        // matched by that text.
        ListView full = open(new Intent().putExtra("type", 1).putExtra("R_AREA", "A00").putExtra("isShowAllName", true));
        clickItem(full, row(full, "东莞市莞城营销部"::equals));
        assertEquals("B03", ((BcomInfo) handedBack(1)).getC_CODE());
        assertEquals("C02", ((CityAreaInfo) pick(2, "福田区", "Z_BCOM", "B01")).getZ_CITYAREA());
        assertEquals("D04", ((DistrictInfo) pick(3, "车公庙商圈", "Z_BCOM", "B01", "Z_CITYAREA", "C02")).getZ_DISTRICT());
        assertEquals("G02", ((Gift) pick(4, "烟灰缸")).getGiftId());
        assertEquals("R002", ((Retailer) pick(5, "国贸烟酒行(深圳市罗湖区人民南路3002号)", "R_AREA", "A01", "Z_BCOM", "B01",
                "Z_CITYAREA", "C01")).getId());
        assertEquals(Integer.valueOf(3), ((TypeListInfo) pick(6, "烟酒店")).getTypeValue());
        assertEquals("玉溪", ((BrandSpecificationsInfo) pick(7, "玉溪")).getBrand());
        assertEquals("O03", ((CompanyInfo) pick(8, "东莞市烟草公司莞城分公司", "R_AREA", "A02")).getOrgId());
    }

    @Test
    public void theRetailerPickerSearchesByNameAndTheAreaPickerTakesOnlyLeavesWhenAdding() {
        login("zhangsan", "123456");
        ListView retailers = open(new Intent().putExtra("type", 5).putExtra("R_AREA", "A01").putExtra("Z_BCOM", "B01"));
        // Waiting for a row first means the search below replaces a list that has already loaded.
        row(retailers, "华强北食杂店(深圳市福田区华强北路1016号)"::equals);
        ((EditTextSearch) picker.findViewById(R.id.view_search)).setText("东门");
        picker.findViewById(R.id.rightButton_search).performClick();
        waitUntil(() -> count(retailers) == 1);
        assertEquals("东门便利店(深圳市罗湖区东门中路12号)", retailers.getAdapter().getItem(0));
        ((EditTextSearch) picker.findViewById(R.id.view_search)).setText("无此店");
        picker.findViewById(R.id.rightButton_search).performClick();
        // A search that matches no retailer must leave the list empty.
        waitUntil(() -> retailers.getCount() == 0);

        ListView areas = open(new Intent().putExtra("type", 0).putExtra("isAdd", true));
        int top = row(areas, (SalesAreaInfo a) -> "A00".equals(a.getREG_SALES_REGIONId()));
        // When adding, clicking A00 does not finish the picker. Clicking A02 after it does, and
        // the chosen area is handed back under type 0.
        rowView(areas, top).findViewById(R.id.layout).performClick();
        assertFalse(picker.isFinishing());
        rowView(areas, row(areas, (SalesAreaInfo a) -> "A02".equals(a.getREG_SALES_REGIONId()))).findViewById(R.id.layout).performClick();
        assertEquals("东莞片区", ((SalesAreaInfo) handedBack(0)).getC_CAPTION());
    }

    @Test
    public void theLevelPickerOpensAreasDownToTheirCompanies() {
        login("zhangsan", "123456");
        ActivityCommonSingleSelectionLevel level = Robolectric.buildActivity(ActivityCommonSingleSelectionLevel.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView list = level.findViewById(R.id.lv_listview);
        // Each click on an area row opens it in place. The list then mixes area rows and company
        // rows, so each predicate checks the row's class before reading its id. Going from A00 to
        // A01 brings up company B02, and clicking it finishes the picker with result code 1.
        rowView(list, row(list, (Object o) -> o instanceof SalesAreaAndBcomInfo && "A00".equals(((SalesAreaAndBcomInfo) o).getID())))
                .findViewById(R.id.layout).performClick();
        rowView(list, row(list, (Object o) -> o instanceof SalesAreaAndBcomInfo && "A01".equals(((SalesAreaAndBcomInfo) o).getID())))
                .findViewById(R.id.layout).performClick();
        rowView(list, row(list, (Object o) -> o instanceof BcomInfo && "B02".equals(((BcomInfo) o).getC_CODE())))
                .findViewById(R.id.layout).performClick();
        assertTrue(level.isFinishing());
        assertEquals(1, shadowOf(level).getResultCode());
        assertEquals("南山营销部", ((BcomInfo) shadowOf(level).getResultIntent().getSerializableExtra("data")).getC_CAPTION());
    }
}
