/*
 * Presenter for the monthly sales plan screen: each public method sends one Retrofit request
 * through RetrofitHelper and routes the parsed Result to callbacks on the attached PlanView.
 * loaddata turns month labels into month numbers, fetches one page of plans, keeps the server
 * total in a field, and signals refresh, load-more or empty states depending on the page index.
 * The audit, reject, create, step and delete calls share a pattern: error code 0 is success, any
 * other code shows the server message, and failures reported to _onError show that text. Most
 * calls cast the view to Context, and NewMonthlySalesPlan casts it to ActivityMonthPlan, so the
 * attached view must be that activity for these calls.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.content.Context;

import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.RxSubscribe;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.presenter.BasePresenter;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.AuditMonthlyPlanBody;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthPlanRecord;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PresenterMonthPlan extends BasePresenter<MonthPlanContact.PlanView>
        implements MonthPlanContact.IPresenter {
    @Override
    public void loaddata(BaseActivity context, ArrayList<String> BCOM, String Year, ArrayList<String> Month,
                         String Status, int index, int pageNum) {
        // intMonth is a field reused across calls, so it is emptied first; without this, months
        // from the previous query would be sent again with the new ones.
        intMonth.clear();
        // map month labels to month numbers
        for (int i = 0; i < Month.size(); i++) {
            String s = Month.get(i);
            // Labels must match exactly; any other string adds nothing, and an empty Month list
            // sends an empty month list. Duplicates are kept, so passing both "全部" and "三月" sends
            // "3" twice.
            switch (s) {
                // Expands to all twelve months, "1" through "12".
                case "全部":
                    intMonth.add("1");
                    intMonth.add("2");
                    intMonth.add("3");
                    intMonth.add("4");
                    intMonth.add("5");
                    intMonth.add("6");
                    intMonth.add("7");
                    intMonth.add("8");
                    intMonth.add("9");
                    intMonth.add("10");
                    intMonth.add("11");
                    intMonth.add("12");
                    break;
                case "一月":
                    intMonth.add("1");
                    break;
                case "二月":
                    intMonth.add("2");
                    break;
                case "三月":
                    intMonth.add("3");
                    break;
                case "四月":
                    intMonth.add("4");
                    break;
                case "五月":
                    intMonth.add("5");
                    break;
                case "六月":
                    intMonth.add("6");
                    break;
                case "七月":
                    intMonth.add("7");
                    break;
                case "八月":
                    intMonth.add("8");
                    break;
                case "九月":
                    intMonth.add("9");
                    break;
                case "十月":
                    intMonth.add("10");
                    break;
                case "十一月":
                    intMonth.add("11");
                    break;
                case "十二月":
                    intMonth.add("12");
                    break;
            }
        }
        // observeOn(main thread) comes before flatMap in the chain, so the Func1 below and the
        // view calls inside it run on the main thread.
        RetrofitHelper.getSpecificationsUrl()
                .GetMonthlySalesPlan(BCOM, Year, intMonth, Status, index, pageNum)
                .compose(applySchedulers_IoMain())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .flatMap(new Func1<Result<ArrayList<MonthlySalesPlan>>, Observable<ArrayList<MonthlySalesPlan>>>() {
                    @Override
                    public Observable<ArrayList<MonthlySalesPlan>> call(Result<ArrayList<MonthlySalesPlan>> listResult) {
                        // Code 0 stores the total used by the paging check in _onNext. Code 401
                        // and other codes emit an empty list instead of an error, so _onNext still
                        // runs: on page 1 it then calls showEmpty again with "暂无数据", and on later
                        // pages it ends load-more.
                        if (listResult.getError() == 0) {
                            total = listResult.getTotal();
                            return Observable.just(listResult.getItems());
                        } else if (listResult.getError() == 401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<MonthlySalesPlan>());
                        } else {
                            getMvpView().showEmpty(listResult.getMsg());
                            return Observable.just(new ArrayList<MonthlySalesPlan>());
                        }
                    }
                }).subscribe(new RxSubscribe<ArrayList<MonthlySalesPlan>>(context) {
            @Override
            protected void _onNext(ArrayList<MonthlySalesPlan> monthlySalesPlans) {
                // A null item list from a code-0 result ends load-more and shows nothing else,
                // whatever the page.
                if (monthlySalesPlans == null) {
                    getMvpView().onLoadMoreEnd();
                } else if (monthlySalesPlans != null && monthlySalesPlans.size() == 0) {
                    // An empty first page shows the empty state, while an empty later page only
                    // means there is nothing more to append.
                    if (index == 1) {
                        getMvpView().showEmpty("暂无数据");
                    } else {
                        getMvpView().onLoadMoreEnd();
                    }
                } else {
                    // Page 1 replaces the shown data and ends the refresh state; later pages are
                    // handed to the append callback.
                    if (index == 1) {
                        getMvpView().onDataGetSuccess(monthlySalesPlans);
                        getMvpView().onRefreshComplete();
                    } else {
                        getMvpView().onDataLoadMoreSuccess(monthlySalesPlans);
                    }
                    // Paging ends once the pages requested so far cover the total: with total 25
                    // and pageNum 10, index 2 gives 20 and more can load, index 3 gives 30 and
                    // load-more ends.
                    if (total <= pageNum * index) {
                        getMvpView().onLoadMoreEnd();
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                // A failing first page shows the empty state with the error message, while a
                // failing later page only marks load-more as failed.
                if (index == 1) {
                    getMvpView().showEmpty(message);
                } else {
                    getMvpView().onLoadMoreFail();
                }
            }

            @Override
            public void onCompleted() {
                // Both completion callbacks are sent whichever page was loaded.
                getMvpView().onLoadMoreComplete();
                getMvpView().onRefreshComplete();
            }
        });
    }

    /**
     * Record count from the last code-0 response, written in the flatMap and read in _onNext of
     * the same request; a nonzero code leaves the previous value in place, and it starts at 0.
     */
    int total;
    /**
     * Month numbers as strings, rebuilt by each loaddata call and passed to GetMonthlySalesPlan.
     */
    ArrayList<String> intMonth = new ArrayList<>();


    /**
     * Approves the given records using the three-argument body, so Step stays null. On code 0 the
     * view gets result type 1 together with selectData, which is passed through unchanged.
     */
    @Override
    public void AuditMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Content,
                                 String IsSms, final ArrayList<MonthlySalesPlan> selectData) {
        RetrofitHelper.getSpecificationsUrl().AuditMonthlyPlan(new AuditMonthlyPlanBody(Record, Content, IsSms))
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result o) {
                        if (o.getError() == 0) {
                            getMvpView().onAccpetOrRejectEnd(1, selectData);
                        } else {
                            getMvpView().showToast(o.getMsg());
                        }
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

    /**
     * Rejects using the four-argument body that carries Step. On code 0 the result type depends
     * only on selectData: 2 when it is non-null, 3 when it is null, in which case null is handed
     * to the view.
     */
    @Override
    public void AuditRejectMonthlyPlan(ArrayList<MonthPlanRecord> Record, String Step, String Content,
                                       String IsSms, final ArrayList<MonthlySalesPlan> selectData) {
        RetrofitHelper.getSpecificationsUrl().AuditRejectMonthlyPlan(new AuditMonthlyPlanBody(Record, Step, Content, IsSms))
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result o) {
                        if (o.getError() == 0) {
                            if (selectData != null) {
                                getMvpView().onAccpetOrRejectEnd(2, selectData);
                            } else {
                                getMvpView().onAccpetOrRejectEnd(3, selectData);
                            }
                        } else {
                            getMvpView().showToast(o.getMsg());
                        }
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

    /**
     * Creates plans for one year and month for the listed companies. Success toasts "新增成功" and
     * asks the activity to reload its data; the activity's dialog is dismissed in onCompleted when
     * the stream finishes.
     */
    @Override
    public void NewMonthlySalesPlan(String Year, int Month, ArrayList<String> Company) {
        RetrofitHelper.getSpecificationsUrl().NewMonthlySalesPlan(Year, Month, Company)
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    public void onCompleted() {
                        ((ActivityMonthPlan) getMvpView()).dialog.dismiss();
                    }

                    @Override
                    protected void _onNext(Result result) {
                        if (result.getError() == 0) {
                            ToastUtil.showToast("新增成功");
                            ((ActivityMonthPlan) getMvpView()).reloadData();
                        } else {
                            ToastUtil.showToast(result.getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(message);
                    }
                });
    }

    /**
     * Fetches the step list and hands the items to onGetStepSuccess on code 0.
     */
    @Override
    public void getStep() {
        RetrofitHelper.getSpecificationsUrl().GetStep()
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result<ArrayList<StepInfo>>>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result<ArrayList<StepInfo>> listResult) {
                        if (listResult.getError() == 0) {
                            getMvpView().onGetStepSuccess(listResult.getItems());
                        } else {
                            getMvpView().showToast(listResult.getMsg());
                        }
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

    /**
     * A parsed response with error code 0 reports the deletion to the view; any other code shows
     * the server message. Failures that reach _onError also show a toast.
     */
    @Override
    public void DeleteMonthlyPlan(String BCOM, String Year, int Month) {
        // Month is sent as an int here, while MonthPlanRecord keeps it as a string.
        RetrofitHelper.getSpecificationsUrl().DeleteMonthlyPlan(BCOM, Year, Month)
                .compose(applySchedulers_IoMain())
                .subscribe(new RxSubscribe<Result>((Context) getMvpView()) {
                    @Override
                    protected void _onNext(Result result) {
                        if (result.getError() == 0) {
                            getMvpView().onDeleteMonthlyPlan();
                        } else {
                            getMvpView().showToast(result.getMsg());
                        }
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
}
