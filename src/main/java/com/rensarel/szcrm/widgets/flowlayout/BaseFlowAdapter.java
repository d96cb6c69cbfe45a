/*
 * Abstract item source for a flow layout, where subclasses supply the views, the items and the
 * count. notifyDataSetChanged forwards only when the object passed to setBase is a BaseFlowLayout.
 * The two helpers treat a null list as empty.
 */
package com.rensarel.szcrm.widgets.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlowAdapter<T> {

    private Object base;

    public void notifyDataSetChanged() {
        if (base != null && base instanceof BaseFlowLayout) {
            ((BaseFlowLayout) base).notifyDataSetChanged();
        }
    }

    public void setBase(Object base) {
        this.base = base;
    }

    public abstract View getView(int position, ViewGroup parent);

    public abstract T getItem(int position);

    public abstract int getCount();

    /**
     * 集合是否为空
     */
    public boolean isEmpty(List<?> list) {
        return !(list != null && list.size() > 0);
    }

    public <A> List<A> getBeans(List<A> list) {
        return list == null ? new ArrayList<A>() : list;
    }
}
