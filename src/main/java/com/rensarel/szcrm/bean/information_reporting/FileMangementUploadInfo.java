package com.rensarel.szcrm.bean.information_reporting;

/**
 * 文件管理上传的文件，SysFolderSetId 为所属文件夹。
 */
public class FileMangementUploadInfo extends EnclosureInfo {
    private String SysFolderSetId;

    public void setSysFolderSetId(String sysFolderSetId) {
        SysFolderSetId = sysFolderSetId;
    }
}
