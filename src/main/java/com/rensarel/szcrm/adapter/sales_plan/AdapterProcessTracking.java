/*
 * Fills each process-tracking row through BaseAdapter's fillData, copying the item's process, user
 * name, opinion and the date part of its time into four text views found by id on the holder.
 */
package com.rensarel.szcrm.adapter.sales_plan;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.sales_plan.ProcessTracking;

public class AdapterProcessTracking extends BaseAdapter<ProcessTracking> {

    public AdapterProcessTracking(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        TextView tv_process = (TextView) holder.getView(R.id.tv_process);
        TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
        TextView tv_opinion = (TextView) holder.getView(R.id.tv_opinion);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        // getItem comes from BaseAdapter; each item's text fields are set on the row without
        // formatting.
        ProcessTracking info = getItem(position);
        tv_process.setText(info.getProcess());
        tv_user_name.setText(info.getUserName());
        tv_opinion.setText(info.getOpinion());
        // Only the first 10 characters (the date) are shown, so any non-empty time must have at
        // least 10 characters. An empty time clears the view.
        if(!info.getTime().isEmpty()){
            tv_time.setText(info.getTime().substring(0,10));
        } else {
            tv_time.setText("");
        }
    }
}
