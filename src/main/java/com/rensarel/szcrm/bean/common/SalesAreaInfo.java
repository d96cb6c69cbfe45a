/*
 * Tree node for a sales region that plugs into the LevelItem hierarchy: getTitle, getValue and
 * getChildren expose the caption, region id and child list to code that walks LevelItem trees.
 * PARENTID links a node to its parent by id, while child holds the descendants directly.
 */
package com.rensarel.szcrm.bean.common;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesAreaInfo extends LevelItem<SalesAreaInfo> implements Serializable {
    private String REG_SALES_REGIONId; // 销售菜单的ID
    private String C_CAPTION;   // 销售菜单的caption
    private String PARENTID;    //父节点的ID
    private String level;       //等级
    private ArrayList<SalesAreaInfo> child;

    public String getREG_SALES_REGIONId() {
        return REG_SALES_REGIONId;
    }

    public void setREG_SALES_REGIONId(String REG_SALES_REGIONId) {
        this.REG_SALES_REGIONId = REG_SALES_REGIONId;
    }

    public String getC_CAPTION() {
        return C_CAPTION;
    }

    public void setC_CAPTION(String c_CAPTION) {
        C_CAPTION = c_CAPTION;
    }

    public String getPARENTID() {
        return PARENTID;
    }

    public void setPARENTID(String PARENTID) {
        this.PARENTID = PARENTID;
    }


    public ArrayList<SalesAreaInfo> getChild() {
        return child;
    }

    public void setChild(ArrayList<SalesAreaInfo> child) {
        this.child = child;
    }

    @Override
    public String getTitle() {
        return C_CAPTION;
    }

    @Override
    public List<SalesAreaInfo> getChildren() {
        // Returns the same list stored by setChild, not a copy, and null for a leaf whose child
        // list was never set.
        return child;
    }

    @Override
    public String getValue() {
        return REG_SALES_REGIONId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }


}
