// A small replacement of the BRVAH library (com.chad.library.adapter.base), written from this app's calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** A row with sub rows that BaseQuickAdapter.expand/collapse show and hide below it. */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        if (mSubItems == null) mSubItems = new ArrayList<>();
        return mSubItems;
    }

    public T getSubItem(int position) {
        return getSubItems().get(position);
    }

    public void addSubItem(T subItem) {
        getSubItems().add(subItem);
    }

    public abstract int getLevel();
}
