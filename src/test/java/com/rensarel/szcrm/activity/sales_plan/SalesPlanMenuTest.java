/*
 * Walks the sales-plan entry path from the home screen down to one list. After logging in, it
 * finds the home-grid cell whose label matches the sales_plan string, clicks it, and checks that
 * the started Intent opens the menu screen with the expected header. It then clicks each menu row
 * in turn and checks the started Intent's target class and its "dataType" extra. Last, it builds
 * the agreement list directly and checks a waiting record's state text.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlan;
import com.rensarel.szcrm.activity.user.ActivityMain;
import com.rensarel.szcrm.bean.sales_plan.Replenishment;
import com.rensarel.szcrm.myenum.SalesPlanDataType;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SalesPlanMenuTest extends SalesPlanSupport {

    /** J1: the home grid's 销售计划 opens the menu, whose rows open each list with its dataType. */
    @Test
    public void theMenuOpensEachListWithItsType() {
        login("zhangsan", "123456");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView grid = main.findViewById(R.id.gridview_home_menu);
        // A one-element array lets the lambda store the found position, since a lambda can only
        // capture effectively final locals; -1 means no match yet.
        int[] at = {-1};
        // The adapter can be null or not yet filled when the screen is set up. So the search runs
        // inside waitUntil, and only a matching label ends the wait.
        waitUntil(() -> {
            ListAdapter a = grid.getAdapter();
            // If several cells carried the label, the last matching index would be kept.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                TextView name = a.getView(i, null, grid).findViewById(R.id.tv_home_menu_name);
                if (main.getString(R.string.sales_plan).equals(name.getText().toString())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // The position doubles as the item id in the click.
        grid.performItemClick(grid.getAdapter().getView(at[0], null, grid), at[0], at[0]);
        Intent menuIntent = nextStarted();
        assertTrue(starts(menuIntent, ActivitySalesPlanMain.class));
        ActivitySalesPlanMain menu = screen(ActivitySalesPlanMain.class, menuIntent);
        assertEquals("销售计划", text(menu, R.id.header_title));

        // Each row holds the view id to click, the activity it must start and the dataType it must
        // carry. The month-plan row expects null, because getSerializableExtra returns null when
        // the extra is absent.
        Object[][] rows = {{R.id.tv_half_year_agreement, ActivityHalfYearAgreement.class, SalesPlanDataType.HalfYearAgreementApproval},
                {R.id.tv_across_half_year_agreement, ActivitySalesPlan.class, SalesPlanDataType.AcrossHalfYearAgreement},
                {R.id.tv_agreement, ActivitySalesPlan.class, SalesPlanDataType.Agreement},
                {R.id.tv_specification, ActivitySalesPlan.class, SalesPlanDataType.Specification},
                {R.id.tv_replenishment, ActivitySalesPlan.class, SalesPlanDataType.Replenishment},
                {R.id.tv_month_plan, ActivityMonthPlan.class, null}};
        for (Object[] row : rows) {
            // The (int) cast unboxes the Integer stored in the Object array.
            menu.findViewById((int) row[0]).performClick();
            Intent next = nextStarted();
            // The Intent's text is the failure message, so a wrong target shows what was started
            // instead.
            assertTrue(next.toString(), starts(next, (Class) row[1]));
            assertEquals(row[2], next.getSerializableExtra("dataType"));
        }
        // the agreement list opens on the user's step (02) and shows what waits there
        Intent agreement = new Intent().putExtra("dataType", SalesPlanDataType.Agreement);
        // Built from an Intent with only the dataType extra, the way list() in SalesPlanSupport
        // does it.
        ActivitySalesPlan list = screen(ActivitySalesPlan.class, agreement);
        assertEquals("协议增减", text(list, R.id.header_title));
        // The position rowOf returns is unused. The call only waits until a Replenishment item
        // with id SP9001 is listed.
        rowOf(list, r -> r instanceof Replenishment && "SP9001".equals(((Replenishment) r).getId()));
        // The state text is found by id on the whole screen, not inside a particular row.
        assertEquals("分管副部长", text(list, R.id.tv_state));
    }
}
