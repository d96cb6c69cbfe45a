package com.rensarel.szcrm.activity.sales_plan.month_plan;

import com.rensarel.szcrm.activity.information_reporting.view.base.MvpView;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.base.BaseActivity;

import java.util.ArrayList;

/**
 * 月度计划契约接口 - 列表
 */

public interface MonthPlanContact {
    /**
     * These are callbacks for the month-plan list screen. Paging completion and data delivery are
     * reported separately.
     */
    interface PlanView extends MvpView {
        /**
         * 下拉刷新完成
         */
        void onRefreshComplete();

        /**
         * 本page加载完成
         */
        void onLoadMoreComplete();

        /**
         * 最后一页加载完成
         */
        void onLoadMoreEnd();

        /**
         * Loading the next page failed.
         */
        void onLoadMoreFail();

        /**
         * 主数据加载成功
         *
         * @param monthlySalesPlans monthlySalesPlans
         */
        void onDataGetSuccess(ArrayList<MonthlySalesPlan> monthlySalesPlans);

        /**
         * 主数据请求更多加载请求成功
         * @param beans beans
         */
        void onDataLoadMoreSuccess(ArrayList<MonthlySalesPlan> beans);
        /**
         * 审核或驳回结束的回调
         *
         * @param operation 操作类型
         */
        void onAccpetOrRejectEnd(int operation, ArrayList<MonthlySalesPlan> selectPlans);
        /**
         * 关闭月度计划
         */
        void onDeleteMonthlyPlan();

        /**
         * 审核步骤  成功
         * @param steps
         */
        void onGetStepSuccess(ArrayList<StepInfo> steps);
    }

    /**
     * These are list-screen requests. Results return through PlanView.
     */
    interface IPresenter {
        /**
         * 主数据加载
         *
         * @param activity
         * @param salesName                         业务公司名称
         * @param date
         * @param salesPlanenums     salesPlanenums
         * @param pageIndex
         * @param pageSize
         */
        void loaddata(BaseActivity activity, ArrayList<String> salesName, String date, ArrayList<String> salesPlanenums, String SalesPlanenum, int pageIndex, int pageSize);

        /**
         * 月度计划申报
         *
         * @param BCOM            业务代理商id
         * @param Year            年份
         * @param SubmitMonthPlan 要报的月度计划集合
         */
        void NewMonthlySalesPlan(String BCOM, int Year, ArrayList<String> SubmitMonthPlan);

        /**
         * 审核月度计划
         *
         * @param Record record
         * @param Content content
         * @param IsSms IsSms
         * @param selectPlans selectPlans
         */
        void AuditMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Content, String IsSms, ArrayList<MonthlySalesPlan> selectPlans);

        /**
         * 驳回月度计划
         *
         * @param Record  Record
         * @param Content Content
         * @param IsSms   IsSms
         * @param selectPlans selectPlans
         */
        void AuditRejectMonthlyPlan(ArrayList<MonthPlanRecord> Record,String nextstep, String Content, String IsSms, ArrayList<MonthlySalesPlan> selectPlans);

        /**
         * 关闭月度计划
         *
         * @param BCOM BCOM
         * @param Year Year
         * @param Month Month
         */
        void DeleteMonthlyPlan(String BCOM, String Year, int Month);
    /**
     * This fetches the approval steps. The result is delivered through onGetStepSuccess.
     */
    void getStep();
    }
}
