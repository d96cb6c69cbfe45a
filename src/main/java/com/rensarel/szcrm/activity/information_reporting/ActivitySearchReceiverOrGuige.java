/*
 * Lets the user pick receivers or specifications from a searchable, checkable list, and posts the
 * picks back over RxBus when the right button is tapped. The intent's "ReceOrGuige" extra sets the
 * mode. In receiver mode the "data" extra is the earlier selection and rows come from the server
 * call GetRecever. In specification mode "data" is the full list to choose from, and searching
 * filters it in memory. initViews wires the views, adapter, button and search stream, then
 * LoadData fills the adapter. Both modes share ChoosedReceiverOrGuigeimp, which RefreshAdapter
 * reads to check boxes and changes on each click.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ReceiverOrGuige;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.information_reporting.GetReceverInfo;
import com.rensarel.szcrm.bean.information_reporting.GetSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.ReceiverOrGuigeimp;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 选择接收人或规格页面
 */

public class ActivitySearchReceiverOrGuige extends TestActivity {

    /**
     * Search box; its text is the server query in receiver mode and the local filter in
     * specification mode.
     */
    EditText etSearch;
    RecyclerView receiverRv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Total from the last successful receiver reply; LoadData shows the empty view when it is 0,
     * and failed replies leave it unchanged.
     */
    int TotalCount;
    RefreshAdapter refreshAdapter;
    /**
     * Mode read from the intent; initViews must set it before LoadData runs, because LoadData
     * switches on it.
     */
    ReceiverOrGuige receiverOrGuige;

    //已选中的接收人或规格
    ArrayList<ReceiverOrGuigeimp> ChoosedReceiverOrGuigeimp;

    //输入新内容触发搜索的时候用的临时list
    ArrayList<ReceiverOrGuigeimp> getChoosedReceiverOrGuigeimp;

    /**
     * Full specification list passed in through "data" in specification mode; both LoadData and
     * the search filter read it, and it stays null in receiver mode.
     */
    ArrayList<ReceiverOrGuigeimp> getSpecificationsInfos;

    /**
     * Binds the view fields; initViews calls this first because every later step uses them.
     */
    void findId() {
        etSearch = (EditText) findViewById(R.id.et_search);
        receiverRv = (RecyclerView) findViewById(R.id.receiver_rv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchreceiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before LoadData because LoadData needs the mode, the search box and the
        // adapter that initViews sets up.
        initViews();
        LoadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        // The "data" extra means something different in each mode, so this value decides which
        // field it is cast into.
        receiverOrGuige = (ReceiverOrGuige) getIntent().getSerializableExtra("ReceOrGuige");
        if (receiverOrGuige == ReceiverOrGuige.RECEIVER) {
            etSearch.setHint(R.string.please_input_name);
            ChoosedReceiverOrGuigeimp = (ArrayList<ReceiverOrGuigeimp>) getIntent().getSerializableExtra("data");
        } else {
            etSearch.setHint(R.string.please_input_guigename);
            getSpecificationsInfos = (ArrayList<ReceiverOrGuigeimp>) getIntent().getSerializableExtra("data");

        }

        setRightButtonText(R.string.ok);

        // In specification mode, or when no selection was passed, the selection starts empty, so
        // the adapter and the right button never meet a null list.
        if (ChoosedReceiverOrGuigeimp == null) ChoosedReceiverOrGuigeimp = new ArrayList<>();
        // The adapter starts with no rows; LoadData or the search stream supply them.
        refreshAdapter = new RefreshAdapter(null);
        receiverRv.setLayoutManager(new LinearLayoutManager(this));
        receiverRv.setAdapter(refreshAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });

        // Every result arrives in one reply, so there is no next page to load.
        refreshAdapter.setEnableLoadMore(false);

        // The selection is posted on RxBus under code ChooseReceiverOrGuige with key "data".
        // Whoever listens for code ChooseReceiverOrGuige must read that key.
        RxView.clicks(rightButton).compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle = new Bundle();
                        // The whole selection is sent, including picks hidden by the current
                        // filter, and finish closes the page straight after.
                        bundle.putSerializable("data", ChoosedReceiverOrGuigeimp);
                        RxBus.getInstance().send(EventCode.ChooseReceiverOrGuige, bundle);
                        finish();
                    }
                });

        getChoosedReceiverOrGuigeimp = new ArrayList<>();

        // debounce waits for 200 ms without typing, so typing "abc" quickly gives one search for
        // "abc" rather than three. textChanges also emits the current text on subscribe, so an
        // initial empty search runs once the page opens. RxBinding must be subscribed on the main
        // thread, and results are observed there because they update the adapter.
        RxTextView.textChanges(etSearch).debounce(200, TimeUnit.MILLISECONDS).flatMap(new Func1<CharSequence, Observable<ArrayList<ReceiverOrGuigeimp>>>() {
                    @Override
                    public Observable<ArrayList<ReceiverOrGuigeimp>> call(final CharSequence charSequence) {
                        getChoosedReceiverOrGuigeimp.clear();
                        // Specifications are filtered here in memory; receivers are searched on
                        // the server instead.
                        if (receiverOrGuige == ReceiverOrGuige.GUIGE) {
                            final ArrayList<ReceiverOrGuigeimp> receiverOrGuigeimps = new ArrayList<>();
                            // A missing list is treated as empty, so the result is empty and the
                            // no-data view shows.
                            Observable.from(getSpecificationsInfos == null ? new ArrayList<ReceiverOrGuigeimp>() : getSpecificationsInfos)
                                    .filter(new Func1<ReceiverOrGuigeimp, Boolean>() {
                                        @Override
                                        public Boolean call(ReceiverOrGuigeimp receiverOrGuigeimp) {
                                            GetSpecificationsInfo getSpecificationsInfo = (GetSpecificationsInfo) receiverOrGuigeimp;
                                            // Case-sensitive substring match: "A4" matches
                                            // "A4-100" but "a4" does not, an empty query matches
                                            // every item, and a null mode never matches.
                                            if (getSpecificationsInfo.getC_CIG_MODE() != null)
                                                if (getSpecificationsInfo.getC_CIG_MODE().contains(charSequence.toString())) {
                                                    return true;
                                                }
                                            return false;
                                        }
                                    }).subscribe(new Subscriber<ReceiverOrGuigeimp>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(ReceiverOrGuigeimp receiverOrGuigeimp) {
                                    receiverOrGuigeimps.add(receiverOrGuigeimp);
                                }
                            });
                            // The inner chain has no scheduler, so it ran to the end during
                            // subscribe and the list is already complete here.
                            return Observable.just(receiverOrGuigeimps);
                        } else {
                            // LoadData reads the search text itself and fills the adapter
                            // directly, so receiver results do not pass through this stream.
                            LoadData();
                        }

                        return null;
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<ReceiverOrGuigeimp>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Rx ends the stream after onError, so later typing no longer triggers searches.
                Toast.makeText(ActivitySearchReceiverOrGuige.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(ArrayList<ReceiverOrGuigeimp> Receiverlist) {
                // An empty match clears the rows and shows the no-data text instead of a blank
                // list.
                if (Receiverlist.size() == 0) {
                    refreshAdapter.setNewData(null);
                    setEmptyView(refreshAdapter, "没得数据哦");
                } else {
                    refreshAdapter.setNewData(Receiverlist);
                }
            }
        });


    }

    /**
     * Fills the adapter for the current mode: receiver mode queries the server with the search
     * text, while specification mode shows the list from the intent.
     */
    void LoadData() {
        switch (receiverOrGuige) {
            case RECEIVER:
                // The search text is sent as is, so an empty box sends an empty query.
                RetrofitHelper.getInfoReportService()
                        .GetRecever(etSearch.getText().toString())
                        .compose(bindToLifecycle()).compose(this.<Result<ArrayList<GetReceverInfo>>>applySchedulers_IoMain())
                        .flatMap(new Func1<Result<ArrayList<GetReceverInfo>>, Observable<ArrayList<GetReceverInfo>>>() {
                            @Override
                            public Observable<ArrayList<GetReceverInfo>> call(Result<ArrayList<GetReceverInfo>> arrayListResult) {
                                // Error 0 is success; 401 opens the logout dialog; any other code
                                // shows the server message as a toast and as the empty-view text.
                                if (arrayListResult.getError() == 0) {
                                    TotalCount = arrayListResult.getTotal();
                                    return Observable.just(arrayListResult.getItems());
                                } else if (arrayListResult.getError() == 401) {
                                    DialogUtils.getLogoutDialog(ActivitySearchReceiverOrGuige.this);
                                } else {
                                    Toast.makeText(ActivitySearchReceiverOrGuige.this, arrayListResult.getMsg(), Toast.LENGTH_SHORT).show();
                                    setEmptyView(refreshAdapter, arrayListResult.getMsg());
                                }
                                // Failures still emit an empty list, so the later steps clear the
                                // rows and stop the refresh spinner.
                                return Observable.just(new ArrayList<GetReceverInfo>());
                            }
                        }).compose(bindToLifecycle()).compose(this.<ArrayList<GetReceverInfo>>applySchedulers_IoMain())
                        .flatMap(new Func1<ArrayList<GetReceverInfo>, Observable<ArrayList<ReceiverOrGuigeimp>>>() {
                            @Override
                            public Observable<ArrayList<ReceiverOrGuigeimp>> call(ArrayList<GetReceverInfo> getReceverInfos) {
                                // Copying is needed because an ArrayList<GetReceverInfo> is not an
                                // ArrayList<ReceiverOrGuigeimp> in Java generics, even though each
                                // element is one.
                                ArrayList<ReceiverOrGuigeimp> ReceiverOrGuigeimps = new ArrayList<ReceiverOrGuigeimp>();
                                for (GetReceverInfo getReceverInfo : getReceverInfos) {
                                    ReceiverOrGuigeimps.add(getReceverInfo);
                                }
                                return Observable.just(ReceiverOrGuigeimps);
                            }
                        })
                        .compose(bindToLifecycle()).compose(this.<ArrayList<ReceiverOrGuigeimp>>applySchedulers_IoMain())
                        .flatMap(new Func1<ArrayList<ReceiverOrGuigeimp>, Observable<?>>() {
                            @Override
                            public Observable<?> call(ArrayList<ReceiverOrGuigeimp> ReceiverOrGuigeimps) {
                                refreshAdapter.setNewData(ReceiverOrGuigeimps);
                                // Stops the spinner and keeps pull-to-refresh usable; the error
                                // function below does the same.
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setEnabled(true);
                                // The check uses the server total, not the list size: a reply with
                                // total 0 shows the no-data text, and after a failed reply the
                                // earlier total still decides.
                                if (TotalCount == 0) {
                                    setEmptyView(refreshAdapter, "没得数据哦...");
                                }
                                return null;
                            }
                        }, new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Request or parsing errors show their message and stop the
                                // spinner the same way.
                                Toast.makeText(ActivitySearchReceiverOrGuige.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setEnabled(true);
                                return null;
                            }
                        }, new Func0<Observable<?>>() {
                            @Override
                            public Observable<?> call() {
                                return null;
                            }
                        }).subscribe();
                break;
            case GUIGE:
                // Without a list nothing is loaded and the adapter keeps its rows.
                if (getSpecificationsInfos != null) {
                    // Specifications come from the intent, so pull-to-refresh could fetch nothing
                    // new and is turned off.
                    mSwipeRefreshLayout.setEnabled(false);
                    Observable.just(getSpecificationsInfos).compose(this.<ArrayList<ReceiverOrGuigeimp>>bindToLifecycle())
                            .compose(this.<ArrayList<ReceiverOrGuigeimp>>applySchedulers_IoMain())
                            .flatMap(new Func1<ArrayList<ReceiverOrGuigeimp>, Observable<ArrayList<ReceiverOrGuigeimp>>>() {
                                @Override
                                public Observable<ArrayList<ReceiverOrGuigeimp>> call(ArrayList<ReceiverOrGuigeimp> getSpecificationsInfos) {
                                    // The adapter is given a new list, not getSpecificationsInfos
                                    // itself.
                                    ArrayList<ReceiverOrGuigeimp> ReceiverOrGuigeimps = new ArrayList<ReceiverOrGuigeimp>();
                                    for (ReceiverOrGuigeimp getSpecificationsInfo : getSpecificationsInfos) {
                                        ReceiverOrGuigeimps.add(getSpecificationsInfo);
                                    }
                                    return Observable.just(ReceiverOrGuigeimps);
                                }
                            }).compose(bindToLifecycle()).compose(this.<ArrayList<ReceiverOrGuigeimp>>applySchedulers_IoMain())
                            .flatMap(new Func1<ArrayList<ReceiverOrGuigeimp>, Observable<?>>() {
                                @Override
                                public Observable<?> call(ArrayList<ReceiverOrGuigeimp> guiges) {
                                    refreshAdapter.setNewData(guiges);
                                    // An empty specification list shows the no-data text.
                                    if (guiges.size() == 0) setEmptyView(refreshAdapter, "没得数据哦");
                                    return null;
                                }
                            }).subscribe();
                }
                break;
        }

    }


    /**
     * Shows both kinds of row with one layout; convert picks the branch by each item's runtime
     * type and reads the shared selection to set the checkbox.
     */
    class RefreshAdapter extends BaseQuickAdapter<ReceiverOrGuigeimp, BaseViewHolder> {
        public RefreshAdapter(List<ReceiverOrGuigeimp> data) {
            super(R.layout.item_text_select, data);
        }

        /**
         * Matches by receiver id rather than by object, so rows rebuilt from a new server reply
         * still show as checked. Every chosen item is cast to GetReceverInfo, and the whole
         * selection is scanned for each row.
         */
        boolean IsSelected(GetReceverInfo getReceverInfo) {
            boolean iscontain = false;
            for (int i = 0; i < ChoosedReceiverOrGuigeimp.size(); i++) {
                if (((GetReceverInfo) ChoosedReceiverOrGuigeimp.get(i)).getMS_PQ_MSG_RECEVERId().equals(getReceverInfo.getMS_PQ_MSG_RECEVERId())) {
                    iscontain = true;
                    break;
                }
            }
            return iscontain;
        }

        /**
         * Same check for specifications, matching on C_CIG_MODE text; every chosen item is cast to
         * GetSpecificationsInfo.
         */
        boolean IsSelected2(GetSpecificationsInfo getSpecificationsInfo) {
            boolean iscontain = false;
            for (int i = 0; i < ChoosedReceiverOrGuigeimp.size(); i++) {
                if (((GetSpecificationsInfo) ChoosedReceiverOrGuigeimp.get(i)).getC_CIG_MODE().equals(getSpecificationsInfo.getC_CIG_MODE())) {
                    iscontain = true;
                    break;
                }
            }
            return iscontain;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ReceiverOrGuigeimp item) {
            // Receiver rows read "FullName(MobilePhone)"; any other item is treated as a
            // specification and shows its C_CIG_MODE.
            if (item instanceof GetReceverInfo) {
                GetReceverInfo getReceverInfo = (GetReceverInfo) item;
                helper.setText(R.id.tv_name, getReceverInfo.getFullName() + "(" + getReceverInfo.getMobilePhone() + ")");
                // Rows are recycled, so the checkbox is set in both cases rather than only when
                // selected.
                if (IsSelected(getReceverInfo))
                    ((CheckBox) helper.itemView.findViewById(R.id.cb_select)).setChecked(true);
                else
                    ((CheckBox) helper.itemView.findViewById(R.id.cb_select)).setChecked(false);

                RxView.clicks(helper.itemView.findViewById(R.id.cb_select)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A CheckBox toggles before its click listeners run, so isChecked here is
                        // the new state: checked adds the item, unchecked removes it.
                        if (((CheckBox) helper.itemView.findViewById(R.id.cb_select)).isChecked())
                            ChoosedReceiverOrGuigeimp.add(item);
                        else
                            ChoosedReceiverOrGuigeimp.remove(item);

                    }
                });
            } else {
                // The cast relies on every non-receiver item being a GetSpecificationsInfo.
                GetSpecificationsInfo getSpecificationsInfo = (GetSpecificationsInfo) item;
                helper.setText(R.id.tv_name, getSpecificationsInfo.getC_CIG_MODE());
                // Same two-way checkbox update as the receiver branch, using the text match.
                if (IsSelected2(getSpecificationsInfo))
                {
                    ((CheckBox) helper.itemView.findViewById(R.id.cb_select)).setChecked(true);
                }
                    else {
                    ((CheckBox) helper.itemView.findViewById(R.id.cb_select)).setChecked(false);
                }


                RxView.clicks(helper.itemView.findViewById(R.id.cb_select)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Same rule as the receiver branch: the state is read after the toggle.
                        if (((CheckBox) helper.itemView.findViewById(R.id.cb_select)).isChecked())
                            ChoosedReceiverOrGuigeimp.add(item);
                        else
                            ChoosedReceiverOrGuigeimp.remove(item);

                    }
                });
            }


        }

    }
}
