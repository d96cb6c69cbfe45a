/*
 * Fills the fixed left column of the market price report: serial number, company, specification
 * and the first price entry's display price, with alternating row colours. Tapping a row toggles
 * its item in the checked list, capped at three, and redraws so each row's check icon follows that
 * list. Callers read the selection through GetChecked and clear it with EmptyCheckedList.
 */
package com.rensarel.szcrm.adapter.data_analysis;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.data_analysis.MarketPricerfInfo;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

public class AdapterMarketPriceReportLeft extends BaseAdapter {

    /**
     * Default text size in sp, replaced by the constructor value.
     */
    private int fontSize = 14;

    private Context context;
    private ArrayList<MarketPricerfInfo> marketPricerfInfos_list = new ArrayList<>();
    private ArrayList<MarketPricerfInfo> checked = new ArrayList<>();

    public AdapterMarketPriceReportLeft(Context context, ArrayList<MarketPricerfInfo> marketPricerfInfos_list, int fontSize) {
        this.context = context;
        this.fontSize = fontSize;
        this.marketPricerfInfos_list = marketPricerfInfos_list;
    }

    /**
     * The size is applied in getView, so it shows once the list is redrawn; this setter does not
     * call notifyDataSetChanged itself.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return marketPricerfInfos_list != null ? marketPricerfInfos_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return marketPricerfInfos_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_market_price_report_left, parent, false);

            viewHolder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
            viewHolder.tv_province_company = (TextView) convertView.findViewById(R.id.tv_province_company);
            viewHolder.tv_brand_specification = (TextView) convertView.findViewById(R.id.tv_brand_specification);
            viewHolder.tv_commercial_price = (TextView) convertView.findViewById(R.id.tv_commercial_price);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketPricerfInfo marketPricerfInfo = marketPricerfInfos_list.get(position);

        // Serial numbers start at 1: position 0 shows "1".
        viewHolder.tv_serial_number.setText("" + (position + 1));
        viewHolder.tv_province_company.setText(marketPricerfInfo.getCompanymode());
        viewHolder.tv_brand_specification.setText(marketPricerfInfo.getSpecmode());
        // Reads the first price entry, so each item needs at least one or get(0) throws.
        viewHolder.tv_commercial_price.setText("" + marketPricerfInfo.getPrice().get(0).getDisPrice());
        if (position % 2 == 0) {
            viewHolder.ll_item_view.setBackgroundColor(Color.rgb(246, 247, 252));
        } else {
            viewHolder.ll_item_view.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        // The icon is set on every bind from the checked list, so a recycled row never keeps
        // another item's state.
        if (checked.contains(marketPricerfInfos_list.get(position))) {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
        } else {
            viewHolder.tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
        }

        viewHolder.tv_serial_number.setTextSize(fontSize);
        viewHolder.tv_province_company.setTextSize(fontSize);
        viewHolder.tv_commercial_price.setTextSize(fontSize);

        // Specifications longer than seven characters get a smaller font: at size 18 it drops to
        // 15, otherwise by 2, so 14 becomes 12.
        if (marketPricerfInfo.getSpecmode().length() > 7) {
            if (fontSize == 18) {
                viewHolder.tv_brand_specification.setTextSize(fontSize - 3);
            } else {
                viewHolder.tv_brand_specification.setTextSize(fontSize - 2);
            }
        } else {
            viewHolder.tv_brand_specification.setTextSize(fontSize);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes an item that is already checked; otherwise refuses with a toast once
                // three are checked (size greater than 2) and returns before redrawing.
                if (checked.contains(marketPricerfInfos_list.get(position))) {
                    checked.remove(marketPricerfInfos_list.get(position));
                } else {
                    if (checked.size() > 2) {
                        ToastUtil.showToast(R.string.number_optional_3);
                        return;
                    }
                    checked.add(marketPricerfInfos_list.get(position));
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter which rows
     * show as checked.
     */
    public ArrayList<MarketPricerfInfo> GetChecked() {
        return checked;
    }

    /**
     * Clears every selection and redraws so all rows show the unchecked icon.
     */
    public void EmptyCheckedList() {
        checked.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView tv_serial_number;
        private TextView tv_province_company;
        private TextView tv_brand_specification;
        private TextView tv_commercial_price;
        private TextView tv_check;
        private LinearLayout ll_item_view;
    }

}
