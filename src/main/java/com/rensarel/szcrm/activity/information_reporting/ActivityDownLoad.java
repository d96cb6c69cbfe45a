/*
 * Builds the download list screen. Files already in the public Downloads/SZRM folder are listed
 * first as finished entries. After them comes one entry for each server file from the "data" extra
 * that has an extension, saved under its caption plus that extension. An entry whose name matches
 * one already listed is skipped, so a file that is already present hides its server entry.
 * onCreate runs initViews to build listData, then createDir, then initWidget to hand the list to a
 * DownAdapter.
 */
package com.rensarel.szcrm.activity.information_reporting;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.downutil.DownInfo;
import com.rensarel.szcrm.activity.information_reporting.downutil.DownState;
import com.rensarel.szcrm.activity.information_reporting.downutil.adapter.DownAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.information_reporting.FileManagementInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityDownLoad extends TestActivity {
    EasyRecyclerView mRecycleView;
    List<DownInfo> listData;
    ArrayList<FileManagementInfo> fileManagementInfos;
    String destDirName;
    @Override
    public int getLayoutId() {
        return R.layout.activity_down_laod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        createDir();
        initWidget();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("下载管理");
        mRecycleView = (EasyRecyclerView) findViewById(R.id.mRecycleView);
        listData = new ArrayList<>();
        destDirName=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() +"/SZRM";
        fileManagementInfos = (ArrayList<FileManagementInfo>) getIntent().getSerializableExtra("data");
        // Existing files are listed first, so isContain below can drop server entries that are
        // already on disk.
        getDownEndFile(new File(destDirName));
        for (int i = 0; i < fileManagementInfos.size(); i++) {
            String path = fileManagementInfos.get(i).getFilePath();
            // Paths with no dot have no extension to copy, so they are skipped.
            if (path == null || path.equals("") || !path.contains(".")) {
                continue;
            }
            File outputFile = new File(destDirName,fileManagementInfos.get(i).getCaption());
            // For example, caption "report" with path "/files/a.pdf" gives the save path
            // ".../SZRM/report.pdf".
            String savePath = outputFile.getAbsolutePath() + path.substring(path.lastIndexOf("."), path.length());
            // Save paths that resolve outside the folder, such as a caption containing "../", are
            // skipped.
            if (!isInsideDestDir(new File(savePath))) {
                continue;
            }
            // The download URL is the host constant followed by the server path.
            DownInfo apkApi = new DownInfo(APIConstant.RENSAREL_HOST+path);
            apkApi.setSavePath(savePath);
            apkApi.setName(fileManagementInfos.get(i).getCaption() + path.substring(path.lastIndexOf("."), path.length()));
            if (!isContain(apkApi)) {
                listData.add(apkApi);
            }

        }
    }
/**
 * Compares canonical paths, so ".." and symbolic links are resolved first. The separator suffix
 * stops a sibling folder such as SZRM2 from matching. Any IOException counts as outside.
 */
private boolean isInsideDestDir(File file) {
    try {
        String base = new File(destDirName).getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    } catch (IOException e) {
        return false;
    }
}
/**
 * Matches by display name only, so two server files with the same caption and extension keep only
 * the first.
 */
boolean isContain(DownInfo info){
    boolean isHasdownLoad=false;
    for (DownInfo downInfo : listData) {
        if (downInfo.getName().equals(info.getName())){
            isHasdownLoad=true;
            break;
        }
    }
    return isHasdownLoad;
}
    void initWidget() {
        DownAdapter adapter = new DownAdapter(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(adapter);
        adapter.addAll(listData);
    }

    // lists the files already in the download folder as finished downloads
    public void getDownEndFile(File file) {
        List<DownInfo> infos = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, and then nothing is
        // added.
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                DownInfo apkApi = new DownInfo("");
                apkApi.setName(file1.getName());
                apkApi.setState(DownState.FINISH);
                apkApi.setService(null);
                apkApi.setSavePath(file1.getParent() + "/" + file1.getName());
                infos.add(apkApi);
            }
            listData.addAll(infos);
        }
    }

    /**
     * Returns true only when the folder had to be created and mkdirs succeeded. It returns false
     * when the folder already exists or creation fails.
     */
    public boolean createDir() {
        File file = new File(destDirName);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }
}
