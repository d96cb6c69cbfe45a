/*
 * Renders selectable names, marking a row as checked by swapping the background drawable of
 * tv_check. The checked list is kept by reference, so when the caller adds or removes names and
 * refreshes the adapter, the marks follow. A null checked list is replaced by a private empty one,
 * which leaves every row unchecked.
 */
package com.rensarel.szcrm.adapter.data_analysis;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 展示项选择：每行一个名称，名称在选中列表里时打勾。选中列表由调用方维护。
 */
public class AdapterBuyingAndSelling extends BaseAdapter<String> {

    private ArrayList<String> checkedList;

    public AdapterBuyingAndSelling(Context context, ArrayList<String> names, ArrayList<String> checkedNames) {
        super(context, R.layout.item_check_name);
        list = getBeans(names);
        checkedList = checkedNames == null ? new ArrayList<String>() : checkedNames;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        String name = getItem(position);
        ((TextView) holder.getView(R.id.tv_name)).setText(name);
        // contains compares with String.equals, so a row is marked only when the checked list
        // holds exactly the same text.
        holder.getView(R.id.tv_check).setBackgroundResource(checkedList.contains(name)
                ? R.mipmap.img_item_checked_green : R.mipmap.img_item_unchecked);
    }
}
