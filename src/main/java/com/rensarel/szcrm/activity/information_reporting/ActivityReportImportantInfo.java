/*
 * Lets the user report a piece of market news made of a sales region, a business company and free
 * text, with region and company prefilled from the stored user. Tapping the region or company row
 * opens ActivityCommonSingleSelection under request code 1. onActivityResult then uses the result
 * code to decide which field to update: 0 carries a SalesAreaInfo and 1 carries a BcomInfo. The
 * company picker needs a region id, and choosing a new region clears the company. The right button
 * checks the three fields and posts them; success broadcasts ReportSucessRefresh and finishes, and
 * error 401 opens the logout dialog.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.UserUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityReportImportantInfo extends TestActivity {
    LinearLayout llXiaoqu;
    LinearLayout llCompany;
    TextView tvXiaoqu;
    TextView tvBusinessCompany;
    /**
     * Region id sent with the report and passed to the company picker as R_AREA; an empty string
     * means no region, which blocks both the company picker and submission.
     */
    String REG_SALES_REGIONId = "";
    /**
     * Company code sent with the report; empty means no company chosen, which blocks submission.
     */
    String C_CODE = "";
    MaterialEditText etContent;

    void findId() {
        tvXiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        llXiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
        tvBusinessCompany = (TextView) findViewById(R.id.tv_business_company);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        etContent = (MaterialEditText) findViewById(R.id.et_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_importantinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initEvent, because the click bindings subscribe to the rows
        // that findId looks up there.
        initViews();
        initEvent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        setRightButtonText(R.string.report);
        title.setText(R.string.shichangimportantinfo);
        // Both region and company default to the logged-in user's values, so a report can be sent
        // without opening either picker.
        REG_SALES_REGIONId = UserUtil.getUser(ActivityReportImportantInfo.this).getR_REG_AREA();
        tvXiaoqu.setText(UserUtil.getUser(ActivityReportImportantInfo.this).getS_REG_AREA());
        C_CODE = UserUtil.getUser(ActivityReportImportantInfo.this).getZ_BCOM();
        tvBusinessCompany.setText(UserUtil.getUser(ActivityReportImportantInfo.this).getS_BCOM());
    }

    void initEvent() {
        RxView.clicks(rightButton).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ReportInfo();
            }
        });
        RxView.clicks(llXiaoqu).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Opens the picker with type 0; its answer comes back with result code 0 and a
                // SalesAreaInfo under "data".
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
            }
        });
        RxView.clicks(llCompany).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!REG_SALES_REGIONId.equals("")) {
                    // The company list depends on the region, so the current region id travels as
                    // R_AREA; the answer comes back with result code 1 and a BcomInfo.
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", REG_SALES_REGIONId), 1);
                } else {
                    Toast.makeText(getActivity(), R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Checks region, then company, then content, and shows the toast for the first one missing;
     * only an exactly empty content is rejected, so text of spaces passes.
     */
    void ReportInfo() {
        if (REG_SALES_REGIONId.equals("")) {
            Toast.makeText(this, R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
        } else if (C_CODE.equals("")) {
            Toast.makeText(this, R.string.pleasechoosecompany, Toast.LENGTH_SHORT).show();
        } else if (etContent.getText().toString().equals("")) {
            Toast.makeText(this, R.string.please_input_content, Toast.LENGTH_SHORT).show();
        } else {
            // The button is greyed and disabled while the request runs so the report cannot be
            // sent twice; the result handler and the error handler both turn it back on.
            rightButton.setEnabled(false);
            ((Button) rightButton).setTextColor(Color.LTGRAY);
            RetrofitHelper.getInfoReportService().PostMarketNewsReport(REG_SALES_REGIONId, C_CODE, etContent.getText().toString()).compose(bindToLifecycle()).compose(applySchedulers_IoMain()).flatMap(new Func1<Result<String>, Observable<?>>() {

                @Override
                public Observable<?> call(Result<String> stringResult) {
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    // Error 0 means success, 401 shows the logout dialog, and any other code shows
                    // the server's message.
                    if (stringResult.getError() == 0) {
                        Toast.makeText(getActivity(), R.string.reportsucess, Toast.LENGTH_SHORT).show();
                        // Sends event ReportSucessRefresh with an empty payload so subscribers can
                        // react before this screen finishes.
                        RxBus.getInstance().send(EventCode.ReportSucessRefresh, "");
                        finish();
                    } else if (stringResult.getError() == 401) {
                        DialogUtils.getLogoutDialog(ActivityReportImportantInfo.this);
                    } else {
                        Toast.makeText(getActivity(), stringResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and a null Intent changes nothing, so the fields keep
        // their previous values.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    switch (resultCode) {
                        case 0: {
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            tvXiaoqu.setText(salesAreaInfo.getC_CAPTION());
                            REG_SALES_REGIONId = salesAreaInfo.getREG_SALES_REGIONId();
                            // The old company belonged to the previous region, so it is cleared
                            // and must be chosen again before submitting.
                            C_CODE = "";
                            tvBusinessCompany.setText("");
                            break;
                        }
                        case 1: {
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            C_CODE = bcomInfo.getC_CODE();
                            tvBusinessCompany.setText(bcomInfo.getC_CAPTION());
                            break;
                        }
                        default:
                            break;

                    }
                }
        }
    }
}
