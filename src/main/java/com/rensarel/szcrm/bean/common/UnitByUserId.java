/*
 * An organisation unit node that plugs into the LevelItem tree: children come from Child, title
 * from UnitName and value from UnitId.
 */
package com.rensarel.szcrm.bean.common;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.util.List;

/**
 * 用户所在的组织机构树
 */
public class UnitByUserId extends LevelItem<UnitByUserId> {
    private String UnitId;
    private String UnitName;
    /**
     * getChildren returns this list unchanged, so a leaf with no Child gives null.
     */
    private List<UnitByUserId> Child;

    @Override
    public List<UnitByUserId> getChildren() {
        return Child;
    }

    @Override
    public String getTitle() {
        return UnitName;
    }

    @Override
    public String getValue() {
        return UnitId;
    }

    public String getUnitId() {
        return UnitId;
    }

    public String getUnitName() {
        return UnitName;
    }
}
