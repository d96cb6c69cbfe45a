/*
 * Drives the publicity-material application screens end to end against the stub server and checks
 * what the app stored. Each test copies a seeded matApplies row into a fresh one with a unique id
 * (mat). It then logs in and reaches the list through the advertising entry (list), acts on the
 * screens, and reads rows, tracks and messages back from server.store. The audit tests pass one
 * application through the states "02", "03", "04" and "0" by switching accounts. Each account
 * opens the info screen either from the list (review) or as the message centre would
 * (fromMessage).
 */
package com.rensarel.szcrm.activity.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicityMaterialTest extends AdvertTestBase {

    private static ActivityPropagandaMaterial list(String account, String pwd) {
        // The advertising entry's row for publicity applications is handed to open() together with
        // the screen class the click should start.
        return open(advertising(account, pwd).findViewById(R.id.rlPublicityApplication), ActivityPropagandaMaterial.class);
    }

    /** An application of the test's own (its applicant's name is unique), copied from a seeded one. */
    static String mat(String from, String state, String applicantId, String applicant) {
        // unique() appends System.nanoTime to "MA", so two calls in one test give two different
        // ids.
        String id = unique("MA");
        // The id is also appended to the applicant name, so a search or row lookup by the id
        // matches only this copy. The city is set to C01, the user's own city area, as the
        // saved-form assertions below expect.
        copy("matApplies", from, id, "State", state, "ApplicantId", applicantId, "Applicant", applicant + id,
                "ApplyDate", java.time.LocalDateTime.now().plusYears(5).toString(), "city", "C01", "Cityname", "罗湖区");
        // Callers get the new id, not the row, and read the row again through row() or state()
        // when they need it.
        return id;
    }

    static String state(String id) {
        // Reads the stored state afresh on each call, so waitUntil can poll it while the app's
        // requests finish.
        return field(row("matApplies", "Id", id), "State");
    }

    private static View rowView(AutoLoadListView lv, String shown) {
        // row() waits until some row shows the text, and otherwise fails listing every row's
        // texts. The view returned is built fresh for that position with no convertView.
        return lv.getAdapter().getView(row(lv, shown), null, lv);
    }

    @Test
    public void theListShowsTheApplicationsSearchesThemAndSubmitsTickedDrafts() {
        // Two drafts ("01") of U001 and one of U002. Only U001's should appear for the zhangsan
        // login.
        String one = mat("MA9001", "01", "U001", "张三"), two = mat("MA9001", "01", "U001", "张三"), others = mat("MA9001", "01", "U002", "李四");
        ActivityPropagandaMaterial a = list("zhangsan", "123456");
        AutoLoadListView lv = a.findViewById(R.id.swipe_target);
        row(lv, one);
        assertEquals(-1, find(lv, others)); // another user's draft
        ((EditText) a.findViewById(R.id.et_search)).setText(two);
        // The full id is part of the applicant name, so searching it narrows the list to exactly
        // one row, at position 0.
        waitUntil(() -> rows(lv) == 1 && find(lv, two) == 0);
        ((EditText) a.findViewById(R.id.et_search)).setText("张三" + "MA");
        // The search "张三MA" is a prefix of both U001 applicant names ("张三" + "MA" + nanoTime), so
        // both copies must come back.
        waitUntil(() -> find(lv, one) >= 0 && find(lv, two) >= 0);

        for (String id : new String[]{one, two}) {
            ((CheckBox) rowView(lv, id).findViewById(R.id.checkBox)).setChecked(true);
        }
        // The submit button appears only once rows are ticked, so the test waits for it before
        // clicking.
        waitUntil(() -> a.findViewById(R.id.btn_tijiao).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_tijiao).performClick();
        // dialog() waits for the latest showing dialog that has the leave-message field.
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("请审批");
        d.findViewById(R.id.btnSure).performClick();
        // One confirmed dialog moves both ticked drafts from "01" to "02".
        waitUntil(() -> "02".equals(state(one)) && "02".equals(state(two)));
        // Exactly one message keyed by the application id must go to U003, the user the submit
        // notifies.
        assertEquals(1, server.store.select("messages", m -> one.equals(Store.text(m, "Id")) && "U003".equals(Store.text(m, "ToUserId"))).size());
    }

    @Test
    public void aNewApplicationWithPickedMaterialsIsSavedThenSubmitted() {
        ActivityPropagandaMaterial a = list("zhangsan", "123456");
        // The title bar's right button starts the form for a new application.
        a.findViewById(R.id.rightButton).performClick();
        Intent next = nextStarted();
        assertTrue(starts(next, ActivityMaterialsFor.class));
        ActivityMaterialsFor form = Robolectric.buildActivity(ActivityMaterialsFor.class, next).setup().get();
        form.findViewById(R.id.ll_add_material).performClick();
        Intent pick = nextStarted();
        assertTrue(pick.toString(), starts(pick, ActivityAddMaterial.class));
        // extras are copies on a device (parcelled); in-process they would be the caller's own list
        Intent copy = new Intent(pick).putExtra("list", new java.util.ArrayList<>((List<?>) pick.getSerializableExtra("list")));
        // The picker is built from the copied intent, so ticking rows cannot change the form's own
        // list behind its back.
        ActivityAddMaterial picker = Robolectric.buildActivity(ActivityAddMaterial.class, copy).setup().get();
        AutoLoadListView materials = picker.findViewById(R.id.swipe_target);
        // Each material is found by its name, and its checkbox is clicked on a freshly built row
        // view.
        for (String name : new String[]{"宣传海报", "展示柜贴"}) {
            materials.getAdapter().getView(row(materials, name), null, materials).findViewById(R.id.checkBox).performClick();
        }
        picker.findViewById(R.id.rightButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is passed to the form by hand as the answer to the original request,
        // with its list copied for the same reason as the extras above.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data_info",
                new java.util.ArrayList<>((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("data_info"))));

        ListView chosen = form.findViewById(R.id.myListview);
        View poster = chosen.getAdapter().getView(row(chosen, "宣传海报"), null, chosen);
        ((EditText) poster.findViewById(R.id.txt_sum)).setText("99999999999"); // past the int range
        ((EditText) poster.findViewById(R.id.txt_sum)).setText("4");
        // The regex strips a trailing ".0…", so "10", "10.0" and "10.00" all compare equal to
        // "10".
        assertEquals("10", text(poster, R.id.txt_jine).replaceAll("\\.0+$", "")); // 2.5 × 4
        View stickers = chosen.getAdapter().getView(row(chosen, "展示柜贴"), null, chosen);
        ((EditText) stickers.findViewById(R.id.txt_sum)).setText("3");
        form.findViewById(R.id.ll_category).performClick();
        ListView categories = dialog(R.id.mListView).findViewById(R.id.mListView);
        // Position 1 of the category dialog is picked; the form must then show 非常规.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        assertEquals("非常规", text(form, R.id.txt_category));
        // A unique remark lets the saved row be found by its Content field.
        String remark = unique("开业");
        ((EditText) form.findViewById(R.id.edt_remarks)).setText(remark);
        form.findViewById(R.id.save).performClick();
        toast(form.getString(R.string.save_success));
        JsonObject saved = server.store.first("matApplies", "Content", remark);
        assertEquals("01", field(saved, "State"));
        assertEquals("2", field(saved, "Type"));
        assertEquals("C01", field(saved, "city"));
        JsonArray items = saved.getAsJsonArray("MatrrielInfos");
        assertEquals(2, items.size());
        for (int i = 0; i < 2; i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            // Each stored item must keep Amount equal to Price × Count, to within 1e-9.
            assertEquals(item.get("Price").getAsDouble() * item.get("Count").getAsInt(), item.get("Amount").getAsDouble(), 1e-9);
        }

        // Clears the recorded dialogs, so the leave-message dialog found next belongs to the
        // submit and not to an earlier action.
        ShadowDialog.reset();
        form.findViewById(R.id.submit).performClick();
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("新店开业");
        d.findViewById(R.id.btnSure).performClick();
        waitUntil(form::isFinishing);
        // The state is read from the object returned by first(), which the test relies on being
        // the stored row the submit updates.
        assertEquals("02", field(saved, "State"));
        // The form closes with RESULT_OK once the submit succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aDraftSavedAgainKeepsItsOwnCountyAndDistrict() {
        // A draft of U001 whose county is then moved away from the user's own.
        String id = mat("MA9001", "01", "U001", "张三");
        row("matApplies", "Id", id).addProperty("city", "C02"); // 福田区, not the user's 罗湖区
        login("zhangsan", "123456"); // opened as the message centre opens a draft
        // The form is opened on the stored draft by its Id, with isAdd false.
        ActivityMaterialsFor form = Robolectric.buildActivity(ActivityMaterialsFor.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityMaterialsFor.class).putExtra("Id", id).putExtra("isAdd", false)).setup().get();
        // Saving waits for the draft's responsible district to show, so the save sends the loaded
        // draft back.
        waitUntil(() -> "华强北商圈".equals(text(form, R.id.txt_responsible_district)));
        form.findViewById(R.id.save).performClick();
        toast(form.getString(R.string.save_success));
        // Saving unchanged keeps the draft's county C02 and district D03, not the user's C01.
        assertEquals("C02", field(row("matApplies", "Id", id), "city"));
        assertEquals("D03", field(row("matApplies", "Id", id), "district"));

        // another county clears the responsible district, and its id is not saved with the new county
        form.findViewById(R.id.ll_district_and_county).performClick();
        // The county picker is answered with result code 2 and the C02 city-area row parsed into a
        // CityAreaInfo.
        CityAreaInfo futian = new Gson().fromJson(row("cityAreas", "Z_CITYAREA", "C02"), CityAreaInfo.class);
        shadowOf(form).receiveResult(nextStarted(), 2, new Intent().putExtra("data", futian)); // the row's Cityname shows 罗湖区
        assertEquals("", text(form, R.id.txt_responsible_district));
        // Resets toasts so that toast(), which waits for the latest toast to equal the text, waits
        // for this save's toast rather than matching the earlier one at once.
        ShadowToast.reset();
        form.findViewById(R.id.save).performClick();
        toast(form.getString(R.string.save_success));
        // The cleared district is saved as an empty string.
        assertEquals("", field(row("matApplies", "Id", id), "district"));
    }

    private static ActivityMaterialsForInfo review(String account, String pwd, String id) {
        ActivityPropagandaMaterial a = list(account, pwd);
        AutoLoadListView lv = a.findViewById(R.id.swipe_target);
        // The row is found by the id, which is part of the applicant name shown in the list.
        int at = row(lv, id);
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
        // follow() is given the screen class that tapping the row should start.
        return follow(ActivityMaterialsForInfo.class);
    }

    /** As the message centre (ActivityMaterielMessageList) opens an application that is past its draft. */
    private static ActivityMaterialsForInfo fromMessage(String account, String pwd, String id) {
        // advertising() logs the account in and opens the entry. The info screen is then built
        // directly with the Id and type 1.
        advertising(account, pwd);
        Intent info = new Intent(RuntimeEnvironment.getApplication(), ActivityMaterialsForInfo.class).putExtra("Id", id).putExtra("type", 1);
        return Robolectric.buildActivity(ActivityMaterialsForInfo.class, info).setup().get();
    }

    @Test
    public void theAreaAndLeaderAuditsApproveTheApplicantAcceptsAndTheTrackingListsThem() {
        // An application of U002 in state "02", waiting for the area audit.
        String id = mat("MA9002", "02", "U002", "李四");
        ActivityMaterialsForInfo area = review("wangwu", "123456", id); // limit "01" in every area
        // The submit button must read 通过 and be visible before it is pressed.
        waitUntil(() -> "通过".equals(text(area, R.id.submit)) && area.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        area.findViewById(R.id.submit).performClick();
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("区域同意");
        d.findViewById(R.id.btnSure).performClick();
        waitUntil(area::isFinishing);
        // The area approval moves the state from "02" to "03".
        assertEquals("03", state(id));

        ActivityMaterialsForInfo leader = fromMessage("zhangsan", "123456", id); // limit "02" in A01
        waitUntil(() -> leader.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        leader.findViewById(R.id.submit).performClick();
        dialog(R.id.leaveMessage).findViewById(R.id.btnSure).performClick();
        waitUntil(leader::isFinishing);
        // The leader approval moves it from "03" to "04".
        assertEquals("04", state(id));

        // The applicant's own account opens it last.
        ActivityMaterialsForInfo mine = fromMessage("lisi", "654321", id);
        waitUntil(() -> "验收".equals(text(mine, R.id.submit)));
        // At this step the applicant gets only the accept button, and the save (reject) button
        // stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.save).getVisibility());
        mine.findViewById(R.id.submit).performClick();
        dialog(R.id.leaveMessage).findViewById(R.id.btnSure).performClick();
        waitUntil(mine::isFinishing);
        // Acceptance leaves the state "0".
        assertEquals("0", state(id));

        // Clears old dialogs so the tracking dialog found below is the one just opened.
        ShadowDialog.reset();
        Intent info = new Intent(RuntimeEnvironment.getApplication(), ActivityMaterialsForInfo.class).putExtra("Id", id).putExtra("type", 1);
        ActivityMaterialsForInfo done = Robolectric.buildActivity(ActivityMaterialsForInfo.class, info).setup().get();
        waitUntil(() -> "已完成".equals(text(done, R.id.submit)));
        // The finished application shows 已完成 on a button that does not take clicks.
        assertEquals(false, done.findViewById(R.id.submit).isClickable());
        done.findViewById(R.id.mChosedData).performClick();
        ListView steps = dialog(R.id.listView).findViewById(R.id.listView);
        // The tracking rows show the area's comment and the acceptance step.
        assertTrue(find(steps, "区域同意") >= 0);
        assertTrue(find(steps, "验收") >= 0);
    }

    @Test
    public void theLeaderAuditRejectsToTheAreaAuditWithAReason() {
        // Copied straight into state "03", the leader's step.
        String id = mat("MA9001", "03", "U002", "李四");
        ActivityMaterialsForInfo leader = fromMessage("zhangsan", "123456", id);
        // At this step the save button reads 驳回 and is the reject action.
        waitUntil(() -> "驳回".equals(text(leader, R.id.save)) && leader.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        leader.findViewById(R.id.save).performClick();
        Dialog d = dialog(R.id.spinner2);
        android.widget.Spinner steps = d.findViewById(R.id.spinner2);
        // Position 1 of the step spinner is chosen, and the main looper is idled so the selection
        // listener runs before confirming.
        steps.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("数量过多");
        d.findViewById(R.id.btnSure).performClick();
        waitUntil(leader::isFinishing);
        // The rejection sends the application back to "02".
        assertEquals("02", state(id));
        List<JsonObject> tracks = server.store.select("matTracks", t -> id.equals(Store.text(t, "ApplyId")));
        // The newest track, the last in the list, carries the reason.
        assertEquals("数量过多", field(tracks.get(tracks.size() - 1), "Content"));
    }

    /** A limit that audits the step gives the buttons, whatever limit for another step follows it. */
    @Test
    public void aLaterAuditLimitForAnotherStepKeepsTheReviewButtons() {
        // The stored user's AuditLimit array is rebuilt with its two entries swapped. The entry
        // that audits this step now comes first and the other step's entry follows it.
        JsonObject wangwu = row("users", "UserName", "wangwu");
        JsonArray limits = new JsonArray();
        limits.add(wangwu.getAsJsonArray("AuditLimit").get(1)); // "01" in every area
        limits.add(wangwu.getAsJsonArray("AuditLimit").get(0)); // "10" in A01
        wangwu.add("AuditLimit", limits);
        String id = mat("MA9002", "02", "U002", "李四");
        ActivityMaterialsForInfo area = review("wangwu", "123456", id);
        // A non-empty applicant name shows the record has loaded, so the button checks see the
        // final state.
        waitUntil(() -> !"".equals(text(area, R.id.txt_applicant)));
        assertEquals(View.VISIBLE, area.findViewById(R.id.submit).getVisibility());
        assertEquals("通过", text(area, R.id.submit));
    }

    /** Without an audit limit for the step the reviewer sees no buttons; with one for another step neither. */
    @Test
    public void theReviewButtonsFollowTheAuditLimitAndTheStep() {
        String id = mat("MA9002", "02", "U002", "李四");
        ActivityMaterialsForInfo leader = review("zhangsan", "123456", id); // "02" does not audit step "02"
        // The buttons are checked only after the record has loaded, so GONE is their state after
        // loading and not before it.
        waitUntil(() -> !"".equals(text(leader, R.id.txt_applicant)));
        assertEquals(View.GONE, leader.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, leader.findViewById(R.id.save).getVisibility());
    }
}
