/*
 * Shows BusinessCompany records as rows of name, date and organisation name on alternating
 * backgrounds. Data arrives in pages through setDatas, which changes the list given to the
 * constructor in place: page 1 replaces its content, any other page appends, and then the view
 * refreshes.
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
import com.rensarel.szcrm.bean.customer_visit.BusinessCompany;

import java.util.ArrayList;

/**
 * 对公拜访适配器
 * 
 */
public class AdapterCompanyVisitMain extends BaseAdapter{

	private Context context;
	/**
	 * Replaced by the constructor argument, which may be null; getCount returns 0 for null and
	 * setDatas creates a new list.
	 */
	private ArrayList<BusinessCompany> businessCompanies_list = new ArrayList<BusinessCompany>();

	public AdapterCompanyVisitMain(Context context,ArrayList<BusinessCompany> businessCompanies_list){
		this.context = context;
		this.businessCompanies_list = businessCompanies_list;
	}

	@Override
	public int getCount() {
		return (businessCompanies_list != null ? businessCompanies_list.size():0);
	}

	@Override
	public Object getItem(int position) {
		return businessCompanies_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			// Inflated with no parent, so layout attributes on the row's root that need a parent
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_company_visit_main, null);
			viewHolder.tv_people_name = (TextView)convertView.findViewById(R.id.tv_people_name);
			viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			viewHolder.tv_org_name = (TextView)convertView.findViewById(R.id.tv_org_name);
			viewHolder.ll_item_view = (LinearLayout)convertView.findViewById(R.id.ll_item_view);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		BusinessCompany businessCompany = businessCompanies_list.get(position);

		viewHolder.tv_people_name.setText(businessCompany.getName());
		viewHolder.tv_date.setText(businessCompany.getDate());
		viewHolder.tv_org_name.setText(businessCompany.getOrgName());
		// Even positions use list_bg_single and odd ones list_bg_double, so rows 0, 2 and 4 share
		// a colour; both branches set it, because views are recycled.
		if(position%2 == 0){
			viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_single));
		}else{
			viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
		}

		return convertView;
	}

	/**
	 * The page list must not be null, since addAll reads it.
	 */
	public void setDatas(int pageIndex, ArrayList<BusinessCompany> businessCompanies){
		if(businessCompanies_list == null){
			businessCompanies_list = new ArrayList<BusinessCompany>();
		}
		// Only a pageIndex of 1 clears: page 1 with 20 items gives 20 rows, then page 2 with 20
		// gives 40, and any other value, 0 included, appends.
		if(pageIndex == 1){
			businessCompanies_list.clear();
		}
		businessCompanies_list.addAll(businessCompanies);
		notifyDataSetChanged();
	}

	class ViewHolder{
		private TextView tv_people_name,tv_date,tv_org_name;
		private LinearLayout ll_item_view;
	}


}
