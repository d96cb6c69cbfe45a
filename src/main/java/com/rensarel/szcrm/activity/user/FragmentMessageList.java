package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.FragmentEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.message_list.ActivityAdvertisingList;
import com.rensarel.szcrm.activity.message_list.ActivityAgreementChanges;
import com.rensarel.szcrm.activity.message_list.ActivityHalfYearAgreement;
import com.rensarel.szcrm.activity.message_list.ActivityLeaveThat;
import com.rensarel.szcrm.activity.message_list.ActivityMaterielMessageList;
import com.rensarel.szcrm.activity.message_list.ActivityRelenishmentList;
import com.rensarel.szcrm.activity.message_list.ActivityStsRatioWarning;
import com.rensarel.szcrm.activity.message_list.ActivityWeekPlanReview;
import com.rensarel.szcrm.activity.message_list.WorkLogCommentsListActivity;
import com.rensarel.szcrm.activity.sales_plan.month_plan.ActivityMonthPlanMessage;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.user.MessageInfo;
import com.rensarel.szcrm.bean.user.StsRatioWarningMsg;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.bean.user.Visit;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class FragmentMessageList extends BaseFragment implements View.OnClickListener {

    private View fragmentView;
    private FragmentInteraction listterner;//主页面消息数量回调
    private TextView worklognum, workplannum, workinfonum, specification_adjustment_num, monthly_replenishment_num, monthly_plan_num, shop_advertising_application_num, promotional_material_num;
    private TextView agreement_change_num, half_year_agreement_num, across_half_year_num, sts_ratio_warning;

    private LinearLayout
            ll_Leave_that,
            ll_Job_log,
            ll_weekly_work_plan,
            ll_agreement_change,
            ll_specification_adjustment,
            ll_monthly_replenishment,
            ll_monthly_plan,
            ll_shop_advertising_application,
            ll_promotional_material,
            ll_half_year_agreement,
            ll_sts_ratio_warning,
            ll_across_half_year;
    private MessageInfo messge;
    private User user;
    private Visit visit;
    private Bundle savedInstanceState=null;

    public static FragmentMessageList newInstance(Bundle savedInstanceState) {
        FragmentMessageList fragment = new FragmentMessageList();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState=savedInstanceState;
        fragmentView = inflater.inflate(R.layout.fragment_message_list, container, false);
        initViews();
        getData();
        GetVisit();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionStatus.getInstance().setHeadPadding(getActivity(), fragmentView.findViewById(R.id.page_top));//设置沉浸式
        title = (TextView) fragmentView.findViewById(R.id.header_title);
        backButton = fragmentView.findViewById(R.id.backButton);
        rightButton = fragmentView.findViewById(R.id.rightButton);

        workinfonum = (TextView) fragmentView.findViewById(R.id.workinfonum);//工作讯息消息数量
        worklognum = (TextView) fragmentView.findViewById(R.id.worklognum);//工作日志消息数量
        workplannum = (TextView) fragmentView.findViewById(R.id.workplannum);//工作计划消息数量
        agreement_change_num = (TextView) fragmentView.findViewById(R.id.agreement_change_num);//返利协议变更消息数量
        specification_adjustment_num = (TextView) fragmentView.findViewById(R.id.specification_adjustment_num);//规格调整消息数量
        monthly_replenishment_num = (TextView) fragmentView.findViewById(R.id.monthly_replenishment_num);//月度补货消息数量
        monthly_plan_num = (TextView) fragmentView.findViewById(R.id.monthly_plan_num);//月度计划消息数量
        shop_advertising_application_num = (TextView) fragmentView.findViewById(R.id.shop_advertising_application_num);//门店广告申请消息数量
        promotional_material_num = (TextView) fragmentView.findViewById(R.id.promotional_material_num);//宣传物料消息数量
        half_year_agreement_num = (TextView) fragmentView.findViewById(R.id.half_year_agreement_num);//半年约定协议审批消息数量
        across_half_year_num = (TextView) fragmentView.findViewById(R.id.across_half_year_num);//跨半年约定协议审批消息数量
        sts_ratio_warning = (TextView) fragmentView.findViewById(R.id.sts_ratio_warning);//sts占比预警消息数量

        workinfonum.setVisibility(View.GONE);//默认不显示消息条数为零的消息。
        worklognum.setVisibility(View.GONE);
        workplannum.setVisibility(View.GONE);
        agreement_change_num.setVisibility(View.GONE);
        specification_adjustment_num.setVisibility(View.GONE);
        monthly_replenishment_num.setVisibility(View.GONE);
        monthly_plan_num.setVisibility(View.GONE);
        shop_advertising_application_num.setVisibility(View.GONE);
        promotional_material_num.setVisibility(View.GONE);
        half_year_agreement_num.setVisibility(View.GONE);
        across_half_year_num.setVisibility(View.GONE);
        sts_ratio_warning.setVisibility(View.GONE);

        left_rightButton = fragmentView.findViewById(R.id.left_rightButton);
        ll_Leave_that = (LinearLayout) fragmentView.findViewById(R.id.ll_Leave_that);//离店报告
        ll_Job_log = (LinearLayout) fragmentView.findViewById(R.id.ll_Job_log);//工作日志
        ll_weekly_work_plan = (LinearLayout) fragmentView.findViewById(R.id.ll_weekly_work_plan);//周工作计划
        ll_agreement_change = (LinearLayout) fragmentView.findViewById(R.id.ll_agreement_change);//返利协议变更
        ll_specification_adjustment = (LinearLayout) fragmentView.findViewById(R.id.ll_specification_adjustment);//规格调整
        ll_monthly_replenishment = (LinearLayout) fragmentView.findViewById(R.id.ll_monthly_replenishment);//月度补货
        ll_monthly_plan = (LinearLayout) fragmentView.findViewById(R.id.ll_monthly_plan);//月度计划
        ll_shop_advertising_application = (LinearLayout) fragmentView.findViewById(R.id.ll_shop_advertising_application);//门店广告申请
        ll_promotional_material = (LinearLayout) fragmentView.findViewById(R.id.ll_promotional_material);//宣传物料
        ll_half_year_agreement = (LinearLayout) fragmentView.findViewById(R.id.ll_half_year_agreement);//半年约定协议审批
        ll_sts_ratio_warning = (LinearLayout) fragmentView.findViewById(R.id.ll_sts_ratio_warning);//sts占比预警
        ll_across_half_year = (LinearLayout) fragmentView.findViewById(R.id.ll_across_half_year);//跨半年约定协议审批

        ll_Leave_that.setOnClickListener(this);
        ll_Job_log.setOnClickListener(this);
        ll_weekly_work_plan.setOnClickListener(this);
        ll_agreement_change.setOnClickListener(this);
        ll_specification_adjustment.setOnClickListener(this);
        ll_monthly_replenishment.setOnClickListener(this);
        ll_monthly_plan.setOnClickListener(this);
        ll_shop_advertising_application.setOnClickListener(this);
        ll_promotional_material.setOnClickListener(this);
        ll_half_year_agreement.setOnClickListener(this);
        ll_sts_ratio_warning.setOnClickListener(this);
        ll_across_half_year.setOnClickListener(this);

        title.setText(R.string.message_list);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        if (left_rightButton != null) {
            left_rightButton.setOnClickListener(this);
        }
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
        user = UserUtil.getUser(getActivity());
        RxBus.with((BaseActivity) getActivity())
                .setEvent(EventCode.REFRESH_MSG_FRAGMENT)
                .setEndEvent(FragmentEvent.DESTROY)
                .onNext(events -> getData())
                .create();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_half_year_agreement://半年约定协议审批
                startActivity(new Intent(getActivity(), ActivityHalfYearAgreement.class)
                        .putExtra("dataType", SalesPlanDataType.HalfYearAgreementApproval));
                break;
            case R.id.ll_across_half_year://跨半年约定协议审批
                startActivity(new Intent(getActivity(), ActivityAgreementChanges.class)
                        .putExtra("dataType", SalesPlanDataType.AcrossHalfYearAgreement));
                break;
            case R.id.ll_agreement_change://返利协议变更
                startActivity(new Intent(getActivity(), ActivityAgreementChanges.class)
                        .putExtra("dataType", SalesPlanDataType.Agreement));
                break;
            case R.id.ll_specification_adjustment://规格调整
                startActivity(new Intent(getActivity(), ActivityAgreementChanges.class)
                        .putExtra("dataType", SalesPlanDataType.Specification));
                break;
            case R.id.ll_monthly_replenishment://月度补货
                startActivity(new Intent(getActivity(), ActivityRelenishmentList.class)
                        .putExtra("dataType", SalesPlanDataType.Replenishment));
                break;
            case R.id.ll_monthly_plan://月度计划
                startActivity(new Intent(getActivity(), ActivityMonthPlanMessage.class));//进入消息列表页面
                break;
            case R.id.ll_shop_advertising_application://门店广告申请
                startActivity(new Intent(getActivity(), ActivityAdvertisingList.class)
                        .putExtra("dataType", SalesPlanDataType.AdvertisingApplication));
                break;

            case R.id.ll_promotional_material://宣传物料
                startActivity(new Intent(getActivity(), ActivityMaterielMessageList.class)
                        .putExtra("dataType", SalesPlanDataType.PublicityMaterialsApply));
                break;
            case R.id.ll_Leave_that://离店报告
                Intent intent = new Intent(getActivity(), ActivityLeaveThat.class);//进入离店报告页面
                startActivity(intent);
                break;

            case R.id.ll_Job_log://工作日志评论
                Intent intent1 = new Intent(getActivity(), WorkLogCommentsListActivity.class);//进入评论列表界面
                startActivity(intent1);
                break;
            case R.id.ll_weekly_work_plan://周工作计划
                Intent intent2 = new Intent(getActivity(), ActivityWeekPlanReview.class);//进入周工作计划的页面
                startActivity(intent2);
                break;
            case R.id.ll_sts_ratio_warning://sts占比预警
                startActivity(new Intent(getActivity(), ActivityStsRatioWarning.class));
                break;
        }
    }

    /**
     * 获取各消息模块的查看权限，并据此显示或隐藏对应条目
     */
    private void GetVisit() {
        if(fragmentView!=null){//视图已创建时 进行下面操作
            OkHttpUtils.get().url(APIConstant.GetVisit).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int msd, String msg, int success) {
                            visit = GsonHelper.getGson().fromJson(items, Visit.class);
                            Hiddenlist();
                        }

                        @Override
                        public void onFailure(String items, int msd, String msg, int success) {
                            ToastUtil.showToast(msg);
                        }
                    })
            );
        }

    }

    private void Hiddenlist() {
        ll_promotional_material.setVisibility(visit.isMaterialApply()? View.VISIBLE:View.GONE);    //宣传物料申请
        ll_shop_advertising_application.setVisibility(visit.isAdvertMake()? View.VISIBLE:View.GONE);    //广告申请
        ll_monthly_replenishment.setVisibility(visit.isMonthlyReplenish()? View.VISIBLE:View.GONE);    //月度补货
        ll_monthly_plan.setVisibility(visit.isMonthlyReplenish()? View.VISIBLE:View.GONE);    //月度计划
        ll_specification_adjustment.setVisibility(visit.isSpecification()? View.VISIBLE:View.GONE);    //规格调整
        ll_half_year_agreement.setVisibility(visit.isProtocol()? View.VISIBLE:View.GONE);    //半年约定
        ll_across_half_year.setVisibility(visit.isProtocol()? View.VISIBLE:View.GONE);    //跨半年约定
        ll_agreement_change.setVisibility(visit.isProtocol()? View.VISIBLE:View.GONE);    //返利协议变更
    }

    /**
     * 消息中心通知数量
     */
    public void getData() {
        if(fragmentView!=null) {
            OkHttpUtils.get().url(APIConstant.GetMessageList).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int msd, String msg, int success) {
                            if (APPConstants.SUCCESS.equals(msg)) {
                                messge = GsonHelper.getGson().fromJson(items, MessageInfo.class);
                                if (listterner != null) {
                                    listterner.process(messge.getSum());
                                }
                                DisplaysMessageNumber();//显示消息数量方法
                            }
                        }

                        @Override
                        public void onFailure(String items, int msd, String msg, int success) {
                            ToastUtil.showToast(msg);
                        }
                    })
            );
        }
        setStsRatioWarning();//设置sts占比预警桌面消息显示规则
    }

    /**
     * 设置sts占比预警桌面消息显示规则
     */
    private void setStsRatioWarning() {
        String jsonStsMsg = SharePreferenceUtil.getDecrypt(BaseApplication.getInstance().getApplicationContext(), "StsRatioWarning", "");
        ArrayList<StsRatioWarningMsg> stsRatioWarningMsgList = GsonHelper.getGson().fromJson(jsonStsMsg, new TypeToken<ArrayList<StsRatioWarningMsg>>() {
        }.getType());
        if (stsRatioWarningMsgList == null) {//无记录时 置为空数据
            stsRatioWarningMsgList = new ArrayList<>();
        }
        if (user.getBtnqx().equals("01")) {
            ll_sts_ratio_warning.setVisibility(View.GONE);//隐藏整个sts预警
        } else {
            ll_sts_ratio_warning.setVisibility(View.VISIBLE);
            int num = 0;
            for (StsRatioWarningMsg item : stsRatioWarningMsgList) {
                if (item.isRead() == false) {//如果未读
                    num++;
                }
            }
            if (num > 0) {//如果有未读的 显示记录
                sts_ratio_warning.setVisibility(View.VISIBLE);
                sts_ratio_warning.setText(String.valueOf(num));
            } else {//如果消息全部已经阅读，则不显示消息数量
                sts_ratio_warning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示消息数量
     */
    public void DisplaysMessageNumber() {
        //半年约定消息数量
        if (messge.getHalfYearSpecNum() > 0) {
            half_year_agreement_num.setText("" + messge.getHalfYearSpecNum());//半年约定
            half_year_agreement_num.setVisibility(View.VISIBLE);
        } else {
            half_year_agreement_num.setVisibility(View.GONE);
        }
        //跨半年约定消息数量
        if (messge.getHalfYearAcrossSpecNum() > 0) {
            across_half_year_num.setText("" + messge.getHalfYearAcrossSpecNum());//跨半年约定协议消息
            across_half_year_num.setVisibility(View.VISIBLE);
        } else {
            across_half_year_num.setVisibility(View.GONE);
        }
        //工作讯息
        if (messge.getWorkinfonum() > 0) {
            workinfonum.setText("" + messge.getWorkinfonum());//工作讯息消息数量
            workinfonum.setVisibility(View.VISIBLE);
        } else {
            workinfonum.setVisibility(View.GONE);
        }

        //工作日志
        if (messge.getWorklognum() > 0) {
            worklognum.setText("" + messge.getWorklognum());//工作日志
            worklognum.setVisibility(View.VISIBLE);
        } else {
            worklognum.setVisibility(View.GONE);
        }
        //工作计划
        if (messge.getWorkplannum() > 0) {
            workplannum.setText("" + messge.getWorkplannum());//工作计划
            workplannum.setVisibility(View.VISIBLE);
        } else {
            workplannum.setVisibility(View.GONE);
        }
        //返利协议变更
        if (messge.getSpecnum1() > 0) {
            agreement_change_num.setText("" + messge.getSpecnum1());//返利协议变更
            agreement_change_num.setVisibility(View.VISIBLE);
        } else {
            agreement_change_num.setVisibility(View.GONE);
        }
        //规格调整
        if (messge.getSpecnum2() > 0) {
            specification_adjustment_num.setText("" + messge.getSpecnum2());//规格调整
            specification_adjustment_num.setVisibility(View.VISIBLE);
        } else {
            specification_adjustment_num.setVisibility(View.GONE);
        }
        //月度补货
        if (messge.getReplenishmentnum() > 0) {
            monthly_replenishment_num.setText("" + messge.getReplenishmentnum());//月度补货
            monthly_replenishment_num.setVisibility(View.VISIBLE);
        } else {
            monthly_replenishment_num.setVisibility(View.GONE);
        }
        //月度计划
        if (messge.getMonthPlanNum() > 0) {
            monthly_plan_num.setText("" + messge.getMonthPlanNum());//月度计划
            monthly_plan_num.setVisibility(View.VISIBLE);
        } else {
            monthly_plan_num.setVisibility(View.GONE);
        }
        //门店广告申请
        if (messge.getAdMakenum() > 0) {
            shop_advertising_application_num.setText("" + messge.getAdMakenum());//门店广告申请
            shop_advertising_application_num.setVisibility(View.VISIBLE);
        } else {
            shop_advertising_application_num.setVisibility(View.GONE);
        }
        //宣传物料申请
        if (messge.getMatrrielapplynum() > 0) {
            promotional_material_num.setText("" + messge.getMatrrielapplynum());//宣传物料
            promotional_material_num.setVisibility(View.VISIBLE);
        } else {
            promotional_material_num.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {//宿主Activity实现回调接口时记录下来
        super.onAttach(activity);
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        }
    }

    public interface FragmentInteraction {//主页面消息数量回调
        void process(int sum);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null; //在卸载对象时清空听者对象。
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && fragmentView != null) {
            getData();
            GetVisit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
