/*
 * Sales plan menu screen: it sets its layout and status bar colour, wires six rows to one click
 * handler, and opens a screen for each row. Four rows open the same ActivitySalesPlan with a
 * SalesPlanDataType extra under the key dataType. The half-year agreement row opens its own screen
 * with the HalfYearAgreementApproval type, and the month plan row opens ActivityMonthPlan with no
 * extra.
 */
package com.rensarel.szcrm.activity.sales_plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlan;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

/**
 * 销售计划菜单：半年协议、跨半年协议、协议增减、规格调整、月度补货和月度计划。
 */
public class ActivitySalesPlanMain extends BaseActivity {

    /**
     * Every row here gets this activity as its listener; a row added here also needs its own case
     * in onClick, or a tap does nothing beyond the base handling.
     */
    private static final int[] ROWS = {R.id.tv_half_year_agreement, R.id.tv_across_half_year_agreement,
            R.id.tv_agreement, R.id.tv_specification, R.id.tv_replenishment, R.id.tv_month_plan};

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_sales_plan_menu);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // Called after setContentView because initViews looks up views in that layout.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.sales_plan);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs for every tap before the row switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_half_year_agreement:
                startActivity(new Intent(this, ActivityHalfYearAgreement.class)
                        .putExtra("dataType", SalesPlanDataType.HalfYearAgreementApproval));
                break;
            case R.id.tv_across_half_year_agreement:
                openSalesPlan(SalesPlanDataType.AcrossHalfYearAgreement);
                break;
            case R.id.tv_agreement:
                openSalesPlan(SalesPlanDataType.Agreement);
                break;
            case R.id.tv_specification:
                openSalesPlan(SalesPlanDataType.Specification);
                break;
            case R.id.tv_replenishment:
                openSalesPlan(SalesPlanDataType.Replenishment);
                break;
            case R.id.tv_month_plan:
                startActivity(new Intent(this, ActivityMonthPlan.class));
                break;
        }
    }

    /**
     * Shared by four rows; only the data type differs between them.
     */
    private void openSalesPlan(SalesPlanDataType dataType) {
        startActivity(new Intent(this, ActivitySalesPlan.class).putExtra("dataType", dataType));
    }
}
