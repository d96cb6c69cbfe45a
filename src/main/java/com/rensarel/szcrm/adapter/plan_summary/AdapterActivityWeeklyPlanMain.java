/*
 * Binds one row of the weekly work plan list. The row shows the week's label, taken from a string
 * array by the plan's week number, plus the plan's start–end dates, the external person's name and
 * the short-format creation time. Rows alternate between two background colours.
 */
package com.rensarel.szcrm.adapter.plan_summary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.plan_summary.WorkPlanInfo;
import com.rensarel.szcrm.utils.TimeHelper;

/**
 * 描述：周工作计划主页列表
 */

public class AdapterActivityWeeklyPlanMain extends BaseAdapter {

    public AdapterActivityWeeklyPlanMain(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {

        View itemView = holder.getView(R.id.item_adapter_weekly_plan);
        TextView tv_commit_week = (TextView) holder.getView(R.id.tv_commit_week);
        TextView tv_commit_start_end_time = (TextView) holder.getView(R.id.tv_commit_start_end_time);
        TextView tv_commit_user_name = (TextView) holder.getView(R.id.tv_commit_user_name);
        TextView tv_commit_time = (TextView) holder.getView(R.id.tv_commit_time);

        WorkPlanInfo mWorkPlanInfo = (WorkPlanInfo) getItem(position);

        // The week value is a string from "1" to "6" that maps to array index value minus one; for
        // example, "3" selects index 2. Any other value matches no case and leaves tv_commit_week
        // unchanged. A null value throws, as any switch on a null String does.
        switch (mWorkPlanInfo.getWeeks()) {
            case "1":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[0]);
                break;
            case "2":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[1]);
                break;
            case "3":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[2]);
                break;
            case "4":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[3]);
                break;
            case "5":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[4]);
                break;
            case "6":
                tv_commit_week.setText(mContext.getResources().getStringArray(R.array.week)[5]);
                break;
        }
        // Both dates pass through the same month-and-day formatter and are joined with "-" into a
        // single range text.
        tv_commit_start_end_time.setText(TimeHelper.formatTimeMonthAndDay(mWorkPlanInfo.getWON_STARTDATE()) + "-" + TimeHelper.formatTimeMonthAndDay(mWorkPlanInfo.getWON_ENDDATE()));
        tv_commit_user_name.setText(mWorkPlanInfo.getWON_EXTERNALMAN());
        // An empty creation time is shown as empty text instead of being passed to the formatter.
        tv_commit_time.setText(TextUtils.isEmpty(mWorkPlanInfo.getCreatedOn()) ? "" : TimeHelper.formatServerTimeShot(mWorkPlanInfo.getCreatedOn()));

        // Even positions get list_bg_double and odd positions get white, so neighbouring rows
        // differ.
        if (position % 2 == 0) {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_double));
        } else {
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
