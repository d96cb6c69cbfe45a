/*
 * Binds each monthly sales plan to a read-only row of item_monthly_plan_message, showing year and
 * month joined by a slash, the SBCOM value and the submitter; no listeners are set on the rows.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;

import java.util.List;

/**
 * 月度计划消息适配器
 */

public class MonthPlanMessageAdapter extends BaseQuickAdapter<MonthlySalesPlan, BaseViewHolder> {


    public MonthPlanMessageAdapter(@Nullable List<MonthlySalesPlan> data) {
        super(R.layout.item_monthly_plan_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlySalesPlan item) {
        helper.setText(R.id.tv_text1,item.getYear()+"/"+item.getMonth())
                .setText(R.id.tv_text3,item.getSBCOM())
                .setText(R.id.tv_text4,item.getSubmitMan());

    }
}
