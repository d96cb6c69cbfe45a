/*
 * Builds each row of the market price report grid: a checkbox followed by one fixed-width price
 * cell per date column, filled from the item's price list in index order. The ViewHolder creates
 * the cells once per row view, sized to the first item's price count, and getView re-attaches them
 * on every bind. Checkbox clicks go through addCheckedList, which keeps at most three selected
 * items, and then redraw the list so every checkbox reflects that shared selection.
 */
package com.rensarel.szcrm.adapter.data_analysis;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.data_analysis.MarketPricerfInfo;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 市场价格报表Adapter
 */
public class AdapterMarketPriceReport extends BaseAdapter {

    private Context context;
    private ArrayList<MarketPricerfInfo> mylist;

    private int fontSize = 12;

    /**
     * Time values of dates that have no price; a cell whose entry time is in this list is hidden.
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<String> noPriceDate = new ArrayList<>();
    private ArrayList<MarketPricerfInfo> checked = new ArrayList<>();

    public AdapterMarketPriceReport(Context context, ArrayList<MarketPricerfInfo> list, ArrayList<String> noPriceDate,int fontSize) {
        this.context = context;
        this.mylist = list;
        this.fontSize = fontSize;
        this.noPriceDate = noPriceDate;
    }

    /**
     * Only cells built afterwards pick up the new size, because setTextSize is applied solely in
     * CreateTextView and existing cells keep theirs.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_market_price_report_item_layout, null);
            viewHolder.adapter_ll_date = (LinearLayout) convertView
                    .findViewById(R.id.adapter_ll_date);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_bb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row still holds its cells from the last bind, so the container is cleared
            // and the checkbox put back first; adding a view that already has a parent throws an
            // exception, and this order keeps the checkbox ahead of the cells.
            viewHolder.adapter_ll_date.removeAllViews();
            viewHolder.adapter_ll_date.addView(viewHolder.checkBox);
        }

        // The cell count comes from the first item's price list, so each item must have at least
        // that many price entries or get(j) throws IndexOutOfBoundsException.
        for (int j = 0; j < viewHolder.textViewArrayList.size(); j++) {
            if (noPriceDate.contains(mylist.get(position).getPrice().get(j).getTime())) {//没有价格的日期隐藏
                viewHolder.textViewArrayList.get(j).setVisibility(View.GONE);
            }
            // Positive prices are shown as their string form, for example 12.5 becomes "12.5";
            // zero or negative prices leave the cell blank.
            viewHolder.textViewArrayList
                    .get(j)
                    .setText(
                            mylist.get(position).getPrice().get(j)
                                    .getPrice() > 0 ? ""
                                    + mylist.get(position).getPrice().get(j)
                                    .getPrice() : "");
            viewHolder.adapter_ll_date.addView(viewHolder.textViewArrayList
                    .get(j));
        }
        viewHolder.checkBox.setChecked(checked.contains(mylist.get(position)));
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    addCheckedList(position);
                    notifyDataSetChanged();
            }
        });

        // Even positions get a light tint and odd ones white, so row 0 is tinted and row 1 is
        // white.
        if (position % 2 == 0){
            convertView.setBackgroundColor(Color.rgb(246,247,252));
        }else {
            convertView.setBackgroundColor(Color.rgb(255,255,255));
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout adapter_ll_date;
        CheckBox checkBox;
        ArrayList<TextView> textViewArrayList = new ArrayList<TextView>();


        public ViewHolder() {
            // With an empty list no cells are created; getView is not reached then, because
            // getCount returns 0.
            if (mylist.size() > 0) {
                for (int j = 0; j < mylist.get(0).getPrice().size(); j++) {
                    textViewArrayList.add(CreateTextView());
                }
            }
        }
    }

    /**
     * Makes one price cell 80dp wide and 38dp high, two lines tall with an ellipsis at the end,
     * right-aligned and vertically centred, using the current fontSize.
     */
    public TextView CreateTextView() {
        TextView tv= new TextView(context);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLines(2);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, DensityUtil.dip2px(context,38)));
        tv.setTextSize(fontSize);
        tv.setTextColor(Color.parseColor("#1a1a1a"));
        tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**********************************************
     * 添加选中的
     **********************************************/
    private void addCheckedList(int position) {
        // Removes the item if it is already selected; otherwise adds it only while fewer than
        // three are chosen, so with three selected a fourth click just shows the limit toast.
        if (checked.contains(mylist.get(position))) {
            checked.remove(mylist.get(position));
        } else if (checked.size() < 3) {
            checked.add(mylist.get(position));
        } else {
            ToastUtil.showToast(R.string.number_optional_3);
        }
    }

}
