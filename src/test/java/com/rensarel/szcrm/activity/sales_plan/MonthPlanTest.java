/*
 * Exercises the monthly sales plan screens against the stub server. These are the list, where
 * plans are created, submitted, withdrawn, passed, rejected and deleted; the detail, where amounts
 * are saved and split into delivery days; and the to-do list of plans waiting for a user. The plan
 * helper seeds plans in "salesMonthPlans" for the current year and month, each with a fresh
 * company, and list rows are matched to them by BCOM. Each test signs in with as before opening a
 * screen, and status changes are seen by waiting on the stored record.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanDetail;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanMessage;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.text;

/** Month plans: the list (ActivityMonthPlan), the detail and the to-do messages. */
public class MonthPlanTest extends SalesPlanSupport {

    /**
     * The current calendar year as text, used both in seeded records and in expected values.
     */
    static String year() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month as unpadded text from 1 to 12, since Calendar.MONTH counts from 0. March
     * gives "3", so an id built from it reads like "11441901-2030-3".
     */
    static String month() {
        return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** A month plan of this month for a new company at the status, made by sp01, with 80 of S01. */
    static JsonObject plan(String status, String statusName) {
        String company = unique("C");
        JsonObject m = record("salesMonthPlans", "Spec", "Id", unique("MPT"), "BCOM", company, "SBCOM", "公司" + company, "Year", year(),
                "Month", month(), "Status", status, "StatusName", statusName, "SubmitMan", "王片区", "SubmitTime", now(),
                "CreatedBy", "U301", "CreateId", "U301", "Time", now());
        // The single S01 quantity of 80 matches the Amount of 80.0. The one "新建" Track entry means
        // the later steps land at Track indexes 1 and 2.
        num(m, "Spec", "S01", 80);
        m.addProperty("Amount", 80.0);
        JsonObject made = new JsonObject();
        made.addProperty("Step", "片区提交");
        made.addProperty("Name", "王片区");
        made.addProperty("Content", "新建");
        made.addProperty("Time", now());
        m.getAsJsonArray("Track").add(made);
        return m;
    }

    /** The month plan list's row for a company, laid out, after waiting for it. */
    private static View row(ActivityMonthPlan list, String company) {
        RecyclerView rv = list.findViewById(R.id.mRecycleView);
        // The index is kept in a one-element array because the lambda cannot assign to a local
        // variable; it stays -1 until the company's row is in the adapter's data.
        int[] at = {-1};
        waitUntil(() -> {
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            // The first row whose BCOM matches wins.
            for (int i = 0; i < data.size(); i++) {
                if (company.equals(((MonthlySalesPlan) data.get(i)).getBCOM())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The row is laid out with cell only after it exists.
        return cell(rv, at[0]);
    }

    private static void yes() {
        // Confirms the current dialog through its "确定" button; used for the withdraw and delete
        // prompts.
        View ok = withText(dialog().getWindow().getDecorView(), "确定");
        ok.performClick();
    }

    /** J8: "01" creates this month's plan for a company, submits it, withdraws it and deletes it. */
    @Test
    public void aMonthPlanIsCreatedSubmittedWithdrawnAndDeleted() {
        as("sp01");
        ActivityMonthPlan list = screen(ActivityMonthPlan.class, new Intent());
        assertEquals("月度计划上报", text(list, R.id.header_title));
        list.findViewById(R.id.btn1).performClick();
        Dialog add = dialog();
        add.findViewById(R.id.ll_date).performClick();
        // The date shown is the current year and month, unpadded, for example "2030年3月".
        assertEquals(year() + "年" + month() + "月", text(add.getWindow().getDecorView(), R.id.tv_date));
        add.findViewById(R.id.ll_company).performClick();
        // The company list is a popup held by the list activity, not by the dialog, so it is read
        // from list once it has been set.
        waitUntil(() -> get(list, "popupWindowListViewCompany") != null);
        pickCompany((PopupWindow) get(list, "popupWindowListViewCompany"), "东莞市");
        add.findViewById(R.id.btn_confirm).performClick();
        toast("新增成功");
        // The company picked as "东莞市" is stored under BCOM "11441901". Exactly one plan is
        // expected for this year and month, at Status "1".
        List<JsonObject> made = server.store.select("salesMonthPlans", m -> "11441901".equals(text(m, "BCOM")) && year().equals(text(m, "Year"))
                && month().equals(text(m, "Month")));
        assertEquals(1, made.size());
        JsonObject m = made.get(0);
        assertEquals("1", text(m, "Status"));

        View r = row(list, "11441901");
        // At Status "1" the row's action reads "删除"; after submitting it reads "撤回".
        assertEquals("删除", text(r, R.id.tv_delete));
        r.findViewById(R.id.cb_select).performClick();
        Dialog before = latest();
        list.findViewById(R.id.btn2).performClick();
        newDialog(before).findViewById(R.id.btn_confirm).performClick();
        await(() -> "2".equals(text(m, "Status")));
        // Submitting moves Status to "2" and messages "U302" with an id made of BCOM, year and
        // month joined by "-".
        waitUntil(() -> messaged("U302", "MonthPlan", "11441901-" + year() + "-" + month()));

        waitUntil(() -> "撤回".equals(text(row(list, "11441901"), R.id.tv_delete)));
        row(list, "11441901").findViewById(R.id.tv_delete).performClick();
        yes();
        await(() -> "1".equals(text(m, "Status")));
        // Withdrawing returns Status to "1" and appends "撤回" as the third Track entry.
        assertEquals("撤回", text(m.getAsJsonArray("Track").get(2).getAsJsonObject(), "Content"));

        waitUntil(() -> "删除".equals(text(row(list, "11441901"), R.id.tv_delete)));
        row(list, "11441901").findViewById(R.id.tv_delete).performClick();
        yes();
        // Deletion is seen once the store's table no longer contains this record object.
        await(() -> !server.store.table("salesMonthPlans").contains(m));
    }

    /** J8: "02" passes the ticked plans on; "03" rejects them to the step before. */
    @Test
    public void tickedPlansArePassedAndRejected() {
        JsonObject m = plan("2", "分管副部长");
        // Each step signs in as a different user and opens a fresh list. "sp02" presses btn2 and
        // moves Status from "2" to "3", then "sp03" presses btn1 and moves it from "3" back to
        // "2".
        for (String[] step : new String[][]{{"sp02", "btn2", "3"}, {"sp03", "btn1", "2"}}) {
            as(step[0]);
            ActivityMonthPlan list = screen(ActivityMonthPlan.class, new Intent());
            row(list, text(m, "BCOM")).findViewById(R.id.cb_select).performClick();
            Dialog before = latest();
            list.findViewById("btn1".equals(step[1]) ? R.id.btn1 : R.id.btn2).performClick();
            newDialog(before).findViewById(R.id.btn_confirm).performClick();
            await(() -> step[2].equals(text(m, "Status")));
        }
        // Track index 2 is the rejection, coming after the "新建" entry added by plan and after the
        // pass.
        assertEquals("驳回至分管副部长", text(m.getAsJsonArray("Track").get(2).getAsJsonObject(), "Content"));
    }

    /** J8, J10: "01" edits its plan's amounts within the agreement and saves; the tracking shows each step. */
    @Test
    public void thePlanDetailSavesAmountsAndShowsItsTracking() {
        JsonObject m = plan("1", "片区提交");
        // The half comes from the month: months 1 to 6 give "1" and months 7 to 12 give "2", so
        // the agreement covers the plan's month. The agreement holds 500 of S01 and 300 of S02.
        JsonObject agreed = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", year(), "Half",
                Integer.parseInt(month()) <= 6 ? "1" : "2", "Company", text(m, "BCOM"), "Step", "0", "CreateId", "U301");
        num(agreed, "CigNum", "S01", 500);
        num(agreed, "CigNum", "S02", 300);
        // The detail takes the plan as JSON in its "data" extra, built from the same fields the
        // seeded record holds.
        MonthlySalesPlan data = new MonthlySalesPlan();
        data.setBCOM(text(m, "BCOM"));
        data.setYear(year());
        data.setMonth(month());
        data.setStatus("1");
        data.setStatusName("片区提交");
        data.setSBCOM(text(m, "SBCOM"));
        as("sp01");
        ActivityMonthPlanDetail detail = screen(ActivityMonthPlanDetail.class, new Intent().putExtra("data", new Gson().toJson(data)));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        View s02 = cell(rv, 2);
        assertEquals("中华(软)", text(s02, R.id.tv_title));
        // Row 2 is S02 and shows its agreed 300 as "300.0".
        assertEquals("300.0", text(s02, R.id.tv_xieyi));
        // The three texts mimic typing "120" one key at a time.
        for (String typed : new String[]{"1", "12", "120"}) {
            ((EditText) s02.findViewById(R.id.edt_count)).setText(typed);
        }
        assertEquals("保存", text(detail, R.id.btn2));
        detail.findViewById(R.id.btn2).performClick();
        // Saving sets Amount to 200.0, which is the 80 of S01 already in the plan plus the 120
        // typed for S02.
        await(() -> "200.0".equals(text(m, "Amount")));
        detail.findViewById(R.id.btn3).performClick();
        ListView steps = dialog().findViewById(R.id.listView);
        // The tracking dialog lists one step, the "新建" entry that plan added.
        assertEquals(1, steps.getAdapter().getCount());
    }

    /** J9: the to-do list shows what waits at the user's step and reloads after an approval in the detail. */
    @Test
    public void theToDoListDropsAPlanOnceItIsApproved() {
        // Two plans wait at Status "4". Only m is approved, and other shows that the list still
        // holds what remains at that step.
        JsonObject m = plan("4", "销售录入人员"), other = plan("4", "销售录入人员");
        as("sp04");
        ActivityMonthPlanMessage todo = screen(ActivityMonthPlanMessage.class, new Intent());
        RecyclerView rv = todo.findViewById(R.id.mRecycleView);
        int[] at = {-1};
        // Unlike row, this loop does not stop at the first match, so at ends on the last row for
        // m's company.
        waitUntil(() -> {
            List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (text(m, "BCOM").equals(((MonthlySalesPlan) data.get(i)).getBCOM())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        cell(rv, at[0]).performClick();
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityMonthPlanDetail.class));
        ActivityMonthPlanDetail detail = screen(ActivityMonthPlanDetail.class, open);
        // Approval is pressed only once the detail has loaded stepInfos.
        waitUntil(() -> get(detail, "stepInfos") != null);
        Dialog before = latest();
        detail.findViewById(R.id.btn2).performClick();
        newDialog(before).findViewById(R.id.btn_confirm).performClick();
        // Approval moves Status from "4" to "5".
        await(() -> "5".equals(text(m, "Status")));
        // The to-do list reloads: m's company drops out while other's company remains.
        waitUntil(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .noneMatch(p -> text(m, "BCOM").equals(((MonthlySalesPlan) p).getBCOM())));
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .anyMatch(p -> text(other, "BCOM").equals(((MonthlySalesPlan) p).getBCOM())));
    }

    /** J8: from the plan's detail "01" splits the month into a delivery day, capped by what is left to split. */
    @Test
    public void aPlanIsSplitIntoDaysNoMoreThanItsMonth() {
        JsonObject m = plan("1", "片区提交");
        JsonObject agreed = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", year(), "Half",
                Integer.parseInt(month()) <= 6 ? "1" : "2", "Company", text(m, "BCOM"), "Step", "0", "CreateId", "U301");
        num(agreed, "CigNum", "S01", 500);
        MonthlySalesPlan data = new MonthlySalesPlan();
        data.setBCOM(text(m, "BCOM"));
        data.setYear(year());
        data.setMonth(month());
        data.setStatus("1");
        data.setStatusName("片区提交");
        data.setSBCOM(text(m, "SBCOM"));
        as("sp01");
        ActivityMonthPlanDetail detail = screen(ActivityMonthPlanDetail.class, new Intent().putExtra("data", new Gson().toJson(data)));
        // Row 1 of the detail is laid out before the split button is pressed.
        cell((RecyclerView) detail.findViewById(R.id.recyclerView), 1);
        detail.findViewById(R.id.btn_devide).performClick();
        Intent open = nextStarted();
        assertTrue(starts(open, com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanDetail01.class));
        com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanDetail01 days =
                screen(com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanDetail01.class, open);
        waitUntil(() -> get(days, "monthPlanDetailAdapter01") != null);
        com.rensarel.szcrm.activity.sales_plan.month_plan.MonthPlanDetailAdapter01 a = get(days, "monthPlanDetailAdapter01");
        // btn3 opens a date picker. Accepting its default date adds a day on the first of the
        // month, as the stored "Day" below shows.
        days.findViewById(R.id.btn3).performClick();
        positive((android.app.DatePickerDialog) dialog());
        RecyclerView.ViewHolder h = a.onCreateViewHolder((android.view.ViewGroup) days.findViewById(R.id.scrollable_panel), 0);
        // Row 2 column 5 of the days panel shows "80.0", the plan's 80 of S01.
        a.onBindViewHolder(h, 2, 5);
        assertEquals("80.0", ((android.widget.TextView) get(h, "titleTextView")).getText().toString());
        // The same holder is bound again to row 3 column 5, and its title is tapped to open the
        // quantity prompt.
        a.onBindViewHolder(h, 3, 5);
        Dialog before = latest();
        ((View) get(h, "titleTextView")).performClick();
        Dialog ask = newDialog(before);
        ((EditText) ask.findViewById(R.id.et_dialog_prompt_message)).setText("100");
        withText(ask.getWindow().getDecorView(), "确定").performClick();
        // Entering 100, more than the 80 there is to split, leaves the cell at "80.0".
        assertEquals("80.0", ((android.widget.TextView) get(h, "titleTextView")).getText().toString());
        days.findViewById(R.id.btn2).performClick();
        toast("更新成功");
        // One day is saved for the company, dated the first of the month. The month is padded to
        // two digits by %02d, for example "2030-03-01T00:00:00".
        JsonObject stored = server.store.select("salesDayPlans", p -> text(m, "BCOM").equals(text(p, "BCOM"))).get(0);
        assertEquals(1, stored.getAsJsonArray("Days").size());
        assertEquals(year() + "-" + String.format("%02d", Integer.parseInt(month())) + "-01T00:00:00",
                text(stored.getAsJsonArray("Days").get(0).getAsJsonObject(), "Day"));
    }
}
