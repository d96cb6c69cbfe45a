package com.rensarel.szcrm.adapter.attendance_manage;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * des:
 * 实体继承此类时,需要重写方法getChildren()--获取子级的集合
 */

public abstract class LevelItem<T extends LevelItem> implements Comparable<LevelItem> {
    //此Item是否为默认展开的
    public boolean isDefaultExpand;
    //此Item的层级数
    public int LevelItemlevel;
    //此Item是否停用(复选框不可点击)
    public  boolean disabled;

    /**
     * 此Item是否为默认展开的
     */
    public boolean isDefaultExpand() {
        // The adapter also updates this at runtime, so it reflects the current expanded state, not
        // only the initial one.
        return isDefaultExpand;
    }

    public void setDefaultExpand(boolean expand) {
        isDefaultExpand = expand;
    }

    /**
     * 获取此Item的层级
     * @return int
     */
    public int getLevelItemlevel() {
        // Depth assigned by the adapter while flattening; it also drives the row indent.
        return LevelItemlevel;
    }
    public void setLevelItemlevel(int level) {
        this.LevelItemlevel = level;
    }

    /**
     * 此Item是否停用
     */
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * 此Item的所有子级集合
     */
    public abstract List<T> getChildren();

    /**
     * 此Item的名称字符串,展示在列表中
     */
    public abstract String getTitle();


    /**
     * 此Item的value字符串
     */
    public abstract String getValue();
    /**
     * 按停用状态比较:停用状态相同返回0,未停用的排在停用的之前
     */
    @Override
    public int compareTo(@NonNull LevelItem o) {
        // Returns 0 when both items share the same disabled state; an enabled item sorts before a
        // disabled one.
        if (this.disabled == o.isDisabled()) {
            return 0;
        }
        return this.disabled ? 1 : -1;
    }

}
