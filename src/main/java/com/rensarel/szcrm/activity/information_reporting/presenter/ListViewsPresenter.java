/*
 * Loads paged lists for four report screens and a folder filter popup, and passes the results to
 * the attached view, which must be an ActivityYingxiaodongtaiOrOther because the subscribers cast
 * it to that type. Each loader runs the same chain: the request, a status check that records
 * TotalCount, a conversion to the adapter's element type, and a subscriber that either replaces
 * the list or appends a page and tells the view whether paging has ended. File and
 * marketing-dynamics rows go to the flat myRefreshAdapter; news and strategy rows become
 * expandable items for expandableItemAdapter. showPopThree shows nothing until initFilterThree has
 * succeeded once, because that call builds the popup.
 */
package com.rensarel.szcrm.activity.information_reporting.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.ActivityYingxiaodongtaiOrOther;
import com.rensarel.szcrm.activity.information_reporting.view.activityimpl.ReportListViews;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.OnItemClickListener;
import com.rensarel.szcrm.bean.information_reporting.FileManagementInfo;
import com.rensarel.szcrm.bean.information_reporting.FolderSetInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketNewsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingDynamicsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingStrategyInfo;
import com.rensarel.szcrm.bean.information_reporting.StringBean;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ListViewsPresenter extends BasePresenter<ReportListViews> {

    /**
     * Loads one page of file records for a folder; isLoadMore decides between replacing the list
     * and appending a page. isEmpty is called on each id, so none may be null; an empty id is sent
     * as an empty string.
     */
    public void FileManageLoadData(String SalesAreaId, String CompanyId, String SysFolderSetId, int pageIndex, int pagesize, final boolean isLoadMore) {

        RetrofitHelper.getInfoReportService().GetFileManagement(SalesAreaId.isEmpty() ? "" : SalesAreaId,
                CompanyId.isEmpty() ? "" : CompanyId,
                SysFolderSetId.isEmpty() ? "" : SysFolderSetId,
                pageIndex, pagesize)
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<FileManagementInfo>>, Observable<ArrayList<FileManagementInfo>>>() {
                    @Override
                    public Observable<ArrayList<FileManagementInfo>> call(Result<ArrayList<FileManagementInfo>> arrayListResult) {
                        // Error 0 is success. 401 goes to onAccountLoginOtherPlace, and any other
                        // code shows the server message. A 401, or any code on a load-more, still
                        // emits an empty list, so the subscriber below runs as well and re-arms
                        // paging; any other code on a refresh goes to the error handler below,
                        // which keeps the server message.
                        if (arrayListResult.getError()==0) {
                            // Only a successful response updates TotalCount. All four loaders
                            // share this field, so the end-of-list check below uses the total from
                            // the most recent success of any of them.
                            TotalCount=arrayListResult.getTotal();
                            return  Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError()==401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<>());
                        }else {
                            getMvpView().showEmpty(arrayListResult.getMsg());
                            if (isLoadMore) return Observable.just(new ArrayList<>());
                            return Observable.error(new Exception(arrayListResult.getMsg()));
                        }
                    }
                }).compose(this.<ArrayList<FileManagementInfo>>applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<FileManagementInfo>, Observable<ArrayList<BaseData>>>() {
                    @Override
                    public Observable<ArrayList<BaseData>> call(ArrayList<FileManagementInfo> fileManagementInfos) {
                        // The rows are copied into a new ArrayList<BaseData> in the same order,
                        // because an ArrayList<FileManagementInfo> is not an ArrayList<BaseData>
                        // and cannot be handed to the view as one.
                        ArrayList<BaseData>baseDatas=new ArrayList<>();
                        for (FileManagementInfo fileManagementInfo:fileManagementInfos){
                            baseDatas.add(fileManagementInfo);
                        }
                        return Observable.just(baseDatas);
                    }
                })
                .compose(this.<ArrayList<BaseData>>applySchedulers_IoMain())
                .subscribe(new Action1<ArrayList<BaseData>>() {
                    @Override
                    public void call(ArrayList<BaseData> fileManagementInfos) {
                        // The cast requires the attached view to be that activity; it is needed
                        // here only to read myRefreshAdapter's current size.
                        ActivityYingxiaodongtaiOrOther myFragment= (ActivityYingxiaodongtaiOrOther) getMvpView();
                        if (isLoadMore) {
                            // The adapter size is read before this page reaches the view, so the
                            // new rows are added to it. Example: with TotalCount 25 and 20 rows
                            // shown, a page of 5 gives 25 >= 25, so true is passed.
                            if (myFragment.myRefreshAdapter.getData()
                                    .size() + fileManagementInfos.size() >= TotalCount) {
                                getMvpView().RefreshOnLoadMore(fileManagementInfos, true);
                            } else {
                                // After a failed load-more, the empty page also lands here: with
                                // TotalCount still 25 from the last success and 20 rows shown, 20
                                // + 0 < 25, so false is passed and paging stays open.
                                getMvpView().RefreshOnLoadMore(fileManagementInfos, false);
                            }
                        } else {
                            // A refresh hands the rows to the view. A 401 and a successful empty
                            // result both arrive as an empty list, so the fixed empty message is
                            // then shown as well.
                            getMvpView().RefreshOnRefresh(fileManagementInfos);
                            if (fileManagementInfos.size()==0){
                                getMvpView().showEmpty("没得数据哦");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On load-more the status check never returns an error, so this branch
                        // only sees failures from elsewhere in the chain, such as the request
                        // itself, and reports them as a toast; a failed refresh puts the message
                        // in the empty state.
                        if (isLoadMore) {
                            getMvpView().showToast(throwable.getMessage());
                        } else {
                            getMvpView().showEmpty(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads one page of news items filtered by keyword, area, company and the Date to Date2 range,
     * for the expandable list. Unlike FileManageLoadData, the strings are passed to the service as
     * given, without isEmpty checks.
     */
    public void ImportantInfoLoadData(String KeyWord, String SalesAreaId, String CompanyId, String Date, String Date2, int pageIndex, int pagesize, final boolean isLoadMore) {

        RetrofitHelper.getInfoReportService().GetMarketNews(KeyWord, SalesAreaId,
                CompanyId, Date, Date2, pageIndex, pagesize)
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<MarketNewsInfo>>, Observable<ArrayList<MarketNewsInfo>>>() {
                    @Override
                    public Observable<ArrayList<MarketNewsInfo>> call(Result<ArrayList<MarketNewsInfo>> arrayListResult) {
                        // Same status rules as in FileManageLoadData, including the shared
                        // TotalCount update on success.
                        if (arrayListResult.getError()==0) {
                            TotalCount=arrayListResult.getTotal();
                            return  Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError()==401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<>());
                        }else {
                            getMvpView().showEmpty(arrayListResult.getMsg());
                            if (isLoadMore) return Observable.just(new ArrayList<>());
                            return Observable.error(new Exception(arrayListResult.getMsg()));
                        }
                    }
                })
                .compose(this.<ArrayList<MarketNewsInfo>>applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<MarketNewsInfo>, Observable<ArrayList<MultiItemEntity>>>() {
                    @Override
                    public Observable<ArrayList<MultiItemEntity>> call(ArrayList<MarketNewsInfo> marketNewsInfos) {
                        ArrayList<MultiItemEntity>baseDatas=new ArrayList<>();
                        for (MarketNewsInfo marketNewsInfo:marketNewsInfos){
                            // Each news item gets one StringBean sub item holding its own content,
                            // so it carries that text as a child for the expandable adapter; the
                            // item object itself is changed, not copied.
                            StringBean stringBean=new StringBean();
                            stringBean.setContent(marketNewsInfo.getContent());
                            marketNewsInfo.addSubItem(stringBean);
                            baseDatas.add(marketNewsInfo);
                        }
                        return Observable.just(baseDatas);
                    }
                })
                .compose(this.<ArrayList<MultiItemEntity>>applySchedulers_IoMain())
                .subscribe(new Action1<ArrayList<MultiItemEntity>>() {
                    @Override
                    public void call(ArrayList<MultiItemEntity> baseDatas) {
                        ActivityYingxiaodongtaiOrOther myFragment= (ActivityYingxiaodongtaiOrOther) getMvpView();
                        if (isLoadMore) {
                            // The end check reads expandableItemAdapter, since these rows go to
                            // the expandable list. Example: with TotalCount 40 and 30 items shown,
                            // a page of 10 gives 40 >= 40, so true is passed.
                            if (myFragment.expandableItemAdapter.getData()
                                    .size() + baseDatas.size() >= TotalCount) {
                                getMvpView().ExPandOnLoadMore(baseDatas, true);
                            } else {
                                getMvpView().ExPandOnLoadMore(baseDatas, false);
                            }
                        } else {
                            // On refresh the items go to the expandable list; an empty result also
                            // shows the fixed empty message.
                            getMvpView().ExPandOnRefresh(baseDatas);
                            if (baseDatas.size()==0){
                                getMvpView().showEmpty("没得数据哦");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same split as the other loaders: toast on load-more, empty state on
                        // refresh.
                        if (isLoadMore) {
                            getMvpView().showToast(throwable.getMessage());
                        } else {
                            getMvpView().showEmpty(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads one page of marketing strategy items filtered by keyword, area, company and
     * C_CIG_CODE, with no date range, and shows them in the expandable list in the same way as
     * ImportantInfoLoadData.
     */
    public void PingpaiCelueLoadData(String KeyWord, String SalesAreaId, String CompanyId, String C_CIG_CODE, int pageIndex, int pagesize, final boolean isLoadMore) {

        RetrofitHelper.getInfoReportService().GetMarketingStrategy(KeyWord, SalesAreaId, CompanyId, C_CIG_CODE, pageIndex, pagesize)
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<MarketingStrategyInfo>>, Observable<ArrayList<MarketingStrategyInfo>>>() {
                    @Override
                    public Observable<ArrayList<MarketingStrategyInfo>> call(Result<ArrayList<MarketingStrategyInfo>> arrayListResult) {
                        if (arrayListResult.getError()==0) {
                            // Sets the shared TotalCount and overwrites any total left by another
                            // loader.
                            TotalCount=arrayListResult.getTotal();
                            return  Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError()==401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<>());
                        }else {
                            getMvpView().showEmpty(arrayListResult.getMsg());
                            if (isLoadMore) return Observable.just(new ArrayList<>());
                            return Observable.error(new Exception(arrayListResult.getMsg()));
                        }
                    }
                })
                .compose(this.<ArrayList<MarketingStrategyInfo>>applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<MarketingStrategyInfo>, Observable<ArrayList<MultiItemEntity>>>() {
                    @Override
                    public Observable<ArrayList<MultiItemEntity>> call(ArrayList<MarketingStrategyInfo> marketingStrategyInfos) {
                        ArrayList<MultiItemEntity>baseDatas=new ArrayList<>();
                        for (MarketingStrategyInfo marketingStrategyInfo:marketingStrategyInfos){
                            // As for news, each strategy item gets its own content as one
                            // StringBean sub item.
                            StringBean stringBean=new StringBean();
                            stringBean.setContent(marketingStrategyInfo.getContent());
                            marketingStrategyInfo.addSubItem(stringBean);
                            baseDatas.add(marketingStrategyInfo);
                        }
                        return Observable.just(baseDatas);
                    }
                })
                .compose(this.<ArrayList<MultiItemEntity>>applySchedulers_IoMain())
                .subscribe(new Action1<ArrayList<MultiItemEntity>>() {
                    @Override
                    public void call(ArrayList<MultiItemEntity> baseDatas) {
                        // Same end check as for news: expandable rows already shown plus this
                        // page, compared against TotalCount.
                        ActivityYingxiaodongtaiOrOther myFragment= (ActivityYingxiaodongtaiOrOther) getMvpView();
                        if (isLoadMore) {
                            if (myFragment.expandableItemAdapter.getData()
                                    .size() + baseDatas.size() >= TotalCount) {
                                getMvpView().ExPandOnLoadMore(baseDatas, true);
                            } else {
                                getMvpView().ExPandOnLoadMore(baseDatas, false);
                            }
                        } else {
                            getMvpView().ExPandOnRefresh(baseDatas);
                            if (baseDatas.size()==0){
                                getMvpView().showEmpty("没得数据哦");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isLoadMore) {
                            getMvpView().showToast(throwable.getMessage());
                        } else {
                            getMvpView().showEmpty(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads one page of marketing dynamics records with keyword, area, company and Date to Date2
     * filters into the flat list, with the same steps FileManageLoadData uses for files.
     */
    public void YingxiaodongtaiLoadData(String KeyWord, String SalesAreaId, String CompanyId, String Date, String Date2, int pageIndex, int pagesize, final boolean isLoadMore) {
        RetrofitHelper.getInfoReportService().GetMarketingDynamics(KeyWord, SalesAreaId,
                CompanyId, Date, Date2, pageIndex, pagesize)
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<MarketingDynamicsInfo>>, Observable<ArrayList<MarketingDynamicsInfo>>>() {
                    @Override
                    public Observable<ArrayList<MarketingDynamicsInfo>> call(Result<ArrayList<MarketingDynamicsInfo>> arrayListResult) {
                        if (arrayListResult.getError()==0) {
                            TotalCount=arrayListResult.getTotal();
                            return  Observable.just(arrayListResult.getItems());
                        } else if (arrayListResult.getError()==401) {
                            getMvpView().onAccountLoginOtherPlace();
                            return Observable.just(new ArrayList<>());
                        }else {
                            getMvpView().showEmpty(arrayListResult.getMsg());
                            if (isLoadMore) return Observable.just(new ArrayList<>());
                            return Observable.error(new Exception(arrayListResult.getMsg()));
                        }
                    }
                })
                .compose(this.<ArrayList<MarketingDynamicsInfo>>applySchedulers_IoMain())
                .flatMap(new Func1<ArrayList<MarketingDynamicsInfo>, Observable<ArrayList<BaseData>>>() {
                    @Override
                    public Observable<ArrayList<BaseData>> call(ArrayList<MarketingDynamicsInfo> marketingDynamicsInfos) {
                        // Copied into ArrayList<BaseData> because RefreshOnLoadMore and
                        // RefreshOnRefresh take that type.
                        ArrayList<BaseData>baseDatas=new ArrayList<>();
                        for (MarketingDynamicsInfo marketingDynamicsInfo:marketingDynamicsInfos){
                            baseDatas.add(marketingDynamicsInfo);
                        }
                        return Observable.just(baseDatas);
                    }
                })
                .compose(this.<ArrayList<BaseData>>applySchedulers_IoMain())
                .subscribe(new Action1<ArrayList<BaseData>>() {
                    @Override
                    public void call(ArrayList<BaseData> baseDatas) {
                        ActivityYingxiaodongtaiOrOther myFragment= (ActivityYingxiaodongtaiOrOther) getMvpView();
                        if (isLoadMore) {
                            // Example: with TotalCount 12 and 10 rows shown, a page of 2 gives 12
                            // >= 12, so true is passed.
                            if (myFragment.myRefreshAdapter.getData()
                                    .size() + baseDatas.size() >= TotalCount) {
                                getMvpView().RefreshOnLoadMore(baseDatas, true);
                            } else {
                                getMvpView().RefreshOnLoadMore(baseDatas, false);
                            }
                        } else {
                            getMvpView().RefreshOnRefresh(baseDatas);
                            if (baseDatas.size()==0){
                                getMvpView().showEmpty("没得数据哦");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isLoadMore) {
                            getMvpView().showToast(throwable.getMessage());
                        } else {
                            getMvpView().showEmpty(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the folder list for the filter popup. On success the list replaces filterContents,
     * and a new popup and overlay view are built from it, replacing any earlier ones. A 401 calls
     * onAccountLoginOtherPlace, and any other code shows the server message as a toast.
     */
    public void initFilterThree(){
        RetrofitHelper.getInfoReportService().GetFolderSetInfo()
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<FolderSetInfo>>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Result<ArrayList<FolderSetInfo>> arrayListResult) {
                        if (arrayListResult.getError()==0){
                            // This must be set before initPricePopWindow runs, because that method
                            // builds its captions from this field.
                            filterContents=arrayListResult.getItems();
                            initPricePopWindow();
                        }else if (arrayListResult.getError()==401){
                            getMvpView().onAccountLoginOtherPlace();
                        }else {
                            getMvpView().showToast(arrayListResult.getMsg());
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
                        // A request failure only shows a toast; the popup stays as it was, or
                        // stays unbuilt.
                        getMvpView().showToast(throwable.getMessage());
                    }
                });
    }
    /**
     * Built by initPricePopWindow. It stays null until the first successful folder fetch, and
     * while it is null showPopThree does nothing.
     */
    PopupWindow popupWindow;
    /**
     * Folder records in the order the server sent them; popup row positions index into this list.
     */
    ArrayList<FolderSetInfo>filterContents;
    /**
     * Total row count from the most recent successful list response of any loader, read by the
     * end-of-paging checks.
     */
    int  TotalCount;
    /**
     * Overlay with the alpha_black background that goes with the popup; the dismiss listener
     * removes it from the activity's decor view.
     */
    View view;

    /**
     * Builds the filter popup from filterContents, which must be non-null, and casts the view to
     * Context and Activity. The popup spans the full width, is 600 pixels high, has an opaque
     * white background and accepts outside touches.
     */
    void initPricePopWindow() {
        view = new View((Context) getMvpView());
        view.setBackgroundResource(R.color.alpha_black);
        View pricePopView = LayoutInflater.from((Context) getMvpView()).inflate(R.layout.pop_filter_list, null, false);
        popupWindow = new PopupWindow(pricePopView, ViewGroup.LayoutParams.MATCH_PARENT, 600);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        // On dismiss the overlay view is removed from the activity's decor view, taking it down
        // together with the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) ((Activity) getMvpView()).getWindow().getDecorView()).removeView(view);
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) pricePopView.findViewById(R.id.mRecycleView);
        ArrayList<String> strings = new ArrayList<String>();
        // Captions are gathered in filterContents order, so an adapter position in onItemClick is
        // also an index into filterContents.
        for (int i = 0; i < filterContents.size(); i++) {
            strings.add(filterContents.get(i).getCaption());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager((Context) getMvpView()));
        // The adapter gets the captions list and the view_text row layout, whose R.id.textView
        // receives each caption.
        MyCustomAdapter<String> myCustomAdapter = new MyCustomAdapter<String>((Context) getMvpView(), strings, R.layout.view_text) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The base binding runs first, then the row text is set from the adapter's Datas
                // at that position.
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.textView)).setText(Datas.get(position));
            }
        };
        mRecyclerView.setAdapter(myCustomAdapter);
        // A row click stores that folder's SysFolderSetId on the activity before OnRefresh, so a
        // reload that reads it uses the new folder; it then asks the view to dismiss the popup
        // together with its overlay.
        myCustomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                ((ActivityYingxiaodongtaiOrOther) getMvpView()).SysFolderSetId=filterContents.get(position).getSysFolderSetId();
                ((ActivityYingxiaodongtaiOrOther) getMvpView()).OnRefresh();
                getMvpView().OnPopDismiss(popupWindow, view);
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });
    }

    /**
     * Shows nothing until initPricePopWindow has built both the popup and the overlay, and a call
     * made while the popup is already showing does nothing, so it is never opened twice.
     */
    public void showPopThree() {
        if (popupWindow!=null  &&!popupWindow.isShowing() &&view!=null) {
            getMvpView().ShowPopThree(popupWindow,view);
        }
    }
}
