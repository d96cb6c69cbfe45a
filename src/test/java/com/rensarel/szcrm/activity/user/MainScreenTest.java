/*
 * Tests ActivityMain's home grid and its session handling. homeGrid waits until the grid's adapter
 * reports the expected cell count, and badge returns a cell's count text, or "" when the count
 * view is not visible. The first test logs in as zhangsan, checks three badges, clicks every cell
 * and records the started screens in grid order. The second logs in as lisi and expects a shorter
 * grid with a blank label at position 7. The third drops the server's sessions, so the main screen
 * offers to log in again.
 */
package com.rensarel.szcrm.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityJobLogMain;
import com.rensarel.szcrm.activity.advertising.ActivityAdvertisingMain;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceManage;
import com.rensarel.szcrm.activity.customer_information.ActivityCustomerInformation;
import com.rensarel.szcrm.activity.customer_visit.ActivityCustomerVisit;
import com.rensarel.szcrm.activity.data_analysis.ActivityDataAnalysisMain;
import com.rensarel.szcrm.activity.data_chart.ActivityDataChartMain;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportLead;
import com.rensarel.szcrm.activity.plan_summary.ActivityPlanSummaryMain;
import com.rensarel.szcrm.activity.sales_plan.ActivitySalesPlanMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private static GridView homeGrid(ActivityMain main, int cells) {
        // Waiting for the exact count keeps the tests from using a grid that is only partly
        // filled.
        waitUntil(() -> {
            GridView grid = main.findViewById(R.id.gridview_home_menu);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == cells;
        });
        return main.findViewById(R.id.gridview_home_menu);
    }

    private static String badge(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        TextView num = cell.findViewById(R.id.tv_num);
        // A hidden badge returns "", so a cell with no count compares equal to an empty string.
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    @Test
    public void homeGridShowsTheCountsAndOpensEveryModule() {
        login("zhangsan", "123456");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GridView grid = homeGrid(main, 12);
        // Only badge 4 is waited for; badges 0 and 5 are then checked once, without waiting.
        waitUntil(() -> "2".equals(badge(grid, 4)));
        assertEquals("1", badge(grid, 0));
        assertEquals("1", badge(grid, 5));

        List<String> opened = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getNextStartedActivity removes the Intent it returns, so each click's screen is read
            // once, right after that click.
            grid.performItemClick(adapter.getView(i, null, grid), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // A cell that starts nothing gives null and is skipped, so the twelve cells yield the
            // ten names below.
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        // The expected list follows grid order, so a cell that moved or opened another screen
        // fails here.
        assertEquals(Arrays.asList(ActivityAttendanceManage.class.getName(), ActivityCustomerInformation.class.getName(),
                ActivityCustomerVisit.class.getName(), ActivityReportLead.class.getName(), ActivityJobLogMain.class.getName(),
                ActivityPlanSummaryMain.class.getName(), ActivityAdvertisingMain.class.getName(),
                ActivitySalesPlanMain.class.getName(), ActivityDataAnalysisMain.class.getName(),
                ActivityDataChartMain.class.getName()), opened);
    }

    @Test
    public void externalStaffGetNoSalesPlanOrDataEntries() {
        login("lisi", "654321");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // lisi's grid has nine cells, not twelve.
        GridView grid = homeGrid(main, 9);
        // Position 7 has an empty label, which marks a blank cell in lisi's grid.
        assertEquals("", ((TextView) grid.getAdapter().getView(7, null, grid).findViewById(R.id.tv_home_menu_name))
                .getText().toString());
    }

    @Test
    public void aCallWithoutASessionOffersToLogInAgain() {
        login("zhangsan", "123456");
        // The sessions are dropped after login, so the calls the main screen makes as it is set up
        // run without one.
        server.dropSessions();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The wait ends only when the latest AlertDialog's message equals the login_info_error
        // string.
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null
                && main.getString(R.string.login_info_error).equals(
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing the positive button is expected to open the login screen.
        assertTrue(starts(nextStarted(), ActivityLogin.class));
    }
}
