/*
 * Checks the limits the work-log screens keep. A day after today cannot take a log. The
 * high-priced cigarette part applies from 2020-05-01 on. Required fields are checked in order, and
 * only one log is allowed per user and day. Picking another city area drops the districts picked
 * before, and a log stays unread until it is opened. Add screens are built directly with a "time"
 * extra, and picker results are handed back with receiveResult. The helper turn stands in for a
 * finger on a NumberPicker.
 */
package com.rensarel.szcrm.activity.Job_log;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.widgets.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.text;

/** The rules the work-log jobs rest on: which days take a log, the high-priced part, required fields, read state. */
public class JobLogRulesTest extends JobLogSupport {

    static ActivityAddNewJobLog addScreen(String day) {
        // The add screen takes its day from the "time" extra, written as yyyy-MM-dd.
        return Robolectric.buildActivity(ActivityAddNewJobLog.class, new Intent().putExtra("time", day)).setup().get();
    }

    static void submit(ActivityAddNewJobLog add, String summary) {
        ((EditText) add.findViewById(R.id.contentDailyWorkSummary)).setText(summary);
        add.findViewById(R.id.left_rightButton).performClick();
    }

    static boolean stored(String user, String day) {
        // True when the store holds any log of the user whose Day starts with the given date.
        return !server.store.select("workLogs", l -> text(l, "CreatedBy").equals(user) && text(l, "Day").startsWith(day)).isEmpty();
    }

    /** Turns the wheel to the value, telling its listener as a finger's turn does. */
    static void turn(android.widget.NumberPicker wheel, int value) throws ReflectiveOperationException {
        // setValue does not call the change listener, so the listener is read from NumberPicker's
        // private field mOnValueChangeListener and called with the old and new values. This throws
        // NullPointerException if no listener is set.
        int old = wheel.getValue();
        wheel.setValue(value);
        java.lang.reflect.Field f = android.widget.NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        ((android.widget.NumberPicker.OnValueChangeListener) f.get(wheel)).onValueChange(wheel, old, value);
    }

    @Test
    public void aFutureDayCannotGetALog() throws ReflectiveOperationException {
        // Tomorrow may fall in the next month or year, so the month picker is turned to tomorrow's
        // year and month before the day is tapped.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        login("zhangsan", "123456");
        ActivityJobLogMain main = Robolectric.buildActivity(ActivityJobLogMain.class).setup().get();
        CalendarView calendar = JobLogJobsTest.calendarOf(main);
        // tomorrow's month is picked first (another one on a month's last day)
        main.findViewById(R.id.btn_month).performClick();
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The wheels are found by position: the custom frame's first child, then its first child,
        // holding the year at index 0 and the month at index 1.
        android.view.ViewGroup wheels = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) picker
                .findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        turn((android.widget.NumberPicker) wheels.getChildAt(0), tomorrow.getYear());
        turn((android.widget.NumberPicker) wheels.getChildAt(1), tomorrow.getMonthValue());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper tasks so that the calendar has switched month before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The year and month are joined without zero padding, for example "2024-7".
        assertEquals(tomorrow.getYear() + "-" + tomorrow.getMonthValue(), calendar.getYearAndmonth());
        tapDay(calendar, tomorrow.getDayOfMonth());
        assertEquals("不能创建大于今天的日志", ShadowToast.getTextOfLatestToast());
        // Neither a detail nor an add screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theHighPricedCigarettePartStartsOnMay1st2020() {
        login("lisi", "654321");
        // The high-priced part depends only on the "time" extra: it is hidden for 2020-04-30 and
        // shown for 2020-05-01.
        assertEquals(View.GONE, addScreen("2020-04-30").findViewById(R.id.ll_high_price_smoke).getVisibility());
        assertEquals(View.VISIBLE, addScreen("2020-05-01").findViewById(R.id.ll_high_price_smoke).getVisibility());

        addLog("DVT610", "U002", "李四", "2020-04-30", "四月末走访");
        ActivityJobLogDetail before = Robolectric.buildActivity(ActivityJobLogDetail.class,
                new Intent().putExtra("MS_SM_DAYVISITId", "DVT610")).setup().get();
        waitUntil(() -> JobLogJobsTest.shown(before, R.id.contentDailyWorkSummary).equals("四月末走访"));
        assertEquals(View.GONE, before.findViewById(R.id.ll_high_price_smoke).getVisibility());
        // For a log before that date, the detail also hides the part and shows 无备注 as its remarks.
        assertEquals("无备注", JobLogJobsTest.shown(before, R.id.contentRemarks));
    }

    @Test
    public void theHighPricedCigaretteDialogsHandOnTheirAnswer() {
        login("lisi", "654321");
        ActivityAddNewJobLog add = addScreen("2023-04-10");
        ArrayList<android.os.Bundle> answers = new ArrayList<>();
        // Both dialogs are given the list's add method as their callback, so their Bundles arrive
        // in call order: index 0 from the yes/no dialog and index 1 from the details dialog.
        new DialogWhetherHightPriceSmoke(add, answers::add).show();
        android.app.Dialog whether = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        whether.findViewById(R.id.radio_btn_yes).performClick();
        whether.findViewById(R.id.btnSure).performClick();
        new DialogHightPriceSmokeDetails(add, answers::add).show();
        android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.et_details_message)).setText(" 东门店 中华 ");
        details.findViewById(R.id.btnSure).performClick();
        assertTrue(answers.get(0).getBoolean("hasHighPricedCig"));
        // The typed " 东门店 中华 " comes back with its outer spaces trimmed.
        assertEquals("东门店 中华", answers.get(1).getString("HighPricedCigInfo"));
    }

    @Test
    public void anEmptyRequiredFieldShowsTheAppsMessage() {
        login("lisi", "654321");
        server.store.table("workLogs").removeIf(l -> text(l, "CreatedBy").equals("U002") && text(l, "Day").startsWith("2023-04-10"));
        ActivityAddNewJobLog add = addScreen("2023-04-10");
        // The checks run in order. An empty summary is refused first; with yes picked, empty
        // details are refused next; last comes the missing city area.
        submit(add, "");
        assertEquals("工作总结不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.radio_btn_yes).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.et_details_message).getVisibility());
        submit(add, "回访");
        assertEquals("请输入店名、规格、售价、零售户电话", ShadowToast.getTextOfLatestToast());

        BcomInfo other = new BcomInfo();
        other.setC_CODE("B02");
        other.setC_CAPTION("南山营销部");
        add.findViewById(R.id.rlCommercialCompany).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The company picker is passed the user's area, A01, under R_AREA.
        assertEquals("A01", pick.getStringExtra("R_AREA"));
        shadowOf(add).receiveResult(pick, 1, new Intent().putExtra("data", other));
        // Returning another company, B02, empties the city area that had been filled.
        assertEquals("", JobLogJobsTest.shown(add, R.id.districtAndCounty));
        submit(add, "回访");
        // This refusal shows as a dialog message rather than a toast.
        assertEquals("请选择区县", dialogMessage());
        // None of the three refused submits reached the store.
        assertFalse(stored("U002", "2023-04-10"));
    }

    @Test
    public void anotherCityAreaDropsTheDistrictsPickedBefore() {
        login("lisi", "654321");
        server.store.table("workLogs").removeIf(l -> text(l, "CreatedBy").equals("U002") && text(l, "Day").startsWith("2023-04-12"));
        ActivityAddNewJobLog add = addScreen("2023-04-12");
        add.findViewById(R.id.rlResponsibleDistrict).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The district picker's result carries the codes and the names in two parallel lists, here
        // D04 and 车公庙商圈.
        shadowOf(add).receiveResult(pick, 3, new Intent().putExtra("codeList", new ArrayList<>(Collections.singletonList("D04")))
                .putExtra("data", new ArrayList<>(Collections.singletonList("车公庙商圈"))));
        CityAreaInfo luohu = new CityAreaInfo();
        luohu.setZ_CITYAREA("C01");
        luohu.setS_CITYAREA("罗湖区");
        add.findViewById(R.id.rlDistrictAndCounty).performClick();
        // Picking the city area C01 clears the districts chosen before, so they show as empty and
        // are stored as "[]".
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 2, new Intent().putExtra("data", luohu));
        assertEquals("", JobLogJobsTest.shown(add, R.id.responsibleDistrict));
        submit(add, "罗湖区回访");
        waitUntil(add::isFinishing);
        JsonObject log = JobLogJobsTest.storedLog("U002", "2023-04-12");
        assertEquals("C01", text(log, "Z_CITYAREA"));
        assertEquals("[]", text(log, "Z_DISTRICTS"));
    }

    @Test
    public void aCityAreaWithoutDistrictsLetsThePickerClose() {
        login("lisi", "654321");
        ActivityMultiDistrict districts = Robolectric.buildActivity(ActivityMultiDistrict.class, new Intent()
                .putExtra("checked_list", new ArrayList<String>()).putExtra("Z_BCOM", "B02").putExtra("Z_CITYAREA", "C04")).setup().get();
        ListView list = districts.findViewById(R.id.lv_listview);
        waitUntil(() -> list.getEmptyView() != null);
        districts.findViewById(R.id.left_rightButton).performClick();
        assertTrue(districts.isFinishing());
    }

    @Test
    public void aLogThatCannotBeLoadedIgnoresItsButtons() {
        login("zhangsan", "123456");
        ActivityJobLogDetail detail = Robolectric.buildActivity(ActivityJobLogDetail.class,
                new Intent().putExtra("MS_SM_DAYVISITId", "DVT699")).setup().get();
        // DVT699 is not in the store, so the detail shows 日志不存在, after which both buttons start
        // nothing and leave the screen open.
        waitUntil(() -> "日志不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.rightButton).performClick();
        detail.findViewById(R.id.btnLeavingMessage).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aSecondLogOnTheSameDayIsRefused() {
        login("lisi", "654321");
        addLog("DVT620", "U002", "李四", "2023-04-11", "已写的日志");
        ActivityAddNewJobLog add = addScreen("2023-04-11");
        // The refusal only arrives after a round trip to the server, so the test waits for its
        // toast. The screen stays open and the store keeps a single log for that day.
        submit(add, "又一篇");
        waitUntil(() -> "该日已有日志".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.select("workLogs", l -> text(l, "CreatedBy").equals("U002")
                && text(l, "Day").startsWith("2023-04-11")).size());
    }

    @Test
    public void anothersLogIsUnreadUntilOpened() {
        login("zhangsan", "123456");
        addLog("DVT630", "U902", "钱七", "2023-05-09", "宝安区走访");
        // These are the extras as the statistics row passes them, here for 钱七 and May 2023.
        Intent personal = new Intent().putExtra("userName", "钱七").putExtra("count", 1).putExtra("CreatedBy", "U902")
                .putExtra("R_AREA", "A01").putExtra("Year", 2023).putExtra("Month", 5);
        ActivityPersonalLogList list = Robolectric.buildActivity(ActivityPersonalLogList.class, personal).setup().get();
        ListView days = list.findViewById(R.id.swipe_target);
        waitUntil(() -> adapter(days).getCount() == 1);
        // An unread row's readingState background is not a ColorDrawable; once the row is read, it
        // is one.
        assertFalse(adapter(days).getView(0, null, days).findViewById(R.id.readingState).getBackground() instanceof ColorDrawable);

        adapter(days).getView(0, null, days).performClick();
        Intent open = nextStarted();
        ActivityJobLogDetail detail = Robolectric.buildActivity(ActivityJobLogDetail.class, open).setup().get();
        waitUntil(() -> JobLogJobsTest.shown(detail, R.id.havePersonnelNames).equals("张三"));
        // The detail's result code is handed back by hand, and the open list marks the row read.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), null);
        assertTrue(adapter(days).getView(0, null, days).findViewById(R.id.readingState).getBackground() instanceof ColorDrawable);

        // A newly built list, loaded from the server again, still shows the row as read.
        ActivityPersonalLogList again = Robolectric.buildActivity(ActivityPersonalLogList.class, personal).setup().get();
        ListView reloaded = again.findViewById(R.id.swipe_target);
        waitUntil(() -> adapter(reloaded).getCount() == 1);
        assertTrue(adapter(reloaded).getView(0, null, reloaded).findViewById(R.id.readingState).getBackground() instanceof ColorDrawable);
    }
}
