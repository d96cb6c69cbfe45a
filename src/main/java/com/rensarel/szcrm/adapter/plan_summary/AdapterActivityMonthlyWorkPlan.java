/*
 * Fills one row of a monthly plan or summary list with four texts: business company, area, month
 * and creator. The generic adapter accepts three record types and picks the matching cast by
 * checking the item's runtime type. Rows are then striped by position.
 */
package com.rensarel.szcrm.adapter.plan_summary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.plan_summary.MonthPlanList;
import com.rensarel.szcrm.bean.plan_summary.MonthPlanSummaryList;
import com.rensarel.szcrm.bean.plan_summary.MonthSummaryList;

/**
 * 描述：月工作计划总结
 */
public class AdapterActivityMonthlyWorkPlan<T> extends BaseAdapter<T> {

    public AdapterActivityMonthlyWorkPlan(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(BaseViewHolder holder, final int position) {
        View ll_item_adapter_monthly_work_plan = holder.getView(R.id.ll_item_adapter_monthly_work_plan);
        TextView tv_item_business_company = (TextView) holder.getView(R.id.tv_item_business_company);//商业公司
        TextView tv_item_district = (TextView) holder.getView(R.id.tv_item_district);//区域
        TextView tv_item_time = (TextView) holder.getView(R.id.tv_item_time);//时间
        TextView tv_item_report_person = (TextView) holder.getView(R.id.tv_item_report_person);//填报人

        // The instanceof chain chooses the cast. An item of none of the three types, or a null
        // item, matches no branch, so no text is written and the four views keep whatever they
        // already showed.
        T t = getItem(position);

        if (t instanceof MonthPlanList) {
            if (t != null) {
                // Each getter must return a non-null string because isEmpty is called on it. An
                // empty value is shown as an empty string, and any other value is shown as it is.
                // The same rule holds in the two branches below.
                tv_item_business_company.setText(((MonthPlanList) (t)).getBCOM().isEmpty() ? "" : ((MonthPlanList) (t)).getBCOM());
                tv_item_district.setText(((MonthPlanList) (t)).getCityArea().isEmpty() ? "" : ((MonthPlanList) (t)).getCityArea());
                tv_item_time.setText(((MonthPlanList) (t)).getMonth().isEmpty() ? "" : ((MonthPlanList) (t)).getMonth());
                tv_item_report_person.setText(((MonthPlanList) (t)).getCreatedBy().isEmpty() ? "" : ((MonthPlanList) (t)).getCreatedBy());
            }
        } else if (t instanceof MonthSummaryList) {
            if (t != null) {
                tv_item_business_company.setText(((MonthSummaryList) (t)).getBCOM().isEmpty() ? "" : ((MonthSummaryList) (t)).getBCOM());
                tv_item_district.setText(((MonthSummaryList) (t)).getCityArea().isEmpty() ? "" : ((MonthSummaryList) (t)).getCityArea());
                tv_item_time.setText(((MonthSummaryList) (t)).getMonth().isEmpty() ? "" : ((MonthSummaryList) (t)).getMonth());
                tv_item_report_person.setText(((MonthSummaryList) (t)).getCreatedBy().isEmpty() ? "" : ((MonthSummaryList) (t)).getCreatedBy());
            }
        } else if (t instanceof MonthPlanSummaryList) {
            if (t != null) {
                tv_item_business_company.setText(((MonthPlanSummaryList) (t)).getBCOM().isEmpty() ? "" : ((MonthPlanSummaryList) (t)).getBCOM());
                tv_item_district.setText(((MonthPlanSummaryList) (t)).getCityArea().isEmpty() ? "" : ((MonthPlanSummaryList) (t)).getCityArea());
                tv_item_time.setText(((MonthPlanSummaryList) (t)).getMonth().isEmpty() ? "" : ((MonthPlanSummaryList) (t)).getMonth());
                tv_item_report_person.setText(((MonthPlanSummaryList) (t)).getCreatedBy().isEmpty() ? "" : ((MonthPlanSummaryList) (t)).getCreatedBy());
            }
        }

        // Even positions (0, 2, 4…) get list_bg_double and odd positions get white, which gives
        // alternating row colours. Both branches set a colour, so a reused row view never keeps
        // the previous row's shade.
        if (position % 2 == 0) {
            ll_item_adapter_monthly_work_plan.setBackgroundColor(mContext.getResources().getColor(R.color.list_bg_double));
        } else {
            ll_item_adapter_monthly_work_plan.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

}
