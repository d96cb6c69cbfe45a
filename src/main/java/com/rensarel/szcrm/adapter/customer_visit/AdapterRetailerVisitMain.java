/*
 * Shows Customer records as rows of name, date and retailer name on alternating backgrounds. All
 * three texts turn red when isHasPosition is false and use the normal list colour otherwise.
 * setDatas pages data into the list given to the constructor: page 1 replaces it, any other page
 * appends, and then the view refreshes.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.Customer;

import java.util.ArrayList;

/**
 * 零售商拜访适配器
 *
 * 
 */
public class AdapterRetailerVisitMain extends BaseAdapter{

    private Context context;
    private ArrayList<Customer> customer_list = new ArrayList<Customer>();
    /**
     * Resolved once in the constructor so binding rows does no colour lookups.
     */
    private int color_list_text,color_red;

    public AdapterRetailerVisitMain(Context context, ArrayList<Customer> customer_list){
        this.context = context;
        this.customer_list = customer_list;
        color_list_text = ContextCompat.getColor(context, R.color.list_color_text);
        color_red = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    public int getCount() {
        return (customer_list != null ? customer_list.size():0);
    }

    @Override
    public Object getItem(int position) {
        return customer_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            // Reuses the company visit row layout, with tv_org_name holding the retailer name.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_company_visit_main, null);
            viewHolder.tv_people_name = (TextView)convertView.findViewById(R.id.tv_people_name);
            viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            viewHolder.tv_org_name = (TextView)convertView.findViewById(R.id.tv_org_name);
            viewHolder.ll_item_view = (LinearLayout)convertView.findViewById(R.id.ll_item_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Customer customer = customer_list.get(position);

        viewHolder.tv_people_name.setText(customer.getName());
        viewHolder.tv_date.setText(customer.getDate());
        viewHolder.tv_org_name.setText(customer.getRetailerName());
        // Even positions use list_bg_single and odd ones list_bg_double; both branches set it
        // because rows are recycled.
        if(position%2 == 0){
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        }else{
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }
        // Both branches set all three text colours, so a recycled row never keeps red from a
        // customer it showed before.
        if(customer.isHasPosition()){
            viewHolder.tv_org_name.setTextColor(color_list_text);
            viewHolder.tv_people_name.setTextColor(color_list_text);
            viewHolder.tv_date.setTextColor(color_list_text);
        }else{
            viewHolder.tv_org_name.setTextColor(color_red);
            viewHolder.tv_people_name.setTextColor(color_red);
            viewHolder.tv_date.setTextColor(color_red);
        }

        return convertView;
    }

    /**
     * Edits the constructor's list in place; pageIndex 1 clears it first, so page 1 with 15 items
     * gives 15 rows and page 2 with 15 gives 30. The page list must not be null, since addAll
     * reads it.
     */
    public void setDatas(int pageIndex, ArrayList<Customer> Customer){
        if(customer_list == null){
            customer_list = new ArrayList<Customer>();
        }
        if(pageIndex == 1){
            customer_list.clear();
        }
        customer_list.addAll(Customer);
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView tv_people_name,tv_date,tv_org_name;
        private LinearLayout ll_item_view;
    }


}
