/*
 * Fills the month-choice popup with each HalfYear's text, alternating light grey rows at even
 * positions and white at odd ones. The last row gets the bottom_5 drawable of its colour while all
 * others use the _0 variant, so the list's final row draws differently from the rest.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;

/**
 * 新建销售计划---选择月份---选择的弹窗
 */
public class AdapterMonthList extends BaseAdapter<HalfYear> {

    public AdapterMonthList(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, final int position) {
        TextView dialog_monthlist_item = holder.getView(R.id.dialog_monthlist_item);
        HalfYear month = getItem(position);
        dialog_monthlist_item.setText(month.getText());
        if (position % 2 == 0) {
            holder.getConvertView().setBackgroundResource(position==getCount()-1? R.drawable.corner_light_grey_bottom_5:R.drawable.corner_light_grey_0);
        } else {
            holder.getConvertView().setBackgroundResource(position==getCount()-1?R.drawable.corner_white_bottom_5:R.drawable.corner_white_0);
        }
    }
}
