/*
 * Contact-list tree node that takes its children from its own Area list, not from the inherited
 * Child list.
 */
package com.rensarel.szcrm.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChildBean
 * @PackageName:com.rensarel.szcrm.bean.user
 */
public class ChildBean  extends GetContactList implements Serializable {
    private ArrayList<ChildBean> Area;

    public ArrayList<ChildBean> getArea() {
        return Area;
    }

    public void setArea(ArrayList<ChildBean> area) {
        Area = area;
    }

    /**
     * A node filled only through the inherited setList therefore reports no children here.
     */
    @Override
    public List<ChildBean> getChildren() {
        return Area;
    }
}
