/*
 * Binds price records into a striped list, with one row per record showing the day, company, brand
 * and market price.
 */
package com.rensarel.szcrm.activity.information_reporting.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.information_reporting.PriceCustomBean;

import java.util.List;

public class PriceReportAdapter extends BaseQuickAdapter<PriceCustomBean, BaseViewHolder> {
    public PriceReportAdapter(List<PriceCustomBean> data) {
        super(R.layout.item_priceinfo_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceCustomBean item) {
         helper.setText(R.id.tv_name,item.getDAY());
         helper.setText(R.id.tv_place,item.getCompany());
         helper.setText(R.id.tv_product,item.getBrand());
         // Concatenating with an empty string turns the price value into text before it is shown.
         helper.setText(R.id.tv_price,item.getMarketPrice()+"");
        // Same striping as the other lists: even layout positions are white and odd positions are
        // tinted.
        if(helper.getLayoutPosition()%2==0){
            helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            helper.itemView.setBackgroundColor(Color.parseColor("#f5f7fc"));
        }
    }
}
