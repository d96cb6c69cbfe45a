/*
 * Covers shop-advertising applications (adMakes) from list to acceptance against the stub server.
 * ad() copies a seeded row into one with a unique id, a shop name "店" + id, county C01 and an int
 * ProcessState. Tests find that row in the list by its shop name and open the form or the detail
 * screen. They drive dialogs and pickers, handing pickers' results back with receiveResult. They
 * then assert the stored row, its adMakeTracks and its messages. Across the tests ProcessState
 * takes the values 0, 1, 2, 3 and 5 through save, submit, audits, rejection and acceptance, with
 * logins switched between the applicant and the auditors.
 */
package com.rensarel.szcrm.activity.advertising;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_information.ActivityChosePositionMap;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopAdvertisingTest extends AdvertTestBase {

    private static ActivityShopAdvertising list(String account, String pwd) {
        ActivityAdvertisingMain main = advertising(account, pwd);
        // The advertising entry's shop row is clicked, and open() checks that it starts the shop
        // list.
        return open(main.findViewById(R.id.rlShopAdvertising), ActivityShopAdvertising.class);
    }

    /** An application of the test's own, copied from a seeded one, at a state and with a shop name. */
    private static String ad(String from, int state, String submitterId, String submitter) {
        // The shop name carries the id, so a list search or row lookup for it matches this copy
        // alone.
        String id = unique("AD"), shop = "店" + id;
        JsonObject o = copy("adMakes", from, id, "Retailer", shop, "SubmitterId", submitterId, "Submitter", submitter, "County", "C01");
        // ProcessState is added as a JSON number after copy(), whose key-value pairs are all
        // stored as strings.
        o.addProperty("ProcessState", state);
        // Each copy gets a commit time five years ahead of now.
        o.addProperty("CommitTime", java.time.LocalDateTime.now().plusYears(5).toString());
        return id;
    }

    private static void tap(AutoLoadListView list, String shown) {
        int at = row(list, shown);
        // The click goes to the row's contentView child, on a view freshly built for the position
        // found.
        list.getAdapter().getView(at, null, list).findViewById(R.id.contentView).performClick();
    }

    private static int state(String id) {
        // Read from the store on each call, so it reflects the app's latest request.
        return row("adMakes", "Id", id).get("ProcessState").getAsInt();
    }

    @Test
    public void theListShowsTheApplicationsOfTheUsersCountyAndSearchesAndFiltersThem() {
        // Both copies belong to U002; the second then moves to county C02.
        String mine = ad("AD8001", 1, "U002", "李四"), other = ad("AD8003", 2, "U002", "李四");
        row("adMakes", "Id", other).addProperty("County", "C02");
        ActivityShopAdvertising a = list("zhangsan", "123456");
        AutoLoadListView lv = a.findViewById(R.id.swipe_target);
        // Waits until the C01 copy shows before checking what is absent.
        row(lv, "店" + mine);
        assertEquals(-1, find(lv, "店" + other)); // 福田区 is not the user's county
        // A state-1 row shows the step name 区域审核.
        assertTrue(shows(lv.getAdapter().getView(find(lv, "店" + mine), null, lv), "区域审核"));

        EditText search = a.findViewById(R.id.et_search);
        search.setText("店" + mine);
        // The search runs on the IME search action, not on text change; the one matching row then
        // sits at position 0.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(lv) == 1 && find(lv, "店" + mine) == 0);

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search restores the full list, which here holds more than one row.
        waitUntil(() -> rows(lv) > 1);
        a.findViewById(R.id.btnDistrictAndCounty).performClick();
        Intent picker = nextStarted();
        // The county picker is started with type 2 and the user's company B01.
        assertEquals(2, picker.getIntExtra("type", -1));
        assertEquals("B01", picker.getStringExtra("Z_BCOM"));
        CityAreaInfo futian = new Gson().fromJson(row("cityAreas", "Z_CITYAREA", "C02"), CityAreaInfo.class);
        // Answering with C02 filters the list to that county. The C02 copy appears and the C01 one
        // drops out.
        shadowOf(a).receiveResult(picker, 2, new Intent().putExtra("data", futian));
        row(lv, "店" + other);
        assertEquals(-1, find(lv, "店" + mine));
        assertEquals("福田区", text(a, R.id.textDistrictAndCounty));
    }

    @Test
    public void aNewApplicationWithPositionsTypesAndAPhotoIsSavedAndAnEmptyRetailerIsRefused() throws Exception {
        ActivityShopAdvertising a = list("zhangsan", "123456");
        ActivityAdApplicationAddOrModify form = open(a.findViewById(R.id.rightButton), ActivityAdApplicationAddOrModify.class);
        form.findViewById(R.id.btnSave).performClick();
        // Saving with no retailer picked is refused with the choose_retailer toast.
        toast(form.getString(R.string.choose_retailer));

        form.findViewById(R.id.rlRetailer).performClick();
        Intent picker = nextStarted();
        // The retailer picker is started with type 5 and answered with result code 5 and the R002
        // retailer row.
        assertEquals(5, picker.getIntExtra("type", -1));
        Retailer shop = new Gson().fromJson(row("retailers", "Id", "R002"), Retailer.class);
        shadowOf(form).receiveResult(picker, 5, new Intent().putExtra("data", shop));
        ActivityChosePositionMap map = open(form.findViewById(R.id.rlAddress), ActivityChosePositionMap.class);
        // The map screen fills its address field asynchronously. The test waits for it and keeps
        // the text to compare with the saved Address.
        waitUntil(() -> !text(map, R.id.edt_address).isEmpty());
        String picked = text(map, R.id.edt_address);
        map.findViewById(R.id.rightButton).performClick();
        // The map's own result code and result intent are passed to the form as the answer to its
        // request.
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // pick() ticks rows 0 and 2 of the placement dialog, which gives the two PositionInfo
        // entries checked below, and row 1 of the type dialog.
        pick(form, R.id.rlPlacement, 0, 2);
        pick(form, R.id.rlAdvertisingType, 1);
        String remark = unique("备注");
        ((EditText) form.findViewById(R.id.contentRemarks)).setText(remark);

        RecyclerView photos = form.findViewById(R.id.mRecycleView);
        // The RecyclerView is measured and laid out by hand so that its child views exist before
        // one is clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 200);
        photos.getChildAt(0).performClick();
        // dialog(String) waits for a showing dialog whose views show the text. clickText then
        // clicks the view whose text is exactly that.
        Dialog sheet = dialog(form.getString(R.string.from_album));
        assertTrue(shows(sheet.getWindow().getDecorView(), form.getString(R.string.from_album)));
        clickText(sheet.getWindow().getDecorView(), form.getString(R.string.from_album));
        Intent album = nextStarted();
        File jpg = File.createTempFile("shop", ".jpg");
        // The album result points at a five-byte temp file, so the stored upload can be checked by
        // its length.
        Files.write(jpg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(form).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

        form.findViewById(R.id.btnSave).performClick();
        waitUntil(form::isFinishing);
        // The unique remark identifies the saved row.
        JsonObject saved = server.store.first("adMakes", "Remark", remark);
        // A plain save stores the application as a draft, ProcessState 0.
        assertEquals(0, saved.get("ProcessState").getAsInt());
        assertEquals("R002", field(saved, "RetailerId"));
        // The contact is filled from the picked retailer.
        assertEquals("林国", field(saved, "Contacts"));
        assertEquals(picked, field(saved, "Address"));
        assertEquals(2, saved.getAsJsonArray("PositionInfo").size());
        assertEquals("2", field(saved.getAsJsonArray("MakeTypeInfo").get(0).getAsJsonObject(), "MakeType"));
        String url = saved.getAsJsonArray("ImgUrls").get(0).getAsString();
        // The first image URL is a key in server.store.files whose content must be the five
        // uploaded bytes.
        assertEquals(5, server.store.files.get(url).length);
        // The form finishes with result code 1 after the save.
        assertEquals(1, shadowOf(form).getResultCode());
    }

    @Test
    public void aDraftIsEditedAndSubmittedFromItsFormWithAMessageThatReachesTheAuditor() throws Exception {
        String id = ad("AD8002", 0, "U001", "张三");
        // The draft holds two stored photo URLs before the form opens.
        row("adMakes", "Id", id).add("ImgUrls", new Gson().toJsonTree(java.util.Arrays.asList("files/a.jpg", "files/b.jpg")));
        ActivityShopAdvertising a = list("zhangsan", "123456");
        tap(a.findViewById(R.id.swipe_target), "店" + id);
        ActivityAdApplicationAddOrModify form = follow(ActivityAdApplicationAddOrModify.class);
        // The form has loaded the draft once its retailer shows the shop name.
        waitUntil(() -> ("店" + id).equals(text(form, R.id.retailer)));
        ((EditText) form.findViewById(R.id.estimatedSize)).setText("4m×1m");
        // a new local photo goes in first; deleting the stored a.jpg then keeps b.jpg
        RecyclerView photos = form.findViewById(R.id.mRecycleView);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 200);
        photos.getChildAt(0).performClick();
        clickText(dialog(form.getString(R.string.from_album)).getWindow().getDecorView(), form.getString(R.string.from_album));
        shadowOf(form).receiveResult(nextStarted(), android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("shop", ".jpg"))));
        // Laid out again after the photo is added, so the holders for the new item list exist.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 200);
        // With the add cell at 0 and the new local photo at 1, adapter position 2 holds the stored
        // a.jpg.
        photos.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).performClick();
        // Deleting a photo asks for confirmation first.
        dialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("请王经理审批");
        d.findViewById(R.id.btnSure).performClick();
        waitUntil(form::isFinishing);
        // The submit moves the draft from 0 to 1.
        assertEquals(1, state(id));
        assertEquals("4m×1m", field(row("adMakes", "Id", id), "Size"));
        // After the deletion, b.jpg is the first of the stored URLs.
        assertEquals("files/b.jpg", row("adMakes", "Id", id).getAsJsonArray("ImgUrls").get(0).getAsString());
        List<JsonObject> tracks = server.store.select("adMakeTracks", t -> id.equals(Store.text(t, "AdMakeId")));
        // The first track of this application carries the submit message.
        assertEquals("请王经理审批", field(tracks.get(0), "Content"));
        // Exactly one AdMake message keyed by the id must reach U003.
        assertEquals(1, server.store.select("messages", m -> id.equals(Store.text(m, "Id")) && "U003".equals(Store.text(m, "ToUserId"))
                && "AdMake".equals(Store.text(m, "Kind"))).size());
    }

    /** A submit that fails after the save is tried again: the saved record is submitted, with its photo sent once. */
    @Test
    public void aNewApplicationWhoseSubmitFailedIsSubmittedOnceWhenTriedAgain() throws Exception {
        // failOnce wraps the stored route, so only the first submit call throws. Later calls reach
        // the real handler.
        failOnce("api/Crm/Advertising/PostAdMakeSubmit");
        ActivityShopAdvertising a = list("zhangsan", "123456");
        ActivityAdApplicationAddOrModify form = open(a.findViewById(R.id.rightButton), ActivityAdApplicationAddOrModify.class);
        form.findViewById(R.id.rlRetailer).performClick();
        Retailer shop = new Gson().fromJson(row("retailers", "Id", "R002"), Retailer.class);
        shadowOf(form).receiveResult(nextStarted(), 5, new Intent().putExtra("data", shop));
        String remark = unique("备注");
        ((EditText) form.findViewById(R.id.contentRemarks)).setText(remark);
        RecyclerView photos = form.findViewById(R.id.mRecycleView);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 200);
        photos.getChildAt(0).performClick();
        clickText(dialog(form.getString(R.string.from_album)).getWindow().getDecorView(), form.getString(R.string.from_album));
        shadowOf(form).receiveResult(nextStarted(), android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("shop", ".jpg"))));
        form.findViewById(R.id.btnSubmit).performClick();
        dialog(R.id.leaveMessage).findViewById(R.id.btnSure).performClick();
        // The failed submit leaves the form open with the http_failure toast.
        toast(form.getString(R.string.http_failure));
        form.findViewById(R.id.btnSubmit).performClick();
        // The second try goes through the same dialog.
        dialog(R.id.leaveMessage).findViewById(R.id.btnSure).performClick();
        waitUntil(form::isFinishing);
        List<JsonObject> saved = server.store.select("adMakes", o -> remark.equals(Store.text(o, "Remark")));
        // Exactly one stored row with the remark, at state 1, with a single image URL. The retry
        // reused the saved record and did not upload the photo again.
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).get("ProcessState").getAsInt());
        assertEquals(1, saved.get(0).getAsJsonArray("ImgUrls").size());
    }

    @Test
    public void severalDraftsAreSubmittedFromTheList() {
        // Two drafts (state 0) of U001, both from AD8002.
        String one = ad("AD8002", 0, "U001", "张三"), two = ad("AD8002", 0, "U001", "张三");
        ActivityShopAdvertising a = list("zhangsan", "123456");
        AutoLoadListView lv = a.findViewById(R.id.swipe_target);
        for (String id : new String[]{one, two}) {
            // btnChose on each row selects it for the batch submit, which makes the commit button
            // show.
            lv.getAdapter().getView(row(lv, "店" + id), null, lv).findViewById(R.id.btnChose).performClick();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCommit).getVisibility());
        a.findViewById(R.id.btnCommit).performClick();
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("批量提交");
        d.findViewById(R.id.btnSure).performClick();
        toast(a.getString(R.string.success_submit));
        // The batch submit moves each selected draft from 0 to 1.
        assertEquals(1, state(one));
        assertEquals(1, state(two));
    }

    @Test
    public void theProcessTrackingListsEachStepTaken() {
        String id = ad("AD8003", 2, "U002", "李四");
        // A track built by track() is inserted before the list opens, so the detail's tracking
        // must list it.
        server.store.insert("adMakeTracks", track(id, "区域审核", "王五", "同意制作"));
        ActivityShopAdvertising a = list("zhangsan", "123456");
        tap(a.findViewById(R.id.swipe_target), "店" + id);
        ActivityAdApplicationDetail detail = follow(ActivityAdApplicationDetail.class);
        // Waits for the detail's record before the tracking is opened.
        loaded(detail);
        // The detail's right title button opens the tracking dialog.
        detail.findViewById(R.id.rightButton).performClick();
        Dialog d = dialog(R.id.listView);
        ListView steps = d.findViewById(R.id.listView);
        int at = row(steps, "同意制作");
        // The row with the content must also show the name and the step of the same track.
        assertTrue(shows(steps.getAdapter().getView(at, null, steps), "王五"));
        assertTrue(shows(steps.getAdapter().getView(at, null, steps), "区域审核"));
    }

    @Test
    public void theMarketAuditorApprovesAndTheApplicantConfirmsTheSizeAndAccepts() {
        // A state-2 application of U002; zhangsan audits this step.
        String id = ad("AD8003", 2, "U002", "李四");
        ActivityShopAdvertising a = list("zhangsan", "123456");
        tap(a.findViewById(R.id.swipe_target), "店" + id);
        ActivityAdApplicationDetail detail = follow(ActivityAdApplicationDetail.class);
        loaded(detail);
        waitUntil(() -> detail.findViewById(R.id.btnSure).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnReset).getVisibility());
        // The auditor sees both buttons, with the sure button reading 通过.
        assertEquals("通过", text(detail, R.id.btnSure));
        detail.findViewById(R.id.btnSure).performClick();
        Dialog d = dialog(R.id.leaveMessage);
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("同意");
        d.findViewById(R.id.btnSure).performClick();
        waitUntil(detail::isFinishing);
        // The approval moves the state from 2 to 3.
        assertEquals(3, state(id));

        login("lisi", "654321"); // the applicant
        // The applicant passes two steps in turn: the detail first offers 确认尺寸, then 验收. Each
        // round builds the detail with the current state as its process extra.
        for (String step : new String[]{"确认尺寸", "验收"}) {
            // Clears old dialogs so each round's leave-message dialog is found fresh.
            ShadowDialog.reset();
            ActivityAdApplicationDetail mine = Robolectric.buildActivity(ActivityAdApplicationDetail.class, new Intent(RuntimeEnvironment.getApplication(),
                    ActivityAdApplicationDetail.class).putExtra("Id", id).putExtra("process", state(id)).putExtra("isMyself", true)
                    .putExtra("isShowBtn", true)).setup().get();
            waitUntil(() -> step.equals(text(mine, R.id.btnSure)));
            loaded(mine);
            mine.findViewById(R.id.btnSure).performClick();
            dialog(R.id.leaveMessage).findViewById(R.id.btnSure).performClick();
            waitUntil(mine::isFinishing);
        }
        // After both steps the state is 5.
        assertEquals(5, state(id));
    }

    @Test
    public void theMarketAuditorRejectsToTheAreaAuditWithAReason() {
        String id = ad("AD8003", 2, "U002", "李四");
        ActivityShopAdvertising a = list("zhangsan", "123456");
        tap(a.findViewById(R.id.swipe_target), "店" + id);
        ActivityAdApplicationDetail detail = follow(ActivityAdApplicationDetail.class);
        loaded(detail);
        // Both buttons must be usable before the reject is pressed.
        waitUntil(() -> detail.findViewById(R.id.btnReset).isEnabled() && detail.findViewById(R.id.btnSure).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnReset).performClick();
        Dialog d = dialog(R.id.spinner2);
        Spinner steps = d.findViewById(R.id.spinner2);
        // The reject spinner offers two steps. Position 1 is chosen and the looper idled so the
        // choice registers before confirming.
        assertEquals(2, steps.getAdapter().getCount());
        steps.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.leaveMessage)).setText("尺寸不符");
        d.findViewById(R.id.btnSure).performClick();
        toast("驳回成功");
        // The rejection sends the application from 2 back to 1.
        assertEquals(1, state(id));
        List<JsonObject> tracks = server.store.select("adMakeTracks", t -> id.equals(Store.text(t, "AdMakeId")));
        // The newest track carries the reason.
        assertEquals("尺寸不符", field(tracks.get(tracks.size() - 1), "Content"));
    }

    /** Which buttons the detail shows: an auditor of the step gets both, another user a disabled "审核中"; the applicant confirms. */
    @Test
    public void theButtonsFollowTheStepAndTheUsersAuditLimit() {
        // A state-1 application, at the area step.
        String atArea = ad("AD8001", 1, "U002", "李四");
        ActivityShopAdvertising a = list("zhangsan", "123456"); // limit "02" only
        tap(a.findViewById(R.id.swipe_target), "店" + atArea);
        ActivityAdApplicationDetail detail = follow(ActivityAdApplicationDetail.class);
        loaded(detail);
        waitUntil(() -> "审核中".equals(text(detail, R.id.btnReset)));
        assertFalse(detail.findViewById(R.id.btnReset).isEnabled());
        // Without a limit for this step the user gets a disabled 审核中 and no sure button.
        assertEquals(View.GONE, detail.findViewById(R.id.btnSure).getVisibility());
        // Built as another user's application at process 3 with isMyself false.
        Intent others = new Intent(RuntimeEnvironment.getApplication(), ActivityAdApplicationDetail.class).putExtra("Id", atArea)
                .putExtra("process", 3).putExtra("isMyself", false).putExtra("isShowBtn", true);
        ActivityAdApplicationDetail notMine = Robolectric.buildActivity(ActivityAdApplicationDetail.class, others).setup().get();
        // Neither button shows once the retailer has loaded.
        waitUntil(() -> !notMine.findViewById(R.id.btnSure).isShown() && ("店" + atArea).equals(text(notMine, R.id.retailer)));
        assertEquals(View.GONE, notMine.findViewById(R.id.btnReset).getVisibility());

        ActivityShopAdvertising w = list("wangwu", "123456"); // limit "10" for A01
        tap(w.findViewById(R.id.swipe_target), "店" + atArea);
        ActivityAdApplicationDetail audit = follow(ActivityAdApplicationDetail.class);
        loaded(audit);
        waitUntil(() -> audit.findViewById(R.id.btnSure).getVisibility() == View.VISIBLE);
        // An auditor of the step gets both buttons, with reject enabled.
        assertTrue(audit.findViewById(R.id.btnReset).isEnabled());
    }

    static JsonObject track(String id, String step, String name, String content) {
        // Builds an adMakeTracks row with a fixed time. AdMakeId is the key the tests filter
        // tracks by.
        JsonObject t = new JsonObject();
        t.addProperty("AdMakeId", id);
        t.addProperty("Step", step);
        t.addProperty("Name", name);
        t.addProperty("Time", "2030-01-02T10:00:00");
        t.addProperty("Content", content);
        return t;
    }

    /** Opens a DialogApplicationType from its row, ticks the rows and confirms. */
    private static void pick(ActivityAdApplicationAddOrModify form, int rowId, int... rows) {
        // Clears old dialogs so dialog() finds the one this row opens, not one from an earlier
        // pick.
        ShadowDialog.reset();
        form.findViewById(rowId).performClick();
        Dialog d = dialog(R.id.contentListView);
        ListView lv = d.findViewById(R.id.contentListView);
        for (int r : rows) {
            // Each tick clicks a freshly built row view at that position.
            lv.getAdapter().getView(r, null, lv).performClick();
        }
        // The dialog's sure button confirms the picked rows.
        d.findViewById(R.id.btnSure).performClick();
    }

    /** The screen filter sends the picked application type (Apply) and steps (Process) the server filters by. */
    @Test
    public void theScreenFilterListsTheApplicationsOfThePickedTypeAndStep() {
        // urgent and later get ApplyType 2, while regular keeps the seeded type. later also sits
        // at state 2.
        String urgent = ad("AD8001", 1, "U002", "李四"), regular = ad("AD8001", 1, "U002", "李四"), later = ad("AD8002", 2, "U002", "李四");
        row("adMakes", "Id", urgent).addProperty("ApplyType", 2);
        row("adMakes", "Id", later).addProperty("ApplyType", 2);
        ActivityShopAdvertising a = list("zhangsan", "123456");
        AutoLoadListView lv = a.findViewById(R.id.swipe_target);
        // Waits for the list to load before filtering.
        row(lv, "店" + regular);
        a.findViewById(R.id.btnScreen).performClick();
        // The screen filter shows as a popup window, taken as the application's latest one.
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(clickText(window.getContentView(), "加急"));
        assertTrue(clickText(window.getContentView(), "区域审核"));
        window.getContentView().findViewById(R.id.btnSure).performClick();
        // Only urgent may remain: regular fails the type filter, and later fails the step filter.
        waitUntil(() -> find(lv, "店" + urgent) >= 0 && find(lv, "店" + regular) < 0 && find(lv, "店" + later) < 0);
    }
}
