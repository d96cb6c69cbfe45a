/*
 * Tests the monthly replenishment detail and the screen that splits a month's quantity into
 * delivery days, signed in as "sp01" against the stub server. replenishment seeds a March 2030
 * record at step "01", together with a first-half 2030 agreement for the same company that sets
 * how much of each spec may still be reported. The second test also seeds a day plan in
 * "salesDayPlans". It then follows the intent from the detail to the split screen and hands the
 * split screen's result back to the detail.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterMonthlyDecompose;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.widgets.MyScrollablePanel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** Monthly replenishment: its detail (ActivityMonthlyReplenishmentEdit) and the month's delivery days. */
public class ReplenishmentTest extends SalesPlanSupport {

    /** A replenishment of sp01 at 片区提交 for March 2030 of a new company whose 2030 agreement gives 200 of S01 and 100 of S02. */
    static JsonObject replenishment(String company) {
        // The agreement covers the first half of 2030, which contains March, and holds 200 of S01
        // and 100 of S02 at Step "0".
        JsonObject agreed = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", "2030", "Half", "1", "Company", company,
                "CompanyName", "测试公司", "Step", "0", "StepName", "结束", "CreateId", "U301");
        num(agreed, "CigNum", "S01", 200);
        num(agreed, "CigNum", "S02", 100);
        // Spec starts empty, Count at "0.0" and CarDate blank, so the saved values checked later
        // come only from the screen.
        return record("replenishments", "Spec", "Id", unique("MRT"), "Year", "2030", "MonthNo", "3", "Month", "2030年03月",
                "CompanyId", company, "Company", "测试公司", "z_step", "01", "s_step", "片区提交", "Name", "王片区", "CreateId", "U301",
                "Time", now(), "Count", "0.0", "CarDate", "");
    }

    /** The panel cell of a row and column, as the decomposition's adapter makes it. */
    private static EditText panelCell(AdapterMonthlyDecompose a, MyScrollablePanel panel, int row, int column) {
        // A fresh holder is created and bound on every call, so each read reflects the adapter's
        // data at that moment.
        RecyclerView.ViewHolder h = a.onCreateViewHolder(panel, 0);
        a.onBindViewHolder(h, row, column);
        return h.itemView.findViewById(R.id.edt);
    }

    /** J7 and the cap: "01" reports quantities up to the agreement's remainder and a ship date, then submits. */
    @Test
    public void theReportedQuantitiesAreCappedAndSavedWithTheShipDate() {
        JsonObject m = replenishment(unique("C"));
        as("sp01");
        ActivityMonthlyReplenishmentEdit edit = screen(ActivityMonthlyReplenishmentEdit.class,
                new Intent().putExtra("dataType", SalesPlanDataType.Replenishment).putExtra("id", text(m, "Id")));
        RecyclerView rv = edit.findViewById(R.id.recyclerView);
        // Row 4 of the six rows is S01.
        View s01 = cell(rv, 4);
        assertEquals("中华(硬)", text(s01, R.id.tv_title));
        assertEquals(6, rv.getAdapter().getItemCount());
        ((EditText) s01.findViewById(R.id.edt_count)).setText("250");
        assertEquals("保存", text(edit, R.id.btn1));
        edit.findViewById(R.id.btn1).performClick();
        // 250 is more than the agreement's 200 for S01, so saving is refused with this toast; 150
        // fits.
        toast("中华(硬)的数量不可大于其剩余协议量");
        ((EditText) cell(rv, 4).findViewById(R.id.edt_count)).setText("150");
        cell(rv, 1).findViewById(R.id.edt_count).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so 2 is March, and the stored CarDate becomes
        // "2030-03-15T00:00:00".
        picker.getDatePicker().updateDate(2030, 2, 15);
        positive(picker);
        edit.findViewById(R.id.btn1).performClick();
        toast(edit.getString(R.string.save_success));
        assertEquals("150.0", text(m, "Count"));
        assertEquals("2030-03-15T00:00:00", text(m, "CarDate"));
        // After a save the button turns from "保存" to "提交". Pressing it and confirming moves z_step
        // from "01" to "02" and messages "U302".
        waitUntil(() -> "提交".equals(text(edit, R.id.btn1)));
        Dialog before = latest();
        edit.findViewById(R.id.btn1).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        await(() -> "02".equals(text(m, "z_step")));
        waitUntil(() -> messaged("U302", "Replenishment", text(m, "Id")));
    }

    /** J7 and the split: the month's quantity goes into delivery days until nothing is left to split. */
    @Test
    public void aMonthIsSplitIntoDeliveryDaysUntilNothingIsLeft() {
        String company = unique("C");
        JsonObject m = replenishment(company);
        JsonObject c = new JsonObject();
        c.addProperty("Cig", "S01");
        c.addProperty("Num", 150);
        // The month now holds 150 of S01.
        m.getAsJsonArray("Spec").add(c);
        // One delivery day on 5 March already carries 100 of S01. That leaves 50 unsplit, so row 2
        // of the detail reads "未分解".
        JsonObject plan = record("salesDayPlans", "Days", "BCOM", company, "Year", "2030", "Month", "3");
        JsonObject day = new JsonObject();
        day.addProperty("Day", "2030-03-05T00:00:00");
        day.addProperty("No", "");
        day.addProperty("Remark", "第一车");
        day.add("CigNum", new JsonArray());
        JsonObject n = new JsonObject();
        n.addProperty("Cig", "S01");
        n.addProperty("Num", 100);
        day.getAsJsonArray("CigNum").add(n);
        plan.getAsJsonArray("Days").add(day);

        as("sp01");
        ActivityMonthlyReplenishmentEdit edit = screen(ActivityMonthlyReplenishmentEdit.class,
                new Intent().putExtra("dataType", SalesPlanDataType.Replenishment).putExtra("id", text(m, "Id")));
        RecyclerView rv = edit.findViewById(R.id.recyclerView);
        assertEquals("未分解", text(cell(rv, 2), R.id.edt_count));
        edit.findViewById(R.id.btn_add_date).performClick();
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityMonthlyReplenishmentDecompose.class));
        // The split screen gets the record's month label as its "date" extra.
        assertEquals("2030年03月", open.getStringExtra("date"));
        ActivityMonthlyReplenishmentDecompose split = screen(ActivityMonthlyReplenishmentDecompose.class, open);
        waitUntil(() -> get(split, "adapterMonthly") != null);
        AdapterMonthlyDecompose a = get(split, "adapterMonthly");
        MyScrollablePanel panel = split.findViewById(R.id.excel);
        // Row 1 column 5 is the month's 150 of S01, and row 2 column 5 is the 50 left after the
        // existing day's 100.
        assertEquals("150", panelCell(a, panel, 1, 5).getText().toString());
        assertEquals("50", panelCell(a, panel, 2, 5).getText().toString());

        // After btn2 the test works on row 3 of the panel. Saving with that day's date still empty
        // is refused.
        split.findViewById(R.id.btn2).performClick();
        split.findViewById(R.id.btn1).performClick();
        toast("车次日期不能为空");
        // Tapping row 3 column 0 opens a date picker, and accepting it fills the date. Saving is
        // still refused while the remainder is not 0.
        panelCell(a, panel, 3, 0).performClick();
        positive((DatePickerDialog) dialog());
        split.findViewById(R.id.btn1).performClick();
        toast("每一列的待分解数必须为0");
        EditText cell = panelCell(a, panel, 3, 5);
        // The cell's focus listener is fired directly, as a tap would fire it, before 50 is typed;
        // the remainder in row 2 then drops from 50 to 0.
        cell.getOnFocusChangeListener().onFocusChange(cell, true);
        cell.setText("50");
        assertEquals("0", panelCell(a, panel, 2, 5).getText().toString());
        split.findViewById(R.id.btn1).performClick();
        toast(split.getString(R.string.save_success));
        // Saving appends the new day to the stored plan, making two days in all, and finishes with
        // RESULT_OK.
        assertEquals(2, plan.getAsJsonArray("Days").size());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(split).getResultCode());
        // The result is handed back to the detail as if the split screen had returned, after which
        // row 2 reads "已分解".
        shadowOf(edit).receiveResult(open, android.app.Activity.RESULT_OK, null);
        waitUntil(() -> "已分解".equals(text(cell(rv, 2), R.id.edt_count)));
    }
}
