/*
 * Menu screen with four entries: the weekly plan opens ActivityWeeklyPlan, and the other three
 * open ActivityPlanAndSummaryList, each with a different "fromWhere" mode (monthly work plan,
 * monthly work summary, or combined plan and summary). initViews binds the four text views and
 * routes their clicks to onClick, which keeps no state beyond the last built intent.
 */
package com.rensarel.szcrm.activity.plan_summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityPlanSummaryMain extends BaseActivity {

    private TextView tv_weekly_plan, tv_monthly_work_plan, tv_monthly_work_summary, tv_monthly_plan_and_summary;

    private Intent intent = null;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_plan_summary_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        initViews();
    }

    /**
     * Clicks go to this activity's onClick, which runs BaseActivity's handler first through super.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.plan_and_summary);
        tv_weekly_plan = (TextView) findViewById(R.id.tv_weekly_plan);
        tv_monthly_work_plan = (TextView) findViewById(R.id.tv_monthly_work_plan);
        tv_monthly_work_summary = (TextView) findViewById(R.id.tv_monthly_work_summary);
        tv_monthly_plan_and_summary = (TextView) findViewById(R.id.tv_monthly_plan_and_summary);

        tv_weekly_plan.setOnClickListener(this);
        tv_monthly_work_plan.setOnClickListener(this);
        tv_monthly_work_summary.setOnClickListener(this);
        tv_monthly_plan_and_summary.setOnClickListener(this);


    }

    /**
     * Each branch builds a fresh intent. The list screen reads the "fromWhere" extra in
     * getIntentValue to pick its title, request URL and filter locks, so the three values set here
     * must match the cases it switches on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_weekly_plan:
                intent = new Intent(getActivity(), ActivityWeeklyPlan.class);
                startActivity(intent);
                break;
            case R.id.tv_monthly_work_plan:
                intent = new Intent(getActivity(), ActivityPlanAndSummaryList.class);
                intent.putExtra("fromWhere", APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY);
                startActivity(intent);
                break;
            case R.id.tv_monthly_work_summary:
                intent = new Intent(getActivity(), ActivityPlanAndSummaryList.class);
                intent.putExtra("fromWhere", APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY);
                startActivity(intent);
                break;
            case R.id.tv_monthly_plan_and_summary:
                intent = new Intent(getActivity(), ActivityPlanAndSummaryList.class);
                intent.putExtra("fromWhere", APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY);
                startActivity(intent);
                break;
        }
    }

}
