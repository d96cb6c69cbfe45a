/*
 * Generic list adapter base that keeps the items in list. BaseViewHolder.getViewHolder inflates or
 * reuses each row from layoutId, and the subclass's fillData binds the item at that position. The
 * refresh methods change list and then call notifyDataSetChanged so the view redraws.
 */
package com.rensarel.szcrm.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> list;
    protected int layoutId;

    public BaseAdapter(Context context, int layoutId) {
        this.mContext = context;
        // The field is still null here, so getBeans replaces it with a new empty ArrayList and
        // getCount starts at 0.
        this.list = getBeans(list);
        this.layoutId = layoutId;
    }

    public <E> List<E> getBeans(List<E> beanList) {
        return beanList == null ? new ArrayList<E>() : beanList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        holder = BaseViewHolder.getViewHolder(mContext, convertView, parent, layoutId, position);
        fillData(holder, position);
        return holder.getConvertView();
    }

    public void addListAndRefresh(List<T> newList) {
        this.list.addAll(newList);
        notifyDataSetChanged();
    }

    public void setListAndRefresh(List<T> newList) {
        // Keeps the caller's list itself rather than a copy, so later add or clear calls change
        // that list too; null becomes an empty list.
        this.list = getBeans(newList);
        notifyDataSetChanged();
    }

    public void removeItemAndRefresh(T itemBean) {
        this.list.remove(itemBean);
        notifyDataSetChanged();
    }

    protected abstract void fillData(BaseViewHolder holder, int position);

    public List<T> getList() {
        return list;
    }
    /**
     * Checks the list passed in, not the adapter's own items.
     */
    public boolean isEmpty(List list) {
        return (null == list || list.size() <= 0) ? true : false;
    }



    /**
     *
     * @param pageIndex 页码，为1时先清空原数据
     * @param datas 追加的数据
     */
    public void setDataAndRefresh(int pageIndex, List<T> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Page 1 means a fresh load and clears first: loading page 1 with 10 items gives 10 rows,
        // then page 2 with 10 more gives 20.
        if (pageIndex == 1) {
            list.clear();
        }
        list.addAll(datas);
        notifyDataSetChanged();
    }

}
