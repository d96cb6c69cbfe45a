/*
 * Walks the two sales plan detail screens against the stub server, switching users with as to move
 * a record through its steps. An agreement change in ActivitySalesPlanDetails is edited by "01",
 * which turns the first button from submit into save; "01" then saves it and submits it to step
 * "02". The "02" user gets pass, reject and tracking buttons and rejects the record back to "01".
 * An across-half-year agreement in ActivityAcrossHalfYearDetails is auto-filled from the surplus
 * of a finished half-year agreement, and saving fails while another pending application uses part
 * of that surplus. Dialogs opened by a click are found by taking latest() before the click.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.ProcessTracking;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.text;

/** The application details: agreement changes (ActivitySalesPlanDetails) and across-half-year agreements. */
public class ApplicationDetailsTest extends SalesPlanSupport {

    /**
     * Reads the prompt message shown in a dialog's view tree.
     */
    private static String msg(Dialog d) {
        return text(d.getWindow().getDecorView(), R.id.tv_dialog_prompt_message);
    }

    /** J5, J10: "01" edits a quantity, saves, submits; "02" sees the record to pass or reject and its tracking, and rejects it. */
    @Test
    public void anAgreementChangeIsEditedSavedSubmittedAndTraced() {
        // The record is an agreement change (type "1") at step "01" for 莞城营销部, with 10 of spec
        // S01.
        String id = text(ApplicationsTest.application("1", "01"), "Id");
        Intent open = new Intent().putExtra("dataType", SalesPlanDataType.Agreement).putExtra("Id", id);
        as("sp01");
        ActivitySalesPlanDetails detail = screen(ActivitySalesPlanDetails.class, open);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // The cell at position 1 is the S01 line, titled 中华(硬).
        View first = cell(rv, 1);
        assertEquals("中华(硬)", text(first, R.id.tv_title));
        assertEquals("莞城营销部", text(detail, R.id.tv_business_company));
        assertEquals("提交", text(detail, R.id.btn1));
        ((TextView) first.findViewById(R.id.edt_count)).setText("35");
        assertEquals("保存", text(detail, R.id.btn1));
        detail.findViewById(R.id.btn1).performClick();
        toast(detail.getString(R.string.save_success));
        // After the save, the record's Count reads 35.0.
        assertEquals("35.0", text(server.store.first("specApps", "Id", id), "Count"));
        // before is taken so the submit confirmation can be told from dialogs already shown.
        Dialog before = latest();
        detail.findViewById(R.id.btn1).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        toast(detail.getString(R.string.commit_success));
        // Submitting moves z_step from "01" to "02".
        assertEquals("02", field("specApps", id, "z_step"));

        as("sp02");
        detail = screen(ActivitySalesPlanDetails.class, open);
        ActivitySalesPlanDetails d = detail;
        // For "02" the buttons depend on a server answer, so the test waits until btn2 shows and
        // btn1 reads 通过 (pass).
        waitUntil(() -> d.findViewById(R.id.btn2).getVisibility() == View.VISIBLE && "通过".equals(text(d, R.id.btn1)));
        assertEquals("驳回", text(detail, R.id.btn2));
        // The tracking list is loaded on its own, so btn3 is tapped only once flowTrackInfo holds
        // entries.
        waitUntil(() -> !((java.util.List<?>) get(d, "flowTrackInfo")).isEmpty());
        before = latest();
        detail.findViewById(R.id.btn3).performClick();
        ListView steps = newDialog(before).findViewById(R.id.listView);
        // One tracking step, the submission by 王片区 with opinion 提交.
        assertEquals(1, steps.getAdapter().getCount());
        assertEquals("王片区", ((ProcessTracking) steps.getAdapter().getItem(0)).getUserName());
        assertEquals("提交", ((ProcessTracking) steps.getAdapter().getItem(0)).getOpinion());

        // a pass dialog closed unconfirmed does not turn the reject that follows into a pass
        before = latest();
        detail.findViewById(R.id.btn1).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_cancel);
        detail.findViewById(R.id.btn2).performClick();
        View reject = dialog().getWindow().getDecorView();
        // The reject dialog names the step it returns to, 片区提交, once loaded; confirming takes
        // z_step back to "01".
        waitUntil(() -> "片区提交".equals(text(reject, R.id.tv_reject_step)));
        click(reject, R.id.btn_confirm);
        await(() -> "01".equals(field("specApps", id, "z_step")));
    }

    /** J5 and the cap: "01" fills in the surplus of the agreement; more than what is left is refused. */
    @Test
    public void anAcrossHalfYearAgreementTakesAtMostTheSurplus() {
        // A unique company code keeps other records out of this surplus arithmetic.
        String company = unique("C");
        // The finished half-year agreement HT-X for the first half of 2030 grants 300 of S01 and
        // 120 of S03, 420 in all.
        JsonObject agreed = record("halfYearSpecs", "CigNum", "Id", unique("HST"), "Year", "2030", "Half", "1", "Company", company,
                "CompanyName", "测试公司", "Step", "0", "StepName", "结束", "CreateId", "U301", "SpecNo", "HT-X");
        num(agreed, "CigNum", "S01", 300);
        num(agreed, "CigNum", "S03", 120);
        // The across application at step "01" carries that surplus into the second half and starts
        // with Count 0.
        JsonObject across = record("specApps", "Details", "Id", unique("SPT"), "Type", "4", "HalfYear", "20301", "Year", "2030上半年",
                "CompanyCode", company, "Company", "测试公司", "Direction", "2030上半年结余转入2030下半年", "z_step", "01", "s_step", "片区提交",
                "Name", "王片区", "CreateId", "U301", "Time", now(), "Count", "0.0");
        as("sp01");
        ActivityAcrossHalfYearDetails detail = screen(ActivityAcrossHalfYearDetails.class,
                new Intent().putExtra("dataType", SalesPlanDataType.AcrossHalfYearAgreement).putExtra("id", text(across, "Id")));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        cell(rv, 1);
        // The screen shows the agreement number HT-X; btn2, 自动填入 (auto-fill), fills each spec with
        // its surplus and turns btn1 into save.
        assertEquals("HT-X", text(detail, R.id.edt_num));
        assertEquals("自动填入", text(detail, R.id.btn2));
        detail.findViewById(R.id.btn2).performClick();
        assertEquals("保存", text(detail, R.id.btn1));
        // meanwhile another application takes part of the surplus
        JsonObject other = record("specApps", "Details", "Id", unique("SPT"), "Type", "4", "HalfYear", "20301", "CompanyCode", company,
                "z_step", "02", "CreateId", "U301");
        // The pending application takes 50 of S01 and leaves 250, below the 300 just filled in, so
        // the save is refused with a dialog naming 中华(硬).
        num(other, "Details", "S01", 50);
        Dialog before = latest();
        detail.findViewById(R.id.btn1).performClick();
        assertEquals("中华(硬)的数量不可大于其剩余协议量", msg(newDialog(before)));
        server.store.table("specApps").remove(other);
        detail.findViewById(R.id.btn1).performClick();
        toast(detail.getString(R.string.save_success));
        // With that application removed, the full 300 + 120 = 420 is saved.
        assertEquals("420.0", field("specApps", text(across, "Id"), "Count"));
        // After the save, btn1 turns back into submit, and confirming it moves the step to "02".
        waitUntil(() -> "提交".equals(text(detail, R.id.btn1)));
        before = latest();
        detail.findViewById(R.id.btn1).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        waitUntil(() -> "02".equals(field("specApps", text(across, "Id"), "z_step")));
    }
}
