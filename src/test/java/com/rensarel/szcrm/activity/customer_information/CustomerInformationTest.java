/*
 * Drives the customer information screens. It covers the map inquiry with its retailer dialog,
 * call and route intents, the text-mode search list, retailer, consumer and company maintenance,
 * the retailer profile, the navigation page and the goods-on-sale pickers. Screens come from
 * menu(), from a view that starts them, or from Robolectric.buildActivity with an intent. Results
 * that would come from pickers are delivered with receiveResult. Saved data is read back from the
 * server's store with row and field. Several tests depend on real time passing, since searches
 * start after a second without typing, and on running main-looper tasks. Two of them hold an HTTP
 * answer or count looper tasks, so they can check answers that arrive after the screen is
 * destroyed.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerInformationTest extends CustomerTestBase {

    /**
     * Opens the home grid entry identified by its icon resource.
     */
    private static ActivityCustomerInformation menu() {
        return home(R.mipmap.img_home_customer_information, ActivityCustomerInformation.class);
    }

    /** Taps the map where the point is drawn. */
    private static void tap(MapView map, LatLng p) {
        // Draws the map into an off-screen bitmap of its own size before the projection is asked
        // for a screen point.
        map.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Converts the coordinates to the pixel where the marker for that point is drawn.
        Point at = map.getMap().getProjection().toScreenLocation(p);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same pixel, 50 ms apart, make a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /**
     * Rethrows an interruption unchecked so callers need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theMapFindsTheRetailersOfTheUsersDistrictAndATapShowsTheirPhonesToCall() {
        ActivityCustomerInquire inquire = open(menu().findViewById(R.id.tv_inquire), ActivityCustomerInquire.class);
        // The total reads 共N个结果 with N of at least one; the pattern rejects 0 and leading zeros.
        waitUntil(() -> text(inquire, R.id.searchTotal).matches("共[1-9]\\d*个结果"));

        // The seeded retailer's coordinates, which reappear in the route destination below.
        tap(inquire.findViewById(R.id.mapView), new LatLng(22.5455, 114.1203));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("东门便利店", text(info.getWindow().getDecorView(), R.id.tv_name));
        ListView phones = info.findViewById(R.id.listView);
        assertEquals("13900000001", text(phones.getAdapter().getView(0, null, phones), R.id.tv_phone));
        // Tapping the phone row opens a second dialog, detected as a change of the latest dialog.
        phones.getAdapter().getView(0, null, phones).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != info);
        // button2 of that dialog starts the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        // Tapping the address starts a map route intent in driving mode to the retailer.
        info.findViewById(R.id.tv_address).performClick();
        Intent route = nextStarted();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("driving", route.getData().getQueryParameter("mode"));
        assertEquals("latlng:22.5455,114.1203|name:深圳市罗湖区东门中路12号", route.getData().getQueryParameter("destination"));
    }

    /** The inquiry screen as the home grid opens it, with its controller. */
    private static ActivityController<ActivityCustomerInquire> inquiry() {
        menu().findViewById(R.id.tv_inquire).performClick();
        // Returns the controller before any lifecycle step, so each test chooses how far to run
        // it.
        return Robolectric.buildActivity(ActivityCustomerInquire.class, nextStarted());
    }

    @Test
    public void withoutALocationFixTheAddressAsksToCheckTheLocationInsteadOfPlanningARoute() throws Exception {
        // Runs only create and start, so the map fragment's location listener exists but the
        // screen is not yet resumed.
        ActivityController<ActivityCustomerInquire> screen = inquiry().create().start();
        // customLocationListener is private, so it is reached by reflection through the fragment
        // found by its class-name tag.
        java.lang.reflect.Field gps = FragmentCustomerInquireMap.class.getDeclaredField("customLocationListener");
        gps.setAccessible(true);
        ((CustomLocationListener) gps.get(screen.get().getSupportFragmentManager()
                .findFragmentByTag(FragmentCustomerInquireMap.class.getName()))).destroyLocation(); // no fix will come
        // Finishes the lifecycle once location is stopped.
        ActivityCustomerInquire inquire = screen.postCreate(null).resume().visible().get();
        waitUntil(() -> text(inquire, R.id.searchTotal).matches("共[1-9]\\d*个结果")); // placed by its company's district
        tap(inquire.findViewById(R.id.mapView), new LatLng(22.5455, 114.1203));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_address).performClick();
        toast(inquire.getString(R.string.abnormality_of_location));
        // No route or other screen may be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSearchAnsweredAfterTheMapIsLeftIsDropped() {
        ActivityController<ActivityCustomerInquire> screen = inquiry().setup();
        ActivityCustomerInquire inquire = screen.get();
        waitUntil(() -> text(inquire, R.id.searchTotal).matches("共[1-9]\\d*个结果"));
        // asked trips when the search request reaches the server; left releases the held answer.
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1);
        // The handler blocks for up to ten seconds, so the answer is still pending when the screen
        // is destroyed.
        server.on("api/Crm/Customers/GetCustomersInfoList", r -> { // held until the screen is gone
            asked.countDown();
            try {
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new java.util.ArrayList<>();
        });
        ((EditText) inquire.findViewById(R.id.et_search)).setText("无此店");
        sleep(1100); // the search waits for a second of real time without typing
        waitUntil(() -> asked.getCount() == 0);
        // Destroys the screen while its search answer is held back.
        screen.pause().stop().destroy();
        left.countDown();
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttp has finished the released call before the looper runs.
        waitUntil(() -> calls.runningCallsCount() == 0);
        // The test passes if this delivery to the destroyed screen throws nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the reply reaches the left screen's map
    }

    @Test
    public void aCompanyTheGeocoderCannotPlaceIsLookedUpOnlyOnce() {
        ActivityController<ActivityCustomerInquire> screen = inquiry().setup();
        ActivityCustomerInquire inquire = screen.get();
        waitUntil(() -> text(inquire, R.id.searchTotal).matches("共[1-9]\\d*个结果"));
        inquire.findViewById(R.id.btn_sales_areas).performClick();
        MergeBean nowhere = new MergeBean();
        // B09 is a company code the geocoder cannot place.
        nowhere.setC_CODE("B09");
        nowhere.setC_CAPTION("无名营销部");
        // picked delivers the company as if the sales-company picker had returned it.
        picked(inquire, APPConstants.SALES_COMPANY, nowhere);
        ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // Runs at most 100 main-looper tasks; a lookup that kept scheduling itself would leave the
        // looper busy.
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        boolean settled = main.isIdle();
        screen.pause().stop().destroy(); // drops a geocode answer still to come
        // Asserted after destroy so the screen is always torn down.
        assertTrue(settled);
    }

    @Test
    public void theListSearchesByKeywordAndOpensTheMatchingDetailScreen() {
        ActivityCustomerInquire inquire = open(menu().findViewById(R.id.tv_inquire), ActivityCustomerInquire.class);
        // The right button switches the inquiry to the text-mode fragment.
        inquire.findViewById(R.id.rightButton).performClick();
        FragmentTextMode[] mode = new FragmentTextMode[1];
        // Waits until the fragment is attached under its class-name tag and its view exists.
        waitUntil(() -> (mode[0] = (FragmentTextMode) inquire.getSupportFragmentManager().findFragmentByTag(FragmentTextMode.class.getName())) != null
                && mode[0].getView() != null);
        AutoLoadListView list = mode[0].getView().findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ((EditText) inquire.findViewById(R.id.et_search)).setText("赵明");
        sleep(1100); // the search waits for a second of real time without typing
        // The keyword matches exactly one customer.
        waitUntil(() -> text(mode[0].getView(), R.id.searchTotal).equals("共搜索到1条结果"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted();
        // The matching row opens the customer detail with its id.
        assertTrue(starts(detail, ActivityCustomerMaintainInfoDetailAndModify.class));
        assertEquals("K001", detail.getStringExtra("customersInfoId"));
    }

    @Test
    public void aRetailersProfileShowsItsDataAndItsVisitsWithMoreOnTheSeeMorePage() {
        login("zhangsan", "123456");
        ActivityPosDetailInfo pos = Robolectric.buildActivity(ActivityPosDetailInfo.class,
                new Intent().putExtra("customersInfoId", "R001")).setup().get();
        waitUntil(() -> text(pos, R.id.supermarketName).equals("东门便利店"));
        assertEquals("440303100001", text(pos, R.id.clientCode));
        ActivitySeeMore more = open(pos.findViewById(R.id.llVisitRecord), ActivitySeeMore.class);
        // The see-more screen receives the visit texts in its data extra.
        assertTrue(more.getIntent().getStringExtra("data").contains("检查陈列，介绍新品"));
    }

    @Test
    public void aNewRetailerNeedsNameAndLevelThenIsSavedWithItsContactAndMapAddress() {
        ActivityRetailInformationMaintain edit = open(menu().findViewById(R.id.tv_retail_maintain), ActivityRetailInformationMaintain.class);
        String name = "测试新店" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.edt_improt_retailer)).setText(name);
        edit.findViewById(R.id.rightButton).performClick();
        // Saving with only a name shows this dialog.
        dialog("零售户信息和客户等级为必填项");

        edit.findViewById(R.id.tv_level).performClick();
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        // Picks the second level, which is saved as Level "2".
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        edit.findViewById(R.id.btn_add).performClick();
        ListView people = edit.findViewById(R.id.mListView);
        // Idling the main looper lets the list show the contact row just added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View row = people.getAdapter().getView(0, null, people);
        ((EditText) row.findViewById(R.id.edt_name)).setText("王店主");
        ((EditText) row.findViewById(R.id.edt_tel)).setText("13911112222");
        edit.findViewById(R.id.ima_currentLocation).performClick();
        // The location icon starts the position map for a result.
        Intent map = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertTrue(starts(map, ActivityChosePositionMap.class));
        // Returns result code 16 with the extras latitudem, longitudem and address.
        shadowOf(edit).receiveResult(map, 16, new Intent().putExtra("latitudem", 22.5431).putExtra("longitudem", 114.0579)
                .putExtra("address", "深圳市福田区福中三路1号"));
        edit.findViewById(R.id.rightButton).performClick();
        // The screen finishes after a successful save.
        waitUntil(edit::isFinishing);
        JsonObject saved = row("retailers", "Name", name);
        assertEquals("2", field(saved, "Level"));
        assertEquals("深圳市福田区福中三路1号", field(saved, "Address"));
        assertEquals("13911112222", field(saved, "LinkPhone"));
        // This test does not enter the city area; the saved value is still C01.
        assertEquals("C01", field(saved, "Z_CITYAREA"));
    }

    @Test
    public void aRegisteredConsumerIsReadBackAndModified() {
        ActivityCustomerMaintain add = open(menu().findViewById(R.id.tv_customer_maintain), ActivityCustomerMaintain.class);
        // nanoTime makes the name unique, so the row lookup finds this consumer.
        String name = "消费者" + System.nanoTime();
        add.findViewById(R.id.rightButton).performClick();
        // Saving without a name shows this toast.
        toast("请输入客户姓名");
        ((EditText) add.findViewById(R.id.edit_name)).setText(name);
        ((EditText) add.findViewById(R.id.improt_tel)).setText("13722223333");
        ((EditText) add.findViewById(R.id.improt_num)).setText("12");
        ((EditText) add.findViewById(R.id.import_day)).setText("15");
        add.findViewById(R.id.rightButton).performClick();
        waitUntil(add::isFinishing);
        JsonObject saved = row("consumers", "Name", name);
        // The province is saved without being entered here.
        assertEquals("A01", field(saved, "ProvinceId"));

        ActivityCustomerMaintainInfoDetailAndModify detail = Robolectric.buildActivity(ActivityCustomerMaintainInfoDetailAndModify.class,
                new Intent().putExtra("customersInfoId", field(saved, "Id"))).setup().get();
        waitUntil(() -> text(detail, R.id.improt_tel).equals("13722223333"));
        // The first click turns on editing, the second saves.
        detail.findViewById(R.id.rightButton).performClick();
        ((EditText) detail.findViewById(R.id.import_address)).setText("深圳市罗湖区新址9号");
        detail.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> field(saved, "Address").equals("深圳市罗湖区新址9号"));
        assertEquals(name, field(saved, "Name"));
        assertEquals("12", field(saved, "SmokeAge")); // untouched, both stay numbers
        assertEquals("15", field(saved, "Number"));
    }

    @Test
    public void aCompanysContactsAndPhoneAreMaintainedForTheChosenBusinessCompany() {
        ActivityCompanyInformationMaintain edit = open(menu().findViewById(R.id.tv_company_maintain), ActivityCompanyInformationMaintain.class);
        waitUntil(() -> !text(edit, R.id.improt_companytel).isEmpty()); // the user's own company first
        String own = text(edit, R.id.improt_companytel);
        edit.findViewById(R.id.choose_commercial).performClick();
        // A cancelled pick with null data reaches the screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(own, text(edit, R.id.improt_companytel)); // a cancelled pick leaves the company as it was
        edit.findViewById(R.id.choose_sales).performClick();
        SalesAreaInfo area = new SalesAreaInfo();
        area.setREG_SALES_REGIONId("A02");
        area.setC_CAPTION("东莞片区");
        // Index 0 is the sales area picker's slot.
        picked(edit, 0, area);
        edit.findViewById(R.id.choose_commercial).performClick();
        BcomInfo bcom = new BcomInfo();
        bcom.setC_CODE("B03");
        bcom.setC_CAPTION("东莞市莞城营销部");
        // Index 1 is the business company picker's slot.
        picked(edit, 1, bcom);
        // The phone shown must switch to the picked company's number.
        waitUntil(() -> text(edit, R.id.improt_companytel).startsWith("0769-"));
        // Builds a seven-digit number from 1000000 to 9999998 when nanoTime is non-negative, so
        // each run saves a phone that differs from the stored one.
        String phone = "0769-2" + (1000000 + (System.nanoTime() % 8999999));
        ((EditText) edit.findViewById(R.id.improt_companytel)).setText(phone);
        edit.findViewById(R.id.rightButton).performClick();
        // B03 corresponds to the company row with OrgId O03.
        waitUntil(() -> field(row("companies", "OrgId", "O03"), "C_TEL").equals(phone));
        assertEquals("东莞市烟草公司莞城分公司", field(row("companies", "OrgId", "O03"), "OrgName"));
    }

    @Test
    public void aRetailerIsEditedFromItsProfileWhichThenShowsTheChange() {
        login("zhangsan", "123456");
        // The row is inserted empty and filled afterwards, which relies on the store keeping this
        // object so the profile reads the filled fields.
        JsonObject shop = server.store.insert("retailers", new JsonObject());
        String id = "R" + server.store.newId();
        shop.addProperty("Id", id);
        shop.addProperty("Name", "待改名店" + id);
        for (String[] kv : new String[][]{{"Code", "T" + id}, {"Address", "深圳市福田区福华路1号"}, {"LinkName", "钱老板"}, {"LinkPhone", "13812345678"},
                {"R_AREA", "A01"}, {"Z_BCOM", "B01"}, {"Z_CITYAREA", "C02"}, {"Z_DISTRICT", "D03"}, {"Level", "1"}, {"TypeName", "便利店"}, {"TypeValue", "1"}}) {
            shop.addProperty(kv[0], kv[1]);
        }
        // Coordinates are stored as numbers, unlike the other fields.
        shop.addProperty("Lat", 22.5412);
        shop.addProperty("Lng", 114.0601);
        org.robolectric.android.controller.ActivityController<ActivityPosDetailInfo> screen = Robolectric.buildActivity(ActivityPosDetailInfo.class,
                new Intent().putExtra("customersInfoId", id)).setup();
        ActivityPosDetailInfo pos = screen.get();
        waitUntil(() -> text(pos, R.id.supermarketName).equals("待改名店" + id));
        ActivityRetailInformationMaintain edit = open(pos.findViewById(R.id.rightButton), ActivityRetailInformationMaintain.class);
        assertEquals("待改名店" + id, text(edit, R.id.edt_improt_retailer));
        ((EditText) edit.findViewById(R.id.edt_improt_retailer)).setText("已改名店" + id);
        edit.findViewById(R.id.rightButton).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已改名店" + id, field(shop, "Name"));
        assertEquals("13812345678", field(shop, "LinkPhone"));

        // Pausing before the result and resuming after mimics returning from the edit screen.
        screen.pause();
        shadowOf(pos).receiveResult(shadowOf(pos).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        screen.resume();
        waitUntil(() -> text(pos, R.id.supermarketName).equals("已改名店" + id));
        // The profile reports the edit to its caller with result code 256.
        assertEquals(256, shadowOf(pos).getResultCode());
    }

    @Test
    public void aCompanyFoundBySearchNeedsAPhoneAndIsModified() {
        login("zhangsan", "123456");
        ActivityCompanyInformationDetailAndModify detail = Robolectric.buildActivity(ActivityCompanyInformationDetailAndModify.class,
                new Intent().putExtra("customersInfoId", "O03")).setup().get();
        waitUntil(() -> !text(detail, R.id.improt_companytel).isEmpty());
        // Enters editing before the phone is cleared.
        detail.findViewById(R.id.rightButton).performClick();
        ((EditText) detail.findViewById(R.id.improt_companytel)).setText("");
        detail.findViewById(R.id.rightButton).performClick();
        // An empty company phone is refused before the contacts are checked.
        toast("请输入公司电话");
        ListView people = detail.findViewById(R.id.addListView);
        // The job field of the first contact row.
        EditText job = people.getAdapter().getView(0, null, people).findViewById(R.id.improt_position);
        job.setText("");
        ((EditText) detail.findViewById(R.id.improt_companytel)).setText("0769-22000003");
        detail.findViewById(R.id.rightButton).performClick();
        toast("请完善人员信息"); // the only contact lacks its job
        job.setText("经理");
        String address = "东莞市莞城区新址" + System.nanoTime() + "号";
        ((EditText) detail.findViewById(R.id.improt_companytel)).setText("0769-22000003");
        ((EditText) detail.findViewById(R.id.import_commpanyaddress)).setText(address);
        detail.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> field(row("companies", "OrgId", "O03"), "C_ADDRESS").equals(address));
        // The screen sets result code 256 after the company is saved.
        waitUntil(() -> shadowOf(detail).getResultCode() == 256);
    }

    @Test
    public void theNavigationPagePlansTheRouteToTheGivenPoint() {
        login("zhangsan", "123456");
        ActivityNavigationPage nav = Robolectric.buildActivity(ActivityNavigationPage.class, new Intent()
                .putExtra("name", "东门便利店").putExtra("lat", "22.5455").putExtra("lng", "114.1203")).setup().get();
        // The car icon starts a route intent to the name and point passed in.
        nav.findViewById(R.id.img_car).performClick();
        assertEquals("latlng:22.5455,114.1203|name:东门便利店", nextStarted().getData().getQueryParameter("destination"));
    }

    /** The intent as another screen gets it: through a Parcel, so its lists are copies. */
    private static Intent parceled(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives the receiving screen copies, as
        // a real start would.
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds the Parcel so the copy is read from the start.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Test
    public void goodsOnSaleArePickedByBrandForTheRetailer() {
        ActivityRetailInformationMaintain edit = open(menu().findViewById(R.id.tv_retail_maintain), ActivityRetailInformationMaintain.class);
        edit.findViewById(R.id.ll_goods_on_sale).performClick();
        // The goods screen is built from a parceled copy of the intent the retail screen started.
        ActivityGoodsOnSale goods = Robolectric.buildActivity(ActivityGoodsOnSale.class, parceled(nextStarted())).setup().get();
        goods.findViewById(R.id.rightButton).performClick();
        ActivitySaleGoodsList all = Robolectric.buildActivity(ActivitySaleGoodsList.class, parceled(nextStarted())).setup().get();
        android.widget.ExpandableListView brands = all.findViewById(R.id.mExpandableListView);
        // Waits for the three brand groups to load.
        waitUntil(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 3);
        // Checking a brand's group header selects all goods of that brand.
        brands.getExpandableListAdapter().getGroupView(0, false, null, brands).findViewById(R.id.tv_check).performClick();
        all.findViewById(R.id.rightButton).performClick();
        // Confirming the selection finishes the list screen.
        assertTrue(all.isFinishing());
        shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                parceled(shadowOf(all).getResultIntent()));
        goods.findViewById(R.id.btn_ok).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                parceled(shadowOf(goods).getResultIntent()));
        // The brand's two goods are shown on the retail screen joined by 、.
        assertEquals("中华(硬)、中华(软)", text(edit, R.id.tv_goods_on_sale));
    }
}
