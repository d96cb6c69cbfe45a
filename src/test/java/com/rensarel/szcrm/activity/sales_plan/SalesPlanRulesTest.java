/*
 * Checks the rules of the sales-plan lists in two tests. The first seeds three applications
 * through ApplicationsTest.application and logs in as sp01, checking the button labels and which
 * rows offer delete or a checkbox. It then logs in as sp02, ticks the row waiting at step 02,
 * moves the stored record to step 03 and passes it, expecting the refusal prompt. The second
 * derives this and the last half-year from Calendar. It compares them with the add dialog's
 * listHalfYear field, which it reads by reflection through get.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static stubserver.Store.text;

/** The rules the jobs rest on: who does what at which step, and which half-years a new application may name. */
public class SalesPlanRulesTest extends SalesPlanSupport {

    /** "01" adds and submits and may delete only its own drafts; "02" passes and rejects only what waits at its step. */
    @Test
    public void eachRoleActsOnlyAtItsOwnStep() {
        // mine and theirs start alike at step 01. Only CreateId tells them apart below, so the
        // delete icon depends on who created the row.
        JsonObject mine = ApplicationsTest.application("1", "01");
        JsonObject theirs = ApplicationsTest.application("1", "01");
        // The change is made on the returned object, as the later step change is. The test relies
        // on that object being what the list and the server read.
        theirs.addProperty("CreateId", "U999");
        JsonObject waiting = ApplicationsTest.application("1", "02");
        as("sp01");
        ActivitySalesPlan list = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        assertEquals("新增", text(list, R.id.btn1));
        assertEquals("提交", text(list, R.id.btn2));
        // ApplicationsTest.at gives the row position of an Id, and rowView gives that row's view.
        // The user's own draft shows the delete icon.
        assertEquals(View.VISIBLE, rowView(rows(list), ApplicationsTest.at(list, text(mine, "Id"))).findViewById(R.id.img_delete).getVisibility());
        View other = rowView(rows(list), ApplicationsTest.at(list, text(theirs, "Id")));
        // Another user's draft offers no delete, yet its checkbox stays visible, so it can still
        // be picked for submitting.
        assertEquals(View.GONE, other.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.checkBox).getVisibility());
        // INVISIBLE keeps the row's layout but hides the checkbox, so sp01 cannot pick a record at
        // step 02.
        assertEquals(View.INVISIBLE, rowView(rows(list), ApplicationsTest.at(list, text(waiting, "Id"))).findViewById(R.id.checkBox).getVisibility());

        as("sp02");
        list = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        assertEquals("驳回", text(list, R.id.btn1));
        assertEquals("通过", text(list, R.id.btn2));
        // The row is ticked while the record still waits at 02. The step changes only afterwards,
        // so the pass goes out for a record that has already moved on.
        rowView(rows(list), ApplicationsTest.at(list, text(waiting, "Id"))).findViewById(R.id.checkBox).performClick();
        // meanwhile another auditor of the step passes it on: the server refuses the stale pass
        waiting.addProperty("z_step", "03");
        // Keeping the current latest dialog lets newDialog wait for a different one: the
        // confirmation raised by the pass button.
        Dialog before = latest();
        list.findViewById(R.id.btn2).performClick();
        click(newDialog(before).getWindow().getDecorView(), R.id.btn_confirm);
        // The null checks keep the wait from failing on a dialog that has no prompt view. The wait
        // ends only when the message is the refusal text.
        waitUntil(() -> latest() != null && latest().findViewById(R.id.tv_dialog_prompt_message) != null
                && "当前步骤无权审核".equals(text(latest().getWindow().getDecorView(), R.id.tv_dialog_prompt_message)));
        // The refused pass left the record at 03.
        assertEquals("03", text(waiting, "z_step"));
    }

    /** An agreement change names this half-year only; an across-half-year agreement this or the last one. */
    @Test
    public void newApplicationsOfferTheirHalfYears() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so months 0 to 5 are January to June. For example, in a
        // March of year Y the last half-year is (Y-1)+"2", and in a September it is Y+"1".
        String last = c.get(Calendar.MONTH) < 6 ? (y - 1) + "2" : y + "1";
        as("sp01");
        ActivitySalesPlan agreement = list(ActivitySalesPlan.class, SalesPlanDataType.Agreement);
        // The add button is pressed only once the screen's adapterYear field is set.
        waitUntil(() -> get(agreement, "adapterYear") != null);
        agreement.findViewById(R.id.btn1).performClick();
        Dialog add = dialog();
        // listHalfYear is read only after tv_year is clicked.
        click(add.getWindow().getDecorView(), R.id.tv_year);
        List<HalfYear> halves = get(add, "listHalfYear");
        assertEquals(1, halves.size());
        assertEquals(thisHalf(), halves.get(0).getValue());

        ActivitySalesPlan across = list(ActivitySalesPlan.class, SalesPlanDataType.AcrossHalfYearAgreement);
        waitUntil(() -> get(across, "adapterYear") != null);
        across.findViewById(R.id.btn1).performClick();
        // The first add dialog may still be the latest one. So the wait demands a showing
        // DialogAddSalesPlan that is a different instance.
        waitUntil(() -> latest() != null && latest().isShowing() && latest() != add && latest() instanceof DialogAddSalesPlan);
        Dialog second = latest();
        click(second.getWindow().getDecorView(), R.id.tv_year);
        halves = get(second, "listHalfYear");
        assertEquals(2, halves.size());
        assertEquals(thisHalf(), halves.get(0).getValue());
        // The order is fixed: this half-year first, then the last one.
        assertEquals(last, halves.get(1).getValue());
    }
}
