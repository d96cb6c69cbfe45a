/*
 * Tests the market-price screens: listing prices and filtering them by brand, reporting prices for
 * picked specifications at a collection point, sending one day's business information to every
 * receiver, and the rules of the price form for sessions, a lone decimal point and a change of
 * area or company. price() seeds the stub server's store, and prices() opens the list from the
 * lead entry. Results are checked both in the list the user sees (shown) and in the rows the
 * server stored. The choosers these screens start are built from the captured intent and answer
 * over RxBus, so their effects are awaited with waitUntil rather than asserted at once.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityPriceInfo;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.PriceCustomBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceTest extends ReportTestBase {

    /**
     * Logs in as zhangsan and opens the price list through the lead entry's price view.
     */
    private static ActivityPriceInfo prices() {
        return open(lead("zhangsan", "123456").findViewById(R.id.ll_price), ActivityPriceInfo.class);
    }

    /**
     * Inserts a marketPrices row shaped like the rows the server returns. The ID, Z_BRD, Brand and
     * C_CIG_MODE fields are copied from the spec row, and Company is the C_CAPTION of the bcoms
     * row with that C_CODE. Id is made unique on each call, so seeding several rows does not
     * collide. The value returned is whatever store.insert returns.
     */
    private static JsonObject price(String date, String company, String specId, double value) {
        JsonObject spec = server.store.first("specs", "ID", specId), row = new JsonObject();
        row.addProperty("Id", unique("MP"));
        row.addProperty("CompanyId", company);
        row.addProperty("Company", Store.text(server.store.first("bcoms", "C_CODE", company), "C_CAPTION"));
        row.addProperty("Date", date);
        for (String f : new String[]{"ID", "Z_BRD", "Brand", "C_CIG_MODE"}) {
            row.addProperty(f, Store.text(spec, f));
        }
        row.addProperty("MarketPrice", value);
        return server.store.insert("marketPrices", row);
    }

    /**
     * data gives a List<?>, and the recycle list's adapter holds PriceCustomBean items, hence the
     * unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static List<PriceCustomBean> shown(ActivityPriceInfo a) {
        return (List<PriceCustomBean>) data(a.findViewById(R.id.recycle));
    }

    @Test
    public void theUsersCompanyPricesAreListedByDayAndFilteredByABrandPickedInTheChooser() {
        price("2031-03-01", "B01", "S01", 52.5);
        price("2031-03-01", "B01", "S03", 24.0);
        price("2031-03-01", "B02", "S02", 71.0); // another company
        ActivityPriceInfo a = prices();
        waitUntil(() -> shown(a).stream().anyMatch(p -> "2031-03-01".equals(p.getDAY()) && p.getMarketPrice() == 52.5));
        // The B02 price never shows, because the list is for the user's own company, which the
        // label shows as 罗湖营销部.
        assertTrue(shown(a).stream().noneMatch(p -> p.getMarketPrice() == 71.0));
        assertEquals("罗湖营销部", str(a.findViewById(R.id.cb_company)));

        a.findViewById(R.id.cb_pinpai).performClick();
        Intent chooser = nextStarted();
        // The chooser is told which screen asked, through "wherefrom".
        assertEquals("ActivityPriceInfo", chooser.getStringExtra("wherefrom"));
        ActivityChoosePingpaiguige brands = org.robolectric.Robolectric.buildActivity(ActivityChoosePingpaiguige.class, chooser).setup().get();
        click(brands.findViewById(R.id.mRecycleView), "玉溪", 0); // RxBus 0 with the brand
        // Done only when the label shows the brand, the list is not empty and every row's Brand
        // starts with 玉溪.
        waitUntil(() -> "玉溪".equals(str(a.findViewById(R.id.cb_pinpai))) && !shown(a).isEmpty()
                && shown(a).stream().allMatch(p -> p.getBrand().startsWith("玉溪")));
        // The 24.0 row seeded for S03 survives the brand filter.
        assertTrue(shown(a).stream().anyMatch(p -> p.getMarketPrice() == 24.0));
    }

    @Test
    public void pricesOfPickedSpecificationsAreReportedAtACollectionPointAndAnEmptyListIsRefused() {
        ActivityPriceInfo a = prices();
        ActivityReportPrice form = open(a.findViewById(R.id.rightButton), ActivityReportPrice.class);
        // Submitting with no rows gives the please_chooseguige toast.
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.please_chooseguige));

        form.findViewById(R.id.btn_add).performClick();
        Intent chooser = nextStarted();
        assertEquals("ActivityReportPrice", chooser.getStringExtra("wherefrom"));
        ActivityChoosePingpaiguige specs = org.robolectric.Robolectric.buildActivity(ActivityChoosePingpaiguige.class, chooser).setup().get();
        RecyclerView rv = specs.findViewById(R.id.mRecycleView);
        click(rv, "中华", 0); // expands the brand
        click(rv, "中华(软)", R.id.cb_select);
        click(rv, "双喜", 0);
        click(rv, "双喜(硬经典)", R.id.cb_select);
        specs.findViewById(R.id.rightButton).performClick(); // RxBus 2 with the specifications
        RecyclerView rows = form.findViewById(R.id.mRecycleView);
        waitUntil(() -> data(rows).size() == 2);
        // Gives a value from 60.00 to 69.99 that differs between runs, so this run's row can be
        // found. For example, a nanoTime ending in 437 gives 60 + 4.37 = "64.37".
        String value = String.valueOf(60 + (System.nanoTime() % 1000) / 100.0);
        ((EditText) itemView(rows, "中华(软)").findViewById(R.id.et_three)).setText(value);
        ((EditText) itemView(rows, "双喜(硬经典)").findViewById(R.id.et_three)).setText("11");
        form.findViewById(R.id.ll_place).performClick();
        pickIn(popup(), R.id.mListView, "国贸采集点");
        // The popup pick is written back into tv_caijidian.
        assertEquals("国贸采集点", str(form.findViewById(R.id.tv_caijidian)));
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));

        // Finds the S02 row holding this run's value. Parsing the same string gives an identical
        // double, so exact equality holds.
        JsonObject row = server.store.select("marketPrices", p -> "S02".equals(Store.text(p, "ID"))
                && Double.parseDouble(value) == p.get("MarketPrice").getAsDouble()).get(0);
        // The reported row carries the user's company, the id of 国贸采集点 and today's date.
        assertEquals("B01", Store.text(row, "CompanyId"));
        assertEquals("CP02", Store.text(row, "CollectionPointId"));
        assertEquals(java.time.LocalDate.now().toString(), Store.text(row, "Date"));
        waitUntil(() -> shown(a).stream().anyMatch(p -> p.getMarketPrice() == Double.parseDouble(value))); // RxBus 6 reloads
    }

    @Test
    public void businessInformationOfADayIsSentToAllReceivers() {
        price("2024-05-20", "B01", "S04", 10.5);
        ActivityPriceInfo a = prices();
        ActivityReportInfo form = open(a.findViewById(R.id.left_rightButton), ActivityReportInfo.class);
        RecyclerView receivers = form.findViewById(R.id.receiver_rv);
        // Waits until the adapter lists every receiver in the store.
        waitUntil(() -> receivers.getAdapter().getItemCount() == server.store.table("receivers").size());
        form.findViewById(R.id.rightButton).performClick();
        // Sending before a date is picked is refused.
        toast("请选择时间");
        form.findViewById(R.id.ll_date).performClick();
        Intent picker = nextStarted();
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("time", "2024-05-20"));
        EditText content = form.findViewById(R.id.et_content);
        // The content is built from that day's prices, so the 10.5 seeded for S04 appears in it as
        // 双喜(硬经典)市场价10.5元.
        waitUntil(() -> content.getText().toString().contains("双喜(硬经典)市场价10.5元"));
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        JsonObject sent = server.store.select("infoReports", r -> "2024-05-20".equals(Store.text(r, "Date"))).get(0);
        List<String> tels = server.store.table("receivers").stream().map(r -> Store.text(r, "MobilePhone")).collect(Collectors.toList());
        // The stored Tel JSON array is turned into List.toString form: quotes are removed and a
        // space follows each comma. For example, ["1","2"] becomes [1, 2].
        assertEquals(tels.toString(), sent.get("Tel").toString().replace("\"", "").replace(",", ", "));
    }

    /** A 401 for the collection points (a call without a session) asks the user to log in again. */
    @Test
    public void aCollectionPointLoadWithoutASessionAsksTheUserToLogInAgain() {
        login("zhangsan", "123456");
        // Sessions are dropped after the log-in, so the form's first call carries a session the
        // server no longer knows.
        server.dropSessions();
        ActivityReportPrice form = Robolectric.buildActivity(ActivityReportPrice.class).setup().get();
        assertNotNull(dialog(form.getString(R.string.login_info_error)));
    }

    /** A price typed as a lone "." is sent as not entered (0); a collection point is dropped when the area or company changes. */
    @Test
    public void aLoneDecimalPointIsSentAsNoPriceAndAnotherAreaOrCompanyDropsTheCollectionPoint() {
        // A one-element array lets the lambda keep the request body for the assertions at the end.
        JsonObject[] sent = new JsonObject[1];
        server.on("api/Crm/InfoReport/PostMarketPriceReport", r -> {
            sent[0] = r.body;
            return null;
        });
        login("zhangsan", "123456");
        ActivityReportPrice form = Robolectric.buildActivity(ActivityReportPrice.class).setup().get();
        form.findViewById(R.id.btn_add).performClick();
        ActivityChoosePingpaiguige specs = Robolectric.buildActivity(ActivityChoosePingpaiguige.class, nextStarted()).setup().get();
        click(specs.findViewById(R.id.mRecycleView), "中华", 0);
        click(specs.findViewById(R.id.mRecycleView), "中华(软)", R.id.cb_select);
        specs.findViewById(R.id.rightButton).performClick();
        RecyclerView rows = form.findViewById(R.id.mRecycleView);
        waitUntil(() -> data(rows).size() == 1);
        ((EditText) itemView(rows, "中华(软)").findViewById(R.id.et_three)).setText(".");
        form.findViewById(R.id.ll_place).performClick();
        pickIn(popup(), R.id.mListView, "国贸采集点");
        SalesAreaInfo area = new SalesAreaInfo();
        area.setREG_SALES_REGIONId("A01");
        form.findViewById(R.id.ll_xiaoqu).performClick();
        // The area is answered with result code 0, and that clears the collection point picked
        // just before.
        shadowOf(form).receiveResult(nextStarted(), 0, new Intent().putExtra("data", area));
        assertEquals("", str(form.findViewById(R.id.tv_caijidian)));
        BcomInfo b01 = new BcomInfo(), b02 = new BcomInfo();
        b01.setC_CODE("B01");
        b02.setC_CODE("B02");
        form.findViewById(R.id.ll_company).performClick();
        // The company is answered with result code 1.
        shadowOf(form).receiveResult(nextStarted(), 1, new Intent().putExtra("data", b01));
        // The form's getCaijidian field is polled before the place popup is opened again.
        waitUntil(() -> form.getCaijidian);
        form.findViewById(R.id.ll_place).performClick();
        pickIn(popup(), R.id.mListView, "国贸采集点"); // B01's
        form.findViewById(R.id.ll_company).performClick();
        // Switching to B02 after B01's point was picked drops that point.
        shadowOf(form).receiveResult(nextStarted(), 1, new Intent().putExtra("data", b02));
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        assertEquals("B02", Store.text(sent[0], "CompanyId"));
        assertEquals("", Store.text(sent[0], "CollectionPoint"));
        // The "." price arrives as 0 in VALUE_CLLC_POINT.
        assertEquals(0, sent[0].getAsJsonArray("Specifications").get(0).getAsJsonObject().get("VALUE_CLLC_POINT").getAsDouble(), 0);
    }
}
