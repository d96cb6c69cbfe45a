/*
 * Menu screen that routes to three visit screens: business-company visits, retailer visits and
 * visit statistics. onReady inflates the layout, initViews looks up the three rows, and
 * adddEventListener registers the activity as their click listener. onClick maps each row's id to
 * the activity it starts.
 */
package com.rensarel.szcrm.activity.customer_visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityCustomerVisit extends BaseActivity {
    private LinearLayout ll_customer_visit_retailer, ll_customer_visit_company, ll_customer_visit_statistics;


    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_customer_visit);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        // Must follow initViews, which assigns the three fields this method uses.
        adddEventListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.custom_visit));
        ll_customer_visit_statistics = (LinearLayout) findViewById(R.id.ll_customer_visit_statistics);
        ll_customer_visit_company = (LinearLayout) findViewById(R.id.ll_customer_visit_company);
        ll_customer_visit_retailer = (LinearLayout) findViewById(R.id.ll_customer_visit_retailer);
    }

    public void adddEventListener() {
        ll_customer_visit_company.setOnClickListener(this);
        ll_customer_visit_retailer.setOnClickListener(this);
        ll_customer_visit_statistics.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; any id not in the switch is left to it alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_customer_visit_company://业务公司拜访
                startActivity(new Intent(getActivity(), ActivityCompanyVisitMain.class));
                break;
            case R.id.ll_customer_visit_retailer://零售客户拜访
                startActivity(new Intent(getActivity(), ActivityRetailerVisitMain.class));
                break;
            case R.id.ll_customer_visit_statistics://拜访统计
                startActivity(new Intent(getActivity(), ActivityVisitStatisticsMain.class));
                break;
            default:
                break;
        }

    }
}
