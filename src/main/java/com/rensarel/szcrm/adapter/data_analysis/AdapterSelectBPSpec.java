/*
 * Lists product specifications by name, each with a check icon chosen by whether the item is in
 * the check list the caller passes in. The adapter never alters that list and sets no click
 * handler, so selection changes happen elsewhere and only show after notifyDataSetChanged.
 */
package com.rensarel.szcrm.adapter.data_analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecificationsDetail;

import java.util.ArrayList;

//选择产品规格
public class AdapterSelectBPSpec extends BaseAdapter {

    private Context context;
    private ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_list = new ArrayList<>();
    /**
     * Shared with the caller by reference; membership is tested with contains, so equals on the
     * detail decides which rows show as checked.
     */
    private ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_check_list = new ArrayList<>();

    public AdapterSelectBPSpec(Context context, ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_list,
                               ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_check_list) {
        this.context = context;
        this.productSpecificationsDetail_list = productSpecificationsDetail_list;
        this.productSpecificationsDetail_check_list = productSpecificationsDetail_check_list;
    }

    @Override
    public int getCount() {
        // A null specification list counts as empty.
        return productSpecificationsDetail_list != null ? productSpecificationsDetail_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return productSpecificationsDetail_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the item layout's root
            // layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_data_analysis_select_spec, null);

            viewHolder.tv_spec_name = (TextView) convertView.findViewById(R.id.tv_spec_name);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductSpecificationsDetail productSpecificationsDetail = productSpecificationsDetail_list.get(position);
        viewHolder.tv_spec_name.setText(productSpecificationsDetail.getSpecName());
        // The icon is reset on every bind, so a recycled row never keeps a previous item's checked
        // state.
        if (productSpecificationsDetail_check_list.contains(productSpecificationsDetail_list.get(position))) {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
        } else {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_spec_name;
        private TextView tv_check;
    }

}
