/*
 * Carries a file's caption, full name and path as a BaseData item and is Serializable, so all
 * three strings travel with it. getitemType reports ITEMTYPE.FILEMANAGE, which tells it apart from
 * MarketingDynamicsInfo, another BaseData item that reports YINGXIAODONGTAI.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ITEMTYPE;

import java.io.Serializable;

public class FileManagementInfo implements BaseData,Serializable {
    String Caption;
    String FullName;
    String FilePath;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * The item type is fixed and does not depend on any field, so even an instance with all fields
     * null reports FILEMANAGE.
     */
    @Override
    public ITEMTYPE getitemType() {
        return ITEMTYPE.FILEMANAGE;
    }
}
