/*
 * Shows per-area visit statistics, giving area, full name and visit count, in a paged list with
 * striped rows. Data comes in through the constructor, setVisitStatisticsInfos_list or setDatas.
 * Only setDatas redraws, so a list passed to the setter appears only after the next
 * notifyDataSetChanged.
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
import com.rensarel.szcrm.bean.customer_visit.VisitStatisticsInfo;

import java.util.ArrayList;

/**
 *@des：拜访统计主界面适配器
 *
 */
public class AdapterVisitStatisticsMain extends BaseAdapter {
	private ArrayList<VisitStatisticsInfo> visitStatisticsInfos_list = new ArrayList<>();
	private Context context;

	/**
	 * Swaps the list reference without notifying the view, so the rows still show the old data
	 * until they are redrawn.
	 */
	public void setVisitStatisticsInfos_list(ArrayList<VisitStatisticsInfo> visitStatisticsInfos_list) {
		this.visitStatisticsInfos_list = visitStatisticsInfos_list;
	}

	public AdapterVisitStatisticsMain(Context context, ArrayList<VisitStatisticsInfo> visitStatisticsInfos_list) {
		this.context = context;
		this.visitStatisticsInfos_list = visitStatisticsInfos_list;
	}

	@Override
	public int getCount() {
		return visitStatisticsInfos_list != null ? visitStatisticsInfos_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return visitStatisticsInfos_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call but is replaced by the cached one when a row is
		// reused. New rows are inflated with a null parent.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_visit_statistics_main,null);
			viewHolder.tv_sales_areas = (TextView) convertView.findViewById(R.id.tv_sales_areas);
			viewHolder.tv_people = (TextView) convertView.findViewById(R.id.tv_people);
			viewHolder.tv_visit_count = (TextView) convertView.findViewById(R.id.tv_visit_count);
			viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		VisitStatisticsInfo visitStatisticsInfo = visitStatisticsInfos_list.get(position);
		viewHolder.tv_sales_areas.setText(visitStatisticsInfo.getS_AREA());
		viewHolder.tv_people.setText(visitStatisticsInfo.getFullName());
		// The count is followed by the suffix 次, so a count of 12 shows as "12次".
		viewHolder.tv_visit_count.setText(visitStatisticsInfo.getCount()+"次");
		
		// Even positions get list_bg_single and odd ones get list_bg_double. The colour is set on
		// each bind because recycled rows keep their previous colour.
		if(position % 2 == 0){
			viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
		}else{
			viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_sales_areas, tv_people, tv_visit_count;
		private LinearLayout ll_item_view;
	}

	/**
	 * Page 1 clears the list before appending, while other pages only append. For example, 15 rows
	 * from page 1 and then 15 from page 2 give 30. Clearing also empties the caller's list,
	 * because the same list object is held.
	 */
	public void setDatas(int pageIndex, ArrayList<VisitStatisticsInfo> visitStatisticsInfos) {
		if (visitStatisticsInfos_list == null) {
			visitStatisticsInfos_list = new ArrayList<VisitStatisticsInfo>();
		}

		if (pageIndex == 1) {
			visitStatisticsInfos_list.clear();
		}

		visitStatisticsInfos_list.addAll(visitStatisticsInfos);
		// 通知listView刷新
		notifyDataSetChanged();
	}

}
