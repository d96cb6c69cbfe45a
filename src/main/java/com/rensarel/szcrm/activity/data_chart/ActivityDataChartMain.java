/*
 * Shows a menu of chart reports and, on creation, fetches a MaxData record of date fields from the
 * server while a loading dialog is up. Each menu tap opens one chart screen. Most of them get one
 * or two of those dates as the extras "maxData" and "updateData". The record is stored only by the
 * success callback of getMaxData, so the taps that read it expect that request to have finished.
 * On failure the dialog is closed and an exit dialog shows the server message.
 */
package com.rensarel.szcrm.activity.data_chart;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.MaxData;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

public class ActivityDataChartMain extends BaseActivity {
    /**
     * Set only in the success callback of getMaxData and null before that; read by the click
     * handler to pass dates on to the chart screens.
     */
    private MaxData maxData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_chart_main);
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        // The dialog is opened before the request starts, and both the success and the failure
        // callbacks close it.
        showLoading("");
        getMaxData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.data_chart));
    }

    /**
     * 获取最大时间
     */
    public void getMaxData() {
        OkHttpUtils.get().url(APIConstant.GetMaxData)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int ln, String msg, int error) {
                        // The success payload is a JSON string parsed into MaxData with the shared
                        // Gson instance.
                        maxData = GsonHelper.getGson().fromJson(items, MaxData.class);
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String items, int ln, String msg, int error) {
                        dismissDialog();
                        // The dialog is closed first, so only the exit dialog with the server
                        // message stays on screen.
                        showExitDialog(msg);
                    }
                }));
    }

    @OnClick({R.id.llIndustrialAgreementReport, R.id.llIndustrialAllocationReport,
            R.id.llPurchaseAndSaleOfGoods, R.id.llCommercialGoodsPurchaseAndSale,
            R.id.llPurchaseAndSaleOfGoods1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llIndustrialAgreementReport:
                // This is the only report opened without an extra, so it does not read maxData.
                startActivity(new Intent(getActivity(), ActivityIndustrialAgreementChart.class));
                break;
            case R.id.llIndustrialAllocationReport:
                startActivity(new Intent(getActivity(), ActivityIndustrialAllocationChart.class).putExtra("maxData", maxData.getAllocationDate()));
                break;
            case R.id.llPurchaseAndSaleOfGoods:
                startActivity(new Intent(getActivity(), ActivityPurchaseAndSaleOfGoodsSalesChart.class).putExtra("maxData", maxData.getBusinessBSDDate()));
                break;
            case R.id.llCommercialGoodsPurchaseAndSale:
                // The commercial report receives two values: the month under "maxData" and the
                // last update date under "updateData".
                startActivity(new Intent(getActivity(), ActivityCommercialGoodsPurchaseAndSaleChart.class)
                        .putExtra("maxData", maxData.getJPBusinessBSDMonth())
                        .putExtra("updateData", maxData.getJPLastUpdateDate()));
                break;
            case R.id.llPurchaseAndSaleOfGoods1:
                startActivity(new Intent(getActivity(), ActivityPurchaseAndSaleOfGoodsStockChart.class).putExtra("maxData", maxData.getBusinessBSDDate()));
                break;
        }
    }
}
