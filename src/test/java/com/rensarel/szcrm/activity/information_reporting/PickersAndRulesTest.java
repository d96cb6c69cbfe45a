/*
 * Drives the area-and-company tree picker and three failure paths of the reporting screens under
 * Robolectric. Each test logs in through the base helpers, clicks views by id and checks result
 * codes, extras, toasts or dialogs. pickCompany builds the tree from the intent the caller
 * started, expands two levels and clicks the company row, which leaves the tree finishing with its
 * answer. The first test sends that answer to two different callers. The other tests check that
 * over-long content keeps the form open, that an empty upload is refused, and that a session the
 * server no longer knows brings up the log-in-again dialog.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityAdvertisingMain;
import com.rensarel.szcrm.activity.advertising.ActivityPropagandaMaterial;
import com.rensarel.szcrm.activity.advertising.ActivityShopAdvertising;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityPriceInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PickersAndRulesTest extends ReportTestBase {

    /** Opens the area-and-company tree, expands it down to the companies and taps one. */
    private static ActivityChooseAreaCompany pickCompany(Intent started, String company) {
        // Built from the intent the caller's click started, so the tree sees the same extras the
        // caller sent.
        ActivityChooseAreaCompany tree = Robolectric.buildActivity(ActivityChooseAreaCompany.class, started).setup().get();
        ListView lv = tree.findViewById(R.id.mListView);
        // The path is area, then sub-area, then company; the loop below runs for i = 0 and 1 and
        // opens only the first two levels.
        String[] path = {"广东销售区", "深圳片区", company};
        for (int i = 0; i < 2; i++) {
            int at = row(lv, path[i]);
            // The arrow is clicked only while the next level's row is absent (find gives a
            // negative index), so a node that is already open is left alone.
            if (find(lv, path[i + 1]) < 0) {
                // getView(at, null, lv) makes a fresh row view bound to position at, and clicking
                // its arrow acts on that adapter item.
                lv.getAdapter().getView(at, null, lv).findViewById(R.id.img_arrow).performClick();
            }
        }
        // The company's position is looked up again because the two expansions inserted rows.
        lv.getAdapter().getView(row(lv, company), null, lv).findViewById(R.id.layout).performClick();
        return tree;
    }

    /**
     * The tree answers the shop-advertising screen through its activity result and the
     * propaganda-material screen only on RxBus, so the first leg checks the result and the second
     * can only wait for the label.
     */
    @Test
    public void aCompanyPickedInTheTreeReturnsAsResult14AndOnRxBus3() {
        ActivityAdvertisingMain main = advertising("zhangsan", "123456");
        ActivityShopAdvertising ads = open(main.findViewById(R.id.rlShopAdvertising), ActivityShopAdvertising.class);
        ads.findViewById(R.id.btnSalesCompany).performClick();
        Intent started = nextStarted();
        assertTrue(starts(started, ActivityChooseAreaCompany.class));
        ActivityChooseAreaCompany tree = pickCompany(started, "南山营销部");
        assertTrue(tree.isFinishing());
        // 14 is the result code the shop-advertising caller receives for a picked company.
        assertEquals(14, shadowOf(tree).getResultCode());
        MergeBean picked = (MergeBean) shadowOf(tree).getResultIntent().getSerializableExtra("data");
        assertEquals("B02", picked.getC_CODE());
        // Robolectric does not route the result by itself, so the tree's result intent is handed
        // to ads under the same started intent.
        shadowOf(ads).receiveResult(started, 14, shadowOf(tree).getResultIntent());
        assertEquals("南山营销部", text(ads, R.id.textSalesCompany));
        // Picking a company puts the district field back to its placeholder string.
        assertEquals(ads.getString(R.string.district_and_county), text(ads, R.id.textDistrictAndCounty));

        ActivityPropagandaMaterial materials = open(main.findViewById(R.id.rlPublicityApplication), ActivityPropagandaMaterial.class);
        materials.findViewById(R.id.txt_sales_areas).performClick();
        pickCompany(nextStarted(), "罗湖营销部"); // answered on RxBus 3 only
        // The bus message arrives later, so the label is polled rather than asserted.
        waitUntil(() -> "罗湖营销部".equals(text(materials, R.id.txt_sales_areas)));
    }

    @Test
    public void aServerRefusalReachesTheUserThroughPreHandleHelperAndServerException() {
        ActivityPriceInfo prices = open(lead("zhangsan", "123456").findViewById(R.id.ll_price), ActivityPriceInfo.class);
        ActivityReportInfo form = open(prices.findViewById(R.id.left_rightButton), ActivityReportInfo.class);
        RecyclerView receivers = form.findViewById(R.id.receiver_rv);
        // Receivers are loaded before the form is filled, so the later steps do not race that
        // load.
        waitUntil(() -> receivers.getAdapter().getItemCount() > 0);
        form.findViewById(R.id.ll_date).performClick();
        // The date picker's answer is fed back as RESULT_OK with the date under "time".
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("time", "2024-05-09"));
        EditText content = form.findViewById(R.id.et_content);
        // Setting the date fills the content, and the test waits for this so its own text replaces
        // the filled text and is not overwritten by it.
        waitUntil(() -> content.getText().length() > 0);
        // 301 characters, one more than the 300 named in the toast.
        content.setText(String.join("", Collections.nCopies(301, "价")));
        form.findViewById(R.id.rightButton).performClick();
        toast("报送内容不能超过300字");
        assertTrue(!form.isFinishing());
    }

    @Test
    public void anEmptyFileIsRefusedByTheUploadWithTheServersMessage() throws Exception {
        lead("zhangsan", "123456");
        ActivityReportFile form = Robolectric.buildActivity(ActivityReportFile.class).setup().get();
        // The file-type popup is built only after the folders load, so the tap waits for it.
        foldersLoaded(form);
        form.findViewById(R.id.ll_filetype).performClick();
        pickIn(popup(), R.id.mListView, "制度文件");
        // A zero-length file.
        File empty = FileLibraryTest.file("blank.txt", "");
        FileLibraryTest.pickFiles(form, empty);
        form.findViewById(R.id.rightButton).performClick();
        // The toast names the refused file.
        toast("文件为空：blank.txt");
    }

    /** An ended session (401) becomes "帐号异地登录" in PreHandleHelper, and RxSubscribe asks to log in again. */
    @Test
    public void anEndedSessionAsksTheUserToLogInAgain() {
        login("zhangsan", "123456");
        HttpUrl host = HttpUrl.parse(server.url());
        // The session cookie in OkHttpUtils' shared cookie jar is replaced with a value the server
        // does not know, so the form's next request carries an ended session.
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar().saveFromResponse(host,
                Collections.singletonList(Cookie.parse(host, "SZSESSION=ended; Path=/; HttpOnly")));
        // No click follows, so the dialog must come from a request the form makes during setup.
        ActivityReportInfo form = Robolectric.buildActivity(ActivityReportInfo.class).setup().get();
        assertNotNull(dialog(form.getString(R.string.login_info_error)));
    }
}
