/*
 * Lists monthly sales plans page by page in a pull-to-refresh RecyclerView and opens the detail
 * screen for a tapped plan. index is the 1-based page to fetch. Pull-to-refresh, the
 * MonthPlanRefresh event and the first load reset it to 1, and load-more raises it before calling
 * getData. getData fetches on the IO scheduler and maps the server Result to a plain list. On the
 * main thread it replaces or appends the rows and uses total and pageNum to decide whether more
 * pages remain.
 */
package com.rensarel.szcrm.activity.sales_plan.month_plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.RxSubscribe;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.MonthlySalesPlan;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/***
 *  月度计划消息界面
 */
public class ActivityMonthPlanMessage extends BaseActivity {

    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    MonthPlanMessageAdapter planMessageAdapter;

    /**
     * Decremented again when a load-more fails, so the next load-more retries the same page.
     */
    int index = 1;

    int pageNum = 20;

    /**
     * Holds the total from the last response with error 0. Other responses leave it unchanged.
     */
    int total = 0;

    // activity销毁前保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only a marker under "tag". onCreate never reads it back.
        outState.putInt("tag", 1);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_month_plan_message);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("月度计划");
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecycleView);
        // The adapter starts with no rows. Page 1 fills it through setNewData.
        planMessageAdapter = new MonthPlanMessageAdapter(null);
        planMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityMonthPlanMessage.this,ActivityMonthPlanDetail.class);
                // The tapped plan is passed as JSON under the "data" key.
                intent.putExtra("data",new Gson().toJson(planMessageAdapter.getData().get(position)));
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(planMessageAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                index = 1;
                getData();
            }
        });
        planMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the fetch. _onError lowers it again on failure.
                index++;
                getData();
            }
        }, mRecyclerView);//加载监听

        // Reloads when the detail screen sends event MonthPlanRefresh after an accept or reject.
        // The subscription ends on DESTROY.
        RxBus.with(getActivity())
                .setEvent(EventCode.MonthPlanRefresh)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> mEvents) {
                        index = 1;
                        getData();
                    }
                }).create();

        getData();
    }

    void getData(){
        // The user's btnqx code is sent as the status filter. The two list filters and the string
        // filter are sent empty.
        String Status = UserUtil.getUser(this).getBtnqx();
        RetrofitHelper.getSpecificationsUrl()
                .GetMonthlySalesPlan(new ArrayList<>(), "",new ArrayList<>(), Status, index, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .flatMap(new Func1<Result<ArrayList<MonthlySalesPlan>>, Observable<ArrayList<MonthlySalesPlan>>>() {
                    @Override
                    public Observable<ArrayList<MonthlySalesPlan>> call(Result<ArrayList<MonthlySalesPlan>> listResult) {
                        // Only error 0 yields real items. A 401 and any other code both become an
                        // empty list, which _onNext handles as no data: an empty view on page 1,
                        // or the end of loading on later pages.
                        if (listResult.getError() == 0){
                            total = listResult.getTotal();
                            return Observable.just(listResult.getItems());
                        }else if (listResult.getError() == 401){
                            return Observable.just(new ArrayList<>());
                        }else{
                            return Observable.just(new ArrayList<>());
                        }
                    }
                })
                .subscribe(new RxSubscribe<ArrayList<MonthlySalesPlan>>(this) {
                    @Override
                    public void onCompleted() {
                        // Stops both the load-more footer and the refresh spinner once a response
                        // has been handled.
                        planMessageAdapter.loadMoreComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void _onNext(ArrayList<MonthlySalesPlan> myInstitutionInitialInfos) {
                        // A null item list from a successful response simply ends paging.
                        if (myInstitutionInitialInfos == null){
                            planMessageAdapter.loadMoreEnd();
                        }else if (myInstitutionInitialInfos.size() == 0){
                            if(index == 1){
                                setEmptyView(planMessageAdapter,"暂无数据");
                            }else {
                                planMessageAdapter.loadMoreEnd();
                            }
                        } else {
                            if (index == 1){
                                planMessageAdapter.setNewData(myInstitutionInitialInfos);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }else{
                                planMessageAdapter.addData(myInstitutionInitialInfos);
                            }
                            // Paging stops once the pages fetched cover the total. With total 45
                            // and pageNum 20: page 1 gives 20 < 45, page 2 gives 40 < 45, and page
                            // 3 gives 60 >= 45, so loading ends there. Passing true hides the end
                            // footer.
                            if (total <= pageNum*index){
                                planMessageAdapter.loadMoreEnd(true);
                            }
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        // A page-1 failure shows the message in the empty view. A later-page
                        // failure rolls index back and marks load-more as failed so it can be
                        // retried.
                        if (index == 1) {
                            setEmptyView(planMessageAdapter,message);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            index--;
                            planMessageAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
