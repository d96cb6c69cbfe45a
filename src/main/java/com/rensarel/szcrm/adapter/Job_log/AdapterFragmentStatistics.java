/*
 * Fills a list of per-employee work-log totals, with one row per WorkLogStatistics entry showing
 * user name, sales area and log count. The list is held by reference, and rows alternate white and
 * list_bg_double backgrounds by position parity. Tapping a row opens ActivityPersonalLogList with
 * that employee's name, count, user id and area id, plus the year and month last passed to
 * setYearAndMonth, so that setter should run before rows are tapped.
 */
package com.rensarel.szcrm.adapter.Job_log;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityPersonalLogList;
import com.rensarel.szcrm.bean.Job_log.WorkLogStatistics;

import java.util.List;

/**
 * AdapterFragmentStatistics 员工工作日志统计列表的adapter
 */

public class AdapterFragmentStatistics extends BaseAdapter {

    private Context context;
    private List<WorkLogStatistics> listDatas;
    /**
     * Both stay 0 until setYearAndMonth runs. The click handler reads them at tap time, not at
     * bind time, so a later call changes what rows already on screen send.
     */
    private int Year,Month;


    public void setYearAndMonth(int Year,int Month){
        this.Month=Month;
        this.Year=Year;
    }
    public AdapterFragmentStatistics(Context context, List<WorkLogStatistics>listDatas){
        this.context=context;
        this.listDatas=listDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return listDatas!=null?listDatas.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            // The holder is stored as the view's tag, so a recycled row reuses its looked-up views
            // instead of calling findViewById again.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_fragment_statistics,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        if (position%2==0){
            viewHolder.itemView.setBackgroundResource(R.color.white);
        }else{
            viewHolder.itemView.setBackgroundResource(R.color.list_bg_double);
        }
        viewHolder.name.setText(listDatas.get(position).getUserName());
        viewHolder.salesAreas.setText(listDatas.get(position).getR_AREA());
        // Concatenating with an empty string turns the count into text before it reaches setText.
        viewHolder.totalLog.setText(listDatas.get(position).getCount()+"");

        // A fresh listener is set on every bind, so a recycled view opens the entry at the
        // position it now shows; the user id travels under the key "CreatedBy".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ActivityPersonalLogList.class);
                intent.putExtra("userName",listDatas.get(position).getUserName());
                intent.putExtra("count",listDatas.get(position).getCount());
                intent.putExtra("CreatedBy",listDatas.get(position).getUserId());
                intent.putExtra("R_AREA",listDatas.get(position).getR_AREAId());
                intent.putExtra("Year",Year);
                intent.putExtra("Month",Month);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class  ViewHolder{
        LinearLayout itemView;
        TextView salesAreas,name,totalLog;


        ViewHolder(View view){
            findId(view);
        }

        void findId(View view){
            salesAreas=(TextView) view.findViewById(R.id.salesAreas);
            name=(TextView) view.findViewById(R.id.name);
            totalLog=(TextView) view.findViewById(R.id.totalLog);
            itemView=(LinearLayout) view.findViewById(R.id.itemView);

        }
    }
}
