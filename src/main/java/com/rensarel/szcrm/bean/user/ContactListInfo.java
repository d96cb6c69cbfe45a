/*
 * Department tree for the contact list. The top level has a caption and children, and each
 * ChildBean can nest further ChildBeans through Area.
 */
package com.rensarel.szcrm.bean.user;

import java.util.List;

/**
 * 通讯录部门：Child 为下级部门，下级部门的 Area 为其片区。
 */
public class ContactListInfo {
    private String Caption;
    private List<ChildBean> Child;

    public String getCaption() {
        return Caption;
    }

    public List<ChildBean> getChild() {
        return Child;
    }

    /**
     * Recursive through Area, so the depth of the tree is set by the data, not by the type.
     */
    public static class ChildBean {
        private String Id;
        private String Caption;
        private List<ChildBean> Area;

        public String getId() {
            return Id;
        }

        public String getCaption() {
            return Caption;
        }

        public List<ChildBean> getArea() {
            return Area;
        }
    }
}
