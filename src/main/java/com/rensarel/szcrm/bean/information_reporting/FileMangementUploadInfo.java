/*
 * Adds folder, sales area and company ids to the inherited attachment fields, so one upload
 * carries the file description together with where it is filed.
 */
package com.rensarel.szcrm.bean.information_reporting;

/**
 * 文件管理上传的文件，SysFolderSetId 为所属文件夹。
 */
public class FileMangementUploadInfo extends EnclosureInfo {
    private String SysFolderSetId;
    private String SalesAreaId;
    private String CompanyId;

    public void setSysFolderSetId(String sysFolderSetId) {
        SysFolderSetId = sysFolderSetId;
    }

    public void setSalesAreaId(String salesAreaId) {
        SalesAreaId = salesAreaId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }
}
