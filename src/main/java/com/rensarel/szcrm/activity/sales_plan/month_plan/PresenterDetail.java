/*
 * Runs the detail screen's server requests and reports each result to the attached view. Each
 * method gets a Retrofit observable, moves it to an IO thread with results delivered on the main
 * thread through applySchedulers_IoMain, and subscribes with an RxSubscribe built from the view
 * cast to Context, so the view must be a Context. Each server Result carries an error code. Code 0
 * goes to the matching view callback; 401, where it is checked, calls onAccountLoginOtherPlace;
 * any other code shows the server message as a toast. Transport failures arrive in _onError and
 * are shown as toasts.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.content.Context;
import android.widget.Button;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.RxSubscribe;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.presenter.BasePresenter;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.AuditMonthlyPlanBody;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.CigNumBase;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.DayPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.FlowTrackInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlyPlanInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpDateMonthPlanBean;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.UpdateDayPlanBean;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 详情界面的presenter
 */

public class PresenterDetail extends BasePresenter<MonthPlanDetailContact.IView> implements MonthPlanDetailContact.IPresenter {
    @Override
    public void GetMonthlyPlanInfo(String BCOM, String Year, String Month) {
        // The flatMap turns every non-zero code into an empty MonthlyPlanInfo, so
        // onDetailInfoGetSuccess runs for every server response, getting a blank object after a
        // 401 or an error code.
        RetrofitHelper.getSpecificationsUrl().GetMonthlyPlanInfo(BCOM, Year, Month)
                .compose(this.<Result<MonthlyPlanInfo>>applySchedulers_IoMain())
                .flatMap(new Func1<Result<MonthlyPlanInfo>, Observable<MonthlyPlanInfo>>() {
                    @Override
                    public Observable<MonthlyPlanInfo> call(Result<MonthlyPlanInfo> monthlyPlanInfoResult) {
                        // 401 is tested before the general non-zero check, so a login-elsewhere
                        // result skips the message toast.
                        if (monthlyPlanInfoResult.getError() == 401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new MonthlyPlanInfo());
                        } else {
                            if (monthlyPlanInfoResult.getError() != 0) {
                                getMvpView().showToast(monthlyPlanInfoResult.getMsg());
                                return Observable.just(new MonthlyPlanInfo());
                            } else {
                                return Observable.just(monthlyPlanInfoResult.getItems());
                            }
                        }
                    }
                }).subscribe(new RxSubscribe<MonthlyPlanInfo>((Context) getMvpView()) {
            @Override
            protected void _onNext(MonthlyPlanInfo monthlyPlanInfo) {
                getMvpView().onDetailInfoGetSuccess(monthlyPlanInfo);
            }

            @Override
            protected void _onError(String message) {
                getMvpView().showToast(message);
            }

            // Completion needs no work here; every outcome is handled in _onNext or _onError.
            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void GetMonthlyPlanTracking(String BCOM, String Year, String Month) {
        // Follows the GetMonthlyPlanInfo pattern: on failure the flatMap emits an empty list, so
        // onTrackingGetSuccess still runs and gets zero entries after a 401 or an error code.
        RetrofitHelper.getSpecificationsUrl().GetMonthlyPlanTracking(BCOM, Year, Month)
                .compose(this.<Result<ArrayList<FlowTrackInfo>>>applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<FlowTrackInfo>>, Observable<ArrayList<FlowTrackInfo>>>() {
                    @Override
                    public Observable<ArrayList<FlowTrackInfo>> call(Result<ArrayList<FlowTrackInfo>> arrayListResult) {
                        if (arrayListResult.getError() == 401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<FlowTrackInfo>());
                        } else {
                            if (arrayListResult.getError() != 0) {
                                getMvpView().showToast(arrayListResult.getMsg());
                                return Observable.just(new ArrayList<FlowTrackInfo>());
                            } else {
                                return Observable.just(arrayListResult.getItems());
                            }
                        }
                    }
                }).subscribe(new RxSubscribe<ArrayList<FlowTrackInfo>>((Context) getMvpView()) {
            @Override
            protected void _onNext(ArrayList<FlowTrackInfo> flowTrackInfos) {
                getMvpView().onTrackingGetSuccess(flowTrackInfos);
            }

            @Override
            protected void _onError(String message) {
                getMvpView().showToast(message);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void AuditMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Content, String IsSms) {
        // Packs the records, content and SMS flag into one request body. Result is used raw
        // because only the error code and message are read, never the items.
        RetrofitHelper.getSpecificationsUrl().AuditMonthlyPlan(new AuditMonthlyPlanBody(Record, Content, IsSms))
                .compose(PresenterDetail.this.<Result>applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result result) {
                        if (result.getError() == 0) {
                            // Reports operation 1, approval, to the view before relabelling the
                            // second button.
                            getMvpView().onAccpetOrRejectEnd(1);
                            // Casts the view to ActivityMonthPlanDetail to reach btn2, so this
                            // call only works when the presenter is attached to that activity; any
                            // other view type throws ClassCastException here.
                            Button  btn2 = (Button)((ActivityMonthPlanDetail)getMvpView()).findViewById(R.id.btn2);
                            btn2.setText("提交");
                        } else {
                            getMvpView().showToast(result.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        getMvpView().showToast(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void AuditRejectMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Step, String Content, String IsSms) {
        // Uses the body constructor that also carries the step to send the plan back to. Success
        // reports operation 2; there is no 401 branch, so that code shows its message as a toast.
        RetrofitHelper.getSpecificationsUrl().AuditRejectMonthlyPlan(new AuditMonthlyPlanBody(Record, Step, Content, IsSms))
                .compose(PresenterDetail.this.<Result>applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result result) {
                        if (result.getError() == 0) {
                            getMvpView().onAccpetOrRejectEnd(2);
                        } else {
                            getMvpView().showToast(result.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        getMvpView().showToast(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void GetStep() {
        // The error code is checked inside onNext rather than in a flatMap, so the view gets no
        // step callback when the request fails. Transport errors are shown as a toast in _onError.
        RetrofitHelper.getSpecificationsUrl().GetStep()
                .compose(this.<Result<ArrayList<StepInfo>>>applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result<ArrayList<StepInfo>>>((Context) getMvpView()) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(Result<ArrayList<StepInfo>> arrayListResult) {
                        // 401 is checked first, so a login-elsewhere result reaches neither the
                        // step callback nor the toast.
                        if (arrayListResult.getError() == 401) {
                            getMvpView().onAccountLoginOtherPlace();
                        } else {
                            if (arrayListResult.getError() == 0) {
                                getMvpView().onGetStepSuccess(arrayListResult.getItems());
                            } else {
                                getMvpView().showToast(arrayListResult.getMsg());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        getMvpView().showToast(msg);
                    }
                });
    }

    @Override
    public void UpdateMonthlyPlan(String BCOM, String Year, int Month, ArrayList<CigNumBase> CigNum) {
        // Copies company, year, month and the CigNum list into one bean, which is sent as the
        // request body.
        UpDateMonthPlanBean upDateMonthPlanBean = new UpDateMonthPlanBean();
        upDateMonthPlanBean.setBCOM(BCOM);
        upDateMonthPlanBean.setMonth(Month);
        upDateMonthPlanBean.setYear(Year);
        upDateMonthPlanBean.setCigNum(CigNum);
        RetrofitHelper.getSpecificationsUrl().UpdateMonthlyPlan(upDateMonthPlanBean)
                .compose(this.<Result>applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result result) {
                        // On code 0 the success toast is shown first and onUpdateSuccess is called
                        // after it; any other code only shows the server message.
                        if (result.getError() == 0) {
                            getMvpView().showToast("更新成功");
                            getMvpView().onUpdateSuccess();
                        } else {
                            getMvpView().showToast(result.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        getMvpView().showToast(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void GetDayPlan(String BCOM, String Year, int Month) {
        // Only code 0 is tested, so a 401 here shows its message as a toast instead of calling
        // onAccountLoginOtherPlace.
        RetrofitHelper.getSpecificationsUrl().GetDayPlan(BCOM, Year, Month)
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result<DayPlan>>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result<DayPlan> arrayListResult) {
                        if (arrayListResult.getError() == 0) {
                            getMvpView().onGetDayPlanSuccess(arrayListResult.getItems());
                        } else {
                            getMvpView().showToast(arrayListResult.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        // Transport errors here go through ToastUtil, not through the view's
                        // showToast, so they are shown even though the view is not used.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void updateDayPlan(UpdateDayPlanBean updateDayPlanBean) {
        // Same flow as GetDayPlan: code 0 calls onUpdateDayPlan, and any other code, 401 included,
        // toasts the server message.
        RetrofitHelper.getSpecificationsUrl().UpdateDayPlan(updateDayPlanBean)
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result result) {
                        if (result.getError() == 0) {
                            getMvpView().onUpdateDayPlan();
                        } else {
                            getMvpView().showToast(result.getMsg());
                        }
                    }
                    @Override
                    protected void _onError(String msg) {
                        // As in GetDayPlan, transport errors are shown through ToastUtil instead
                        // of through the view.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
