/*
 * Lists the brands on sale, each row holding the brand name and a flow layout of its specs.
 * fillData builds a fresh ProductGridAdapter from the brand's child list on every bind, so a
 * recycled row always shows the specs of the brand now at its position.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowLayout;

import java.util.List;

/**
 * 在销商品：每行一个品牌，下面排开它在销的规格。
 */
public class ProductListAdapter extends BaseAdapter<SaleGoods> {

    public ProductListAdapter(Context context, List<SaleGoods> goods) {
        super(context, R.layout.item_pos_product);
        list = getBeans(goods);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        SaleGoods goods = getItem(position);
        ((TextView) holder.getView(R.id.tv_brand_name)).setText(goods.getBrandName());
        ((BaseFlowLayout) holder.getView(R.id.fl_spec)).setAdapter(new ProductGridAdapter(mContext, goods.getChildList()));
    }
}
