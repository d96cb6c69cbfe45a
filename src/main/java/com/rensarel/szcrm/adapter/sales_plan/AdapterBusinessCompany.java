/*
 * Shows business companies as rows of their C_CAPTION in the shared single-text layout. The
 * company list goes through getBeans before becoming the adapter's list, and each bind reads the
 * item at its position.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.BcomInfo;

import java.util.List;

/**
 * 商业公司列表：每行一个公司名称。
 */
public class AdapterBusinessCompany extends BaseAdapter<BcomInfo> {

    public AdapterBusinessCompany(Context context, List<BcomInfo> companies) {
        super(context, R.layout.item_single_text);
        list = getBeans(companies);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_name)).setText(getItem(position).getC_CAPTION());
    }
}
