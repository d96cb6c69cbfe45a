/*
 * Read-only description of a stored file; FileSize is a long, so a missing value reads as 0,
 * unlike the string size in EnclosureInfo.
 */
package com.rensarel.szcrm.bean.information_reporting;

/**
 * 已上传文件：类型、名称、服务器路径和大小。
 */
public class UploadFile {
    private String FileType;
    private String FileName;
    private String FilePath;
    private long FileSize;

    public String getFileType() {
        return FileType;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public long getFileSize() {
        return FileSize;
    }
}
