/*
 * Shows one monthly sales plan, passed as JSON in the "data" extra, as a horizontal table of
 * cigarette specs headed by a 合计 total row. It lets the user save edited amounts, approve, reject
 * or view process tracking. The user's btnqx code, compared with the plan's status, decides which
 * of btn1, btn2 and btn3 appear, and btn2's current label then picks between saving and approving.
 * Requests go through PresenterDetail and come back through the IView callbacks, which fill the
 * table, cache the approval steps and build the tracking dialog. One shared dialog serves both
 * approve and reject, and RxBus events reload this screen after a save and refresh the plan list
 * after an audit.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpBaseActivity;
import com.rensarel.szcrm.activity.sales_plan.DialogProcessTracking;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigSpec;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlyPlanInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the view for PresenterDetail; the presenter is created in getPresenter and its results
 * arrive in the on... callbacks below.
 */
public class ActivityMonthPlanDetail extends MvpBaseActivity<MonthPlanDetailContact.IView, PresenterDetail> implements MonthPlanDetailContact.IView {

    TextView tv_year;
    TextView tv_business_company;
    TextView tv_name;
    TextView tv_date;
    RecyclerView recyclerView;
    DetailAdapter detailAdapter;
    Dialog dialog;
    MonthlySalesPlan data;
    TextView tv_reject_step, tv_title;
    EditText edt_opinion;
    CheckBox checkBox;// 同行发送等待审批人短信提醒
    /**
     * Row that wraps the SMS checkbox; its visibility also decides whether approve sends an SMS
     * flag at all.
     */
    LinearLayout cb;
    LinearLayout layout_tips;
    TextView txt_nextstep;
    Button btn_confirm;
    View view_reject_step;
    /**
     * Approval steps from GetStep; null until onGetStepSuccess runs, which is why reject refuses
     * to open and re-requests them while it is null.
     */
    ArrayList<StepInfo> stepInfos;
    Button btn_devide;
    TextView state;
    /**
     * Built on the first tracking result and then reused, so later btn3 presses reshow it without
     * another request.
     */
    private DialogProcessTracking dialogProcessTracking;
    ArrayList<FlowTrackInfo> flowTrackInfo;

    /**
     * Binds the header views; initViews calls it before anything reads these fields.
     */
    void findId(){
        tv_year = findViewById(R.id.tv_year);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        recyclerView = findViewById(R.id.recyclerView);
        btn_devide = findViewById(R.id.btn_devide);
        state = findViewById(R.id.state);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_monthplan_detail;
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        data = new Gson().fromJson(getIntent().getStringExtra("data"), MonthlySalesPlan.class);
        // Gson yields null when the extra is absent or empty, so without this check the status and
        // header reads below would fail.
        if (data == null) {
            onBackPressed();
            return;
        }

        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);
        Button btn3 = findViewById(R.id.btn3);
        title.setText("月度计划详情");
        String nqx = UserUtil.getUser(this).getBtnqx();
        // Code "01" is the submitting role: it gets submit and tracking buttons, while any other
        // code gets reject, pass and tracking.
        if (nqx.equals("01")) {
            btn2.setText(R.string.submit);
            btn3.setText(R.string.process_tracking);

            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.VISIBLE);
            btn3.setVisibility(View.VISIBLE);

            // An empty status, or one equal to the user's code, keeps submit visible; both are
            // compared as numbers, so "01" matches "1" but a status of "2" hides the button.
            if(data.getStatus().equals("") || Integer.parseInt(nqx) == Integer.parseInt(data.getStatus())){
                btn2.setVisibility(View.VISIBLE);
            }else {
                btn2.setVisibility(View.GONE);
            }

        } else {
            btn1.setText(R.string.rejected);
            btn2.setText(R.string.through);
            btn3.setText(R.string.process_tracking);

            // Reviewers may only reject or pass when the plan waits at their own level, e.g. code
            // "03" with status "3"; an empty status hides both.
            if(!data.getStatus().equals("") && Integer.parseInt(nqx) == Integer.parseInt(data.getStatus())){
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
            }else {
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
            }

            btn3.setVisibility(View.VISIBLE);
        }
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn_devide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the day-plan screen is refused while btn2 reads 保存, so the user must
                // save edited amounts before leaving.
                if(btn2.getText().toString().equals("保存")){
                    ToastUtil.showToast("请先保存修改内容");
                }else {
                    // the month plan's own day plans, which send RxBus MonthPlanDataChangeRefresh
                    // back to reload this detail
                    startActivity(new Intent(ActivityMonthPlanDetail.this, ActivityMonthPlanDetail01.class).putExtra("data", getIntent().getStringExtra("data")));
                }
            }
        });

        // Must run before the first click, because onClick writes into the dialog's views.
        initDialog();

        tv_year.setText(data.getYear() + "-" + data.getMonth());
        tv_business_company.setText(data.getSBCOM());
        tv_name.setText(data.getSubmitMan());
        tv_date.setText(TimeHelper.formatServerTimeShot(data.getSubmitTime()));
        detailAdapter = new DetailAdapter(null);
        // Submit mode holds only for role "01" on a plan with status "1" or empty; it shows
        // btn_devide and makes onDetailInfoGetSuccess filter zeros against the surplus figures.
        detailAdapter.setSubmitMode(UserUtil.getUser(this).getBtnqx().equals("01") && (data.getStatus().equals("1") || data.getStatus().equals("")));
        // The adapter receives btn2; onClick and btn_devide read btn2's label to tell saving from
        // approving.
        detailAdapter.setSaveButton(btn2);
        detailAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        recyclerView.setAdapter(detailAdapter);
        if(detailAdapter.isSubmitMode) {
            btn_devide.setVisibility(View.VISIBLE);
        } else {
            btn_devide.setVisibility(View.GONE);
        }

        // Event MonthPlanDataChangeRefresh reloads the plan. onUpdateSuccess sends it after a save,
        // so the table refreshes with the server's figures. The subscription ends when the activity
        // is destroyed.
        RxBus.with(getActivity()).setEvent(EventCode.MonthPlanDataChangeRefresh).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                mPresenter.GetMonthlyPlanInfo(data.getBCOM(), data.getYear(), data.getMonth());
            }
        }).create();

        // Initial load: plan figures go to onDetailInfoGetSuccess and approval steps to
        // onGetStepSuccess.
        mPresenter.GetMonthlyPlanInfo(data.getBCOM(), data.getYear(), data.getMonth());
        mPresenter.GetStep();

    }

    /**
     * Creates the presenter and attaches this activity as its view.
     */
    @Override
    protected PresenterDetail getPresenter() {
        PresenterDetail presenterDetail = new PresenterDetail();
        presenterDetail.attachView(this);
        return presenterDetail;
    }

    /**
     * Builds the one operate dialog shared by reject and approve; each opening re-sets its title,
     * visible rows and confirm listener. Back cancels it, but touches outside do not.
     */
    void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_operate_sales_plan, null, false);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        ImageButton btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_title = view.findViewById(R.id.tv_title);

        view_reject_step = view.findViewById(R.id.view_reject_step);
        tv_reject_step = view.findViewById(R.id.tv_reject_step);
        edt_opinion = view.findViewById(R.id.edt_opinion);
        checkBox = view.findViewById(R.id.cb_sms);
        cb = view.findViewById(R.id.checkBox);
        layout_tips = view.findViewById(R.id.layout_tips);
        txt_nextstep = view.findViewById(R.id.txt_nextstep);
        btn_confirm = view.findViewById(R.id.btn_confirm);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        // One record keyed by year, month and BCOM identifies this plan to both audit calls.
        ArrayList<MonthPlanRecord> monthPlanRecords = new ArrayList<>();
        MonthPlanRecord monthPlanRecord = new MonthPlanRecord();
        monthPlanRecord.setYear(data.getYear());
        monthPlanRecord.setMonth(data.getMonth());
        monthPlanRecord.setBCOM(data.getBCOM());
        monthPlanRecords.add(monthPlanRecord);

        switch (v.getId()) {
            case R.id.btn3:
                // Only the first press asks the server for tracking; onTrackingGetSuccess then
                // creates and shows the dialog.
                if(null == dialogProcessTracking) {
                    if(flowTrackInfo == null) {
                        mPresenter.GetMonthlyPlanTracking(data.getBCOM(), data.getYear(), data.getMonth());
                    }
                }
                else {
                    if(!dialogProcessTracking.isShowing()) {
                        dialogProcessTracking.show();
                    }
                }
                break;
            case R.id.btn1:
                // Reject needs the step list to label the target step; if it has not arrived yet,
                // the user is told to retry and it is requested again.
                if (stepInfos == null) {
                    ToastUtil.showToast("请稍后重试");
                    mPresenter.GetStep();
                    break;
                }
                tv_title.setText("驳回月度计划");
                view_reject_step.setVisibility(View.VISIBLE);
                String bqnx = UserUtil.getUser(this).getBtnqx();
                // The default label is the step at index code minus one, e.g. code "03" shows
                // stepInfos[2].
                tv_reject_step.setText(stepInfos.get(Integer.parseInt(bqnx) - 1).getText());
                cb.setVisibility(View.VISIBLE);
                layout_tips.setVisibility(View.GONE);
                // Held in a one-element array so the listeners below can change it. It starts at
                // code minus two, e.g. 1 for code "03", and is sent plus one, so that default
                // sends step "2".
                final int currentSelectPosition[] = {Integer.parseInt(bqnx)-1-1};
                tv_reject_step.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<StepInfo> steps = new ArrayList<>();
                        if (stepInfos != null) {
                            for (int i = 0; i < stepInfos.size(); i++) {
                                // The first and last steps are never offered, nor any step whose
                                // value is not below the user's code; each kept entry is
                                // relabelled with its index in stepInfos.
                                if (i != 0 && i != stepInfos.size() -1) {
                                    if (Integer.parseInt(stepInfos.get(i).getValue()) < Integer.parseInt(bqnx)) {
                                        steps.add(new StepInfo("" + i, "" + stepInfos.get(i).getText()));
                                    }
                                }
                            }

                            final ListPopupWindow popupWindow = new ListPopupWindow(ActivityMonthPlanDetail.this, null);
                            popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The popup position, counted from 0, becomes the chosen step;
                                    // picking position 0 sends "1".
                                    currentSelectPosition[0] = position;
                                    tv_reject_step.setText(steps.get(position).getText());
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.setMaxHeightMultiplier(3.5);
                            ListPopupAdapter<StepInfo> adapter = new ListPopupAdapter<StepInfo>(ActivityMonthPlanDetail.this);
                            adapter.setDataAndRefresh(steps, currentSelectPosition[0]);
                            popupWindow.setWidth(tv_reject_step.getWidth());
                            popupWindow.setAdapter(adapter);
                            popupWindow.showAsDropDown(tv_reject_step, 0, 1);
                        }
                    }
                });

                // The confirm listener is replaced on every opening, so the dialog always performs
                // the action of the button that opened it last.
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SMS flag is "1" when checked and "0" otherwise; the dialog closes
                        // right after the request is made, and the outcome arrives in
                        // onAccpetOrRejectEnd.
                        mPresenter.AuditRejectMonthlyPlan(monthPlanRecords, currentSelectPosition[0] + 1 + "", edt_opinion.getText().toString(), checkBox.isChecked() ? 1 + "" : 0 + "");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn2:
                // The label decides the action: 提交 or 通过 opens the approve dialog, and any other
                // label, such as 保存, saves the edited amounts.
                if (!((TextView) v).getText().equals("提交") && !((TextView) v).getText().equals("通过")) {// 修改
                    ArrayList<CigNumBase> cigNumBases = new ArrayList<>();
                    // Row 0 is the 合计 row inserted by onDetailInfoGetSuccess, so a zero total
                    // blocks the save.
                    if(detailAdapter.getData().get(0).getAmount() == 0) {
                        ToastUtil.showToast("请先填写数量");
                        return;
                    }
                    for (int i = 0; i < detailAdapter.getData().size(); i++) {
                        // The 合计 row is left out; every other row becomes one cig-and-number pair.
                        if (!detailAdapter.getData().get(i).getBrand().equals("合计")) {
                            CigNumBase cigNumBase = new CigNumBase();
                            cigNumBase.setNum(detailAdapter.getData().get(i).getAmount());
                            cigNumBase.setCig(detailAdapter.getData().get(i).getCig());
                            cigNumBases.add(cigNumBase);
                        }
                    }
                    // Success reaches onUpdateSuccess, which relabels btn2 and reloads the table.
                    mPresenter.UpdateMonthlyPlan(data.getBCOM(), data.getYear(), Integer.parseInt(data.getMonth()), cigNumBases);
                } else {// 通过
                    tv_title.setText("通过月度计划");
                    view_reject_step.setVisibility(View.GONE);
                    // Role "01" gets the SMS option; other roles get the next-step tip instead.
                    if (UserUtil.getUser(this).getBtnqx().equals("01")) {
                        cb.setVisibility(View.VISIBLE);
                        layout_tips.setVisibility(View.GONE);
                    } else {
                        cb.setVisibility(View.GONE);
                        layout_tips.setVisibility(View.VISIBLE);
                    }
                    layout_tips.setVisibility(View.VISIBLE);
                    try {
                        // The next step is read at index code plus one, e.g. code "02" reads
                        // stepInfos[3]; a missing list, an index past the end or a bad code all
                        // fall back to 审批结束.
                        txt_nextstep.setText(stepInfos.get(Integer.parseInt(UserUtil.getUser(this).getBtnqx()) + 1).getText());
                    } catch (Exception e) {
                        txt_nextstep.setText("审批结束");
                    }
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The SMS flag is sent as "1" or "0" only while the checkbox row is
                            // visible, otherwise as an empty string.
                            mPresenter.AuditMonthlyPlan(monthPlanRecords, edt_opinion.getText().toString(), cb.getVisibility() == View.VISIBLE ? checkBox.isChecked() ? 1 + "" : 0 + "" : "");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onAccountLoginOtherPlace() {
        DialogUtils.getLogoutDialog(this);
    }


    /**
     * Removes zero-amount specs in place; stepping i back re-checks the element that slid into the
     * removed slot, e.g. amounts [5, 0, 0, 3] become [5, 3].
     */
    void filterZero(ArrayList<CigSpec> cigSpecs) {
        for (int i = 0; i < cigSpecs.size(); i++) {
            if (cigSpecs.get(i).getAmount() == 0) {
                cigSpecs.remove(i);
                i--;
            }
        }
    }

    /**
     * Removes each surplus entry whose number is 0, together with any spec of the same cig whose
     * amount is also 0. A zero-amount spec survives when its surplus is nonzero or it has no
     * surplus entry: specs A=0, B=0 with surplus A=0, B=4 leave spec B and surplus B.
     */
    void filterZeroTwo(ArrayList<CigSpec> cigSpecs, ArrayList<CigNumBase> cigNumBases) {
        for (int i = 0; i < cigNumBases.size(); i++) {
            if (cigNumBases.get(i).getNum() == 0) {
                for (int j = 0; j< cigSpecs.size(); j++) {
                    if(cigSpecs.get(j).getCig().equals(cigNumBases.get(i).getCig())) {
                        if (cigSpecs.get(j).getAmount() == 0) {
                            cigSpecs.remove(j);
                            j--;
                        }
                    }
                }
                cigNumBases.remove(i);
                i--;
            }
        }
    }

    /**
     * Rebuilds the table from a fresh plan: drops zero rows, puts the specs in the adapter, aligns
     * the surplus figures to them and prepends the 合计 row to both.
     */
    @Override
    public void onDetailInfoGetSuccess(MonthlyPlanInfo planInfo) {
        // Reviewers never see zero-amount specs; role "01" keeps them until the submit-mode filter
        // below decides.
        if (!UserUtil.getUser(this).getBtnqx().equals("01")) {
            for (int i = 0; i < planInfo.getSpec().size(); i++) {
                if (planInfo.getSpec().get(i).getAmount() == 0) {
                    planInfo.getSpec().remove(i);
                    i--;
                }
            }
        }

        if(UserUtil.getUser(ActivityMonthPlanDetail.this).getBtnqx().equals("01")) {
            // Once the plan reads 已分解, the submitter's btn2 becomes 提交, so its next press opens
            // the approve dialog.
            if(planInfo.getState().equals("已分解")) {
                ((TextView)findViewById(R.id.btn2)).setText("提交");
            }

        }

        if(detailAdapter.isSubmitMode) {
            filterZeroTwo(planInfo.getSpec(), planInfo.getSurplusCigNum());
        }
        else {
            filterZero(planInfo.getSpec());
        }
        detailAdapter.setNewData(planInfo.getSpec());
        // Surplus figures are put in spec order before the 合计 row is added, so the total row takes
        // no part in the ordering.
        ArrayList<CigNumBase> ordered_nums = orderXieyi(planInfo.getSpec(), planInfo.getSurplusCigNum());
        CigNumBase cigNumBase = new CigNumBase();
        cigNumBase.setCig("");
        cigNumBase.setNum(getTotalXieyi(ordered_nums));
        // Index 0 gets a blank-cig entry holding the surplus sum, matching the 合计 row that goes to
        // adapter position 0 below.
        ordered_nums.add(0, cigNumBase);

        detailAdapter.setXieyiAmount(ordered_nums);
        CigSpec cigSpec = new  CigSpec();
        // The total row takes the server's totalAmount, not a sum of the shown rows.
        cigSpec.setAmount(planInfo.getTotalAmount());
        cigSpec.setBrand("合计");
        detailAdapter.addData(0,cigSpec);
        detailAdapter.notifyItemInserted(0);
        state.setText(planInfo.getState());
    }


    /**
     * Sums the numbers of all entries; an empty list gives 0.
     */
    double getTotalXieyi(ArrayList<CigNumBase> cigNumBases) {
        double result = 0;
        for (int i = 0; i < cigNumBases.size(); i++) {
            result = result + cigNumBases.get(i).getNum();
        }
        return result;
    }

    /**
     * Drops surplus entries whose cig has no spec, then sorts the rest by their spec's position,
     * changing and returning the passed list. For example, specs A, B, C and surplus C, X, A give
     * A, C.
     */
    private ArrayList<CigNumBase> orderXieyi(ArrayList<CigSpec> cigSpecs, ArrayList<CigNumBase> SurplusCigNum) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < cigSpecs.size(); i++) {
            orders.add(cigSpecs.get(i).getCig());
        }
        for(int i=0;i<SurplusCigNum.size();i++){
            if(!orders.contains(SurplusCigNum.get(i).getCig())){
                SurplusCigNum.remove(i);
                i--;
            }
        }


        Collections.sort(SurplusCigNum, (o1, o2) -> {
            int i = -1;
            int io1 = orders.indexOf(o1.getCig());
            int io2 = orders.indexOf(o2.getCig());

            // Entries with no spec position sort last; after the removal above every entry has
            // one, so the order follows the difference of spec positions.
            if (io1 == -1) {
                i = 1;
            } else if (io2 == -1) {
                i = -1;
            } else {
                i = io1 - io2;
            }
            return i;
        });

        return SurplusCigNum;
    }

    @Override
    public void onGetDayPlanSuccess(DayPlan DayPlans) {

    }

    /**
     * Keeps the dialog, so btn3 reuses it rather than requesting tracking again.
     */
    @Override
    public void onTrackingGetSuccess(ArrayList<FlowTrackInfo> flowTrackInfos) {
        dialogProcessTracking =new DialogProcessTracking(this, flowTrackInfos, "");
        dialogProcessTracking.show();
    }

    /**
     * Type 1 is a pass, and any other value a reject.
     */
    @Override
    public void onAccpetOrRejectEnd(int type) {
        if(type == 1) {
            ToastUtil.showToast("通过成功");
        } else {
            ToastUtil.showToast("驳回成功");
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        // Event MonthPlanRefresh carries the plan in a bundle, then the screen closes after 100 ms.
        RxBus.getInstance().send(EventCode.MonthPlanRefresh, bundle);
        finishDelayed(100);
    }

    /**
     * Caches the steps read by reject and by the approve dialog's next-step label.
     */
    @Override
    public void onGetStepSuccess(ArrayList<StepInfo> stepInfos) {
        this.stepInfos = stepInfos;
    }

    /**
     * After a save btn2 reads 提交, so its next press opens the approve dialog instead of saving
     * again.
     */
    @Override
    public void onUpdateSuccess() {
        ((TextView)findViewById(R.id.btn2)).setText("提交");
        // Triggers the event MonthPlanDataChangeRefresh reload registered in initViews.
        RxBus.getInstance().send(EventCode.MonthPlanDataChangeRefresh, new Bundle());
    }

    @Override
    public void onUpdateDayPlan() {

    }

}
