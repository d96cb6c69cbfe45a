/*
 * Shows one month's sales plan, passed in as JSON, as an editable grid of daily quantities, and
 * saves the edited days. initViews parses the intent extra, fills the header views and asks the
 * presenter for the day plan and the steps. The presenter answers through the IView callbacks.
 * onGetDayPlanSuccess builds MonthPlanDetailAdapter01 and hands it btn3 and btn2. onClick reads
 * that adapter, so a save needs the day plan to have arrived first. A successful save and an
 * accept or reject each broadcast a refresh event on RxBus, and accept or reject also closes the
 * screen.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpBaseActivity;
import com.rensarel.szcrm.activity.sales_plan.DialogProcessTracking;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayCigNum;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayCigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlyPlanInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpdateDayPlanBean;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityMonthPlanDetail01 extends MvpBaseActivity<MonthPlanDetailContact.IView, PresenterDetail> implements MonthPlanDetailContact.IView {

    TextView tv_year,tv_business_company,tv_name,tv_date;
    ScrollablePanel panel;

    /**
     * Called only after the plan has parsed, so if the extra is missing these fields stay null and
     * nothing else in initViews runs.
     */
    void findId() {
        tv_year = findViewById(R.id.tv_year);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        panel = findViewById(R.id.scrollable_panel);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When the "data" extra is absent, Gson returns null for the null string, and the screen
        // closes before any view lookup or network request.
        data = new Gson().fromJson(getIntent().getStringExtra("data"),MonthlySalesPlan.class);
        if (data == null) {
            onBackPressed();
            return;
        }
        findId();
        title.setText("合同分解");
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        // btn2 starts hidden even though it is the save button. The adapter receives btn2 and btn3
        // in onGetDayPlanSuccess, so their later visibility and labels are left to it.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.VISIBLE);
        btn2.setText(R.string.save);
        btn3.setText(R.string.add);

        tv_year.setText(data.getYear()+"-"+data.getMonth());
        tv_business_company.setText(data.getSBCOM());
        tv_name.setText(data.getSubmitMan());
        tv_date.setText(TimeHelper.formatServerTimeShot(data.getSubmitTime()));
        // The month goes through a string before parsing, so a month such as "03" becomes 3, while
        // a non-numeric month throws NumberFormatException.
        mPresenter.GetDayPlan(data.getBCOM(),data.getYear(),Integer.parseInt(data.getMonth()+""));
        // The result only lands in stepInfos through onGetStepSuccess. No code in this class reads
        // it afterwards.
        mPresenter.GetStep();
    }

    @Override
    public void showEmpty(String error) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onAccountLoginOtherPlace() {
        DialogUtils.getLogoutDialog(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_detail01;
    }

    @Override
    protected PresenterDetail getPresenter() {
        PresenterDetail presenterDetail = new PresenterDetail();
        presenterDetail.attachView(this);
        return presenterDetail;
    }

    @Override
    public void onDetailInfoGetSuccess(MonthlyPlanInfo monthlyPlanInfo) {

    }

    /**
     * post queues the refresh on the panel's UI thread, so this can be called from a background
     * callback without touching the view directly.
     */
    public void notifyDataChange(){
        panel.post(new Runnable() {
            @Override
            public void run() {
                panel.notifyDataSetChanged();
            }
        });
    }

    DialogProcessTracking dialogProcessTracking;

    @Override
    public void onTrackingGetSuccess(ArrayList<FlowTrackInfo> list) {
        // Each tracking response builds a new dialog and replaces the previous reference rather
        // than reusing it.
        dialogProcessTracking = new DialogProcessTracking(this,list,"");
        dialogProcessTracking.show();
    }

    MonthPlanDetailAdapter01 monthPlanDetailAdapter01;

    @Override
    public void onAccpetOrRejectEnd(int type) {
        // Only type 1 counts as an accept. Every other value shows the reject message.
        if(type == 1)
            ToastUtil.showToast("通过成功");
        else
            ToastUtil.showToast("驳回成功");
        // Event MonthPlanRefresh makes the monthly plan list screen reload before this screen
        // closes.
        Bundle bundle = new Bundle();
        bundle.putParcelable("data",data);
        RxBus.getInstance().send(EventCode.MonthPlanRefresh,bundle);
        finish();
    }

    ArrayList<StepInfo> stepInfos;
    @Override
    public void onGetStepSuccess(ArrayList<StepInfo> stepInfos) {
        this.stepInfos = stepInfos;
    }



    @Override
    public void onUpdateSuccess() {

    }

    Button btn1, btn2, btn3;
    MonthlySalesPlan data;

    @Override
    public void onClick(View view) {
        // Only btn2 (save) is handled here. Other clicks, such as the title bar, are left to the
        // base class.
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn2:
                DayPlan mydata = monthPlanDetailAdapter01.getMydata();
                UpdateDayPlanBean updateDayPlanBean = new UpdateDayPlanBean();
                updateDayPlanBean.setBCOM(mydata.getBCOM());
                updateDayPlanBean.setMonth(mydata.getMonth());
                updateDayPlanBean.setYear(mydata.getYear());
                List<DayCigNumBase> dayCigNumBases = new ArrayList<>();
                for(int i=0;i<mydata.getDayCigNum().size();i++){
                    // Days flagged as read are skipped, so only the editable days are sent back to
                    // the server.
                    if(!mydata.getDayCigNum().get(i).isRead()){
                        DayCigNumBase dayCigNumBase = new DayCigNumBase();
                        dayCigNumBase.setDay(mydata.getDayCigNum().get(i).getDay());
                        dayCigNumBase.setNo("");
                        dayCigNumBase.setRemark(mydata.getDayCigNum().get(i).getRemark());
                        List<CigNumBase> CigNumBases = new ArrayList<>();
                        // Quantities are paired with specs by index: the j-th CigNum of a day gets
                        // the j-th spec's cig. With 3 specs, entries 0 to 2 of each day are read,
                        // so every editable day needs at least that many entries.
                        for(int j=0;j<mydata.getSpec().size();j++){
                            CigNumBase cigNumBase = new CigNumBase();

                            cigNumBase.setNum(mydata.getDayCigNum().get(i).getCigNum().get(j).getNum());
                            cigNumBase.setCig(mydata.getSpec().get(j).getCig());
                            CigNumBases.add(cigNumBase);
                        }
                        dayCigNumBase.setCigNum(CigNumBases);
                        dayCigNumBases.add(dayCigNumBase);
                    }
                }
                updateDayPlanBean.setDayCigNum(dayCigNumBases);
                mPresenter.updateDayPlan(updateDayPlanBean);
                break;
        }
    }

    @Override
    public void onGetDayPlanSuccess(DayPlan dayPlan) {
       // The last argument is true only when the user's btnqx code is exactly "01". The adapter
       // uses it with the two buttons.
       monthPlanDetailAdapter01 = new MonthPlanDetailAdapter01(this,dayPlan,btn3,btn2,UserUtil.getUser(this).getBtnqx().equals("01"));
        panel.setPanelAdapter(monthPlanDetailAdapter01);
    }

    @Override
    public void onUpdateDayPlan() {
        ToastUtil.showToast("更新成功");
        // Event MonthPlanDataChangeRefresh carries an empty bundle. Listeners get only the signal.
        RxBus.getInstance().send(EventCode.MonthPlanDataChangeRefresh,new Bundle());
    }
}
