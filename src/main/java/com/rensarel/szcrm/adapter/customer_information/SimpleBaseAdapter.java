/*
 * Generic base for list adapters that keeps the context, the data list and one shared
 * LayoutInflater, so subclasses only implement getView. refreshDatas swaps in a new list
 * reference, while addDatas appends to the current list in place. Both notify the list view.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 常用的的适配器基类
 */

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context = null;
    protected LayoutInflater myInflater = null;
    protected List<T> datas = null;

    public SimpleBaseAdapter(Context mContext, List<T> datas) {
        this.context = mContext;
        this.datas = datas;
        myInflater = LayoutInflater.from(mContext);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 刷新数据
     */
    public void refreshDatas(List<T> datas) {
        // Keeps the given list itself, so later changes the caller makes to it show on the next
        // refresh.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     */
    public List<T> addDatas(List<T> datas) {
        // Appends into the list object already held, so that list must be non-null and modifiable,
        // and the caller's list grows too.
        this.datas.addAll(datas);
        notifyDataSetChanged();
        return this.datas;
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int pos) {
        // Returns null for a missing list, but position must still be in range.
        return datas == null ? null : datas.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets the id 0.
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
