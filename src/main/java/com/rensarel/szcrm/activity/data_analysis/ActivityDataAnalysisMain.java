/*
 * Shows the data-analysis menu and opens the chosen report screen. onReady sets the layout,
 * records the orientation and binds the views. initViews then hides the industrial agreement
 * report row from users whose audit role includes process "06" and registers the click handlers.
 * onReady finally fetches MaxData, which holds the dates each report screen needs. onClick passes
 * fields of that MaxData and the current orientation to the report activities. Until MaxData has
 * loaded, taps on any row other than the market price report are ignored.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.MaxData;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

public class ActivityDataAnalysisMain extends BaseActivity {

    /**
     * This row and its divider line are always shown or hidden together in initViews.
     */
    View lineIndustrialAgreementReport;
    LinearLayout llIndustrialAgreementReport;
    private AuditRole auditRole;
    /**
     * Becomes true once any audit limit has process "06" and is never reset to false afterwards.
     */
    private boolean permissions = false;
    /**
     * Stays null until getMaxData succeeds; onClick checks it before reading any of its dates.
     */
    private MaxData maxData;
    /**
     * Read from the current configuration in onReady and updated through onConfigurationChanged.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Must run before initViews, because initViews changes the visibility of these two fields.
     */
    void findId(){
        lineIndustrialAgreementReport = findViewById(R.id.lineIndustrialAgreementReport);
        llIndustrialAgreementReport = (LinearLayout) findViewById(R.id.llIndustrialAgreementReport);
    }



    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_data_analysis_main);
        // The starting orientation is taken here, so report screens get the correct value even if
        // onConfigurationChanged is never called.
        orientation = getResources().getConfiguration().orientation;
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        initViews();
        // The loading dialog is closed by either network callback.
        showLoading("");
        getMaxData();        
    }


    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.data_analysis));

        //拥有 06 审批权限的用户隐藏工业协议报表
        auditRole = UserUtil.getAuditRole(getActivity());
        // A null role or an empty limit list leaves permissions false, so the report row stays
        // visible.
        if (auditRole != null && auditRole.getAuditLimit().size() != 0) {
            for (int i = 0; i < auditRole.getAuditLimit().size(); i++) {
                // Calling equals on the literal keeps a null process value from throwing. The loop
                // keeps running after a match, which does not change the result.
                if ("06".equals(auditRole.getAuditLimit().get(i).getProcesses())) {
                    permissions = true;
                }
            }
        }

        if (permissions) {
            llIndustrialAgreementReport.setVisibility(View.GONE);
            lineIndustrialAgreementReport.setVisibility(View.GONE);
        } else {
            llIndustrialAgreementReport.setVisibility(View.VISIBLE);
            lineIndustrialAgreementReport.setVisibility(View.VISIBLE);
        }

        // A listener is set even when the row is GONE, but a GONE view cannot be tapped.
        findViewById(R.id.llIndustrialAgreementReport).setOnClickListener(this);
        findViewById(R.id.llIndustrialAllocationReport).setOnClickListener(this);
        findViewById(R.id.llPurchaseAndSaleOfGoods).setOnClickListener(this);
        findViewById(R.id.llCommercialGoodsPurchaseAndSale).setOnClickListener(this);
        findViewById(R.id.llMarketPriceReport).setOnClickListener(this);
    }


    public void getMaxData(){
        OkHttpUtils.get().url(APIConstant.GetMaxData).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // The error argument is not checked here; the items text is parsed as MaxData for
                // any success callback.
                maxData = GsonHelper.getGson().fromJson(items, MaxData.class);
                dismissDialog();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                showExitDialog(msg);
            }
        }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the configuration change itself; the
        // new value is passed to report screens opened later.
        orientation = newConfig.orientation;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For example, tapping the allocation report before the reply arrives returns silently,
        // while the market price report opens because it needs no MaxData.
        if (maxData == null && v.getId() != R.id.llMarketPriceReport) {
            return;
        }
        switch (v.getId()){
            case R.id.llIndustrialAgreementReport:
                // Only the agreement report receives a second value, the half-year, under
                // "maxYear".
                startActivity(new Intent(getActivity(),ActivityIndustrialAgreementReport.class)
                        .putExtra("maxData",maxData.getAgreementDate())
                        .putExtra("maxYear",maxData.getAgreementHalfYear())
                        .putExtra("orientation",orientation)
                );
                break;
            case R.id.llIndustrialAllocationReport:
                startActivity(new Intent(getActivity(),ActivityIndustrialAllocationReport.class)
                        .putExtra("maxData",maxData.getAllocationDate())
                        .putExtra("orientation",orientation)
                );
                break;
            case R.id.llPurchaseAndSaleOfGoods:
                startActivity(new Intent(getActivity(),ActivityPurchaseAndSaleOfGoods.class)
                        .putExtra("maxData",maxData.getBusinessBSDDate())
                        .putExtra("orientation",orientation)
                );
                break;
            case R.id.llCommercialGoodsPurchaseAndSale:
                // Also passes the last update date as "updateData".
                startActivity(new Intent(getActivity(),ActivityCommercialGoodsPurchaseAndSale.class)
                        .putExtra("maxData",maxData.getJPBusinessBSDMonth())
                        .putExtra("orientation",orientation)
                        .putExtra("updateData",maxData.getJPLastUpdateDate())
                );
                break;
            case R.id.llMarketPriceReport:
                // Opened with no extras.
                startActivity(new Intent(ActivityDataAnalysisMain.this,ActivityMarketPriceReport.class));
                break;
        }
    }
}
