/*
 * Drives the half-year agreement screens through their approval steps against the stub server,
 * signing in as different users and checking both the screen and the rows kept in "halfYearSpecs".
 * The first test runs one agreement through creation, submit, recall and delete on the list
 * screen. The other two seed a record straight into the store, then open the detail screen on it
 * to check quantities, approval and saving. The helpers at and stored find the same agreement in
 * the list and in the store by company and the current half-year, written as year followed by
 * half.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.text;

/** Half-year agreements (ActivityHalfYearAgreement and its details). */
public class HalfYearAgreementTest extends SalesPlanSupport {

    /**
     * Index of the list row for a company in the current half-year. Year and half are joined as
     * text, so Year "2030" and Half "2" match "20302", the same form the detail screen takes as
     * its "halfYear" extra.
     */
    private static int at(ActivityHalfYearAgreement list, String company) {
        return rowOf(list, r -> r instanceof HalfYearInfo && company.equals(((HalfYearInfo) r).getCompany())
                && thisHalf().equals(((HalfYearInfo) r).getYear() + ((HalfYearInfo) r).getHalf()));
    }

    /**
     * The stored agreement for a company in the current half-year, or null when there is none,
     * which is how the delete step below sees the removal; with several matches the first is
     * taken.
     */
    private static JsonObject stored(String company) {
        List<JsonObject> rows = server.store.select("halfYearSpecs", h -> company.equals(text(h, "Company"))
                && thisHalf().equals(text(h, "Year") + text(h, "Half")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** J6: "01" creates one for a company with its contract number, submits it, recalls it and deletes it. */
    @Test
    public void aHalfYearAgreementIsCreatedSubmittedRecalledAndDeleted() {
        as("sp01");
        ActivityHalfYearAgreement list = list(ActivityHalfYearAgreement.class, SalesPlanDataType.HalfYearAgreementApproval);
        // The add button is pressed only once the year adapter has been set, so the list has
        // finished loading.
        waitUntil(() -> get(list, "adapterYear") != null);
        list.findViewById(R.id.btn1).performClick();
        waitUntil(() -> latest() != null && latest().isShowing() && latest() instanceof DialogAddSalesPlan);
        Dialog add = latest();
        View root = add.getWindow().getDecorView();
        assertEquals("半年协议", text(root, R.id.tv_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_agreement_num).getVisibility());
        // The dialog offers two half-years, with the current one first.
        List<HalfYear> halves = get(add, "listHalfYear");
        assertEquals(2, halves.size());
        assertEquals(thisHalf(), halves.get(0).getValue());
        // the next half-year picked and cancelled: the dialog opens again on this half-year
        click(root, R.id.tv_year);
        ((DialogAddSalesPlan) add).onItemClick(1);
        // Pressing add again shows the same dialog instance, which is why the test waits on add
        // rather than on a new latest dialog.
        click(root, R.id.btn_cancel);
        list.findViewById(R.id.btn1).performClick();
        waitUntil(add::isShowing);
        assertEquals(halves.get(0).getText(), text(root, R.id.tv_year));
        ((EditText) root.findViewById(R.id.edt_agreement_num)).setText("HT-长沙");
        click(root, R.id.tv_business_company);
        PopupWindow companies = get(add, "popupWindowListViewCompany");
        // confirming with no company ticked asks for one and keeps the list open
        click(companies.getContentView(), R.id.btn_confirm);
        toast(list.getString(R.string.province_company_not_null));
        assertTrue(companies.isShowing());
        // "长沙市" ticked in the company list is stored under company "11430101", the code the rest
        // of this test looks up.
        pickCompany(companies, "长沙市");
        click(root, R.id.btn_confirm);
        toast(list.getString(R.string.add_success));
        JsonObject h = stored("11430101");
        assertEquals("HT-长沙", text(h, "SpecNo"));
        // A new agreement starts at step "01".
        assertEquals("01", text(h, "Step"));

        rowView(rows(list), at(list, "11430101")).findViewById(R.id.checkBox).performClick();
        // The dialog showing before the press is kept so that newDialog can tell the confirmation
        // opened by submit apart from it.
        Dialog before = latest();
        list.findViewById(R.id.btn2).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        // Submitting moves the step from "01" to "02" and sends user "U302" a message about the
        // HalfYearSpec with this Id.
        waitUntil(() -> "02".equals(text(stored("11430101"), "Step")));
        waitUntil(() -> messaged("U302", "HalfYearSpec", text(h, "Id")));

        // The back button shows only once the row reflects step "02"; recalling puts the step back
        // to "01".
        waitUntil(() -> rowView(rows(list), at(list, "11430101")).findViewById(R.id.btn_back).getVisibility() == View.VISIBLE);
        rowView(rows(list), at(list, "11430101")).findViewById(R.id.btn_back).performClick();
        confirm();
        waitUntil(() -> "01".equals(text(stored("11430101"), "Step")));

        // The delete icon is visible again at step "01"; after confirming, stored returns null
        // because the row is gone.
        waitUntil(() -> rowView(rows(list), at(list, "11430101")).findViewById(R.id.img_delete).getVisibility() == View.VISIBLE);
        rowView(rows(list), at(list, "11430101")).findViewById(R.id.img_delete).performClick();
        confirm();
        waitUntil(() -> stored("11430101") == null);
    }

    /** J6: "02" sees the quantities of one waiting for it, changes its contract number and passes it. */
    @Test
    public void theDetailShowsQuantitiesAndPassesWithANewContractNumber() {
        String company = unique("C");
        // Seeded at step "02" for the second half of 2030, with a contract number that will be
        // replaced; the "halfYear" extra "20302" below is its Year plus its Half.
        JsonObject h = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", "2030", "Half", "2", "HalfYearName", "2030下半年",
                "Company", company, "CompanyName", "测试公司", "Step", "02", "StepName", "分管副部长", "CreateId", "U301",
                "SpecNo", "HT-OLD", "SubmittedBy", "王片区", "SubmissionTime", now());
        // The two spec quantities, 100 and 60, give the total of 160 shown in the first row; the
        // list holds three rows, the total followed by one row per spec.
        num(h, "CigNum", "S01", 100);
        num(h, "CigNum", "S03", 60);
        as("sp02");
        ActivityHalfYearAgreementDetails detail = screen(ActivityHalfYearAgreementDetails.class, new Intent()
                .putExtra("dataType", SalesPlanDataType.HalfYearAgreementApproval).putExtra("halfYear", "20302").putExtra("company", company));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        View total = cell(rv, 0);
        assertEquals("160", text(total, R.id.edt_count));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("2030下半年", text(detail, R.id.tv_year));
        EditText number = detail.findViewById(R.id.edt_num);
        // User "sp02" may edit the contract number at this step.
        assertTrue(number.isEnabled());
        number.setText("HT-NEW");
        Dialog before = latest();
        detail.findViewById(R.id.btn1).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        // h is read directly and waited on, so the test relies on the store updating this same
        // object. Passing moves the step to "03", keeps "HT-NEW" and records "通过" as the first
        // Track entry.
        waitUntil(() -> "03".equals(text(h, "Step")));
        assertEquals("HT-NEW", text(h, "SpecNo"));
        assertEquals("通过", text(h.getAsJsonArray("Track").get(0).getAsJsonObject(), "Content"));
    }

    /** "01" types two quantities and saves: only the spec rows are sent, so the stored total is their sum. */
    @Test
    public void savedQuantitiesStoreTheirSumAsTheTotal() {
        String company = unique("C");
        // Seeded at step "01" with no quantities of its own.
        JsonObject h = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", "2030", "Half", "2", "HalfYearName", "2030下半年",
                "Company", company, "Step", "01", "CreateId", "U301", "SubmissionTime", now());
        as("sp01");
        ActivityHalfYearAgreementDetails detail = screen(ActivityHalfYearAgreementDetails.class, new Intent()
                .putExtra("dataType", SalesPlanDataType.HalfYearAgreementApproval).putExtra("halfYear", "20302").putExtra("company", company));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // "0" then "-" is stored as 0
        ((EditText) cell(rv, 1).findViewById(R.id.edt_count)).setText("0-");
        ((EditText) cell(rv, 1).findViewById(R.id.edt_count)).setText("420");
        ((EditText) cell(rv, 2).findViewById(R.id.edt_count)).setText("75");
        // Row 1 ends at 420 and row 2 at 75. Saving sends only those spec rows and leaves out the
        // total row in cell 0, so Num is 420 + 75 = 495 and CigNum holds two entries.
        detail.findViewById(R.id.btn1).performClick();
        toast("保存成功");
        assertEquals(495, h.get("Num").getAsDouble(), 0);
        assertEquals(2, h.getAsJsonArray("CigNum").size());
    }
}
