/*
 * Wraps one list of FileMangementUploadInfo objects. The getter and setter names differ from the
 * field name FilesUploadInfo, and the list is null until set.
 */
package com.rensarel.szcrm.bean.information_reporting;

import java.util.ArrayList;

public class FilesUploadInfo {
    ArrayList<FileMangementUploadInfo> FilesUploadInfo;

    public ArrayList<FileMangementUploadInfo> getFileMangementUploadInfos() {
        return FilesUploadInfo;
    }

    public void setFileMangementUploadInfos(ArrayList<FileMangementUploadInfo> fileMangementUploadInfos) {
        this.FilesUploadInfo = fileMangementUploadInfos;
    }
}
