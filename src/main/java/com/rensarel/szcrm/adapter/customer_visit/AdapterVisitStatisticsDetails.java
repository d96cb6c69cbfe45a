/*
 * Shows visit records, with company caption and date, in a paged list with striped rows. The
 * caller's list is kept by reference. setDatas either replaces its contents for page 1 or appends
 * later pages, then redraws. getView fills each recycled row from the entry at its position.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.VisitInfo;

import java.util.ArrayList;

/**
 * @des：拜访统计详情适配器
 */
public class AdapterVisitStatisticsDetails extends BaseAdapter {
    private ArrayList<VisitInfo> visitInfos_list = new ArrayList<>();
    private Context context;

    /**
     * The list is kept, not copied, so clearing or appending in setDatas also changes the caller's
     * list.
     */
    public AdapterVisitStatisticsDetails(Context context, ArrayList<VisitInfo> visitInfos_list) {
        this.context = context;
        this.visitInfos_list = visitInfos_list;
    }

    @Override
    public int getCount() {
        return visitInfos_list != null ? visitInfos_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return visitInfos_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_visit_statistics_details, null);
            viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        VisitInfo visitInfo = visitInfos_list.get(position);
        viewHolder.tv_company_name.setText(visitInfo.getC_CAPTION());
        viewHolder.tv_date.setText(visitInfo.getDate());

        // Even positions (0, 2, 4) get list_bg_single and odd ones get list_bg_double. The colour
        // is set on every bind because recycled rows keep their last colour.
        if (position % 2 == 0) {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
        } else {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_company_name, tv_date;
        private LinearLayout ll_item_view;
    }

    /**
     * Page 1 replaces the contents and any other page appends to them. For example, page 1 with 20
     * records leaves 20, then page 2 with 20 more leaves 40. A null list is created first so that
     * paging works even when the constructor was given null. A null visitInfo_list makes addAll
     * throw a NullPointerException.
     */
    public void setDatas(int pageIndex, ArrayList<VisitInfo> visitInfo_list) {
        if (visitInfos_list == null) {
            visitInfos_list = new ArrayList<>();
        }

        if (pageIndex == 1) {
            visitInfos_list.clear();
        }

        visitInfos_list.addAll(visitInfo_list);
        // 通知listView刷新
        notifyDataSetChanged();
    }
}
