/*
 * Caches one inflated row and its child views for ListView adapters. getViewHolder returns the
 * holder stored in a recycled row's tag, or else inflates a new row whose constructor stores the
 * holder in that tag. getView then searches the row hierarchy once per id and answers later calls
 * from the SparseArray.
 */
package com.rensarel.szcrm.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 行的 ViewHolder：第一次创建时填充布局并挂在 convertView 的 tag 上，之后复用，子控件按 id 缓存。
 */
public class BaseViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static BaseViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a BaseViewHolder is not reused; a fresh layout is
        // inflated instead.
        return convertView != null && convertView.getTag() instanceof BaseViewHolder
                ? (BaseViewHolder) convertView.getTag() : new BaseViewHolder(context, parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
