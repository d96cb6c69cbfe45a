/*
 * A node in a tree of industrial company, brand and spec, plugged into LevelItem: children come
 * from childlist, title from name, value from code.
 */
package com.rensarel.szcrm.bean.data_analysis;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 工业公司-品牌-规格树：Lev 为 "0" 工业公司、"2" 品牌、"3" 规格，code 为 "0" 表示全部。
 */
public class JPSpecInfo extends LevelItem<JPSpecInfo> {
    private String name;
    private String code;
    private String PId;
    /**
     * The documented Lev values are "0", "2" and "3", so depth checks should compare these strings
     * rather than count up from zero.
     */
    private String Lev;
    private ArrayList<JPSpecInfo> childlist;

    @Override
    public List<JPSpecInfo> getChildren() {
        return childlist;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getValue() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPId() {
        return PId;
    }

    public String getLev() {
        return Lev;
    }
}
