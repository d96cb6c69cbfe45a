/*
 * Plain holder of a caption and a SysFolderSetId string, each with a getter and setter and no
 * logic; both are null until set.
 */
package com.rensarel.szcrm.bean.information_reporting;

public class FolderSetInfo {
    String Caption;
    String SysFolderSetId;

    public String getSysFolderSetId() {
        return SysFolderSetId;
    }

    public void setSysFolderSetId(String sysFolderSetId) {
        SysFolderSetId = sysFolderSetId;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }
}
