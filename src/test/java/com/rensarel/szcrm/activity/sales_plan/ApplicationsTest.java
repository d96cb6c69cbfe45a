/*
 * Exercises the list screen ActivitySalesPlan for several sales plan data types against the stub
 * server. The tests cover the month and half-year filters, making an agreement change through the
 * business company picker, and moving ticked rows through submit, pass and reject as three users.
 * They also cover deleting a draft and recalling a submitted record. application builds the
 * specApps records that these tests and ApplicationDetailsTest use; listed and at find a record's
 * row by matching the row item as a Replenishment with that id.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.bean.sales_plan.Replenishment;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** The application lists (ActivitySalesPlan): browse and filter, create, batch submit/pass/reject, delete and recall. */
public class ApplicationsTest extends SalesPlanSupport {

    /** An application of the type at the step, made by sp01 for 莞城营销部 (an area zhangsan does not audit). */
    static JsonObject application(String type, String step) {
        // Each call inserts a separate record with an id from unique, dated in the current
        // half-year; its s_step text is 步骤 followed by the step code.
        JsonObject a = record("specApps", "Details", "Id", unique("SPT"), "Type", type, "HalfYear", thisHalf(), "Year", thisHalf(),
                "CompanyCode", "B03", "Company", "莞城营销部", "Direction", "", "z_step", step, "s_step", "步骤" + step,
                "Name", "王片区", "CreateId", "U301", "Time", now(), "Count", "0.0");
        // One detail line: 10 of spec S01.
        num(a, "Details", "S01", 10);
        return a;
    }

    static boolean listed(ActivitySalesPlan list, String id) {
        // Rows of every data type are matched here as Replenishment objects by id.
        return com.rensarel.szcrm.activity.user.Screens.listed(rows(list), r -> r instanceof Replenishment && id.equals(((Replenishment) r).getId()));
    }

    static int at(ActivitySalesPlan list, String id) {
        return rowOf(list, r -> r instanceof Replenishment && id.equals(((Replenishment) r).getId()));
    }

    /** J1: the replenishment list of a "01" user opens on this month; other months are left out. */
    @Test
    public void theReplenishmentListShowsTheChosenMonthOnly() {
        Calendar c = Calendar.getInstance();
        // other is a different month of the same year: 2 when this month is January, else 1; in
        // March, month is "3" and other "1".
        String year = "" + c.get(Calendar.YEAR), month = "" + (c.get(Calendar.MONTH) + 1), other = "" + (c.get(Calendar.MONTH) == 0 ? 2 : 1);
        JsonObject now = record("replenishments", "Spec", "Id", unique("MRT"), "Year", year, "MonthNo", month, "Month", year + "年" + month + "月",
                "CompanyId", "11441901", "Company", "东莞市", "z_step", "01", "s_step", "片区提交", "Name", "王片区", "CreateId", "U301",
                "Time", now(), "Count", "0.0", "CarDate", "");
        JsonObject before = record("replenishments", "Spec", "Id", unique("MRT"), "Year", year, "MonthNo", other, "Month", year + "年" + other + "月",
                "CompanyId", "11441901", "Company", "东莞市", "z_step", "01", "s_step", "片区提交", "Name", "王片区", "CreateId", "U301",
                "Time", now(), "Count", "0.0", "CarDate", "");
        as("sp01");
        ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Replenishment);
        assertEquals("月度补货", text(list, R.id.header_title));
        // This month's row is found and the other month's is not, which shows the month filter.
        at(list, text(now, "Id"));
        assertFalse(listed(list, text(before, "Id")));
        assertEquals(year + "年", text(list, R.id.tv_year));
    }

    /** J1: the half-year filter pages on to the earliest half-year, the page's last row included (11 half-years, 10 a page). */
    @Test
    public void theHalfYearFilterReachesTheEarliestHalfYear() {
        Calendar c = Calendar.getInstance();
        // Half-years are counted as year × 2, plus 1 from July on; going back 10 gives the
        // earliest of 11. In March 2024: 4048 − 10 = 4038.
        int first = c.get(Calendar.YEAR) * 2 + (c.get(Calendar.MONTH) < 6 ? 0 : 1) - 10;
        // 4038 / 2 = 2019 and 4038 is even, so earliest is "20191"; in August 2024 it would be
        // 4039, giving "20192".
        String earliest = first / 2 + (first % 2 == 0 ? "1" : "2");
        JsonObject fact = new JsonObject();
        fact.addProperty("Kind", "Agreement");
        fact.addProperty("Half", earliest);
        // The fact record places an agreement in that earliest half-year, so the filter has to
        // offer it.
        server.store.insert("anaFacts", fact);
        as("sp01");
        ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        waitUntil(() -> get(list, "adapterYear") != null);
        list.findViewById(R.id.btn_year).performClick();
        RecyclerView years = ((PopupWindow) get(list, "popupWindow")).getContentView().findViewById(R.id.recycleView);
        // Each pass binds the last cell of the popup, which brings in the next page; the wait ends
        // once halfYearList holds the earliest value.
        waitUntil(() -> {
            cell(years, years.getAdapter().getItemCount() - 1);
            return ((List<HalfYear>) get(list, "halfYearList")).stream().anyMatch(h -> earliest.equals(h.getValue()));
        });
    }

    /** J2: "01" makes an agreement change for the business company it picks (from the list filtered by a keyword); without one the app says so. */
    @Test
    public void aNewAgreementChangeIsMadeForThePickedCompany() {
        as("sp01");
        ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        // Both the row adapter and the half-year adapter must exist before btn1 is tapped.
        waitUntil(() -> rows(list).getAdapter() != null && get(list, "adapterYear") != null);
        assertEquals("新增", text(list, R.id.btn1));
        list.findViewById(R.id.btn1).performClick();
        Dialog add = dialog();
        assertEquals("协议增减", text(add.getWindow().getDecorView(), R.id.tv_title));
        // Confirming without a company is refused with a toast, and the dialog stays for the pick.
        click(add.getWindow().getDecorView(), R.id.btn_confirm);
        toast(list.getString(R.string.please_choose_business_company));

        click(add.getWindow().getDecorView(), R.id.tv_business_company);
        Intent pick = nextStarted();
        assertTrue(starts(pick, ActivityBusinessCompany.class));
        ActivityBusinessCompany companies = screen(ActivityBusinessCompany.class, pick);
        // A company row must be present before the keyword is typed.
        rowOf(companies, r -> r instanceof BcomInfo);
        ((TextView) companies.findViewById(R.id.edt_companyname)).setText("东莞");
        // the list is filtered once typing has paused for a second, by the wall clock
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // The keyword 东莞 narrows the list to one row, B03.
        waitUntil(() -> count((android.widget.ListView) rows(companies)) == 1);
        int at = rowOf(companies, r -> r instanceof BcomInfo && "B03".equals(((BcomInfo) r).getC_CODE()));
        clickItem(rows(companies), at);
        assertTrue(companies.isFinishing());
        // Robolectric does not pass the picker's result back by itself, so the test hands the
        // result code and intent to the list.
        shadowOf(list).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        // The add dialog shows the city and the company name joined.
        assertEquals("东莞市莞城营销部", text(add.getWindow().getDecorView(), R.id.tv_business_company));
        click(add.getWindow().getDecorView(), R.id.btn_confirm);
        toast(list.getString(R.string.add_success));
        // Exactly one type "1" record by U301 for B03 has 新建 (created) as its first tracking
        // entry.
        List<JsonObject> made = server.store.select("specApps", a -> "B03".equals(text(a, "CompanyCode")) && "U301".equals(text(a, "CreateId"))
                && "1".equals(text(a, "Type")) && "新建".equals(text(a.getAsJsonArray("Track").get(0).getAsJsonObject(), "Content")));
        assertEquals(1, made.size());
        // The record belongs to the current half-year, starts at step "01" and shows in the list.
        assertEquals(thisHalf(), text(made.get(0), "HalfYear"));
        assertEquals("01", text(made.get(0), "z_step"));
        at(list, text(made.get(0), "Id"));
    }

    /** J3: "01" submits the ticked rows, "02" passes them on, "03" rejects them back to 片区提交; each step is tracked. */
    @Test
    public void tickedRowsAreSubmittedPassedAndRejected() {
        String id = text(application("2", "01"), "Id");
        // Each entry is user, button and resulting step: sp01 submits with btn2 to "02", sp02
        // passes with btn2 to "03", sp03 rejects with btn1 back to "01".
        for (String[] step : new String[][]{{"sp01", "btn2", "02"}, {"sp02", "btn2", "03"}, {"sp03", "btn1", "01"}}) {
            as(step[0]);
            ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Specification);
            int at = at(list, id);
            // Ticking the checkbox selects the row for the batch action on the buttons.
            rowView(rows(list), at).findViewById(R.id.checkBox).performClick();
            Dialog before = latest();
            list.findViewById("btn1".equals(step[1]) ? R.id.btn1 : R.id.btn2).performClick();
            Dialog operate = newDialog(before);
            View root = operate.getWindow().getDecorView();
            // Only the reject dialog loads a target step, so the test waits until it reads 片区提交
            // before confirming.
            if ("btn1".equals(step[1])) {
                waitUntil(() -> "片区提交".equals(text(root, R.id.tv_reject_step)));
            }
            ((TextView) root.findViewById(R.id.edt_opinion)).setText("意见" + step[0]);
            click(root, R.id.btn_confirm);
            waitUntil(() -> step[2].equals(field("specApps", id, "z_step")));
        }
        // Each of the three steps adds one tracking entry; the reject entry joins the target step
        // and the opinion.
        assertEquals(3, track("specApps", id).size());
        assertEquals("驳回至片区提交：意见sp03", text(track("specApps", id).get(2).getAsJsonObject(), "Content"));
        // The users U302 and U303 are messaged about this application under the kind Spec2.
        waitUntil(() -> messaged("U302", "Spec2", id));
        waitUntil(() -> messaged("U303", "Spec2", id));
    }

    /** J4: "01" deletes its draft and recalls its submitted application by swiping the row. */
    @Test
    public void aDraftIsDeletedAndASubmittedApplicationRecalled() {
        // The draft sits at "01" and the sent record at "02", both made by sp01.
        String draft = text(application("1", "01"), "Id"), sent = text(application("1", "02"), "Id");
        as("sp01");
        ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        View row = rowView(rows(list), at(list, draft));
        // A draft offers no recall button; its delete icon asks for confirmation first.
        assertEquals(View.GONE, row.findViewById(R.id.btn_back).getVisibility());
        row.findViewById(R.id.img_delete).performClick();
        confirm();
        // Deleting removes the record from the store, and the success toast follows.
        waitUntil(() -> server.store.first("specApps", "Id", draft) == null);
        toast(list.getString(R.string.delete_success));

        // The row is looked up again after the reload; the submitted record offers recall but no
        // delete.
        row = rowView(rows(list), at(list, sent));
        assertEquals(View.GONE, row.findViewById(R.id.img_delete).getVisibility());
        row.findViewById(R.id.btn_back).performClick();
        confirm();
        // Recall returns the record to "01", and its first tracking entry reads 撤回 (recall).
        waitUntil(() -> "01".equals(field("specApps", sent, "z_step")));
        assertEquals("撤回", text(track("specApps", sent).get(0).getAsJsonObject(), "Content"));
    }
}
