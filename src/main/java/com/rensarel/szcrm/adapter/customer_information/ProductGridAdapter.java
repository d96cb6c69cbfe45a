/*
 * Supplies one label view per SaleGoodsChild to the project's flow layout through BaseFlowAdapter,
 * showing each item's spec name. The flow adapter's getView takes no recycled view, so every call
 * inflates a fresh row. getItem returns null, so callers must use the list directly.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.SaleGoodsChild;
import com.rensarel.szcrm.widgets.flowlayout.BaseFlowAdapter;

import java.util.List;

/**
 * 定制商品信息
 */

public class ProductGridAdapter extends BaseFlowAdapter {
    private Context context;
    private List<SaleGoodsChild> listdatas;

    public ProductGridAdapter(Context context, List<SaleGoodsChild> listdatas) {
        this.context = context;
        this.listdatas = listdatas;
    }

    @Override
    public int getCount() {
        return listdatas != null ? listdatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // Inflated without a parent, so a new view is made for every position.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_product_grid, null);
        ViewHolder holder = new ViewHolder(convertView);
        // The holder is attached as the tag even though it is only used within this call.
        convertView.setTag(holder);
        holder.label.setText(listdatas.get(position).getSpecName());
        return convertView;
    }

    static class ViewHolder {
        TextView label;

        void findId(View view) {
            label = (TextView) view.findViewById(R.id.label);
        }

        ViewHolder(View view) {
            findId(view);
        }
    }

}
