/*
 * Shows a paged list of sales plan records for one SalesPlanDataType and lets the user filter,
 * create, submit, pass, reject, return and delete them. onReady resolves the data type and builds
 * the views. It sets the default period filter, then getData fetches process steps, half-years and
 * the company tree in parallel before the first page loads. Each filter popup, area event or date
 * result writes a shared filter field and calls loadList. loadList resets to page 1 and posts a
 * JSON query that LoadProtocolSpecification or LoadingListMonthlyReplenishment builds from all
 * those fields. Every write request refreshes the list when it returns, whether it succeeded or
 * failed.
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
import com.rensarel.szcrm.adapter.sales_plan.AdapterSalesPlanAgreementChange;
import com.rensarel.szcrm.adapter.sales_plan.ItemOperate;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.bean.sales_plan.Replenishment;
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
 * 销售计划
 */
public class ActivitySalesPlan extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Agreement is only a starting value; getIntentValue replaces it from saved state or the
     * launching intent. Endpoints, filters, title and the detail screen all branch on it.
     */
    SalesPlanDataType mDataType = SalesPlanDataType.Agreement;
    AdapterSalesPlanAgreementChange adapter;
    /**
     * Built by initHalfYear in the half-year modes or by getYearMonthList in Replenishment mode;
     * the year button does nothing while it is null.
     */
    private RecyclerPopupAdapter<HalfYear> adapterYear;

    /**
     * Only getYearMonthList creates this, so outside Replenishment mode the month button stays
     * inert.
     */
    private RecyclerPopupAdapter<HalfYear> adapterMonth;
    /**
     * A single popup shared by the year, month and state filters; onClick installs the matching
     * adapter and listener before each show.
     */
    private RecyclerPopupWindow popupWindow;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;//列表
    private View shadowView;//阴影
    private DialogAddSalesPlan dialogAddSalesPlan;//新建协议/规格
    private DialogOperateSalesPlan dialogOperateSalesPlan;
    private SwipeHelper swipeHelper;
    private CheckableTextView tv_year, tv_month, tv_sales_areas, tv_time, tv_state;//年，月，销售区域，时间，状态
    private CheckBox checkBox_all;
    //销售区域
    private ListViewPopupWindow<SFCompanyInfo> popupWindowListViewCompany;
    /**
     * Computed by GetHalfYear in onReady; initHalfYear pre-checks the server entry whose value
     * equals it.
     */
    private HalfYear halfYear;//当前半年
    /**
     * Receives one server page per initHalfYear call, with "全部" inserted at index 0 on the first
     * page; DialogAddSalesPlan is handed this same list object.
     */
    private ArrayList<HalfYear> halfYearList = new ArrayList<>();//上下半年
    private ArrayList<HalfYear> monthList;//月份
    private ArrayList<HalfYear> yearList;//年份
    private RecyclerPopupAdapter<StepInfo> adapterStepInfo;//状态
    private ArrayList<StepInfo> stateList = new ArrayList<>();//状态列表
    /**
     * Codes of the leaf companies picked in the company popup, sent as "Companys" when non-empty.
     */
    private ArrayList<String> listCheckedCompany = new ArrayList<>();
    /**
     * Space-separated names of those companies, reset to "" by the popup listener before
     * getCheckedCompany appends to it.
     */
    private String strCheckedCompany;
    private User user;
    /**
     * Null or empty means no state filter; otherwise it holds step values joined by commas, or the
     * user's own btnqx value set in initStepInfo.
     */
    private String state;//多步审批流程类型

    /**
     * Comma-joined half-year values sent as "year"; null or "" drops the filter.
     */
    private String halfYearValue;
    /**
     * Region codes "1", "2" or "3" set by an area event at level 1; initEvent sets area to null
     * whenever it fills this, and the reverse.
     */
    private ArrayList<String> Regs;
    private ArrayList<String> area;
    /**
     * Filled from the date picker result; null or "" leaves the time filter out of the query.
     */
    private String startTime, endTime;//开始时间，结束时间
    /**
     * Stays false through the first onResume, which follows onReady where getData already loads
     * the list; every later resume reloads.
     */
    private boolean needRefresh;
    /**
     * Server total of half-years, handed to the popup as Total + 1 to count the "全部" row.
     */
    private int Total;

    /**
     * Next half-year page to request; initHalfYear advances it after each page, so only page 1
     * builds adapterYear.
     */
    private int YearpageIndex = 1;
    private int YearpageSize = 10;
    /**
     * Reset to 1 by onRefresh and advanced by onLoadMore; LoadData passes it to the adapter and
     * SwipeHelper with each page.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    //类型
    private String type = "1";
    /**
     * Both start as "" rather than null because getYearMonthList calls equals on them when it
     * pre-checks entries.
     */
    private String yearValue = "";
    private String monthValue = "";

    /**
     * Handles the state popup: the picked steps become the state filter and the list reloads from
     * page 1.
     */
    private RecyclerPopupWindow.Listener<StepInfo> listenerStepInfo = new RecyclerPopupWindow.Listener<StepInfo>() {
        @Override
        public void onConfirm(List<StepInfo> list) {
            // Confirming with nothing picked removes the state filter and restores the default
            // label.
            if (isEmpty(list)) {
                state = null;
                tv_state.setText(R.string.process_state);
                popupWindow.dismiss();
                loadList();
            } else {
                // Every value is followed by a comma, so picking values a and b gives "a,b,". The
                // Replenishment query splits on commas, and String.split drops the trailing empty
                // piece, giving ["a","b"].
                StringBuilder sbID = new StringBuilder();
                StringBuilder sbText = new StringBuilder();
                for (StepInfo bean : list) {
                    sbID.append(bean.getValue()).append(",");
                    if (bean.getText() != null) {
                        sbText.append(bean.getText()).append(" ");
                    }
                }
                // If any picked text contains "全部", the whole state filter is cleared, even when
                // other steps were picked alongside it.
                if (sbText.toString().contains("全部")) {
                    state = null;
                } else {
                    state = sbID.toString();
                }
                tv_state.setText(sbText.toString());
                popupWindow.dismiss();
                loadList();
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onDismiss() {
            // Unchecking the label on dismiss keeps the filter bar in step with the popup, however
            // it closes.
            tv_state.setChecked(false);
        }
    };

    /**
     * Serves the year popup and the month popup alike. Which field it writes depends on which
     * label is checked; onClick checks the label right after showing the popup, and onDismiss
     * unchecks both.
     */
    private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
        @Override
        public void onConfirm(List<HalfYear> list) {
            // An empty selection clears the year or month filter of the open popup in Replenishment
            // mode and the half-year filter otherwise. The list then reloads without it.
            if (isEmpty(list)) {
                if (mDataType == SalesPlanDataType.Replenishment) {
                    if (tv_year.isChecked()) {
                        yearValue = "";
                        tv_year.setText(R.string.year);
                    } else if (tv_month.isChecked()) {
                        // monthValue becomes null here while yearValue becomes "", but
                        // LoadingListMonthlyReplenishment drops both null and empty values, so
                        // each just means no filter.
                        monthValue = null;
                        tv_month.setText(R.string.month);
                    }
                } else {
                    halfYearValue = null;
                    tv_year.setText(R.string.year);
                }
                popupWindow.dismiss();
                loadList();
            } else {
                StringBuilder sbID = new StringBuilder();
                StringBuilder sbText = new StringBuilder();
                // i counts all items, so a separator follows an item only when it is not the last
                // in the list. Items with an empty value, the "全部" rows, add text but no value.
                // For example, picking values 3 and 4 gives "3,4", with their texts joined by one
                // space.
                int i = 0;
                for (HalfYear bean : list) {
                    if (!bean.getValue().equals("")) {
                        sbID.append(bean.getValue()).append(i < list.size() - 1 ? "," : "");
                    }
                    if (bean.getText() != null) {
                        sbText.append(bean.getText()).append(i < list.size() - 1 ? " " : "");
                    }
                    i++;
                }
                // In Replenishment mode the string goes to the filter of whichever label is
                // checked; in the half-year modes it always becomes halfYearValue.
                if (mDataType == SalesPlanDataType.Replenishment) {
                    if (tv_year.isChecked()) {
                        yearValue = sbID.toString();
                        tv_year.setText(sbText.toString());
                    } else if (tv_month.isChecked()) {
                        monthValue = sbID.toString();
                        tv_month.setText(sbText.toString());
                    }
                } else {
                    halfYearValue = sbID.toString();
                    tv_year.setText(sbText.toString());
                }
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
            tv_month.setChecked(false);
        }
    };


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving mDataType lets getIntentValue restore the same mode when the activity is
        // recreated.
        outState.putInt("tag", 1);
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A saved state takes precedence over the intent extra, so a recreated screen keeps its
        // mode.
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
        // getIntentValue runs again before initViews because initViews reads mDataType for the
        // title, the filter layout and the adapter.
        getIntentValue(savedInstanceState);
        user = UserUtil.getUser(this);
        initViews();
        // These codes match the TypeCode numbers that backData sends for the same modes.
        if (mDataType == SalesPlanDataType.Agreement) {
            type = "1";
        } else if (mDataType == SalesPlanDataType.Specification) {
            type = "2";
        } else if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
            type = "4";
        }
        if (mDataType == SalesPlanDataType.Replenishment) {
            // In Replenishment mode a "01" user starts filtered to the current year and month,
            // while other users start unfiltered with both labels showing "全部". yearValue and
            // monthValue must be set before getYearMonthList, which pre-checks the entries equal
            // to them.
            if (user.getBtnqx().equals("01")) {
                yearValue = getYear().getValue();
                monthValue = getMonth().getValue();
                tv_year.setText(getYear().getText());
                tv_month.setText(getMonth().getText());
            } else {
                tv_year.setText("全部");
                tv_month.setText("全部");
            }
            getYearMonthList();
        } else {
            // The other modes start filtered to the current half-year, and initHalfYear later
            // checks the matching entry.
            halfYear = GetHalfYear();
            halfYearValue = halfYear.getValue();
            tv_year.setText(halfYear.getText());
        }
        // getData loads the first page only after its three lookups succeed; initEvent then starts
        // listening for area events.
        getData();
        initEvent();
    }


    @Override
    protected void initViews() {
        super.initViews();
        final Button btn1 = (Button) findViewById(R.id.btn1);//新建/驳回按钮
        Button btn2 = (Button) findViewById(R.id.btn2);//提交/通过按钮
        View btn_year = findViewById(R.id.btn_year);//年
        tv_year = (CheckableTextView) findViewById(R.id.tv_year);//年
        View btn_month = findViewById(R.id.btn_month);//月
        tv_month = (CheckableTextView) findViewById(R.id.tv_month);//月
        View btn_sales_areas = findViewById(R.id.btn_sales_areas);//销售区域
        tv_sales_areas = (CheckableTextView) findViewById(R.id.tv_sales_areas);//销售区域
        View btn_time = findViewById(R.id.btn_time);//时间
        tv_time = (CheckableTextView) findViewById(R.id.tv_time);//时间
        View btn_state = findViewById(R.id.btn_state);//状态
        tv_state = (CheckableTextView) findViewById(R.id.tv_state);//状态
        View line_month = findViewById(R.id.line_month);//月份分隔线
        View line_time = findViewById(R.id.line_time);//时间分隔线
        checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);//全选
        shadowView = findViewById(R.id.shadowView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        // The select-all box is hidden, yet it is still passed to the adapter, has a click
        // listener, and is unchecked by onRefresh.
        checkBox_all.setVisibility(View.INVISIBLE);
        if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
            findViewById(R.id.tv_adjusting_instruction).setVisibility(View.VISIBLE);
        }
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn_year.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        btn_sales_areas.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_state.setOnClickListener(this);
        checkBox_all.setOnClickListener(this);
        // "01" users get add and submit; everyone else gets reject and pass. onClick repeats the
        // same check to pick the action.
        if (user.getBtnqx().equals("01")) {
            btn1.setText(R.string.add);
            btn2.setText(R.string.submit);
        } else {
            btn1.setText(R.string.rejected);
            btn2.setText(R.string.through);
        }
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        title.setText(mDataType.getValue());//根据类型 展示标题
        // Replenishment mode swaps the time filter for a month filter; the year button then opens
        // the fixed year list instead of half-years.
        if (mDataType == SalesPlanDataType.Replenishment) {
            btn_month.setVisibility(View.VISIBLE);
            line_month.setVisibility(View.VISIBLE);
            btn_time.setVisibility(View.GONE);
            line_time.setVisibility(View.GONE);
        }
        // Row actions from the adapter: each asks for confirmation first, then acts on the single
        // row at that position.
        adapter = new AdapterSalesPlanAgreementChange(this, checkBox_all, new ItemOperate() {
            @Override
            public void deleteItem(final int position) {
                showTipsTitleAndBtnDialog(getString(R.string.delete), getString(R.string.really_want_to_delete), getString(R.string.ok), true, null, view -> {
                    if (mDataType != SalesPlanDataType.Replenishment) {
                        // The delete endpoint follows the mode; the request carries only the row
                        // id under "ID".
                        Delete(adapter.getItem(position).getId(), APIConstant.EditDelSpec);
                    } else {
                        Delete(adapter.getItem(position).getId(), APIConstant.DeleteReplenishment);
                    }
                });
            }

            @Override
            public void backItem(final int position) {
                // A row-level return sends the fixed step "01" through the reject endpoint; see
                // backData.
                showTipsTitleAndBtnDialog(getString(R.string.back), getString(R.string.back_confirm), getString(R.string.ok), true, null, view -> backData(position));
            }
        });
        adapter.setDataType(mDataType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Built after shadowView is found because the popup takes it as a constructor argument.
        popupWindow = new RecyclerPopupWindow(this, shadowView, false);


    }

    /**
     * Fires three lookups on io threads and joins them with zip, so nothing is drawn until all
     * three answer. The company lookup depends on btnqx: "01" users get the merged tree, and
     * others get sales areas with their companies.
     */
    private void getData() {
        showLoading();
        Observable<Result<ArrayList<StepInfo>>> GetStep = RetrofitHelper.getSpecificationsUrl()
                .GetStep().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Observable<Result<ArrayList<HalfYear>>> GetYear = RetrofitHelper.getSpecificationsUrl()
                .GetYear(YearpageIndex, YearpageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Observable<Result<ArrayList<MergeBean>>> getCompany;
        if (user.getBtnqx().equals("01")) {
            getCompany = RetrofitHelper.getAnalysisService()
                    .getMergeBean(true, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            getCompany = RetrofitHelper.getCommonService()
                    .GetSalesAreaAndBcom()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Each source observes on the main thread, so the combiner runs there and may touch views.
        // Only when all three report error 0 are the popups built and page 1 loaded. Otherwise the
        // message of the first failing result, checked in step, year, company order, is shown. The
        // null return is discarded by the empty onNext.
        Observable.zip(GetStep, GetYear, getCompany, (stepResult, yearResult, companyResult) -> {
            if (stepResult.getError() == 0 && yearResult.getError() == 0 && companyResult.getError() == 0) {
                initStepInfo(stepResult.getItems());
                initHalfYear(yearResult.getItems(), yearResult.getTotal());
                initSFCompanyInfo(companyResult.getItems());
                onRefresh();
            } else {
                if (stepResult.getError() != 0) {
                    showExitDialog(stepResult.getMsg());
                } else if (yearResult.getError() != 0) {
                    showExitDialog(yearResult.getMsg());
                } else if (companyResult.getError() != 0) {
                    showExitDialog(companyResult.getMsg());
                }
                dismissDialog();
            }
            return null;
        }).subscribe(aVoid -> {

        }, throwable -> {
            dismissDialog();
            showExitDialog(getString(R.string.http_failure));
        });


    }

    /**
     * Appends the steps to stateList and wraps them in the state adapter. For a user whose btnqx
     * is not "01", state starts as that value and the step with the same value is checked. If
     * nothing ends up checked, step 0 is checked and labelled, but state is left unchanged. The
     * list must be non-empty because of list.get(0).
     */
    private void initStepInfo(ArrayList<StepInfo> list) {
        stateList.addAll(list);
        adapterStepInfo = new RecyclerPopupAdapter<>(getActivity(), stateList, false);
        if (!user.getBtnqx().equals("01")) {
            state = user.getBtnqx();
            for (StepInfo t : stateList) {//选中当前用户对应的流程状态
                if (user.getBtnqx().equals(t.getValue())) {
                    adapterStepInfo.checkItem(t);
                    tv_state.setText(t.getText());
                }
            }
        }
        if (isEmpty(adapterStepInfo.getListChecked())) {//默认选中第一个
            adapterStepInfo.checkItem(0);
            tv_state.setText(list.get(0).getText());
        }

    }

    /**
     * Ignored in Replenishment mode, whose years come from getYearMonthList. Called for page 1 by
     * getData and for later pages by GetSemiAnnualList; each call appends the page, refreshes the
     * adapter and advances YearpageIndex. Only page 1 inserts "全部" and creates adapterYear, so a
     * later call made before page 1 would have no adapter.
     */
    private void initHalfYear(ArrayList<HalfYear> list, int total) {
        if (mDataType != SalesPlanDataType.Replenishment) {
            Total = total;
            halfYearList.addAll(list);
            if (YearpageIndex == 1) {
                halfYearList.add(0, new HalfYear("全部", ""));
                adapterYear = new RecyclerPopupAdapter<>(getActivity(), halfYearList, false);
                if (halfYear != null) {
                    for (HalfYear t : halfYearList) {//选中当前半年
                        if (halfYear.getValue().equals(t.getValue())) {
                            adapterYear.checkItem(t);
                        }
                    }
                }
                // If the current half-year is not among the server's entries, "全部" at index 0 is
                // checked, though halfYearValue keeps the current half-year.
                if (isEmpty(adapterYear.getListChecked())) {//默认选中全部
                    adapterYear.checkItem(0);
                }
            }
            adapterYear.notifyDataSetChanged();
            // LoadMore gets the server total and page size, letting the popup track whether more
            // pages remain.
            adapterYear.LoadMore(total, YearpageSize);
            YearpageIndex++;
        }
    }

    /**
     * Converts the company tree into SFCompanyInfo and hands it to the popup as JSON. The popup is
     * created and configured on the first call only; later calls just replace its data.
     */
    private void initSFCompanyInfo(ArrayList<MergeBean> items) {
        ArrayList<SFCompanyInfo> sfList = convertToSFCompanyList(items);

        if (popupWindowListViewCompany == null) {
            popupWindowListViewCompany = new ListViewPopupWindow<>(getActivity(), GsonHelper.getGson().toJson(sfList), APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
            popupWindowListViewCompany.setListener(list -> {
                strCheckedCompany = "";
                listCheckedCompany.clear();
                // An empty pick leaves both company fields empty, so the next query drops
                // "Companys" and the label is blank.
                if (!isEmpty(list)) {
                    ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                    listCheckedCompany.addAll(getCheckedCompany(sfCompanyInfos_list));
                }
                tv_sales_areas.setText(strCheckedCompany);
                loadList();
            });
            // Colour 0 is fully transparent, so the popup draws no background of its own.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindowListViewCompany.setBackgroundDrawable(dw);
            popupWindowListViewCompany.setOutsideTouchable(true);
            popupWindowListViewCompany.setFocusable(true);
            popupWindowListViewCompany.setOnDismissListener(() -> tv_sales_areas.setChecked(false));
            popupWindowListViewCompany.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindowListViewCompany.setCanChooseNull(true);
        } else {
            popupWindowListViewCompany.setData(GsonHelper.getGson().toJson(items));
        }
    }

    /**
     * Recursively maps the server tree to SFCompanyInfo. The "01" shape copies code, name, parent,
     * level and its child list unchanged. The other shape treats nodes with a caption as areas,
     * recursing into Child or, when that is empty, into Bcom. Nodes without a caption are
     * companies, taking their C_CODE and C_CAPTION.
     */
    private ArrayList<SFCompanyInfo> convertToSFCompanyList(ArrayList<MergeBean> items) {
        ArrayList<SFCompanyInfo> newList = new ArrayList<>();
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
            } else {
                if (!TextUtils.isEmpty(mergeBean.getCaption())) {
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
            }
            newList.add(info);
        }
        return newList;
    }

    /**
     * The SwipeHelper is obtained again on each resume; whether a reload happens is decided by
     * needRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (swipeRefreshLayout != null && listView != null) {
            swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        }
        if (needRefresh) {
            loadList();
        } else {
            needRefresh = true;
        }
    }

    /**
     * Shows the loading dialog that LoadData dismisses, then restarts paging through onRefresh.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    /**
     * Also the pull-to-refresh callback. It clears checked rows so GetId cannot send ids from a
     * list that is being replaced, then loads page 1 from the mode's endpoint.
     */
    @Override
    public void onRefresh() {
        adapter.EmptyListChecked();
        checkBox_all.setChecked(false);
        pageIndex = 1;
        if (mDataType != SalesPlanDataType.Replenishment) {
            LoadProtocolSpecification();
        } else {
            LoadingListMonthlyReplenishment();
        }
    }

    /**
     * Advances the page before loading; the new page index travels to LoadData's success handler
     * through the field.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        if (mDataType != SalesPlanDataType.Replenishment) {
            LoadProtocolSpecification();
        } else {
            LoadingListMonthlyReplenishment();
        }
    }

    /**
     * Filter buttons open their popup only once its data exists, so taps made before getData
     * finishes do nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sales_areas:
                //销售区域
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.showAsDropDown(tv_sales_areas, 0, 1);
                    tv_sales_areas.setChecked(true);
                }
                break;
            case R.id.btn_month:
                if (adapterMonth != null) {
                    popupWindow.setAdapter(0, adapterMonth, listenerYear, null);
                    popupWindow.showAsDropDown(tv_month, 0, 1);
                    // Checking tv_month after the show is what makes listenerYear write monthValue
                    // on confirm.
                    tv_month.setChecked(true);
                }
                break;
            case R.id.btn_year:
                if (adapterYear != null) {
                    if (mDataType == SalesPlanDataType.Replenishment) {
                        popupWindow.setAdapter(0, adapterYear, listenerYear, null);
                    } else {
                        // Only the half-year popup is given Total and a callback that fetches the
                        // next page.
                        // The list holds 全部 besides the server's half-years.
                        popupWindow.setAdapter(Total + 1, adapterYear, listenerYear, () -> GetSemiAnnualList());
                    }
                    popupWindow.showAsDropDown(tv_year, 0, 1);
                    tv_year.setChecked(true);
                }
                break;
            // Request code 0 is the one onActivityResult reads back as the time range.
            case R.id.btn_time:
                startActivityForResult(new Intent(this, ActivityDatePickerLand.class), 0);
                break;
            case R.id.btn_state:
                if (adapterStepInfo != null) {
                    popupWindow.setAdapter(0, adapterStepInfo, listenerStepInfo, null);
                    popupWindow.showAsDropDown(tv_state, 0, 1);
                    tv_state.setChecked(true);
                }
                break;
            // For "01" users btn1 creates a record; for others it rejects the checked rows.
            case R.id.btn1:
                if (user.getBtnqx().equals("01")) {
                    if (dialogAddSalesPlan == null) {
                        // The dialog is built once and reused. Its callback adds the mode's "type"
                        // to the body, except in Replenishment mode, which uses its own endpoint.
                        dialogAddSalesPlan = new DialogAddSalesPlan(this, halfYearList, jsonObject -> {
                            if (mDataType != SalesPlanDataType.Replenishment) {
                                try {
                                    jsonObject.put("type", type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AddSpec(jsonObject, APIConstant.AddSpec);
                            } else {
                                AddSpec(jsonObject, APIConstant.AddReplenishment);
                            }

                        });
                    }
                    dialogAddSalesPlan.show(mDataType);
                } else {
                    // GetId returns "" when no row is checked, so a toast replaces the dialog.
                    if (!GetId().equals("")) {
                        if (dialogOperateSalesPlan == null) {
                            dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                        }
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Reject, mDataType, o -> {
                            JSONObject jsonObject = (JSONObject) o;
                            if (mDataType != SalesPlanDataType.Replenishment) {
                                EditSpecReject(jsonObject, APIConstant.EditSpecReject, GetId());
                            } else {
                                EditSpecReject(jsonObject, APIConstant.PostReplenishmentReject, GetId());
                            }
                        });
                    } else {
                        ToastUtil.showToast(getString(R.string.select_rejected_agreement_or_specification));
                    }

                }
                break;
            // Submit and pass differ only in the SalesPlanOperateType shown by the dialog; both
            // post to the same endpoint for the mode.
            case R.id.btn2:
                if (!GetId().equals("")) {
                    if (dialogOperateSalesPlan == null) {
                        dialogOperateSalesPlan = new DialogOperateSalesPlan(this);
                    }
                    if (user.getBtnqx().equals("01")) {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Commit, mDataType, o -> {
                            JSONObject jsonObject = (JSONObject) o;
                            if (mDataType != SalesPlanDataType.Replenishment) {
                                EditSpecSubmit(jsonObject, APIConstant.EditSpecSubmit);
                            } else {
                                EditSpecSubmit(jsonObject, APIConstant.PostReplenishmentSubmit);
                            }
                        });
                    } else {
                        dialogOperateSalesPlan.show(SalesPlanOperateType.Pass, mDataType, o -> {
                            JSONObject jsonObject = (JSONObject) o;
                            if (mDataType != SalesPlanDataType.Replenishment) {
                                EditSpecSubmit(jsonObject, APIConstant.EditSpecSubmit);
                            } else {
                                EditSpecSubmit(jsonObject, APIConstant.PostReplenishmentSubmit);
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.select_agreement_or_specification));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDataType == SalesPlanDataType.Replenishment) {
            // Each mode opens its own detail screen. This branch and the next pass the row id
            // under "id"; the last passes it under "Id".
            startActivity(new Intent(this, ActivityMonthlyReplenishmentEdit.class).putExtra("dataType", mDataType).putExtra("id", adapter.getItem(position).getId()));
        } else if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
            startActivity(new Intent(this, ActivityAcrossHalfYearDetails.class).putExtra("dataType", mDataType).putExtra("id", adapter.getItem(position).getId()));
        } else {
            startActivity(new Intent(this, ActivitySalesPlanDetails.class).putExtra("dataType", mDataType).putExtra("Id", adapter.getItem(position).getId()));
        }
    }

    /**
     * 协议/规格半年列表
     */
    public void GetSemiAnnualList() {
        // Requests the half-year page named by YearpageIndex; initHalfYear appends it. The popup
        // calls this through the callback onClick installs.
        RetrofitHelper.getSpecificationsUrl().GetYear(YearpageIndex, YearpageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.getError() == 0) {
                initHalfYear(result.getItems(), result.getTotal());
            } else {
                showExitDialog(result.getMsg());
            }
        }, throwable -> {
            showExitDialog(getString(R.string.http_failure));
        });
    }

    /**
     * 协议/规格 列表
     */
    public void LoadProtocolSpecification() {
        // Builds the query for the three half-year modes. Filters that are null or empty are left
        // out, so clearing one widens the search. The time keys here are lowercase
        // "starttime"/"endtime", unlike the Replenishment query.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            if (halfYearValue != null && !halfYearValue.equals("")) {
                jsonObject.put("year", halfYearValue);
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
                jsonObject.put("starttime", startTime);
            }
            if (endTime != null && !endTime.equals("")) {
                jsonObject.put("endtime", endTime);
            }
            if (state != null && !state.equals("")) {
                jsonObject.put("state", state);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadData(APIConstant.GetSpecList, jsonObject.toString());
    }

    /**
     * 月度补货单 分页列表
     */
    public void LoadingListMonthlyReplenishment() {
        // Builds the query for monthly replenishment; it sends no "type" field. Year is a plain
        // string, while Month and State are sent as JSON arrays.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(yearValue)) {
                jsonObject.put("Year", yearValue);
            }
            if (monthValue != null && !monthValue.equals("")) {
                // For example, monthValue "3,4" splits into ["3","4"]; Gson serialises that and
                // JSONArray parses it back into an array.
                String[] result = monthValue.split(",");
                jsonObject.put("Month", new JSONArray(GsonHelper.getGson().toJson(result)));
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
                jsonObject.put("BeginTime", startTime);
            }
            if (endTime != null && !endTime.equals("")) {
                jsonObject.put("EndTime", endTime);
            }
            if (state != null && !state.equals("")) {
                String[] result = state.split(",");
                jsonObject.put("State", new JSONArray(GsonHelper.getGson().toJson(result)));
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadData(APIConstant.GetReplenishmentList, jsonObject.toString());
    }

    /**
     * 获取数据
     */
    private void LoadData(String Url, String jsonObject) {
        // Shared by both list queries. On success the page is parsed as Replenishment rows and
        // handed to the adapter with pageIndex. SwipeHelper then ends the refresh and closes
        // load-more based on page, size and total. On failure it reports the error and shows the
        // server message.
        OkHttpUtils.postString().url(Url)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject)
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                ArrayList<Replenishment> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Replenishment>>() {
                }.getType());
                adapter.notifyDataSetChanged(list, pageIndex);
                swipeHelper.onComplete();
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                swipeHelper.onError();
                showExitDialog(msg);
            }
        }));
    }

    /**
     * Collects only leaf nodes, those without children, that are not disabled. Their codes are
     * returned, and their names are appended to strCheckedCompany, so the caller must reset that
     * string first.
     */
    private ArrayList<String> getCheckedCompany(ArrayList<SFCompanyInfo> arrayList) {
        ArrayList<String> checkedList = new ArrayList<>();
        for (SFCompanyInfo sfCompanyInfo : arrayList) {
            if (isEmpty(sfCompanyInfo.getChildlist())) {
                if (!sfCompanyInfo.isDisabled()) {
                    checkedList.add(sfCompanyInfo.getCode());
                    strCheckedCompany += sfCompanyInfo.getName() + " ";
                }
            }
        }
        return checkedList;
    }

    /**
     * 新建协议/规格/月度补货表
     */
    public void AddSpec(JSONObject jsonObject, String Url) {
        // Every write request (this one, submit, reject and delete) reloads page 1 whether it
        // succeeds or fails, so the list reflects the server either way.
        showLoading("");
        OkHttpUtils.postString().url(Url)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                ToastUtil.showToast(getString(R.string.add_success));
                onRefresh();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                RequestFailedDialog(msg);
                onRefresh();
            }
        }));

    }

    /**
     * 协议/规格/月度补货 通过或提交
     */
    public void EditSpecSubmit(JSONObject jsonObject, String Url) {
        // The id is taken from GetId when the dialog confirms, so it covers every row checked at
        // that moment, joined by commas.
        try {
            jsonObject.put("Id", GetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(Url)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                ToastUtil.showToast(msg);
                onRefresh();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                RequestFailedDialog(msg);
                onRefresh();
            }
        }));
    }

    /**
     * 协议/规格/月度补货 驳回
     */
    public void EditSpecReject(JSONObject jsonObject, String Url, String id) {
        // Takes the id as a parameter so btn1 can send all checked ids while backData sends a
        // single row's id.
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(Url)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                ToastUtil.showToast(msg);
                onRefresh();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                RequestFailedDialog(msg);
                onRefresh();
            }
        }));
    }

    //退回单条
    final void backData(int position) {
        // Sends the fixed step "01" and a TypeCode of 1, 2 or 4 matching the mode; Replenishment
        // sends no TypeCode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("z_step", "01");
            if (mDataType == SalesPlanDataType.Agreement) {
                jsonObject.put("TypeCode", 1);
            } else if (mDataType == SalesPlanDataType.Specification) {
                jsonObject.put("TypeCode", 2);
            } else if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement) {
                jsonObject.put("TypeCode", 4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mDataType != SalesPlanDataType.Replenishment) {
            EditSpecReject(jsonObject, APIConstant.EditSpecReject, adapter.getItem(position).getId());
        } else {
            EditSpecReject(jsonObject, APIConstant.PostReplenishmentReject, adapter.getItem(position).getId());
        }
    }

    /**
     * 删除
     */
    final void Delete(String id, String Url) {
        // The body carries the id under "ID", which is uppercase here, unlike the "Id" used by
        // submit and reject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("");
        OkHttpUtils.postString().url(Url)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                ToastUtil.showToast(getString(R.string.delete_success));
                onRefresh();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                RequestFailedDialog(msg);
                onRefresh();
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the date picker. Returning OK without data clears both times, so the time
        // filter is dropped. Either way the list reloads.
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

        // Request 1 delivers a business for the add dialog; its result code is not checked, only
        // that data is present. dialogAddSalesPlan must already exist here.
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
     * Listens for RxBus event ChooseAreaCompanyCode until onDestroy. Level is the deepest
     * getLevelItemlevel() in the selection. Level 1 replaces Regs and clears area, level 2 replaces
     * area and clears Regs, and any other level, including an empty list (Level stays -1), only
     * changes the label before reloading.
     */
    void initEvent() {
        RxBus.with(getActivity())
                .setEvent(EventCode.ChooseAreaCompanyCode)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {
                        // The event content is a Bundle whose "data" entry holds the selected
                        // MergeBean list.
                        ArrayList<MergeBean> list = (ArrayList<MergeBean>) ((Bundle) events.getContent()).getSerializable("data");
                        int Level = -1;
                        String name = "";
                        // One pass finds the deepest level and builds a space-separated label from
                        // the titles, e.g. a level-1 and a level-2 pick give Level 2.
                        for (MergeBean mergeBean : list) {
                            if (Level < mergeBean.getLevelItemlevel()) {
                                Level = mergeBean.getLevelItemlevel();
                            }
                            name += mergeBean.getTitle() + " ";
                        }
                        tv_sales_areas.setText(name);
                        switch (Level) {
                            case 1:
                                Regs = new ArrayList<>();
                                area = null;
                                for (MergeBean mergeBean : list) {
                                    // Titles "深圳" and "省内" map to 1 and 2; any other title maps to
                                    // 3.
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
                                area = new ArrayList<>();
                                Regs = null;
                                for (MergeBean mergeBean : list) {
                                    // Level-1 entries in a level-2 pick use the same title codes,
                                    // while deeper entries contribute their own ID.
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
                            default:
                                break;
                        }
                        loadList();
                    }
                }).create();

    }


    /**
     * A blocking dialog with the server message; the caller has already called onRefresh, so
     * dismissing it needs no follow-up.
     */
    public void RequestFailedDialog(String msg) {
        new AlertDialog(this).builder()
                .setCancelable(false).setMsg(msg)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * Months 7 to 12 count as the second half. For month 8 of year Y, the text is Y followed by
     * "下半年", and the value is Y followed by "2"; months 1 to 6 use "上半年" and "1".
     */
    private HalfYear GetHalfYear() {
        HalfYear halfYear = new HalfYear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        if (month > 6) {
            halfYear.setText(year + "下半年");
            halfYear.setValue(year + "2");
        } else {
            halfYear.setText(year + "上半年");
            halfYear.setValue(year + "1");
        }
        return halfYear;
    }

    /**
     * The value is the bare year, matching the values getYearMonthList assigns, so the pre-check
     * finds it.
     */
    private HalfYear getYear() {
        HalfYear halfYear = new HalfYear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        halfYear.setText(year + "年");
        halfYear.setValue(year + "");
        return halfYear;
    }

    /**
     * The value is the month number as a string, from 1 to 12, matching monthList values. The
     * label goes through toChinese, so month 11 becomes "十一" followed by "月".
     */
    private HalfYear getMonth() {
        HalfYear halfYear = new HalfYear();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        halfYear.setText(toChinese(month + "") + "月");
        halfYear.setValue(month + "");
        return halfYear;
    }

    /**
     * Joins the ids of the checked rows with commas and strips the final comma. Two checked rows
     * with ids a and b give "a,b", and no checked rows give "".
     */
    private String GetId() {
        StringBuilder builder = new StringBuilder();
        String id;
        for (Replenishment data : adapter.getListChecked()) {
            builder.append(data.getId()).append(",");
        }
        id = builder.toString();
        if (id.endsWith(",")) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    /**
     * Reads the digits from left to right, adding a digit word and then a place word for non-zero
     * digits. A leading 1 in a two-digit number is dropped, and a final 0 is skipped. Trace: "12"
     * gives 十 for the first digit, then 二, so 十二; "10" gives 十 alone; "7" gives 七.
     */
    private String toChinese(String string) {
        String[] s1 = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] s2 = {"十", "百", "千", "万"};

        String result = "";
        int n = string.length();
        int s = 0;
        for (int i = n; i > 0; i--) {
            int sum = Integer.parseInt(string.subSequence(s, s + 1) + "");

            if (i != 1 || sum != 0) {
                if (!(s == 0 && n == 2 && sum <= 1)) {
                    result = result + s1[sum];
                }
            }
            if (n - 2 - s >= 0) {
                if (sum != 0) {
                    result = result + s2[n - 2 - s];
                }
            }
            s++;
        }
        return result;
    }

    //获取年份、月份列表
    private void getYearMonthList() {
        // Twenty entries: "全部" with value "" at index 0, then curYear, curYear-1 and so on down to
        // curYear-18 at index 19.
        yearList = new ArrayList<>();
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 20; i++) {
            HalfYear yearBean = new HalfYear();
            if (i == 0) {
                yearBean.setText("全部");
                yearBean.setValue("");
            } else {
                yearBean.setText((curYear + 1 - i) + "年");
                yearBean.setValue((curYear + 1 - i) + "");
            }
            yearList.add(yearBean);
        }
        adapterYear = new RecyclerPopupAdapter<>(this, yearList, true);
        for (HalfYear t : yearList) {//选中默认选中的年份
            if (yearValue.equals(t.getValue())) {
                adapterYear.checkItem(t);
            }
        }
        // Thirteen entries: "全部" with value "" at index 0, then months 1 to 12, whose values are
        // the plain numbers and whose labels come from toChinese.
        monthList = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {
            HalfYear monthBean = new HalfYear();
            if (i == 0) {
                monthBean.setText("全部");
                monthBean.setValue("");
            } else {
                monthBean.setText(toChinese(i + "") + "月");
                monthBean.setValue(i + "");
            }
            monthList.add(monthBean);
        }
        adapterMonth = new RecyclerPopupAdapter<>(this, monthList, false);
        for (HalfYear t : monthList) {//选中默认选中的月份
            // A "01" user starts with the current month checked; for others monthValue is "",
            // which matches the "全部" entry.
            if (monthValue.equals(t.getValue())) {
                adapterMonth.checkItem(t);
            }
        }
    }

    /**
     * These accessors hand BaseActivity the swipe helper, refresh layout and list that initViews
     * set up.
     */
    @Override
    public SwipeHelper getSwipeHelper() {
        return swipeHelper;
    }

    @Override
    protected SwipeRefreshLayout getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    protected AutoLoadListView getLoadMoreView() {
        return listView;
    }
}
