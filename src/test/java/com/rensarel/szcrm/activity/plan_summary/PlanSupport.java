package com.rensarel.szcrm.activity.plan_summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.activity.Job_log.JobLogSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static stubserver.Store.text;

/** Test helpers of plans and summaries: stored weekly plans and monthly forms, the month picker. */
public abstract class PlanSupport extends JobLogSupport {

    /** Stores a weekly plan of the user (area A01, company B01, city area C01); dates yyyy-MM-dd. */
    static JsonObject addWeekPlan(String id, String userId, String name, String weeks, String start, String end) {
        server.store.table("weekPlans").removeIf(p -> text(p, "MS_WORKPLANId").equals(id));
        server.store.table("weekPlanReplies").removeIf(m -> text(m, "WeekPlanId").equals(id));
        JsonObject p = new JsonObject();
        String[][] f = {{"MS_WORKPLANId", id}, {"Weeks", weeks}, {"YEAR", start.substring(0, 4)}, {"MONTH", start.substring(5, 7)},
                {"WON_STARTDATE", start + "T00:00:00"}, {"WON_ENDDATE", end + "T00:00:00"}, {"WON_EXTERNALMAN", name},
                {"CreatedBy", userId}, {"Name", name}, {"CreatedOn", start + "T09:00:00"}, {"R_AREAId", "A01"}, {"R_AREA", "深圳片区"},
                {"S_CITYAREA", "罗湖区"}, {"Z_CITYAREA", "C01"}, {"S_BCOM", "罗湖营销部"}, {"Z_BCOM", "B01"},
                {"WON_WORKSUMMARY", name + "的总结"}, {"WON_WORKPLAN", name + "的计划"}};
        for (String[] kv : f) {
            p.addProperty(kv[0], kv[1]);
        }
        JsonArray names = new JsonArray(), codes = new JsonArray();
        names.add("东门商圈");
        codes.add("D01");
        p.add("S_DISTRICT", names);
        p.add("Z_DISTRICT", codes);
        p.add("Readers", new JsonArray());
        return server.store.insert("weekPlans", p);
    }

    /** Stores a message of another user on a weekly plan. */
    static void addWeekPlanMessage(String planId, String text) {
        JsonObject m = new JsonObject();
        String[][] f = {{"CRM_AppWeekplanReplyId", "RE" + planId}, {"WeekPlanId", planId}, {"replyuserid", "U003"}, {"replyname", "王强"},
                {"replycontent", text}, {"CreatedOn", "2023-06-06T10:00:00"}, {"r_userid", ""}, {"s_username", ""}, {"content", ""}};
        for (String[] kv : f) {
            m.addProperty(kv[0], kv[1]);
        }
        server.store.insert("weekPlanReplies", m);
    }

    /** Stores a monthly form (table monthPlans, monthSummaries or monthPlanSummaries) of the user. */
    static JsonObject addMonthForm(String table, String id, String userId, String name, String bcom, String bcomName,
                                   String city, String cityName, String year, String month) {
        server.store.table(table).removeIf(m -> text(m, "Id").equals(id));
        JsonObject m = new JsonObject();
        String[][] f = {{"Id", id}, {"CreatedById", userId}, {"CreatedBy", name}, {"CreatedOn", year + "-" + month + "-01T09:00:00"},
                {"BCOM", bcom}, {"BCOMName", bcomName}, {"CityArea", city}, {"CityAreaName", cityName}, {"Year", year}, {"Month", month}};
        for (String[] kv : f) {
            m.addProperty(kv[0], kv[1]);
        }
        m.add("Districts", new JsonArray());
        return server.store.insert(table, m);
    }

    /** Confirms the open month picker (TimePickerView) on the month it shows, the current one. */
    static void confirmPicker() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Logs in and fetches the role, as the home screen does before it offers the modules. */
    static void loginWithRole(String account, String password) {
        login(account, password);
        boolean[] done = new boolean[1];
        com.rensarel.szcrm.utils.UserUtil.getUserRoleFromServer(org.robolectric.RuntimeEnvironment.getApplication(), false,
                new com.rensarel.szcrm.utils.UserUtil.GetRoleCallback() {
                    @Override
                    public void onGet(com.rensarel.szcrm.bean.common.UserRole userRole) {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(String error) {
                        throw new AssertionError(error);
                    }
                });
        waitUntil(() -> done[0]);
    }

    /** Opens the screen that the plan & summary home (ActivityPlanSummaryMain) starts from the entry. */
    static Intent fromHome(int entry) {
        ActivityPlanSummaryMain home = Robolectric.buildActivity(ActivityPlanSummaryMain.class).setup().get();
        home.findViewById(entry).performClick();
        return nextStarted();
    }

    /** Lets the requests in flight answer (the screens reload on resume as well as on create). */
    static void settle() {
        long end = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the views with the ids in each row of the list. */
    static java.util.List<String> rows(android.widget.ListView list, int... ids) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ListAdapter a = adapter(list);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            android.view.View v = a.getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
            }
            out.add(sb.toString());
        }
        return out;
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
