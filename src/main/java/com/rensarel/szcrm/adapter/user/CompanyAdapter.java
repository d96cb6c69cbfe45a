/*
 * Shows plain name strings, one per single-text row. fillData writes the string at each position
 * straight into tv_name.
 */
package com.rensarel.szcrm.adapter.user;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 我的商业公司 / 零售户：每行一个名称。
 */
public class CompanyAdapter extends BaseAdapter<String> {

    public CompanyAdapter(Context context, ArrayList<String> names) {
        super(context, R.layout.item_single_text);
        list = getBeans(names);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_name)).setText(getItem(position));
    }
}
