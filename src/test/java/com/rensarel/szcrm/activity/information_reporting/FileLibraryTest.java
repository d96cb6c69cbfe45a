/*
 * Exercises the marketing file library: listing by folder, uploading a file for a picked company
 * and folder, and downloading a ticked file. library waits out the search box's first reload
 * before any step. pickFiles and file are static helpers that other tests use to feed files into
 * an upload form. Each upload is checked against the stub server's store: the stored row's fields,
 * its saved bytes and the number of rows. The library list must also show the new file once its
 * reload is done.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityYingxiaodongtaiOrOther;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.utils.filemanage.filetype.NormalFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileLibraryTest extends ReportTestBase {

    /** The library, once the search box's debounced first reload (500 ms) has gone out. */
    private static ActivityYingxiaodongtaiOrOther library() {
        ActivityYingxiaodongtaiOrOther a = open(lead("zhangsan", "123456").findViewById(R.id.ll_wenjianguanli), ActivityYingxiaodongtaiOrOther.class);
        // Waits 600 ms of wall time, 100 more than the 500 ms debounce, so the first reload has
        // gone out before the test acts.
        long end = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > end);
        return a;
    }

    /** Picks files on the upload screen as the document picker answers. */
    static void pickFiles(Activity form, File... picked) {
        // Taps add, then 文档 in the dialog, then answers the started picker intent with RESULT_OK
        // and the files under ResultPickFILE.
        form.findViewById(R.id.btn_add).performClick();
        clickText(dialog("文档").getWindow().getDecorView(), "文档");
        Intent pick = nextStarted();
        ArrayList<NormalFile> files = new ArrayList<>();
        for (File f : picked) {
            // Each NormalFile takes the file's path, name and length, so the form sees their real
            // size.
            files.add(new NormalFile(f.getPath(), f.getName(), f.length()));
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
    }

    static File file(String name, String content) throws Exception {
        // A new temp directory per call lets two files share one name without overwriting.
        File f = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void theLibraryListsTheCompanysFilesByFolder() {
        ActivityYingxiaodongtaiOrOther a = library();
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        waitUntil(() -> holds(rv, "营销制度.txt"));
        // 营销制度.txt belongs to 制度文件, so it leaves the list under 培训资料 and comes back under 制度文件.
        click(folders(a).getContentView().findViewById(R.id.mRecycleView), "培训资料", 0);
        waitUntil(() -> !holds(rv, "营销制度.txt"));
        click(folders(a).getContentView().findViewById(R.id.mRecycleView), "制度文件", 0);
        waitUntil(() -> holds(rv, "营销制度.txt"));
    }

    /** Taps the folder filter until its popup shows: the popup is built once the folders have come. */
    private static PopupWindow folders(ActivityYingxiaodongtaiOrOther a) {
        // The condition clicks on each try, repeating the tap until a popup shows.
        waitUntil(() -> {
            a.findViewById(R.id.cb_three).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return popup();
    }

    @Test
    public void aFileIsUploadedForThePickedCompanyAndFolderWithItsProgressAndListedThere() throws Exception {
        ActivityYingxiaodongtaiOrOther a = library();
        // 南山 is the B02 company row of the stub store, read as a BcomInfo.
        BcomInfo nanshan = new Gson().fromJson(server.store.first("bcoms", "C_CODE", "B02"), BcomInfo.class);
        a.findViewById(R.id.cb_two).performClick(); // the list shows 南山's files; the upload's reload then lists it
        // Answers the company picker started by cb_two with 南山, so the library list is filtered to
        // it.
        shadowOf(a).receiveResult(nextStarted(), 1, new Intent().putExtra("data", nanshan));
        ActivityReportFile form = open(a.findViewById(R.id.rightButton), ActivityReportFile.class);
        form.findViewById(R.id.ll_shangyegongsi).performClick();
        Intent picker = nextStarted();
        // The form's company picker gets the same company, so the upload goes to B02.
        shadowOf(form).receiveResult(picker, 1, new Intent().putExtra("data", nanshan));
        foldersLoaded(form);
        form.findViewById(R.id.ll_filetype).performClick();
        pickIn(popup(), R.id.mListView, "培训资料");
        String name = unique("lesson") + ".txt"; // OkHttp refuses non-ASCII file names in part headers
        // Two files with one name, each in its own directory, give two uploads.
        pickFiles(form, file(name, "第一课：价格上报"), file(name, "第一课：价格上报")); // one name, two folders
        form.findViewById(R.id.rightButton).performClick();
        toast("上报成功");
        RecyclerView picked = form.findViewById(R.id.mRecycleView);
        // The picked file's row shows 100 once its upload is done.
        assertEquals(100, ((NumberProgressBar) itemView(picked, name).findViewById(R.id.progress)).getProgress());

        JsonObject stored = server.store.first("libraryFiles", "FileName", name);
        assertEquals("B02", Store.text(stored, "CompanyId"));
        assertEquals("A01", Store.text(stored, "SalesAreaId"));
        assertEquals("F02", Store.text(stored, "SysFolderSetId"));
        // The caption is the file name without its .txt extension.
        assertEquals(name.replace(".txt", ""), Store.text(stored, "Caption"));
        // The bytes stored at the row's FilePath must equal the UTF-8 content written.
        assertArrayEquals("第一课：价格上报".getBytes(StandardCharsets.UTF_8), server.store.files.get(Store.text(stored, "FilePath")));
        // Two rows share the name, one per uploaded file.
        assertEquals(2, server.store.select("libraryFiles", f -> name.equals(Store.text(f, "FileName"))).size());

        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        // The library, still filtered to 南山, lists the new file after its reload.
        waitUntil(() -> holds(rv, name));
    }

    @Test
    public void aTickedFileIsDownloaded() throws Exception {
        ActivityYingxiaodongtaiOrOther a = library();
        RecyclerView rv = a.findViewById(R.id.mRecycleView);
        click(rv, "营销制度", R.id.cb_select);
        a.findViewById(R.id.left_rightButton).performClick();
        ActivityDownLoad down = follow(ActivityDownLoad.class);
        // The download screen's list is the first child of the mRecycleView container.
        RecyclerView files = (RecyclerView) ((android.view.ViewGroup) down.findViewById(R.id.mRecycleView)).getChildAt(0);
        click(files, "营销制度.txt", R.id.btn_down);
        // Downloads are saved under SZRM in the public Downloads folder, keeping the file name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SZRM/营销制度.txt");
        // The button text turns to 打开 once the file is saved.
        waitUntil(() -> "打开".equals(str(itemView(files, "营销制度").findViewById(R.id.btn_down))));
        assertTrue(saved.exists());
        // The saved bytes must match the server's seeded file.
        assertArrayEquals(server.store.files.get("files/report/seed/营销制度.txt"), Files.readAllBytes(saved.toPath()));
    }
}
