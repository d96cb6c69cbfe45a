/*
 * Extends CompanyDetailInfo with the company's personnel list, returned as the stored reference
 * itself.
 */
package com.rensarel.szcrm.bean.customer_information;

import java.util.List;

/**
 * 商业公司详情，CPList 为公司人员。
 */
public class CompanyDetail extends CompanyDetailInfo {
    private List<CompanyPersonnel> CPList;

    public List<CompanyPersonnel> getCPList() {
        return CPList;
    }
}
