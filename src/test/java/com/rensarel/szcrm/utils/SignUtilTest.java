/*
 * Drives the attendance sign screen under Robolectric against a stub server store, with the server
 * clock and the device city set through system properties. The tests check three things: the
 * sign-out confirmation wording for different times of day and sign-in intervals, that a sign from
 * another city is marked out of range, and that the sign button is hidden on a day the user has no
 * plan for. Helpers log in, build the screen, wait for the sign button, and read U001's record for
 * today from the store.
 */
package com.rensarel.szcrm.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceNeedSign;
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceSign;
import com.rensarel.szcrm.activity.attendance_manage.AttendanceTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Store.text;

/** SignUtil's rules: the in-range check, the sign-out confirmation, no button on a day outside the plan. */
public class SignUtilTest extends AttendanceTestBase {

    /**
     * An ISO yyyy-MM-dd string, the same form the store's Date field is matched against; sign-out
     * times are expected as today + "T10:00:00" and so on.
     */
    private final String today = LocalDate.now().toString();

    /**
     * Clears the clock and city after every test so neither carries into the next one.
     */
    @After
    public void resetClockAndPlace() {
        System.clearProperty("szcrm.server.time");
        System.clearProperty("szcrm.location.city");
    }

    private ActivityAttendanceSign signScreen(String account, String password) {
        loginWithRole(account, password);
        ActivityAttendanceSign a = Robolectric.buildActivity(ActivityAttendanceSign.class).setup().get();
        View decor = a.getWindow().getDecorView();
        // Returns only once the sign button exists and is visible, so tapSign has a shown button
        // to press.
        waitUntil(() -> decor.findViewById(R.id.sign_button) != null
                && decor.findViewById(R.id.sign_button).getVisibility() == View.VISIBLE);
        return a;
    }

    private JsonObject todays() {
        // get(0) throws if U001 has no record for today, so callers must set one up first through
        // sign().
        return server.store.select("signs", s -> text(s, "UserId").equals("U001") && text(s, "Date").equals(today)).get(0);
    }

    /** Signs out with the server clock at time, after signing in at signedIn; the confirmation's text or null. */
    private String signOut(String time, String signedIn) {
        System.setProperty("szcrm.server.time", time);
        planToday("U001");
        sign("U001", today, signedIn, null, true);
        tapSign(signScreen("zhangsan", "123456"));
        // Waits for either outcome: SignOutDate appears when no prompt is needed, or the prompt
        // dialog shows.
        waitUntil(() -> todays().has("SignOutDate") || alert() != null);
        // Null means the sign-out went through without asking.
        return alert() == null ? null : ((TextView) alert().findViewById(R.id.tv_dialog_prompt_message)).getText().toString();
    }

    private static Dialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and holds the prompt message view counts, so an older or
        // unrelated dialog from getLatestDialog is ignored.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_prompt_message) != null ? d : null;
    }

    @Test
    public void signingOutBefore15AndWithin3HoursAsksAboutBoth() {
        String msg = signOut("10:00", "09:00");
        assertTrue(msg, msg.contains("还未到签退时间，同时签到与签退间隔不足3小时，确定要签退吗？"));
        // Accepting the prompt records the server clock's time, so 10:00 becomes today +
        // "T10:00:00".
        confirm();
        waitToast("签退成功");
        assertEquals(today + "T10:00:00", text(todays(), "SignOutDate"));
    }

    @Test
    public void signingOutAfter15ButWithin3HoursAsksOnlyAboutTheInterval() {
        assertEquals("签到与签退间隔不足3小时，确定要签退吗？", signOut("16:00", "14:00"));
        // Cancelling must leave the record without a SignOutDate.
        alert().findViewById(R.id.btn_cancel).performClick();
        assertFalse(todays().has("SignOutDate"));
    }

    @Test
    public void signingOutAfter15And3HoursLaterAsksNothing() {
        // 18:00 is after 15:00 and nine hours after the 09:00 sign-in, so no prompt is shown.
        assertEquals(null, signOut("18:00", "09:00"));
        waitToast("签退成功");
        assertEquals(today + "T18:00:00", text(todays(), "SignOutDate"));
    }

    @Test
    public void aSignOutsideTheUsersCityIsOutOfRangeAndShownSo() {
        // The district and street keep DeviceLocation's defaults, so the expected row reads 东莞市
        // followed by 福田区福中三路.
        System.setProperty("szcrm.location.city", "东莞市");
        planToday("U001");
        // A record for today without a sign-in time, so the tap signs in (hence the 签到成功 toast).
        sign("U001", today, null, null, true);
        tapSign(signScreen("zhangsan", "123456"));
        waitToast("签到成功");
        assertEquals("false", text(todays(), "SignIsRange"));
        // The range runs from today to today, so exactly one row is expected.
        ActivityAttendanceNeedSign list = Robolectric.buildActivity(ActivityAttendanceNeedSign.class, new android.content.Intent()
                .putExtra("userId", "U001").putExtra("arrTime", new String[]{today, today})).setup().get();
        ListView lv = list.findViewById(R.id.swipe_target);
        waitUntil(() -> data(lv).getCount() == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("(未在签到范围内)东莞市福田区福中三路"));
    }

    @Test
    public void aDayOutsideThePlanOffersNoSignButton() {
        // Plans U002 only on another day of this month: day 01, or day 02 when today is the 1st.
        plan("U002", month(0), today.substring(8).equals("01") ? "02" : "01");
        loginWithRole("lisi", "654321");
        ActivityAttendanceSign a = Robolectric.buildActivity(ActivityAttendanceSign.class).setup().get();
        View decor = a.getWindow().getDecorView();
        // Waits only for the button to exist, not to be visible, because it is expected to be
        // GONE.
        waitUntil(() -> decor.findViewById(R.id.sign_button) != null);
        assertEquals(View.GONE, decor.findViewById(R.id.sign_button).getVisibility());
    }
}
