/*
 * Binds a list of InvoicingDeatil records to rows that show the brand as a label and the purchase,
 * sale and stock values in three edit fields. getView inflates the row layout only when no
 * recycled view is given. It caches the four child views in a ViewHolder kept as the row's tag,
 * then fills them from the record at that position on every call.
 */
package com.rensarel.szcrm.adapter.customer_information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_information.InvoicingDeatil;

import java.util.List;

/**
 * 拜访-核心终端合作情况adapter
 */
public class AdapterChildListView extends BaseAdapter {
    private Context context;
    private List<InvoicingDeatil> product_list;

    public AdapterChildListView(Context context, List<InvoicingDeatil> product_list) {
        this.context = context;
        this.product_list = product_list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return product_list == null ? 0 : product_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no null check here; position must lie in 0..getCount()-1.
        return product_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only used for a newly inflated row; for a recycled row it is replaced by
        // the one stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_child_retailer_visit_next_step_listview, parent, false);
            //商品品牌
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            //进货
            viewHolder.et_purchase = (EditText) convertView.findViewById(R.id.et_purchase);
            //销货
            viewHolder.et_sale = (EditText) convertView.findViewById(R.id.et_sale);
            //结存
            viewHolder.et_stock = (EditText) convertView.findViewById(R.id.et_stock);

            // Storing the holder as the tag lets later calls for this recycled view skip the four
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InvoicingDeatil product = product_list.get(position);
        viewHolder.tv_brand.setText(product.getBrand());
        // Appending an empty string turns the getter's value into text for setText, e.g. 12
        // becomes "12".
        viewHolder.et_purchase.setText(product.getPurchase() + "");
        viewHolder.et_sale.setText(product.getSale() + "");
        viewHolder.et_stock.setText(product.getStock() + "");

        return convertView;
    }

    class ViewHolder {
        //商品品牌
        private TextView tv_brand;
        //进货
        private EditText et_purchase;
        //销货
        private EditText et_sale;
        //结存
        private EditText et_stock;
    }

}
