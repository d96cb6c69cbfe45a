/*
 * Lists half-year agreements page by page and lets the user filter, add, submit, approve, reject,
 * roll back or delete them. When the user's Btnqx value is "01", the two buttons add and submit
 * and a default half-year filter is set. For any other value, they reject and pass, and that value
 * becomes the preset state filter. onReady calls getData, which loads the step list and the first
 * page of half-years together and then triggers the first list load. The year, state, area,
 * company and time filters share fields that GetHalfYearSpecList turns into one JSON request. Each
 * pick or successful change goes back through loadList or onRefresh to page 1.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePickerLand;
import com.rensarel.szcrm.activity.information_reporting.RetrofitHelper;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.sales_plan.month_plan.models.StepInfo;
import com.rensarel.szcrm.adapter.sales_plan.AdapterHalfYearAgreement;
import com.rensarel.szcrm.adapter.sales_plan.ItemOperate;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYearSpecAuditKey;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.myenum.SalesPlanOperateType;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.CheckableTextView;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 半年协议
 */
public class ActivityHalfYearAgreement extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private CheckBox checkBox_all;

    private View shadowView;
    private RecyclerPopupWindow popupWindow;
    private SwipeHelper swipeHelper;
    /**
     * Holds the loaded agreement rows and their check state; getCheckedAgreements and the row
     * callbacks read from it by position.
     */
    private AdapterHalfYearAgreement adapter;

    /**
     * Built once the first half-year page arrives and then grows as more pages load, so it stays
     * null until getData succeeds.
     */
    private RecyclerPopupAdapter<HalfYear> adapterYear;
    private RecyclerPopupAdapter<StepInfo> adapterProcessState;
    private RecyclerPopupAdapter<HalfYear> adapterMonth;
    /**
     * Created lazily on the first add click and reused afterwards; onActivityResult with request
     * code 1 forwards a picked BcomInfo to it.
     */
    private DialogAddSalesPlan dialogAddSalesPlan;
    private DialogOperateSalesPlan dialogOperateSalesPlan;
    /**
     * Created only after the first company fetch succeeds; until then the area button fetches
     * instead of showing it.
     */
    private ListViewPopupWindow<SFCompanyInfo> popupWindowListViewCompany;

    private CheckableTextView tv_year, tv_sales_areas, tv_time, tv_state;

    /**
     * Restored from the saved state or the launching intent in getIntentValue; it is also sent
     * with the add, reject and pass dialogs and to the details screen.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.HalfYearAgreementApproval;


    private ArrayList<StepInfo> stateList = new ArrayList<>();
    /**
     * Only set for "01" users, so for others it stays null and initHalfYear falls back to checking
     * the first entry.
     */
    private HalfYear halfYear;//当前时间半年

    /**
     * One-based number of the next half-year page to request; initHalfYear increments it after
     * each page it absorbs.
     */
    private int YearpageIndex = 1;
    private int YearpageSize = 10;
    /**
     * Page of the agreement list; onRefresh resets it to 1 and onLoadMore advances it before
     * requesting.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Shared with the add dialog and the year popup adapter. Index 0 is the "全部" entry with an
     * empty value, followed by the server's half-years in page order.
     */
    private ArrayList<HalfYear> YearList = new ArrayList<>();
    /**
     * Both stay null until an area event of the matching level arrives; GetHalfYearSpecList sends
     * each only when it is non-empty.
     */
    private ArrayList<String> Regs, area;
    /**
     * Company codes from the last confirmed company popup selection, sent as "Companys"; it is
     * cleared and refilled on each confirm.
     */
    private ArrayList<String> listCheckedCompany = new ArrayList<>();
    /**
     * Display text of the picked companies, built up by getCheckedCompany, so it must be reset
     * before each rebuild.
     */
    private String strCheckedCompany;
    /**
     * Current filter values; a null or empty string keeps that filter out of the request entirely.
     */
    private String year, state, startTime, endTime;
    /**
     * Server-reported count of half-years, used to size the year popup together with the extra
     * "全部" row.
     */
    private int Total;
    private User user;
    /**
     * Lets the first onResume skip reloading, because getData already calls loadList once its
     * requests finish.
     */
    private boolean isFirst = true;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The data type is saved so getIntentValue can restore it after recreation instead of
        // reading the intent again.
        outState.putInt("tag", 1);
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
        } else {
            mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_sales_plan);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        user = UserUtil.getUser(this);
        initViews();
        // "01" users start filtered to the current half-year, while other users start filtered to
        // the step whose value equals their Btnqx.
        if (user.getBtnqx().equals("01")) {
            halfYear = GetHalfYear();//默认当前半年
            year = halfYear.getValue();
            tv_year.setText(halfYear.getText());
        } else {
            state = user.getBtnqx();
        }

        // getData must run after initViews, because its callbacks use the adapters, title views
        // and list built there.
        getData();
        initEvent();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Button btn1 = (Button) findViewById(R.id.btn1);
        Button btn2 = (Button) findViewById(R.id.btn2);

        View btn_year = findViewById(R.id.btn_year);
        tv_year = (CheckableTextView) findViewById(R.id.tv_year);

        View btn_sales_areas = findViewById(R.id.btn_sales_areas);
        tv_sales_areas = (CheckableTextView) findViewById(R.id.tv_sales_areas);

        View btn_time = findViewById(R.id.btn_time);
        tv_time = (CheckableTextView) findViewById(R.id.tv_time);

        View btn_state = findViewById(R.id.btn_state);
        tv_state = (CheckableTextView) findViewById(R.id.tv_state);

        checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
        shadowView = findViewById(R.id.shadowView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        if (user.getBtnqx().equals("01")) {
            checkBox_all.setVisibility(View.INVISIBLE);
        } else {
            checkBox_all.setVisibility(View.INVISIBLE);
        }

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn_year.setOnClickListener(this);
        btn_sales_areas.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_state.setOnClickListener(this);
        checkBox_all.setOnClickListener(this);
        // The button labels follow the same Btnqx split that onClick uses to pick the action for
        // btn1 and btn2.
        if (user.getBtnqx().equals("01")) {
            btn1.setText(R.string.add);
            btn2.setText(R.string.submit);
        } else {
            btn1.setText(R.string.rejected);
            btn2.setText(R.string.through);
        }
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);

        title.setText(mDataType.getValue());
        // Both row actions first ask for confirmation and only then call delete or backData with
        // the row position.
        adapter = new AdapterHalfYearAgreement(this, new ArrayList<>(), checkBox_all, new ItemOperate() {
            @Override
            public void deleteItem(int position) {
                showTipsTitleAndBtnDialog(getString(R.string.delete), getString(R.string.really_want_to_delete), getString(R.string.ok), true, null, v -> delete(position));
            }

            @Override
            public void backItem(int position) {
                showTipsTitleAndBtnDialog(getString(R.string.back), getString(R.string.back_confirm), getString(R.string.ok), true, null, v -> backData(position));
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A single popup window serves both the year and the state filters; onClick swaps in the
        // matching adapter and listener before showing it.
        popupWindow = new RecyclerPopupWindow(this, shadowView, false);
    }

    private void getData() {
        showLoading();
        // Both requests run on the IO scheduler and deliver on the main thread, so the zip
        // function below may touch views.
        Observable<Result<ArrayList<StepInfo>>> GetStep = RetrofitHelper.getSpecificationsUrl().GetStep().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Observable<Result<ArrayList<HalfYear>>> GetYear = RetrofitHelper.getSpecificationsUrl().GetYear(YearpageIndex, YearpageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // zip waits for both results. On success it fills the state and year adapters before
        // loadList, so the filters are ready before the first page arrives.
        Observable.zip(GetStep, GetYear, (arrayListResult, arrayListResult2) -> {
            dismissDialog();
            // When both results fail, only the step request's message is shown, because its check
            // comes first.
            if (arrayListResult.getError() == 0 && arrayListResult2.getError() == 0) {
                initStepInfo(arrayListResult.getItems());
                initHalfYear(arrayListResult2.getItems(), arrayListResult2.getTotal());
                loadList();
            } else if (arrayListResult.getError() != 0) {
                showExitDialog(arrayListResult.getMsg());
            } else if (arrayListResult2.getError() != 0) {
                showExitDialog(arrayListResult2.getMsg());
            }
            // The combined value is unused; the subscriber only needs the zip to run and an error
            // handler for network failures.
            return null;
        }).subscribe(aVoid -> {
        }, throwable -> {
            dismissDialog();
            showExitDialog(getString(R.string.http_failure));
        });

    }

    private void initStepInfo(ArrayList<StepInfo> list) {
        // The step list must not be empty: if nothing can be checked, list.get(0) below throws for
        // an empty list.
        stateList.addAll(list);
        adapterProcessState = new RecyclerPopupAdapter<>(getActivity(), stateList, false);
        // Pre-checks the step matching the user's Btnqx so the popup agrees with the state value
        // set in onReady.
        if (!user.getBtnqx().equals("01")) {
            for (StepInfo t : stateList) {
                if (user.getBtnqx().equals(t.getValue())) {
                    adapterProcessState.checkItem(t);
                    tv_state.setText(t.getText());
                }
            }
        }
        // If nothing matched, as always happens for "01" users, the first step is checked and its
        // text shown.
        if (isEmpty(adapterProcessState.getListChecked())) {
            adapterProcessState.checkItem(0);
            tv_state.setText(list.get(0).getText());
        }
    }


    private void initHalfYear(ArrayList<HalfYear> list, int total) {
        // Total only counts the server's half-years, which is why onClick adds one for the
        // inserted "全部" row.
        Total = total;
        YearList.addAll(list);
        // Only the first page creates the adapter and inserts "全部"; later pages just extend
        // YearList, which the same adapter already holds.
        if (YearpageIndex == 1) {
            YearList.add(0, new HalfYear("全部", ""));
            adapterYear = new RecyclerPopupAdapter<>(getActivity(), YearList, false);
            if (halfYear != null) {
                for (HalfYear t : YearList) {
                    if (halfYear.getValue().equals(t.getValue())) {
                        adapterYear.checkItem(t);
                    }
                }
            }
            // Without a matching current half-year, the "全部" row at index 0 is checked.
            if (isEmpty(adapterYear.getListChecked())) {
                adapterYear.checkItem(0);
            }
        }
        adapterYear.notifyDataSetChanged();
        // LoadMore receives the total and page size so the adapter can decide whether more pages
        // remain; GetSemiAnnualList fetches the next one.
        adapterYear.LoadMore(total, YearpageSize);
        // Advanced only after a successful page, so a failed fetch retries the same page next
        // time.
        YearpageIndex++;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (swipeRefreshLayout != null && listView != null) {
            swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        }
        // The first resume follows onReady, where getData already triggers the load. Every later
        // resume reloads from page 1.
        if (isFirst) {
            isFirst = false;
        } else {
            loadList();      // 页面跳转重刷数据
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // loadList shows the blocking loader and restarts from page 1. Pull-to-refresh calls
        // onRefresh directly and skips the loader.
        showLoading("");
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Checks are cleared on every reload because they refer to rows that are about to be
        // replaced.
        adapter.EmptyListChecked();
        checkBox_all.setChecked(false);
        pageIndex = 1;
        GetHalfYearSpecList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; LoadData's failure path steps it back so the same page is
        // retried.
        pageIndex++;
        GetHalfYearSpecList();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sales_areas:
                // The first click only fetches the tree; initSFCompanyInfo then creates the popup
                // and shows it itself.
                if (popupWindowListViewCompany == null) {
                    GetSFCompanyList();
                } else {
                    popupWindowListViewCompany.showAsDropDown(tv_sales_areas, 0, 1);
                    tv_sales_areas.setChecked(true);
                }
                break;
            case R.id.btn_year:
                if (adapterYear != null) {
                    // The list holds 全部 besides the server's half-years.
                    popupWindow.setAdapter(Total + 1, adapterYear, listenerYear, () -> GetSemiAnnualList());
                    popupWindow.showAsDropDown(tv_year, 0, 1);
                    tv_year.setChecked(true);
                }
                break;
            case R.id.btn_time:
                // Request code 0 is matched in onActivityResult to read startTime and endTime.
                startActivityForResult(new Intent(this, ActivityDatePickerLand.class), 0);
                break;
            case R.id.btn_state:
                if (adapterProcessState != null) {
                    popupWindow.setAdapter(0, adapterProcessState, listenerProcessState, null);
                    popupWindow.showAsDropDown(tv_state, 0, 1);
                    tv_state.setChecked(true);
                }
                break;
            case R.id.btn1:
                if (user.getBtnqx().equals("01")) {
                    // The add dialog gets YearList itself, so half-year pages loaded later are
                    // also offered in it.
                    if (dialogAddSalesPlan == null) {
                        dialogAddSalesPlan = new DialogAddSalesPlan(this, YearList, jsonObject -> {
                            showLoading("");
                            NewHalfYearSpec(jsonObject, APIConstant.NewHalfYearSpec);
                        });
                    }
                    dialogAddSalesPlan.show(mDataType);
                } else {
                    // getCheckedAgreements is called again inside the callback, so the keys sent
                    // reflect the checks at the moment the dialog confirms.
                    if (getCheckedAgreements().size() > 0) {
                        if (dialogOperateSalesPlan == null) {
                            dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                        }
                        // The dialog returns its JSON form, and AuditHalfYearSpec adds the "Keys"
                        // array to it before posting.
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType, o -> AuditHalfYearSpec((JSONObject) o, getCheckedAgreements()));
                    } else {
                        ToastUtil.showToast(getString(R.string.select_rejected_agreement_or_specification));
                    }
                }
                break;
            case R.id.btn2:
                // For both roles btn2 needs at least one checked row. Only the operate type
                // differs: Commit for "01" users, Pass for the others.
                if (getCheckedAgreements().size() > 0) {
                    if (dialogOperateSalesPlan == null) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                    }
                    if (user.getBtnqx().equals("01")) {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType, o -> AuditHalfYearSpec((JSONObject) o, getCheckedAgreements()));
                    } else {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType, o -> AuditHalfYearSpec((JSONObject) o, getCheckedAgreements()));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.select_agreement_or_specification));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The half-year key is year and half concatenated, the same form used for the delete and
        // audit keys.
        startActivity(new Intent(this, ActivityHalfYearAgreementDetails.class)
                .putExtra("dataType", mDataType)
                .putExtra("halfYear", adapter.getItem(position).getYear() + adapter.getItem(position).getHalf())
                .putExtra("company", adapter.getItem(position).getCompany())
        );
    }

    /**
     * 半年协议接口
     */

    final void GetSemiAnnualList() {
        // Called by the year popup when it needs more rows; it requests page YearpageIndex and
        // passes the result to initHalfYear, which appends it.
        RetrofitHelper.getSpecificationsUrl().GetYear(YearpageIndex, YearpageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(arrayListResult -> {
                    if (arrayListResult.getError() == 0) {
                        initHalfYear(arrayListResult.getItems(), arrayListResult.getTotal());
                    } else {
                        showExitDialog(arrayListResult.getMsg());
                    }
                }, throwable -> showExitDialog(getString(R.string.http_failure)));
    }

    private void GetHalfYearSpecList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only non-empty filters go into the request. For example, picking only "全部" in the
            // year popup leaves year empty, so no "HalfYear" key is sent.
            if (year != null && !year.equals("")) {
                jsonObject.put("HalfYear", year);
            }
            if (Regs != null && Regs.size() > 0) {
                jsonObject.put("Regs", new JSONArray(Regs));
            }
            if (area != null && area.size() > 0) {
                jsonObject.put("Areas", new JSONArray(area));
            }
            if (listCheckedCompany != null && listCheckedCompany.size() > 0) {
                jsonObject.put("Companys", new JSONArray(listCheckedCompany));
            }
            if (startTime != null && !startTime.equals("")) {
                jsonObject.put("StartTime", startTime);
            }
            if (endTime != null && !endTime.equals("")) {
                jsonObject.put("EndTime", endTime);
            }
            if (state != null && !state.equals("")) {
                jsonObject.put("State", state);
            }
            // Paging keys are always sent, whatever filters are set.
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted as a string with the media type from resources. LoadData handles both
        // the parsing and the swipe state.
        LoadData(APIConstant.GetHalfYearSpecList, jsonObject.toString());
    }

    private void LoadData(String Url, String jsonObject) {
        OkHttpUtils.postString().url(Url).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // The items string is parsed as a JSON array of HalfYearInfo through the shared
                // Gson instance.
                ArrayList<HalfYearInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HalfYearInfo>>() {
                }.getType());
                // pageIndex goes along so the adapter can tell a first page from a later one.
                adapter.setDataAndRefresh(list, pageIndex);
                dismissDialog();
                swipeHelper.onComplete();
                // Page, size and server total go to closeLoadMore, which decides whether loading
                // more should stop.
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                // Undoes onLoadMore's increment, so after page 3 fails the index is back at 2 and
                // the next scroll requests 3 again. Page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipeHelper.onError();
                ToastUtil.showToast(msg);
            }
        }));
    }

    /**
     * 获取选择器数据
     */

    private void GetSFCompanyList() {
        showLoading();

        Observable<Result<ArrayList<MergeBean>>> getCompany;
        // The two roles fetch the tree from different services; the result shapes differ and are
        // handled in convertToSFCompanyList.
        if (user.getBtnqx().equals("01")) {  //业务
            getCompany = RetrofitHelper.getAnalysisService().getMergeBean(true, false);
        } else {
            getCompany = RetrofitHelper.getCommonService().GetSalesAreaAndBcom().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        // Failures here only show a tips dialog, unlike the initial load in getData, which uses
        // the exit dialog.
        getCompany.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(arrayListResult -> {
            dismissDialog();
            if (arrayListResult.getError() == 0) {
                initSFCompanyInfo(arrayListResult.getItems());
            } else {
                showTipsDialog(arrayListResult.getMsg());
            }
        }, throwable -> {
            dismissDialog();
            showTipsDialog(R.string.http_failure);

        });

    }

    private void initSFCompanyInfo(ArrayList<MergeBean> items) {
        // The popup takes its data as a JSON string, so the converted list is serialized with
        // Gson.
        ArrayList<SFCompanyInfo> sfCompanyInfos = convertToSFCompanyList(items);
        if (popupWindowListViewCompany == null) {
            popupWindowListViewCompany = new ListViewPopupWindow<>(getActivity(), GsonHelper.getGson().toJson(sfCompanyInfos), APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
            // Runs when the selection is confirmed: it rebuilds the company codes and their label,
            // then reloads from page 1.
            popupWindowListViewCompany.setListener(list -> {
                // Must be reset before getCheckedCompany runs, because that method appends to it
                // instead of assigning it.
                strCheckedCompany = "";
                listCheckedCompany.clear();
                if (!isEmpty(list)) {
                    ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                    listCheckedCompany.addAll(getCheckedCompany(sfCompanyInfos_list));

                }
                tv_sales_areas.setText(strCheckedCompany);
                loadList();
            });
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindowListViewCompany.setBackgroundDrawable(dw);
            popupWindowListViewCompany.setOutsideTouchable(true);
            popupWindowListViewCompany.setFocusable(true);
            popupWindowListViewCompany.setOnDismissListener(() -> tv_sales_areas.setChecked(false));
            popupWindowListViewCompany.setAnimationStyle(R.style.PopupWindowAnimation);
            // Allows an empty selection, which clears listCheckedCompany so no "Companys" key is
            // sent.
            popupWindowListViewCompany.setCanChooseNull(true);
            popupWindowListViewCompany.showAsDropDown(tv_sales_areas, 0, 1);
            tv_sales_areas.setChecked(true);
        } else {
            popupWindowListViewCompany.setData(GsonHelper.getGson().toJson(sfCompanyInfos));
        }
    }

    private ArrayList<SFCompanyInfo> convertToSFCompanyList(ArrayList<MergeBean> items) {
        ArrayList<SFCompanyInfo> newList = new ArrayList<>();
        // Three node shapes are handled: "01" results are copied field by field, caption nodes
        // recurse into their children, and other nodes become leaves from C_CODE and C_CAPTION.
        for (MergeBean mergeBean : items) {
            SFCompanyInfo info = new SFCompanyInfo();
            if (user.getBtnqx().equals("01")) {
                info.setCode(mergeBean.getCode());
                info.setName(mergeBean.getName());
                info.setPId(mergeBean.getPId());
                info.setLev(mergeBean.getLev());
                if (!isEmpty(mergeBean.getChildlist())) {
                    info.setChildlist(mergeBean.getChildlist());
                }
            } else if (!TextUtils.isEmpty(mergeBean.getCaption())) {
                info.setCode(mergeBean.getID());
                info.setName(mergeBean.getCaption());
                info.setPId(mergeBean.getPID());
                if (!isEmpty(mergeBean.getChild())) {
                    info.setChildlist(convertToSFCompanyList(mergeBean.getChild()));
                } else if (!isEmpty(mergeBean.getBcom())) {
                    info.setChildlist(convertToSFCompanyList(mergeBean.getBcom()));
                }
            } else {
                info.setCode(mergeBean.getC_CODE());
                info.setName(mergeBean.getC_CAPTION());
            }
            newList.add(info);
        }
        return newList;
    }

    private ArrayList<String> getCheckedCompany(ArrayList<SFCompanyInfo> arrayList) {
        ArrayList<String> checkedList = new ArrayList<>();
        for (SFCompanyInfo sfCompanyInfo : arrayList) {
            // Only leaves that are not disabled count, so picking a parent adds nothing itself.
            // For example, a parent and its two enabled leaves yield the two leaf codes and a
            // label of both names, each followed by a space.
            if (isEmpty(sfCompanyInfo.getChildlist())) {
                if (!sfCompanyInfo.isDisabled()) {
                    checkedList.add(sfCompanyInfo.getCode());
                    strCheckedCompany = strCheckedCompany + sfCompanyInfo.getName() + " ";
                }
            }
        }
        return checkedList;
    }

    /**
     * 新增半年商规
     */
    private void NewHalfYearSpec(JSONObject jsonObject, String Url) {
        // The JSON comes from the add dialog and is posted unchanged. On success the list reloads
        // from page 1; on failure a blocking message dialog is shown.
        OkHttpUtils.postString().url(Url).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.add_success));
                onRefresh();

            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                RequestFailedDialog(msg);
            }
        }));
    }



    /**
     * 回退接口
     */
    final void backData(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Builds a one-key audit request for the row at position and sends it through
            // AuditHalfYearSpec, the same call used for bulk reject and pass.
            jsonObject.put("Type", 1);
            jsonObject.put("UnAuditStep", 1);
            HalfYearInfo data = adapter.getItem(position);
            List<HalfYearSpecAuditKey> keys = new ArrayList<>();
            keys.add(new HalfYearSpecAuditKey(data.getYear() + data.getHalf(), data.getCompany()));
            AuditHalfYearSpec(jsonObject, keys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 拒绝 - 审批接口
     */
    private void AuditHalfYearSpec(JSONObject jsonObject, List<HalfYearSpecAuditKey> keys) {
        try {
            // Keys are turned into JSON through Gson and parsed back into a JSONArray so they sit
            // inside the same object as the other fields.
            jsonObject.put("Keys", new JSONArray(GsonHelper.getGson().toJson(keys)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.AuditHalfYearSpec).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // The loader stays up here: onRefresh's list reload dismisses it when its own
                // request finishes.
                ToastUtil.showToast(msg);
                onRefresh();

            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                RequestFailedDialog(msg);
                // The list also reloads after a failure, dropping any checks the user made.
                onRefresh();

            }
        }));
    }
    /**
     * 删除
     */
    final void delete(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The row is identified by the concatenated half-year key and its company, as in the
            // audit keys.
            jsonObject.put("HalfYear", adapter.getItem(position).getYear() + adapter.getItem(position).getHalf());
            jsonObject.put("Company", adapter.getItem(position).getCompany());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.DeleteHalfYearSpec).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {

                dismissDialog();
                // Both outcomes reload from page 1, so the list matches the server even if the
                // delete failed.
                onRefresh();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                RequestFailedDialog(msg);
                onRefresh();

            }
        }));
    }


    private RecyclerPopupWindow.Listener<StepInfo> listenerProcessState = new RecyclerPopupWindow.Listener<StepInfo>() {
        @Override
        public void onConfirm(List<StepInfo> list) {
            // With nothing selected, the state filter is dropped and the label goes back to the
            // default process-state text.
            if (isEmpty(list)) {
                state = null;
                tv_state.setText(R.string.process_state);
                popupWindow.dismiss();
                loadList();
            } else {
                StringBuilder builder = new StringBuilder();
                StringBuilder stateName = new StringBuilder();
                for (StepInfo bean : list) {
                    builder.append(bean.getValue()).append(",");
                    if (!TextUtils.isEmpty(bean.getText())) {
                        stateName.append(bean.getText()).append(" ");
                    }
                }
                // Any selected "全部" entry wins: state becomes empty, so GetHalfYearSpecList sends
                // no "State" key.
                if (stateName.toString().contains("全部")) {
                    state = "";
                } else {
                    // Drops the trailing separator, so values "1" and "3" give a state of "1,3".
                    if (builder.toString().endsWith(",")) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    state = builder.toString();
                }

                tv_state.setText(stateName.toString());
                popupWindow.dismiss();
                loadList();
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onDismiss() {
            tv_state.setChecked(false);
        }
    };

    private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
        @Override
        public void onConfirm(List<HalfYear> list) {
            // With nothing selected, year becomes null and the label returns to the default year
            // text.
            if (isEmpty(list)) {
                year = null;
                tv_year.setText(R.string.year);
                popupWindow.dismiss();
                loadList();
            } else {
                StringBuilder builder = new StringBuilder();
                String years = "";
                for (HalfYear bean : list) {
                    // The "全部" row has an empty value and is skipped here, though its text still
                    // appears in the label.
                    if (!bean.getValue().equals("")) {
                        builder.append(bean.getValue()).append(",");
                    }
                    if (bean.getText() != null) {
                        years += bean.getText() + " ";
                    }
                }
                // The trailing comma is kept: values A and B give "A,B,". Only "全部" gives an empty
                // string, which omits the filter.
                year = builder.toString();
                tv_year.setText(years);
                popupWindow.dismiss();
                loadList();
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onDismiss() {
            tv_year.setChecked(false);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the date picker started from btn_time. A result without data clears
        // both times, and either way the list reloads.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                String time = startTime + "\n" + endTime;
                tv_time.setText(time);
            } else {
                startTime = "";
                endTime = "";
                tv_time.setText("");
            }
            loadList();
        }
        // Request code 1 depends on dialogAddSalesPlan already existing, which is true only after
        // an "01" user has opened the add dialog.
        if (requestCode == 1) {
            if (data != null) {
                switch (requestCode) {
                    case 1:
                        BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        dialogAddSalesPlan.setBusiness(bcomInfo);
                        break;
                }
            }
        }

    }

    /**
     * Listens for RxBus event ChooseAreaCompanyCode until the activity is destroyed. Level ends as
     * the deepest level among the picked items and decides which filter list is rebuilt.
     */
    void initEvent() {
        // The event's Bundle carries the picked MergeBean list under "data". Only Regs or area is
        // rebuilt, so a list set by an earlier event is still sent alongside.
        RxBus.with(getActivity())
                .setEvent(EventCode.ChooseAreaCompanyCode)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext((Action1<Events<?>>) events -> {
                    @SuppressWarnings("unchecked")
                    ArrayList<MergeBean> list = (ArrayList<MergeBean>) ((Bundle) events.getContent()).getSerializable("data");
                    // Starts below any real level, so an empty pick leaves Level at -1 and reaches
                    // the default branch.
                    int Level = -1;
                    String name = "";
                    for (MergeBean mergeBean : list) {
                        if (Level < mergeBean.getLevelItemlevel()) {
                            Level = mergeBean.getLevelItemlevel();
                        }
                        name += mergeBean.getTitle() + " ";
                    }
                    tv_sales_areas.setText(name);
                    // Level 1 rebuilds Regs and level 2 rebuilds area. Any other level only
                    // changes the label before the reload.
                    switch (Level) {
                        case 1:
                            Regs = new ArrayList<>();
                            for (MergeBean mergeBean : list) {
                                // Titles are matched as fixed strings: the first two map to "1"
                                // and "2", and any other title maps to "3".
                                if (mergeBean.getTitle().equals("深圳")) {
                                    Regs.add("1");
                                } else if (mergeBean.getTitle().equals("省内")) {
                                    Regs.add("2");
                                } else {
                                    Regs.add("3");
                                }
                            }

                            break;
                        case 2:
                            // At level 2 the list mixes levels: level-1 items are mapped by title
                            // as in case 1, and deeper items contribute their ID.
                            area = new ArrayList<>();
                            for (MergeBean mergeBean : list) {
                                if (mergeBean.getLevelItemlevel() == 1) {
                                    if (mergeBean.getTitle().equals("深圳")) {
                                        area.add("1");
                                    } else if (mergeBean.getTitle().equals("省内")) {
                                        area.add("2");
                                    } else {
                                        area.add("3");
                                    }

                                } else {
                                    area.add(mergeBean.getID());
                                }
                            }

                            break;
                        // Level -1 or deeper levels set no list, yet loadList below still runs
                        // with the earlier filters.
                        default:
                            break;
                    }
                    loadList();
                })
                .create();
    }

    //=====================公共方法===============================================//

    public void RequestFailedDialog(String msg) {
        // Non-cancelable, with only an OK button and no action, so the user must dismiss it before
        // going on.
        new AlertDialog(getActivity()).builder().setCancelable(false).setMsg(msg).setPositiveButton(getString(R.string.ok), null).show();
    }

    private HalfYear GetHalfYear() {
        HalfYear halfYear = new HalfYear();
        Calendar calendar = Calendar.getInstance();
        int year;
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so July gives 6 + 1 = 7 > 6 and the value becomes the year
        // followed by "2". June gives 6, so the value ends in "1".
        if ((calendar.get(Calendar.MONTH) + 1) > 6) {
            halfYear.setText(year + "下半年");
            halfYear.setValue(year + "2");
        } else {
            halfYear.setText(year + "上半年");
            halfYear.setValue(year + "1");

        }
        return halfYear;
    }

    private ArrayList<HalfYearSpecAuditKey> getCheckedAgreements() {
        ArrayList<HalfYearSpecAuditKey> keys = new ArrayList<>();
        // Each checked row becomes a key of its concatenated half-year and company, in the
        // adapter's checked-list order.
        for (HalfYearInfo data : adapter.getListChecked()) {
            HalfYearSpecAuditKey key = new HalfYearSpecAuditKey(data.getYear() + data.getHalf(), data.getCompany());
            keys.add(key);
        }
        return keys;
    }
    /**
     * Turns a digit string into Chinese numerals, one digit per step from the left, with the unit
     * picked by position. For example "12" gives "十二" and "105" gives "一百零五". Input must be at
     * most five digits, because s2 has four units; non-digits make parseInt throw.
     */
    private String toChinese(String string) {
        String result = "";
        int n = string.length();
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千", "万",};
        int s = 0;
        for (int i = n; i > 0; i--) {
            int sum = Integer.parseInt(string.subSequence(s, s + 1).toString());
            // A trailing zero is skipped, and so is a leading 1 or 0 in a two-digit number, so
            // "10" gives "十" rather than "一十".
            if ((i == 1 && sum == 0) || (s == 0 && ((n == 2 && sum <= 1)))) {
                result += "";
            } else {
                result += s1[sum];
            }
            // No unit is added after a zero digit, so "105" gets only one "零" and no unit for the
            // tens place.
            if (n - 2 - s >= 0) {
                if (sum != 0) {
                    result += s2[n - 2 - s];
                }
            }
            s += 1;
        }
        return result;
    }

    @Override
    public SwipeHelper getSwipeHelper() {
        // These overrides hand the swipe helper and the refresh and load-more views to
        // BaseActivity's hooks.
        return swipeHelper;
    }

    @Override
    protected android.support.v4.widget.SwipeRefreshLayout getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    protected com.rensarel.szcrm.widgets.autoload.AutoLoadListView getLoadMoreView() {
        return listView;
    }

}
