package com.rensarel.szcrm.activity.sales_plan.month_plan;

import com.rensarel.szcrm.activity.information_reporting.view.base.MvpView;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlyPlanInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpdateDayPlanBean;

import java.util.ArrayList;

/**
 * 月度计划详情
 */

public interface MonthPlanDetailContact {
    /**
     * These are callbacks for the month-plan detail screen. After an error or a 401,
     * PresenterDetail still calls onDetailInfoGetSuccess and onTrackingGetSuccess, passing an
     * empty object or an empty list.
     */
    interface IView extends MvpView {

        /**
         * 获取成功
         * @param monthlyPlanInfo
         */
        void onDetailInfoGetSuccess(MonthlyPlanInfo monthlyPlanInfo);

        /**
         * 步骤流程信息获取成功
         * @param flowTrackInfos
         */
        void onTrackingGetSuccess(ArrayList<FlowTrackInfo> flowTrackInfos);

        /**
         * 步骤获取成功
         * @param stepInfos
         */
        void onGetStepSuccess(ArrayList<StepInfo> stepInfos);
        /**
         * 审核或驳回成功的回调
         *
         * @param operation 1.审核通过，2.驳回
         */
        void onAccpetOrRejectEnd(int operation);
        /**
         * 更新成功
         */
        void onUpdateSuccess();

        /**
         * 获取日激励计划成功
         * @param dayPlanBean
         */
        void onGetDayPlanSuccess(DayPlan dayPlanBean);
        /**
         * This is called only when updateDayPlan returns error 0. Other errors arrive as toasts
         * instead.
         */
        void onUpdateDayPlan();

    }

    /**
     * These are detail-screen requests. BCOM, Year and Month together identify one plan. Month is
     * a String in some requests and an int in others.
     */
    interface IPresenter {
        /**
         * 获取信息
         * @param BCOM
         * @param Year
         * @param Month
         */
        void GetMonthlyPlanInfo(String BCOM, String Year, String Month);

        /**
         * 获取月度计划关联的日激励计划
         * @param BCOM
         * @param Year
         * @param Month
         */
        void GetDayPlan(String BCOM, String Year, int Month);

        /**
         * 更新日激励计划集合
         * @param updateDayPlanBean
         */
        void updateDayPlan(UpdateDayPlanBean updateDayPlanBean);

        /**
         * 获取流程步骤
         */
        void GetStep();

        /**
         * 获取流程图信息
         * @param BCOM
         * @param Year
         * @param Month
         */
        void GetMonthlyPlanTracking(String BCOM, String Year, String Month);

        /**
         * 月度计划审批及打回通知短信，审核时可更改数量
         * @param Record
         * @param Content
         * @param IsSms
         */
        void AuditMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Content, String IsSms);

        /**
         * 驳回
         * @param Record
         * @param NextStep
         * @param Content
         * @param IsSms
         */
        void AuditRejectMonthlyPlan(ArrayList<MonthPlanRecord> Record,String NextStep, String Content, String IsSms);


        /**
         * 提交更改时 更新月度计划信息
         * @param BCOM
         * @param Year
         * @param Month
         * @param CigNum
         */
        void UpdateMonthlyPlan(String BCOM, String Year, int Month, ArrayList<CigNumBase> CigNum);

    }
}
