/*
 * Adapts an address-book entry to LevelItem: getTitle returns Caption, getValue returns Id, and
 * getChildren returns the Child list of ChildBean nodes. ChildBean extends this class and
 * overrides getChildren to read its own Area field instead.
 */
package com.rensarel.szcrm.bean.user;

import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GetContactList
 * @PackageName:com.rensarel.szcrm.bean.user
 * 获取企业通讯录
 */
public class GetContactList extends LevelItem<ChildBean> implements Serializable {
  private String Id;

  private String Caption;
    /**
     * Held as a String, and nothing here parses it as a number.
     */
    private String DisplayOrder;
    private String ParentId;
    /**
     * Reached through getList and setList rather than a getChild/setChild pair.
     */
    private ArrayList<ChildBean> Child;

    @Override
    public String toString() {
        // Child is printed through its elements' toString. ChildBean inherits this method, so a
        // ChildBean prints its Child list, not the Area list its getChildren returns.
        return "GetContactList{" +
                "Id='" + Id + '\'' +
                ", Caption='" + Caption + '\'' +
                ", DisplayOrder='" + DisplayOrder + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", Child=" + Child +
                '}';
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public ArrayList<ChildBean> getList() {
        return Child;
    }

    public void setList(ArrayList<ChildBean> list) {
        this.Child = list;
    }

    @Override
    public String getTitle() {
        return Caption;
    }

    @Override
    public List<ChildBean> getChildren() {
        return Child;
    }

    @Override
    public String getValue() {
        return Id;
    }
}
