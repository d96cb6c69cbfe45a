/*
 * Top-level entry of an expandable list built with the chad adapter library, with StringBean
 * sub-items. It holds C_CIG_MODE, a full name, a content string and C_CAPTION. getItemType and
 * getLevel both return 0, so every instance shares one item type at level 0. Unlike
 * BrandSpecificationsInfo, it is not Serializable.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MarketingStrategyInfo extends AbstractExpandableItem<StringBean> implements MultiItemEntity {
    String C_CIG_MODE;
    String FullName;
    String content;

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String c_CAPTION) {
        C_CAPTION = c_CAPTION;
    }

    String C_CAPTION;

    public String getC_CIG_MODE() {
        return C_CIG_MODE;
    }

    public void setC_CIG_MODE(String c_CIG_MODE) {
        C_CIG_MODE = c_CIG_MODE;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return 0;
    }


    @Override
    public int getLevel() {
        return 0;
    }
}
