/*
 * Serializable pair of a caption and a file path. MarketingDynamicsInfo keeps a list of these, so
 * this class must stay Serializable for a filled list to serialize.
 */
package com.rensarel.szcrm.bean.information_reporting;

import java.io.Serializable;

public class FilePathList implements Serializable{
    String Caption;
    String FilePath;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }
}
