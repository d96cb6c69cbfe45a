/*
 * Tests the three lists shown by ActivityYingxiaodongtaiOrOther (market dynamics, important news
 * and brand strategies), each opened from its own entry view on the lead screen, together with the
 * report forms started from them. List contents are checked through the adapter's data turned into
 * JSON (holds). Submissions are checked through validation toasts and through the rows and
 * uploaded bytes the stub server keeps. After a successful report the open list is expected to
 * show the new item once it reloads on RxBus. The failure cases are a single HTTP 500 on submit
 * and a list load the server refuses with an ApiError.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityYingxiaodongtaiOrOther;
import com.rensarel.szcrm.utils.filemanage.filetype.NormalFile;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportListsTest extends ReportTestBase {

    /**
     * One activity class serves every list; which list it shows follows from the lead entry view
     * that was clicked.
     */
    private static ActivityYingxiaodongtaiOrOther list(int entry) {
        ActivityReportLead lead = lead("zhangsan", "123456");
        return open(lead.findViewById(entry), ActivityYingxiaodongtaiOrOther.class);
    }

    @Test
    public void marketDynamicsAreListedAndOneOpensWithItsAttachmentsToDownload() {
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_yingxiaodongtai);
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        waitUntil(() -> holds(rv, "东门商圈新品铺货情况"));
        // tap sends down and up touch events at the item's centre instead of calling performClick
        // on it.
        tap(rv, "东门商圈新品铺货情况");
        ActivityReportYingxiaodongtai detail = follow(ActivityReportYingxiaodongtai.class);
        assertEquals("本周新品在东门商圈铺货率达到六成", str(detail.findViewById(R.id.et_content)));
        detail.findViewById(R.id.btn_add).performClick();
        Intent down = nextStarted();
        assertTrue(starts(down, ActivityDownLoad.class));
        // The opened item has exactly one attachment, passed to ActivityDownLoad under "data".
        assertTrue(((ArrayList<?>) down.getSerializableExtra("data")).size() == 1);
    }

    @Test
    public void aMarketDynamicIsReportedWithAnUploadedAttachmentAndListed() throws Exception {
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_yingxiaodongtai);
        ActivityReportYingxiaodongtai form = open(a.findViewById(R.id.rightButton), ActivityReportYingxiaodongtai.class);
        // A unique title lets the stored row be found afterwards.
        String title = unique("动态");
        ((EditText) form.findViewById(R.id.materialEditText)).setText(title);
        form.findViewById(R.id.rightButton).performClick();
        // A title alone is refused until a category is picked.
        toast(form.getString(R.string.pleasechoosecategory));

        form.findViewById(R.id.ll_category).performClick();
        pickIn(popup(), R.id.mListView, "工商营销活动简报");
        ((EditText) form.findViewById(R.id.et_content)).setText("新品推广活动效果良好");
        File doc = File.createTempFile("brief", ".txt");
        Files.write(doc.toPath(), "推广数据".getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.btn_add).performClick();
        // The attachment sheet is found by its "文档" entry, and clicking that entry starts the file
        // picker.
        android.app.Dialog sheet = dialog("文档");
        clickText(sheet.getWindow().getDecorView(), "文档");
        Intent pick = nextStarted();
        ArrayList<NormalFile> files = new ArrayList<>();
        files.add(new NormalFile(doc.getPath(), doc.getName(), doc.length()));
        // The picker's answer is a parcelable list of NormalFile under "ResultPickFILE".
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));

        JsonObject row = server.store.first("marketDynamics", "POST_TITLE", title);
        // The picked category is stored as theme type "6", and the user's company as B01.
        assertEquals("6", Store.text(row, "POST_THEMETYPE1"));
        assertEquals("B01", Store.text(row, "Z_BCOM"));
        String path = Store.text(row.getAsJsonArray("FilePathList").get(0).getAsJsonObject(), "FilePath");
        // The bytes stored under the reported path equal the file's content.
        assertArrayEquals("推广数据".getBytes(StandardCharsets.UTF_8), server.store.files.get(path));
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        waitUntil(() -> holds(rv, title)); // RxBus 6 reloads the list
    }

    /** Two attachments of one name from different folders are both uploaded and reported. */
    @Test
    public void twoAttachmentsOfOneNameFromDifferentFoldersAreBothUploaded() throws Exception {
        ActivityReportYingxiaodongtai form = open(list(R.id.ll_yingxiaodongtai).findViewById(R.id.rightButton), ActivityReportYingxiaodongtai.class);
        String title = unique("动态");
        ((EditText) form.findViewById(R.id.materialEditText)).setText(title);
        form.findViewById(R.id.ll_category).performClick();
        pickIn(popup(), R.id.mListView, "工商营销活动简报");
        ArrayList<NormalFile> files = new ArrayList<>();
        for (String text : new String[]{"一", "二"}) {
            // Each file is put in its own temporary folder under the same name same.txt, so only
            // the path tells them apart.
            File doc = new File(Files.createTempDirectory("dir").toFile(), "same.txt");
            Files.write(doc.toPath(), text.getBytes(StandardCharsets.UTF_8));
            files.add(new NormalFile(doc.getPath(), doc.getName(), doc.length()));
        }
        form.findViewById(R.id.btn_add).performClick();
        clickText(dialog("文档").getWindow().getDecorView(), "文档");
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        // Both files appear in FilePathList, not one.
        assertEquals(2, server.store.first("marketDynamics", "POST_TITLE", title).getAsJsonArray("FilePathList").size());
    }

    @Test
    public void importantNewsIsReportedAndListedAndAnEmptyContentIsRefused() {
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_zhongdaxinxi);
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        waitUntil(() -> holds(rv, "罗湖区将开展卷烟市场专项检查"));
        ActivityReportImportantInfo form = open(a.findViewById(R.id.rightButton), ActivityReportImportantInfo.class);
        form.findViewById(R.id.rightButton).performClick();
        // Submitting empty content is refused.
        toast(form.getString(R.string.please_input_content));
        String news = unique("重大信息");
        ((EditText) form.findViewById(R.id.et_content)).setText(news);
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        waitUntil(form::isFinishing);
        // The news is stored under the user's area A01.
        assertEquals("A01", Store.text(server.store.first("marketNews", "content", news), "R_AREA"));
        waitUntil(() -> holds(rv, news));
        ((EditText) a.findViewById(R.id.et_search)).setText(news);
        // Typing the news into the search box narrows the list to that single item.
        waitUntil(() -> data(rv).size() == 1 && holds(rv, news));
    }

    /** A submit that fails (HTTP 500) leaves the form open with its button enabled, and a retry is reported. */
    @Test
    public void importantNewsWhoseSubmitFailedIsReportedWhenTriedAgain() throws Exception {
        // Makes the next call to this endpoint fail.
        failOnce("api/Crm/InfoReport/PostMarketNewsReport");
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_zhongdaxinxi);
        ActivityReportImportantInfo form = open(a.findViewById(R.id.rightButton), ActivityReportImportantInfo.class);
        String news = unique("重大信息");
        ((EditText) form.findViewById(R.id.et_content)).setText(news);
        form.findViewById(R.id.rightButton).performClick();
        // The button is enabled again once the failed request ends.
        waitUntil(() -> form.findViewById(R.id.rightButton).isEnabled());
        assertTrue(!form.isFinishing());
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        // Exactly one row is stored, so the failed attempt stored nothing.
        assertEquals(1, server.store.select("marketNews", n -> news.equals(Store.text(n, "content"))).size());
    }

    /** A list load the server refuses shows the server's message, not the text of an empty list. */
    @Test
    public void aRefusedListLoadShowsTheServersMessage() {
        // Every GetMarketNews call is refused with code 1 and this message.
        server.on("api/Crm/InfoReport/GetMarketNews", r -> {
            throw new stubserver.CrmServer.ApiError(1, "服务器繁忙");
        });
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_zhongdaxinxi);
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        // The server's message is shown as a list item.
        itemView(rv, "服务器繁忙");
        long end = System.currentTimeMillis() + 1500; // past the search box's debounced reload
        waitUntil(() -> System.currentTimeMillis() > end);
        // Checked again after the debounce, so the message is still shown after the reload.
        itemView(rv, "服务器繁忙");
    }

    @Test
    public void aBrandStrategyIsReportedForAPickedBrandAndSpecificationAndListedByIt() {
        ActivityYingxiaodongtaiOrOther a = list(R.id.ll_yinxiaocelue);
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        waitUntil(() -> holds(rv, "玉溪在终端推出买二送一活动"));
        ActivityReportYingxiaocelue form = open(a.findViewById(R.id.rightButton), ActivityReportYingxiaocelue.class);
        form.findViewById(R.id.ll_guige).performClick();
        // Picking a specification before a brand is refused.
        toast(form.getString(R.string.pleasechoosepinpaifirst));
        form.findViewById(R.id.ll_pinpai).performClick();
        // Clicking a brand row in the chooser sends it back to the form.
        click(follow(ActivityChoosePingpaiguige.class).findViewById(R.id.mRecycleView), "玉溪", 0);
        waitUntil(() -> "玉溪".equals(str(form.findViewById(R.id.tv_pingpai))));
        form.findViewById(R.id.ll_guige).performClick();
        pickIn(popup(), R.id.mListView, "玉溪(软)");
        form.findViewById(R.id.ll_pinpai).performClick();
        ActivityChoosePingpaiguige brands = follow(ActivityChoosePingpaiguige.class);
        click(brands.findViewById(R.id.mRecycleView), "双喜", 0); // RxBus 4 with the brand
        waitUntil(() -> "双喜".equals(str(form.findViewById(R.id.tv_pingpai))));
        assertEquals("", str(form.findViewById(R.id.tv_guige))); // the other brand's specification is cleared
        form.findViewById(R.id.ll_guige).performClick();
        pickIn(popup(), R.id.mListView, "双喜(软珍品)");
        String content = unique("策略");
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        form.findViewById(R.id.rightButton).performClick();
        toast(form.getString(R.string.reportsucess));
        JsonObject row = server.store.first("marketStrategies", "content", content);
        // The stored row holds the ids of 双喜 and its specification, plus the specification's
        // display name.
        assertEquals("BR03", Store.text(row, "BrandId"));
        assertEquals("S05", Store.text(row, "SpecId"));
        assertEquals("双喜(软珍品)", Store.text(row, "C_CIG_MODE"));
        waitUntil(() -> holds(rv, content));

        // cb_three opens the brand chooser for the list itself.
        a.findViewById(R.id.cb_three).performClick();
        ActivityChoosePingpaiguige filter = follow(ActivityChoosePingpaiguige.class);
        click(filter.findViewById(R.id.mRecycleView), "玉溪", 0); // RxBus 0 filters the list by the brand
        waitUntil(() -> !holds(rv, content) && holds(rv, "玉溪在终端推出买二送一活动"));
    }
}
