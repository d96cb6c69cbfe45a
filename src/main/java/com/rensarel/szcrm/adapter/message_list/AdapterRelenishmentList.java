/*
 * Binds MRMessage items to an item layout, showing month in tv_text1, creator in tv_text3 and date
 * in tv_text4. Items come from the list field inherited from BaseAdapter.
 */
package com.rensarel.szcrm.adapter.message_list;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.user.MRMessage;

public class AdapterRelenishmentList extends BaseAdapter<MRMessage> {

    public AdapterRelenishmentList(Context context) {
        super(context, R.layout.item_adapter_relenishment_list);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {

        TextView tv_text1 = (TextView) holder.getView(R.id.tv_text1);
        TextView tv_text3 = (TextView) holder.getView(R.id.tv_text3);
        TextView tv_text4 = (TextView) holder.getView(R.id.tv_text4);

        // tv_text2 is not bound here, so it keeps whatever text the layout gives it.
        tv_text1.setText(list.get(position).getMonth());
        tv_text3.setText(list.get(position).getCreatedBy());
        tv_text4.setText(list.get(position).getDate());

    }

}
