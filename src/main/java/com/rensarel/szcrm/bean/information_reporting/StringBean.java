/*
 * Single-line list item whose getItemType always returns 1, the value the multi-type adapter uses
 * to pick this row's layout.
 */
package com.rensarel.szcrm.bean.information_reporting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 可展开列表的第二级：一行文字。
 */
public class StringBean implements MultiItemEntity {
    private String content;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
