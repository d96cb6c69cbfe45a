/*
 * Write-only attachment description with file type, name, caption, size and path, each filled by
 * its own setter; FileSize is a string here, while UploadFile keeps the size as a long.
 */
package com.rensarel.szcrm.bean.information_reporting;

/**
 * 上报附件
 */
public class EnclosureInfo {
    private String FileType;
    private String FileName;
    private String Caption;
    private String FileSize;
    private String FilePath;

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
