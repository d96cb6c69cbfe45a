/*
 * Drives the customer-visit screens end to end against the stub server, entering each one from the
 * home grid or building it straight from an Intent, then checks what the server's store holds
 * afterwards. Company and retailer visits are created, edited, filtered by date and deleted, and
 * deletion is refused for other users' visits. Retailer visits carry gifts, product figures, a
 * position flag and photos, and saving one shows a QR dialog. The static helpers below wait for a
 * list to fill, find rows by predicate and run the long-press delete path that several tests
 * share. Rows made with a nanoTime suffix, or by the visit helper, keep one test from matching
 * another test's data in the shared store.
 */
package com.rensarel.szcrm.activity.customer_visit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_information.CustomerTestBase;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.customer_visit.BusinessCompany;
import com.rensarel.szcrm.bean.customer_visit.Customer;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecificationsDetail;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.bean.customer_visit.VisitInfo;
import com.rensarel.szcrm.bean.customer_visit.VisitStatisticsInfo;
import com.rensarel.szcrm.activity.data_analysis.ActivitySelectBPSpec;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.dialog.RetailerVisitQRCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts either through menu(), which logs in first inside home(), or by calling login
 * itself before building a screen directly.
 */
public class CustomerVisitTest extends CustomerTestBase {

    /**
     * Goes through CustomerTestBase.home: it logs in as zhangsan, taps the customer-visit icon on
     * the home grid and returns the ActivityCustomerVisit that the tap started.
     */
    private static ActivityCustomerVisit menu() {
        return home(R.mipmap.img_home_customer_visit, ActivityCustomerVisit.class);
    }

    /**
     * Waits until the list holds at least one real row. Header and footer views count as adapter
     * items, so with one footer and no headers the count must reach 2 before the wait ends.
     */
    private static AutoLoadListView loaded(Activity a) {
        AutoLoadListView list = a.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount() + list.getHeaderViewsCount());
        return list;
    }

    /**
     * Scans the adapter from position 0 and returns the first position whose item passes the
     * predicate, or -1 if none does. Null items, such as a footer row with no data, are skipped
     * before the predicate runs, so the predicate can cast without a null check. Any other item of
     * an unexpected type would fail the cast.
     */
    private static int find(ListView list, java.util.function.Predicate<Object> item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) != null && item.test(list.getAdapter().getItem(i))) return i;
        return -1;
    }

    /**
     * Calls the list's long-click listener directly with a freshly built row view, since
     * Robolectric does no real touch handling. Then it waits for the app's prompt dialog with the
     * delete-confirmation message and taps its confirm button.
     */
    private static void longPressAndConfirm(ListView list, int at) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(at, null, list), at, at);
        dialog("确认删除吗？").findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void companyVisitsAreRecordedViewedEditedAndDeletedByTheirOwner() {
        // The right button of the company-visit list opens the add screen. The nanoTime suffix
        // makes the visit name unique, so the store lookups below can only hit this test's row.
        ActivityCompanyVisitMain main = open(menu().findViewById(R.id.ll_customer_visit_company), ActivityCompanyVisitMain.class);
        AutoLoadListView list = loaded(main);
        ActivityCompanyVisit add = open(main.findViewById(R.id.rightButton), ActivityCompanyVisit.class);
        String who = "拜访对象" + System.nanoTime();
        ((EditText) add.findViewById(R.id.et_visit_object)).setText(who);
        ((EditText) add.findViewById(R.id.et_visit_content)).setText("商谈合作");
        // Tapping the right button saves, and the add screen finishing marks the save as done.
        // Since no company was picked, the stored row carries the org id B01.
        add.findViewById(R.id.rightButton).performClick();
        waitUntil(add::isFinishing);
        JsonObject saved = row("companyVisits", "CallName", who);
        assertEquals("B01", field(saved, "OrgId"));

        // The add screen was started for a result. Handing RESULT_OK back to the list screen is
        // what makes the new row appear in the list, and the following wait depends on that.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> find(list, o -> who.equals(((BusinessCompany) o).getName())) >= 0);
        int at = find(list, o -> who.equals(((BusinessCompany) o).getName()));
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        // The same ActivityCompanyVisit class serves as the detail screen. Its content field fills
        // in asynchronously, so the test waits for the saved text before it edits.
        ActivityCompanyVisit detail = follow(ActivityCompanyVisit.class);
        waitUntil(() -> text(detail, R.id.et_visit_content).equals("商谈合作"));
        // The right button is tapped once before the company field is used and once more after the
        // changes, and that second tap triggers the save checked below.
        detail.findViewById(R.id.rightButton).performClick();
        detail.findViewById(R.id.ll_visit_company).performClick();
        BcomInfo nanshan = new BcomInfo();
        nanshan.setC_CODE("B02");
        nanshan.setC_CAPTION("南山营销部");
        // Answers the company picker in the picker protocol that picked() describes: result code 1
        // and a BcomInfo under "data". Here the answer moves the visit from B01 to B02.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("data", nanshan));
        ((EditText) detail.findViewById(R.id.et_visit_content)).setText("商谈合作并签约");
        detail.findViewById(R.id.rightButton).performClick();
        // Polls the same JsonObject that was looked up before the edit. The wait ends once that
        // object reports the new content, and after that the org id must be B02.
        waitUntil(() -> field(saved, "CallContent").equals("商谈合作并签约"));
        assertEquals("B02", field(saved, "OrgId"));

        // The row named 孙丽 belongs to another user in the fixture data. Confirming its deletion
        // must only produce the refusal toast.
        int other = find(list, o -> "孙丽".equals(((BusinessCompany) o).getName()));
        longPressAndConfirm(list, other);
        toast("不能删除别人的拜访！");
        // The position is looked up again before the second delete rather than reusing the earlier
        // index.
        at = find(list, o -> who.equals(((BusinessCompany) o).getName()));
        longPressAndConfirm(list, at);
        // The row must first disappear from the store and then from the list, which shows that the
        // list reloads after a successful delete.
        waitUntil(() -> row("companyVisits", "CallName", who) == null);
        waitUntil(() -> find(list, o -> who.equals(((BusinessCompany) o).getName())) < 0);
    }

    @Test
    public void retailerVisitsListByTheChosenDateRangeAndOnlyTheOwnersUnratedOnesAreDeleted() {
        // Seeds a visit eight days old. The first assertions show that the default date range of
        // the list leaves it out, while the fixture visit RV001 is shown.
        JsonObject mine = visit("R002", "10:00:00", 8);
        // The screen is built from the Intent that the menu tap started rather than through open,
        // because the controller is needed to pause and resume it around the date-picker results.
        menu().findViewById(R.id.ll_customer_visit_retailer).performClick();
        org.robolectric.android.controller.ActivityController<ActivityRetailerVisitMain> screen =
                Robolectric.buildActivity(ActivityRetailerVisitMain.class, nextStarted()).setup();
        ActivityRetailerVisitMain main = screen.get();
        AutoLoadListView list = loaded(main);
        assertTrue(find(list, o -> ((Customer) o).getId().equals("RV001")) >= 0);
        assertTrue(find(list, o -> ((Customer) o).getId().equals(field(mine, "Id"))) < 0);

        main.findViewById(R.id.tv_date).performClick();
        // The first ten characters of the "yyyy-MM-ddTHH:mm:ss" value built by visit() give the
        // yyyy-MM-dd day, which is used as both ends of the range.
        String day = field(mine, "CallDate").substring(0, 10);
        // The screen is paused before the result arrives and resumed after it, following the
        // lifecycle order Android gives a screen that returns from a picker.
        screen.pause();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("startTime", day).putExtra("endTime", day));
        screen.resume();
        waitUntil(() -> list.getAdapter().getCount() > 0 && find(list, o -> ((Customer) o).getId().equals(field(mine, "Id"))) >= 0);
        // The date label shows the MM-dd part, characters 5 to 9 of the day, for the start and
        // then the end, split by a newline. A single-day range shows the same MM-dd twice.
        assertEquals(day.substring(5, 10) + "\n" + day.substring(5, 10), text(main, R.id.tv_date));
        // The loop stops before the footer rows, so every data row counted must start with the
        // chosen day.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            assertTrue(((Customer) list.getAdapter().getItem(i)).getDate().startsWith(day));
        }
        // The seeded visit belongs to the logged-in user and has no rating, so this delete
        // succeeds. Later the fixture visit RV002 must be refused.
        longPressAndConfirm(list, find(list, o -> ((Customer) o).getId().equals(field(mine, "Id"))));
        waitUntil(() -> row("retailerVisits", "Id", field(mine, "Id")) == null);
        toast("删除成功！");
        waitUntil(() -> find(list, o -> ((Customer) o).getId().equals(field(mine, "Id"))) < 0);

        main.findViewById(R.id.tv_date).performClick();
        screen.pause();
        // Returning RESULT_OK with no data Intent carries no start or end extras. After that RV002
        // comes back into the list.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        screen.resume();
        waitUntil(() -> find(list, o -> ((Customer) o).getId().equals("RV002")) >= 0);
        longPressAndConfirm(list, find(list, o -> ((Customer) o).getId().equals("RV002")));
        toast("不能删除别人或有评价的拜访！");
    }

    /** A visit of zhangsan's to the retailer, days ago, stored as the server stores them. */
    private static JsonObject visit(String retailer, String time, int daysAgo) {
        // Fields are added to the object that insert returned, after the insert. Later tests and
        // the screens read these values back through the store.
        JsonObject v = server.store.insert("retailerVisits", new JsonObject());
        v.addProperty("Id", "V" + server.store.newId());
        // UserId U001 is also the id that the statistics test treats as the logged-in user's own
        // row.
        v.addProperty("UserId", "U001");
        v.addProperty("FullName", "张三");
        v.addProperty("SalesAreaId", "A01");
        v.addProperty("OrgId", "B01");
        v.addProperty("RetailerId", retailer);
        v.addProperty("RetailerName", field(row("retailers", "Id", retailer), "Name"));
        // LocalDate prints as yyyy-MM-dd, so with daysAgo 0 and time "10:00:00" this yields
        // today's date followed by "T10:00:00".
        v.addProperty("CallDate", java.time.LocalDate.now().minusDays(daysAgo) + "T" + time);
        // The content embeds the generated id, so seeded visits differ in content as well as id.
        v.addProperty("CallContent", "回访" + v.get("Id").getAsString());
        v.add("Gifts", new JsonArray());
        v.add("PSList", new JsonArray());
        v.add("ImgUrls", new JsonArray());
        v.addProperty("IsLocation", false);
        return v;
    }

    @Test
    public void aRetailerVisitIsRecordedWithGiftsProductsAndPositionThenShowsItsQrCode() throws Exception {
        // The list is not awaited here. The add screen comes from the right button, and the first
        // save with nothing entered must stop at the toast asking for a shop.
        ActivityRetailerVisitMain main = open(menu().findViewById(R.id.ll_customer_visit_retailer), ActivityRetailerVisitMain.class);
        ActivityRetailerVisit visit = open(main.findViewById(R.id.rightButton), ActivityRetailerVisit.class);
        visit.findViewById(R.id.rightButton).performClick();
        toast("请选择店铺名称");
        visit.findViewById(R.id.ll_retailer).performClick();
        Retailer r = new Retailer();
        r.setId("R002");
        r.setName("国贸烟酒行");
        r.setCode("440303100002");
        // Result code 5 with a Retailer answers the shop picker. Only the id R002 needs to match
        // the fixture, since the stored RetailerId is checked against it.
        picked(visit, 5, r);
        String content = "拜访内容" + System.nanoTime();
        ((EditText) visit.findViewById(R.id.et_visit_content)).setText(content);
        visit.findViewById(R.id.tv_show_gift).performClick();
        // The gift tap must start ActivitySelectGift for a result. The chosen list is then handed
        // back as an ArrayList under "data".
        Intent gifts = shadowOf(visit).getNextStartedActivityForResult().intent;
        assertTrue(starts(gifts, ActivitySelectGift.class));
        ArrayList<Gift> chosen = new ArrayList<>();
        Gift ashtray = new Gift();
        ashtray.setGiftId("G02");
        ashtray.setGiftCode("LP002");
        ashtray.setGiftName("烟灰缸");
        chosen.add(ashtray);
        shadowOf(visit).receiveResult(gifts, Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        ListView giftList = visit.findViewById(R.id.lv_listview);
        // Tapping a gift row opens a quantity dialog that starts at "0". Entering 3 and confirming
        // writes 3 into the Gift object the adapter holds.
        giftList.performItemClick(giftList.getAdapter().getView(0, null, giftList), 0, 0);
        Dialog number = ShadowDialog.getLatestDialog();
        assertEquals("0", text(number.getWindow().getDecorView(), R.id.et_num));
        ((EditText) number.findViewById(R.id.et_num)).setText("3");
        number.findViewById(R.id.btn_ok).performClick();
        assertEquals(3, ((Gift) giftList.getAdapter().getItem(0)).getGiftSum());

        // The right button moves on to the product step. Its expandable list shows exactly one
        // group before products are added.
        ActivityRetailerVisitNextStep next = open(visit.findViewById(R.id.rightButton), ActivityRetailerVisitNextStep.class);
        ExpandableListView groups = next.findViewById(R.id.el_expandableListView);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        // The add-product button lives inside the group's child view, so that view is built from
        // the adapter before it is tapped. The tap must start ActivitySelectBPSpec.
        child.findViewById(R.id.ll_add_product_specifications).performClick();
        Intent pick = shadowOf(next).getNextStartedActivityForResult().intent;
        assertTrue(starts(pick, ActivitySelectBPSpec.class));
        ArrayList<ProductSpecificationsDetail> specs = new ArrayList<>();
        ProductSpecificationsDetail s04 = new ProductSpecificationsDetail();
        s04.setSpecName("双喜(硬经典)");
        s04.setSpecId("S04");
        s04.setSpecNo("S04");
        s04.setBrand("双喜");
        s04.setBrandId("BR03");
        s04.setPurchase("12");
        s04.setSale("8");
        s04.setStock("20");
        specs.add(s04);
        // The "add_product" flag goes back together with the specs. The spec carries purchase,
        // sale and stock as strings.
        shadowOf(next).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", specs).putExtra("add_product", true));
        ((android.widget.CheckBox) next.findViewById(R.id.cb_is_commit_address)).setChecked(true);
        // Ticking the address checkbox may post work to the main looper, so the test waits for the
        // looper to go idle before saving.
        waitUntil(() -> shadowOf(android.os.Looper.getMainLooper()).isIdle());
        next.findViewById(R.id.rightButton).performClick();
        // The QR dialog appearing is what marks a finished save in all the retailer-visit tests.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RetailerVisitQRCode);

        JsonObject saved = row("retailerVisits", "CallContent", content);
        assertEquals("R002", field(saved, "RetailerId"));
        assertEquals(3, saved.getAsJsonArray("Gifts").get(0).getAsJsonObject().get("GiftSum").getAsInt());
        JsonObject spec = saved.getAsJsonArray("PSList").get(0).getAsJsonObject().getAsJsonArray("ProductSpecificationsDetails").get(0).getAsJsonObject();
        assertEquals("S04", field(spec, "SpecId"));
        // Purchase was handed over as "12" and is stored as "12.0", so the figure passes through a
        // decimal type on its way to the server.
        assertEquals("12.0", field(spec, "Purchase"));
        assertEquals("22.543099", field(saved, "Lat"));
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.img_my_qr_code)).getDrawable()).getBitmap();
        // Reads 200 × 200 pixels with a row stride of 200 and decodes them with ZXing's QR reader.
        // The decoded text must be the host, the confirm-visit path and the id of the stored
        // visit.
        int[] px = new int[200 * 200];
        qr.getPixels(px, 0, 200, 0, 0, 200, 200);
        assertEquals(com.rensarel.szcrm.utils.APIConstant.RENSAREL_HOST + "/weixin/confirm/visit/" + field(saved, "Id"), new com.google.zxing.qrcode.QRCodeReader()
                .decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(200, 200, px)))).getText());
        // The commit button on the QR dialog goes back to the retailer-visit list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(starts(nextStarted(), ActivityRetailerVisitMain.class));
    }

    @Test
    public void aGiftWithoutAQuantityIsRefusedByTheServerWithItsMessage() {
        // The product step is built directly from an Intent whose "data" Bundle holds the visit as
        // strings. Gifts is a JSON array text with one gift whose GiftSum is 0.
        login("zhangsan", "123456");
        Intent step = new Intent();
        android.os.Bundle b = new android.os.Bundle();
        for (String[] kv : new String[][]{{"SalesAreaId", "A01"}, {"OrgId", "B01"}, {"RetailerId", "R001"}, {"RetailerName", "东门便利店"},
                {"CallDate", TimeHelper.formattingTime(new Date(), "yyyy-MM-dd HH:mm")}, {"CallContent", "送礼品"},
                {"Gifts", "[{\"GiftId\":\"G01\",\"GiftCode\":\"LP001\",\"GiftName\":\"打火机\",\"GiftSum\":0}]"}}) {
            b.putString(kv[0], kv[1]);
        }
        // IsShowGift is set to true for this run of the product step.
        b.putBoolean("IsShowGift", true);
        ActivityRetailerVisitNextStep next = Robolectric.buildActivity(ActivityRetailerVisitNextStep.class, step.putExtra("data", b)).setup().get();
        waitUntil(() -> ((ExpandableListView) next.findViewById(R.id.el_expandableListView)).getExpandableListAdapter().getGroupCount() >= 1);
        // Saving must stop at the toast naming the gift whose quantity is 0, and no row with this
        // content may reach the store.
        next.findViewById(R.id.rightButton).performClick();
        toast("打火机的数量须大于0");
        assertNull(row("retailerVisits", "CallContent", "送礼品"));
    }

    @Test
    public void aVisitWithItsPositionTickedIsNotSentWithoutALocationFix() {
        login("zhangsan", "123456");
        android.os.Bundle b = new android.os.Bundle();
        for (String[] kv : new String[][]{{"SalesAreaId", "A01"}, {"OrgId", "B01"}, {"RetailerId", "R001"}, {"RetailerName", "东门便利店"},
                {"CallDate", TimeHelper.formattingTime(new Date(), "yyyy-MM-dd HH:mm")}, {"CallContent", "无定位"}, {"Gifts", "[]"}}) {
            b.putString(kv[0], kv[1]);
        }
        ActivityRetailerVisitNextStep next = Robolectric.buildActivity(ActivityRetailerVisitNextStep.class, new Intent().putExtra("data", b)).setup().get();
        waitUntil(() -> ((ExpandableListView) next.findViewById(R.id.el_expandableListView)).getExpandableListAdapter().getGroupCount() >= 1);
        // Clearing the private mLocation field by reflection leaves the screen with no location
        // fix, whatever position the test setup supplies.
        org.robolectric.util.ReflectionHelpers.setField(next, "mLocation", null);
        ((android.widget.CheckBox) next.findViewById(R.id.cb_is_commit_address)).setChecked(true);
        next.findViewById(R.id.rightButton).performClick();
        // With the position ticked and no fix, saving shows the location-error dialog. The test
        // dismisses it, unticks the box and saves again.
        dialog("定位异常，请检查定位设置后重试").dismiss();
        ((android.widget.CheckBox) next.findViewById(R.id.cb_is_commit_address)).setChecked(false);
        next.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RetailerVisitQRCode);
        // Exactly one stored row proves that the first attempt sent nothing. The second attempt is
        // stored with IsLocation false.
        assertEquals(1, rows("retailerVisits", v -> "无定位".equals(field(v, "CallContent"))).size());
        assertEquals("false", field(row("retailerVisits", "CallContent", "无定位"), "IsLocation"));
    }

    @Test
    public void aVisitsDetailsShowItsPicturesAndTheMapComparesItsPositionWithTheRetailers() {
        login("zhangsan", "123456");
        JsonObject v = visit("R001", "11:00:00", 0);
        // The picture bytes are put under the store's files map at the same path that the visit
        // lists in ImgUrls.
        server.store.files.put("files/upload/shop-front.png", new byte[]{1, 2, 3});
        v.getAsJsonArray("ImgUrls").add("files/upload/shop-front.png");
        v.addProperty("IsLocation", true);
        v.addProperty("Lat", "22.5470");
        v.addProperty("Lng", "114.1220");
        v.addProperty("VisitAddress", "深圳市罗湖区东门北路");
        ActivityRetailerVisitDetails details = Robolectric.buildActivity(ActivityRetailerVisitDetails.class,
                new Intent().putExtra("id", field(v, "Id"))).setup().get();
        waitUntil(() -> text(details, R.id.tv_retailer).equals("东门便利店"));
        // A visit with IsLocation true shows "已上传" in its location field.
        assertEquals("已上传", text(details, R.id.tv_visit_location));
        tapFirstPhoto(details);
        ActivityPictureShow pictures = follow(ActivityPictureShow.class);
        // The picture screen receives the visit's ImgUrls list as a serializable extra, with this
        // visit's file first.
        assertEquals("files/upload/shop-front.png", ((ArrayList<?>) pictures.getIntent().getSerializableExtra("ImgUrls")).get(0));

        ActivityVisitLocation where = open(details.findViewById(R.id.ll_visit_location), ActivityVisitLocation.class);
        MapView map = where.findViewById(R.id.mapView);
        where.findViewById(R.id.ll_retailer_location).performClick();
        LatLng shop = map.getMap().getMapStatus().target;
        where.findViewById(R.id.ll_visit_location).performClick();
        LatLng visited = map.getMap().getMapStatus().target;
        assertEquals(22.5455, shop.latitude, 1e-6);
        assertEquals(22.5470, visited.latitude, 1e-6);
        // DistanceUtil measures in metres. A latitude gap of 0.0015 degrees alone is about 167 m,
        // so the limit of 500 m also bounds the longitude gap.
        assertTrue(DistanceUtil.getDistance(shop, visited) < 500);
    }

    @Test
    public void productsOfTwoSpecGroupsOfOneDayAreShownTogetherInTheDetails() {
        login("zhangsan", "123456");
        JsonObject v = visit("R001", "11:30:00", 0);
        // Both spec groups are stamped with the visit's own day, at 09:00 and 15:00, and each
        // group holds one spec.
        String day = field(v, "CallDate").substring(0, 10);
        for (String[] at : new String[][]{{"T09:00:00", "S01", "中华(硬)"}, {"T15:00:00", "S02", "中华(软)"}}) {
            JsonObject group = new JsonObject();
            group.addProperty("SpecificationsDate", day + at[0]);
            group.add("ProductSpecificationsDetails", new com.google.gson.Gson().toJsonTree(java.util.Collections.singletonList(spec(at[1], at[2]))));
            v.getAsJsonArray("PSList").add(group);
        }
        ActivityRetailerVisitDetails details = Robolectric.buildActivity(ActivityRetailerVisitDetails.class,
                new Intent().putExtra("id", field(v, "Id"))).setup().get();
        ExpandableListView groups = details.findViewById(R.id.el_expandableListView);
        waitUntil(() -> groups.getExpandableListAdapter() != null);
        // The two groups of the same day must merge into one group whose inner list shows both
        // specs.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        ListView rows = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());
    }

    /**
     * Waits until the photo strip has an adapter and at least one laid-out child, then taps the
     * first child.
     */
    private static void tapFirstPhoto(ActivityRetailerVisitDetails details) {
        android.support.v7.widget.RecyclerView photos = details.findViewById(R.id.mRecycleView);
        waitUntil(() -> photos.getAdapter() != null && photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
    }

    @Test
    public void aVisitFarFromItsRetailerIsMarkedInTheList() {
        // Both visits are at R001. The near one lies about 0.001 degrees from the other R001
        // visit's position. The far one sits about 0.063 degrees further west, which is roughly
        // 6.5 km at this latitude.
        JsonObject near = visit("R001", "12:00:00", 0), far = visit("R001", "12:10:00", 0);
        near.addProperty("Lat", "22.5460");
        near.addProperty("Lng", "114.1210");
        far.addProperty("Lat", "22.5431");
        far.addProperty("Lng", "114.0579");
        ActivityRetailerVisitMain main = open(menu().findViewById(R.id.ll_customer_visit_retailer), ActivityRetailerVisitMain.class);
        AutoLoadListView list = loaded(main);
        // Waiting for the far visit means both seeded rows have loaded, since they were inserted
        // together. Only the near one may report isHasPosition.
        waitUntil(() -> find(list, o -> ((Customer) o).getId().equals(field(far, "Id"))) >= 0);
        assertTrue(((Customer) list.getAdapter().getItem(find(list, o -> ((Customer) o).getId().equals(field(near, "Id"))))).isHasPosition());
        assertFalse(((Customer) list.getAdapter().getItem(find(list, o -> ((Customer) o).getId().equals(field(far, "Id"))))).isHasPosition());
    }

    @Test
    public void statisticsCountThisWeeksVisitsPerPersonAndDrillDownToTheVisits() {
        // The CallDate prefix is compared with the week's head and tail as text, which orders
        // yyyy-MM-dd strings by date. The expected total is then counted straight from the store.
        String[] week = TimeHelper.getWeekHeadTail(new Date());
        ActivityVisitStatisticsMain stats = open(menu().findViewById(R.id.ll_customer_visit_statistics), ActivityVisitStatisticsMain.class);
        AutoLoadListView list = loaded(stats);
        long expected = rows("retailerVisits", v -> field(v, "CallDate").substring(0, 10).compareTo(week[0]) >= 0
                && field(v, "CallDate").substring(0, 10).compareTo(week[1]) <= 0).size();
        // The total label is the count followed by "次". For example, 4 visits this week gives
        // "4次".
        waitUntil(() -> text(stats, R.id.tv_visit_total_count).equals(expected + "次"));
        int at = find(list, o -> "U001".equals(((VisitStatisticsInfo) o).getUserId()));
        VisitStatisticsInfo mine = (VisitStatisticsInfo) list.getAdapter().getItem(at);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        ActivityVisitStatisticsDetails details = follow(ActivityVisitStatisticsDetails.class);
        AutoLoadListView visits = loaded(details);
        // The drill-down list, minus its footer, must hold as many rows as the count shown for
        // U001 on the summary screen.
        waitUntil(() -> visits.getAdapter().getCount() - visits.getFooterViewsCount() == mine.getCount());
        int rv = find(visits, o -> "RV001".equals(((VisitInfo) o).getId()));
        visits.performItemClick(visits.getAdapter().getView(rv, null, visits), rv, rv);
        Intent open = nextStarted();
        assertTrue(starts(open, ActivityRetailerVisitDetails.class));
        // Opening a visit from the statistics drill-down passes isStatistic true to the details
        // screen.
        assertTrue(open.getBooleanExtra("isStatistic", false));
    }

    /**
     * Builds a spec of brand BR01 with the same value as spec id and spec number. Purchase, sale
     * and stock are left unset.
     */
    private static ProductSpecificationsDetail spec(String id, String name) {
        ProductSpecificationsDetail d = new ProductSpecificationsDetail();
        d.setSpecId(id);
        d.setSpecNo(id);
        d.setSpecName(name);
        d.setBrandId("BR01");
        d.setBrand("中华");
        return d;
    }

    @Test
    public void productFiguresAddUpExactlyInTheTotalRowAndAreSent() {
        login("zhangsan", "123456");
        android.os.Bundle b = new android.os.Bundle();
        String content = "进销存" + System.nanoTime();
        for (String[] kv : new String[][]{{"SalesAreaId", "A01"}, {"OrgId", "B01"}, {"RetailerId", "R005"}, {"RetailerName", "海岸城烟酒店"},
                {"CallDate", TimeHelper.formattingTime(new Date(), "yyyy-MM-dd HH:mm")}, {"CallContent", content}, {"Gifts", "[]"}}) {
            b.putString(kv[0], kv[1]);
        }
        ActivityRetailerVisitNextStep next = Robolectric.buildActivity(ActivityRetailerVisitNextStep.class, new Intent().putExtra("data", b)).setup().get();
        ExpandableListView groups = next.findViewById(R.id.el_expandableListView);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.ll_add_product_specifications).performClick();
        ArrayList<ProductSpecificationsDetail> specs = new ArrayList<>();
        specs.add(spec("S01", "中华(硬)"));
        specs.add(spec("S02", "中华(软)"));
        shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", specs).putExtra("add_product", true));

        // Row 0 of the inner list is the total row, and rows 1 and 2 are the two specs in the
        // order they were handed back.
        ListView rows = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.listView);
        View total = rows.getAdapter().getView(0, null, rows), hard = rows.getAdapter().getView(1, null, rows), soft = rows.getAdapter().getView(2, null, rows);
        ((EditText) hard.findViewById(R.id.et_purchase)).setText("1.1");
        ((EditText) soft.findViewById(R.id.et_purchase)).setText("2.2");
        ((EditText) soft.findViewById(R.id.et_stock)).setText("5");
        // As doubles, 1.1 + 2.2 gives 3.3000000000000003, so "3.3" shows that the total is summed
        // without that binary error. The stock total shows the single entry 5 as "5.0".
        assertEquals("3.3", text(total, R.id.et_purchase));
        assertEquals("5.0", text(total, R.id.et_stock));

        next.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RetailerVisitQRCode);
        JsonArray sent = row("retailerVisits", "CallContent", content).getAsJsonArray("PSList").get(0).getAsJsonObject()
                .getAsJsonArray("ProductSpecificationsDetails");
        // Only the two spec rows are sent and the total row is not. The second entry keeps its
        // purchase of 2.2 and its stock of 5.0.
        assertEquals(2, sent.size());
        assertEquals("2.2", field(sent.get(1).getAsJsonObject(), "Purchase"));
        assertEquals("5.0", field(sent.get(1).getAsJsonObject(), "Stock"));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none under v matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aVisitsPhotoFromTheAlbumIsUploadedAndServedBack() throws Exception {
        login("zhangsan", "123456");
        android.os.Bundle b = new android.os.Bundle();
        String content = "拍照拜访" + System.nanoTime();
        for (String[] kv : new String[][]{{"SalesAreaId", "A01"}, {"OrgId", "B01"}, {"RetailerId", "R004"}, {"RetailerName", "车公庙超市"},
                {"CallDate", TimeHelper.formattingTime(new Date(), "yyyy-MM-dd HH:mm")}, {"CallContent", content}, {"Gifts", "[]"}}) {
            b.putString(kv[0], kv[1]);
        }
        ActivityRetailerVisitNextStep next = Robolectric.buildActivity(ActivityRetailerVisitNextStep.class, new Intent().putExtra("data", b)).setup().get();
        android.support.v7.widget.RecyclerView strip = next.findViewById(R.id.mRecycleView);
        // The photo strip shows one item before any photo is added. Tapping it opens a dialog
        // whose option labelled with R.string.from_album starts the album picker for a result.
        waitUntil(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), next.getString(R.string.from_album)).performClick();
        Intent album = shadowOf(next).getNextStartedActivityForResult().intent;
        java.io.File photo = java.io.File.createTempFile("shelf", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        java.nio.file.Files.write(photo.toPath(), bytes);
        // The picker answers with a file Uri pointing to a temp file holding known bytes. The
        // strip then grows to two items.
        shadowOf(next).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        waitUntil(() -> strip.getAdapter().getItemCount() == 2);
        next.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RetailerVisitQRCode);

        // The stored visit lists the upload under files/upload/. Fetching that path from the stub
        // server must return the same bytes that were written.
        String path = row("retailerVisits", "CallContent", content).getAsJsonArray("ImgUrls").get(0).getAsString();
        assertTrue(path, path.startsWith("files/upload/"));
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            assertTrue(java.util.Arrays.equals(bytes, in.readAllBytes()));
        }
    }
}
