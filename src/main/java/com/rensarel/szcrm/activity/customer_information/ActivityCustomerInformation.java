/*
 * Shows a customer-information menu whose four text entries each open their own screen: inquiry,
 * or maintenance of company, retail or customer information. onCreate sets the layout and
 * status-bar colour and then calls initViews. initViews hands all four entries to this activity's
 * onClick, which starts the screen that matches the tapped view's id.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityCustomerInformation extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // initViews must run after setContentView, because its findViewById calls look up views in
        // that layout.
        initViews();
    }
    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_inquire = (TextView) findViewById(R.id.tv_inquire);
        TextView tv_company_maintain = (TextView) findViewById(R.id.tv_company_maintain);
        TextView tv_retail_maintain = (TextView) findViewById(R.id.tv_retail_maintain);
        TextView tv_customer_maintain = (TextView) findViewById(R.id.tv_customer_maintain);
        tv_inquire.setOnClickListener(this);
        tv_company_maintain.setOnClickListener(this);
        tv_retail_maintain.setOnClickListener(this);
        tv_customer_maintain.setOnClickListener(this);
        title.setText(getString(R.string.customer_informaton));
    }
    @Override
    public void onClick(View v) {
        // The click goes to BaseActivity first; ids not matched below fall to default and do
        // nothing here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_inquire:
                startActivity(new Intent(this,ActivityCustomerInquire.class));
                break;
            case R.id.tv_company_maintain:
                startActivity(new Intent(this,ActivityCompanyInformationMaintain.class));
                break;
            case R.id.tv_retail_maintain:
                startActivity(new Intent(this,ActivityRetailInformationMaintain.class));
                break;
            case R.id.tv_customer_maintain:
                startActivity(new Intent(this,ActivityCustomerMaintain.class));
                break;
            default:break;
        }
    }
}
