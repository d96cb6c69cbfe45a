/*
 * Declares the Retrofit calls for monthly sales plans and their workflow: creating, listing,
 * auditing, rejecting, updating and deleting a plan, reading its details, tracking state and daily
 * plan, editing daily plans, and listing half-year periods and companies. A single plan is
 * addressed by the BCOM, Year and Month form fields, while the audit, reject, update and
 * daily-plan edit calls post a whole model object as the body. Methods declared with a raw Result
 * give back only the server's outcome with no typed payload. Every call returns an RxJava
 * Observable that sends its request when subscribed.
 */
package com.rensarel.szcrm.activity.information_reporting.Services;

import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.AuditMonthlyPlanBody;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlyPlanInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpDateMonthPlanBean;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpdateDayPlanBean;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Fields typed as ArrayList, such as Company[], BCOM[] and Month[], send one form field per
 * element under the same name. A company list holding A and B goes out as two Company[] fields, A
 * and B, and an empty list adds no field at all. Month is an int in NewMonthlySalesPlan,
 * GetReplenishmentnCompany, GetMonthlySalesPlanCompany, GetDayPlan and DeleteMonthlyPlan, but a
 * String in GetMonthlyPlanInfo and GetMonthlyPlanTracking, so callers must pass it in the type
 * each declaration takes. Year is a String in every method that sends it.
 */
public interface SpecificationsService {

    // 新建月度销售计划
    @FormUrlEncoded
    @POST("NewMonthlySalesPlan")
    Observable<Result> NewMonthlySalesPlan(@Field("Year") String year ,
                                           @Field("Month") int month,
                                           @Field("Company[]") ArrayList<String> company);


    // 流程步骤
    @POST("GetStep")
    Observable<Result<ArrayList<StepInfo>>> GetStep();

    //月度销售计划
    @FormUrlEncoded
    @POST("GetMonthlySalesPlan")
    Observable<Result<ArrayList<MonthlySalesPlan>>> GetMonthlySalesPlan(@Field("BCOM[]") ArrayList<String> bCom ,
                                                                        @Field("Year") String year ,
                                                                        @Field("Month[]") ArrayList<String> month,
                                                                        @Field("Status") String status,
                                                                        @Field("pageIndex") int pageIndex ,
                                                                        @Field("pageSize") int pageSize);

//    月度销售计划有补货计划公司
    @FormUrlEncoded
    @POST("GetReplenishmentnCompany")
    Observable<Result<ArrayList<String>>> GetReplenishmentnCompany(@Field("Year") String year ,
                                                                        @Field("Month") int Month);

//    月度销售计划有新建计划公司
    @FormUrlEncoded
    @POST("GetMonthlySalesPlanCompany")
    Observable<Result<ArrayList<String>>> GetMonthlySalesPlanCompany(@Field("Year") String year ,
                                                                    @Field("Month") int Month);

    //月销售计划审核
    @POST("AuditMonthlyPlan")
    Observable<Result> AuditMonthlyPlan(@Body AuditMonthlyPlanBody auditMonthlyPlanBody);

//    月度销售计划驳回
    @POST("AuditRejectMonthlyPlan")
    Observable<Result> AuditRejectMonthlyPlan(@Body AuditMonthlyPlanBody auditMonthlyPlanBody);

//    月度销售计划详细信息
    @FormUrlEncoded
    @POST("GetMonthlyPlanInfo")
    Observable<Result<MonthlyPlanInfo>> GetMonthlyPlanInfo(@Field("BCOM") String bCom ,
                                                                        @Field("Year") String year ,
                                                                        @Field("Month") String month);

//    月度销售计划修改(基础)
    @POST("UpdateMonthlyPlan")
    Observable<Result> UpdateMonthlyPlan(@Body UpDateMonthPlanBean upDateMonthPlanBean);


    //月度销售计划流程-跟踪信息状态
    @FormUrlEncoded
    @POST("GetMonthlyPlanTracking")
    Observable<Result<ArrayList<FlowTrackInfo>>> GetMonthlyPlanTracking(@Field("BCOM") String bCom ,
                                                           @Field("Year") String year ,
                                                           @Field("Month") String month);

//    月度销售计划流程-每日计划推进
    @FormUrlEncoded
    @POST("GetDayPlan")
    Observable<Result<DayPlan>> GetDayPlan(@Field("BCOM") String bCom ,
                                                                        @Field("Year") String year ,
                                                                        @Field("Month") int month);

    //删除月度销售计划
    @FormUrlEncoded
    @POST("DeleteMonthlyPlan")
    Observable<Result> DeleteMonthlyPlan(@Field("BCOM") String bCom ,
                                                               @Field("Year") String year ,
                                                               @Field("Month") int month);


    //修改每日计划
    @POST("UpdateDayPlan")
    Observable<Result> UpdateDayPlan(@Body UpdateDayPlanBean updateDayPlanBean);


    //获取年份(半年)列表
    @FormUrlEncoded
    @POST("GetYear")
    Observable<Result<ArrayList<HalfYear>>> GetYear(@Field("pageIndex") int pageIndex ,
                                                     @Field("pageSize") int pageSize);


    //获取有半年规格的公司
    @FormUrlEncoded
    @POST("GetHasHalfYearSpecCompany")
    Observable<Result<ArrayList<String>>> GetHasHalfYearSpecCompany(@Field("HalfYear") String halfYear);
}
