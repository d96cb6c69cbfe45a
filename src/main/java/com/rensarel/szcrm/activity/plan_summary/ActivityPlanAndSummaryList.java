/*
 * Shows a paged, filterable list of records in one of three modes: monthly plans, monthly
 * summaries, or combined plan-and-summary. The mode comes from the "fromWhere" int in the
 * launching intent and is kept across recreation through saved state. initViews uses the mode to
 * pick the title, the request URL and which filters are locked. The four filter views open pickers
 * whose results, in onActivityResult, set OrgId, cityAreaInfoId, the year and month, or
 * reportPersonId, and each change calls loadList. loadList restarts at page 1, and
 * GetMonthPlanList posts the filters as JSON and parses the reply into the mode's bean type for
 * the adapter. The response callbacks use swipeHelper, which is only created in onResume.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.plan_summary.AdapterActivityMonthlyWorkPlan;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.plan_summary.MonthPlanList;
import com.rensarel.szcrm.bean.plan_summary.MonthPlanSummaryList;
import com.rensarel.szcrm.bean.plan_summary.MonthSummaryList;
import com.rensarel.szcrm.bean.plan_summary.Saleman;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.common.ActivityCommonSingleSelectionLevel;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlanAndSummaryList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    /**
     * Request codes for the salesman picker and the create screen, whose results are handled only
     * with RESULT_OK. The company and city-area pickers instead share the literal request code 1
     * and are told apart by their result code.
     */
    private final int CHOOSE_SALEMAN = 111, NEW_MONTHLY_WORKLY_PLAN = 112;

    private TextView tv_one, tv_two, tv_three, tv_four;
    /**
     * OrgId is the business company code; it is sent as "BCOM" only in combined mode and is passed
     * to the area and salesman pickers. cityAreaInfoId is sent as "CityArea" and is cleared
     * whenever the company changes.
     */
    private String OrgId, cityAreaInfoId;

    private AutoLoadListView mListView;
    private SwipeHelper swipeHelper;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore increments it before the
     * request, and a failed request steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private Intent intent = null;
    /**
     * time holds the picked month as yyyy-MM, split into timeYear and timeMonth; all start empty,
     * so the first request sends empty Year and Month. reportPersonId is the chosen reporter and
     * is overwritten with the user's own id for non-managers.
     */
    private String time = "", timeYear = "", timeMonth = "", reportPersonId = "";

    private AdapterActivityMonthlyWorkPlan mAdapter = null;

    /**
     * Selects the mode; every switch on it in this class compares against the same three
     * APPConstants values.
     */
    private int fromWhere = 0;
    private String url = "";
    /**
     * Built in initDatePicker, which onReady runs before the first load; the tv_three click shows
     * it.
     */
    TimePickerView timePickerView = null;

    /**
     * Stores the mode so that a recreated screen reads it back in getIntentValue instead of from
     * the intent; the overload below does the same for the persistable variant.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("fromWhere", fromWhere);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("fromWhere", fromWhere);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Saved state wins over the intent extra; with neither, the mode is 0.
     */
    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);

        if (savedInstanceState != null) {
            fromWhere = savedInstanceState.getInt("fromWhere");
        } else {
            fromWhere = getIntent().getIntExtra("fromWhere", 0);
        }
    }

    /**
     * The mode must be read before initViews, because initViews switches on it; the final loadList
     * issues the first request with empty month filters.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this.getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_monthly_work_plan);
        getIntentValue(savedInstanceState);
        initViews();
        initDatePicker();
        loadList();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews() {
        super.initViews();
        setRightButtonImage(R.mipmap.img_add_white);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_four = (TextView) findViewById(R.id.tv_four);
        mListView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);

        mAdapter = new AdapterActivityMonthlyWorkPlan(getActivity(), R.layout.item_adapter_monthly_work_plan);
        mListView.setAdapter(mAdapter);
        // Each mode casts the adapter item to the bean type that onSuccess parsed for that same
        // mode, so the two switches must stay in step. All three open their detail screen with the
        // record id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (fromWhere) {
                    case APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY:
                        MonthPlanList mMonthPlanList = (MonthPlanList) mAdapter.getItem(i);
                        startActivity(new Intent(getActivity(), ActivityMonthlyWorkPlanNewOrDetail.class)
                                .putExtra("type", APPConstants.MONTHLY_WORK_PLAN_DETAIL)
                                .putExtra("id", mMonthPlanList.getId()));
                        break;
                    case APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY:
                        MonthSummaryList mMonthSummaryList = (MonthSummaryList) mAdapter.getItem(i);
                        startActivity(new Intent(getActivity(), ActivityMonthlyWorkSummaryNewOrDetail.class)
                                .putExtra("type", APPConstants.MONTHLY_WORK_PLAN_DETAIL)
                                .putExtra("id", mMonthSummaryList.getId()));

                        break;
                    case APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY:
                        MonthPlanSummaryList mMonthPlanSummaryList = (MonthPlanSummaryList) mAdapter.getItem(i);
                        startActivity(new Intent(getActivity(), ActivityMonthlyWorkPlanAndSummaryNewOrDetail.class)
                                .putExtra("type", APPConstants.MONTHLY_WORK_PLAN_DETAIL)
                                .putExtra("id", mMonthPlanSummaryList.getId()));

                        break;
                }
            }
        });

        // The two single modes fix OrgId to SZ_BUSINESS_COMPANY_ID. Combined mode leaves OrgId
        // null until a company is picked, and tv_two refuses to open until then.
        switch (fromWhere) {
            case APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY:
                title.setText("月度工作计划（深圳）");
                url = APIConstant.GetMonthPlanList;
                tv_one.setText("深圳市");
                OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID;
                break;
            case APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY:
                title.setText("月度工作总结（深圳）");
                url = APIConstant.GetMonthSummaryList;
                tv_one.setText("深圳市");
                OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID;
                break;
            case APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY:
                title.setText("月度计划及总结");
                url = APIConstant.GetMonthPlanSummaryList;

                break;
        }

        // In the single modes the company filter is greyed and disabled. In combined mode, users
        // whose own Z_BCOM equals SZ_BUSINESS_COMPANY_ID lose the add button.
        if (fromWhere == APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY || fromWhere == APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY) {
            tv_one.setText("深圳市");
            tv_one.setTextColor(getResources().getColor(R.color.color_prompt));
            tv_one.setEnabled(false);
        } else {
            if (UserUtil.getUser(getActivity()).getZ_BCOM().equals(APPConstants.SZ_BUSINESS_COMPANY_ID)) {
                rightButton.setEnabled(false);
                rightButton.setVisibility(View.INVISIBLE);
            }
        }

        // Non-managers cannot choose a reporter; GetMonthPlanList sends their own user id instead.
        if (!UserUtil.isManager(getActivity())) {
            tv_four.setText(getString(R.string.reportor));
            tv_four.setTextColor(getResources().getColor(R.color.color_prompt));
            tv_four.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The add button opens the mode's create screen; a RESULT_OK return reloads the list.
            case R.id.rightButton:
                switch (fromWhere) {
                    case APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY:
                        startActivityForResult(new Intent(getActivity(), ActivityMonthlyWorkPlanNewOrDetail.class)
                                .putExtra("type", APPConstants.NEW_MONTHLY_WORK_PLAN), NEW_MONTHLY_WORKLY_PLAN);
                        break;
                    case APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY:
                        startActivityForResult(new Intent(getActivity(), ActivityMonthlyWorkSummaryNewOrDetail.class)
                                .putExtra("type", APPConstants.NEW_MONTHLY_WORK_PLAN), NEW_MONTHLY_WORKLY_PLAN);
                        break;
                    case APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY:
                        startActivityForResult(new Intent(getActivity(), ActivityMonthlyWorkPlanAndSummaryNewOrDetail.class)
                                .putExtra("type", APPConstants.NEW_MONTHLY_WORK_PLAN), NEW_MONTHLY_WORKLY_PLAN);
                        break;
                }
                break;
            // Company picker; its result comes back with result code 1 and a BcomInfo.
            case R.id.tv_one:
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelectionLevel.class).putExtra("type", 2), 1);
                break;
            case R.id.tv_two:
                // The area picker is scoped by Z_BCOM, so a company must be chosen first; its
                // result returns with result code 2 and a CityAreaInfo.
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    if (fromWhere == APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY || fromWhere == APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY) {
                        OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID;
                    }
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", OrgId), 1);
                }
                break;
            // A new listener replaces the previous one on each tap. The picked date formats as
            // yyyy-MM, a seven-character string, so substring(0, 4) is the four-digit year and
            // substring(5, 7) is the two-digit month, skipping the dash at index 4.
            case R.id.tv_three:
                timePickerView.show();
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        time = format.format(date);
                        timeYear = time.substring(0, 4);
                        timeMonth = time.substring(5, 7);

                        tv_three.setText(time);
                        loadList();
                    }
                });

                break;
            // Passes the current area, company and mode to the salesman list; the chosen reporter
            // comes back under CHOOSE_SALEMAN.
            case R.id.tv_four:
                if (fromWhere == APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY || fromWhere == APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY) {
                    OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID;
                }
                intent = new Intent(getActivity(), ActivitySalemanList.class);
                intent.putExtra("cityAreaInfoId", cityAreaInfoId);
                intent.putExtra("OrgId", OrgId);
                intent.putExtra("fromWhere", fromWhere);
                startActivityForResult(intent, CHOOSE_SALEMAN);
                break;
        }
    }

    /**
     * Year-and-month picker, cyclic, limited to years 2010 through the current year, starting at
     * the present month.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();

        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(true);
        timePickerView.setRange(2010, calendar.get(Calendar.YEAR));

        timePickerView.setTitle("请选择时间");
        timePickerView.setTime(new Date());
    }

    /**
     * The three blocks below are independent checks run in sequence, not alternatives, and each
     * one that matches reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 3 carries a "time" string whose first seven characters become
        // the month filter; a result with no data clears the month filter.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                time = data.getStringExtra("time");
                timeYear = time.substring(0, 4);
                timeMonth = time.substring(5, 7);
                tv_three.setText(time.substring(0, 7));
            } else {
                timeYear = "";
                timeMonth = "";
                tv_three.setText("");
            }

            loadList();
        }

        // Picking a company clears the area, because the area picker is scoped by the company
        // code. Both branches skip the update when no data comes back.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        if (data != null) {
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            OrgId = bcomInfo.getC_CODE();
                            tv_one.setText(bcomInfo.getC_CAPTION());
                            cityAreaInfoId = null;
                            tv_two.setText("");
                            loadList();
                        }
                        break;
                    case 2:
                        if (data != null) {
                            CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                            cityAreaInfoId = cityAreaInfo.getZ_CITYAREA();
                            tv_two.setText(cityAreaInfo.getS_CITYAREA());
                            loadList();
                        }
                        break;

                }
                break;

        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case CHOOSE_SALEMAN:
                    // Only the first selected salesman is used, and a missing name shows as empty
                    // text.
                    ArrayList<Saleman> list_SalemansChoosed = (ArrayList<Saleman>) data.getSerializableExtra("list_SalemansChoosed");
                    String reportPersonName = list_SalemansChoosed.get(0).getName();
                    reportPersonId = list_SalemansChoosed.get(0).getId();
                    tv_four.setText(TextUtils.isEmpty(reportPersonName) ? "" : reportPersonName);
                    loadList();
                    break;
                case NEW_MONTHLY_WORKLY_PLAN:
                    loadList();
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog, then restarts from page 1; the first load and every filter change
     * go through here.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    /**
     * Also serves as the pull-to-refresh callback.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetMonthPlanList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetMonthPlanList();
    }

    private void GetMonthPlanList() {
        // org.json's put with a null value removes the key, so CityArea, and BCOM in combined
        // mode, are left out until chosen. For example, a manager who has picked nothing sends
        // Year "", Month "", CreatedBy "", pageIndex 1 and pageSize 20.
        JSONObject jsonObject = new JSONObject();
        try {
            if (fromWhere == APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY) {
                jsonObject.put("BCOM", OrgId);
            }
            jsonObject.put("CityArea", cityAreaInfoId);
            jsonObject.put("Year", timeYear);
            jsonObject.put("Month", timeMonth);
            // For non-managers this overwrites reportPersonId on every request, so their own id is
            // the one sent.
            if (!UserUtil.isManager(getActivity())) {
                reportPersonId = UserUtil.getUser(getActivity()).getUserId();
            }
            jsonObject.put("CreatedBy", reportPersonId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the JSON as the body, with the media type from the string resources, to the URL
        // set for the mode in initViews.
        OkHttpUtils
                .postString()
                .url(url)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();

                        // items is a JSON array string; it is parsed into the bean list for the
                        // current mode and handed to the adapter together with pageIndex.
                        if (fromWhere == APPConstants.MONTHLY_WORK_PLAN_TO_ACTIVITY) {
                            ArrayList<MonthPlanList> list_MonthPlanLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<MonthPlanList>>() {
                            }.getType());
                            mAdapter.setDataAndRefresh(pageIndex, list_MonthPlanLists);

                        } else if (fromWhere == APPConstants.MONTHLY_WORK_SUMMARY_TO_ACTIVITY) {
                            ArrayList<MonthSummaryList> list_MonthSummaryLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<MonthSummaryList>>() {
                            }.getType());
                            mAdapter.setDataAndRefresh(pageIndex, list_MonthSummaryLists);
                        } else if (fromWhere == APPConstants.MONTHLY_PLAN_AND_SUMMARY_TO_ACTIVITY) {

                            ArrayList<MonthPlanSummaryList> list_MonthPlanSummaryLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<MonthPlanSummaryList>>() {
                            }.getType());
                            mAdapter.setDataAndRefresh(pageIndex, list_MonthPlanSummaryLists);

                        }

                        // Then sets the empty view, calls onComplete on the helper, and gives it
                        // pageIndex, pageSize and the server's total to settle load-more.
                        setEmptyView(mListView, "0", R.mipmap.img_nodata, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onError();
                        // Stepping back makes the next load-more request the page that failed;
                        // page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showTipsDialog(msg);
                    }
                }));
    }

    // set once the screen has been paused, so the list reloads when it comes back
    int flag = 0;

    @Override
    protected void onPause() {
        super.onPause();
        flag = 1;
    }

    /**
     * swipeHelper is rebuilt on every resume. On the first resume flag is still 0, so only the
     * load from onReady runs, and every later resume reloads from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, mListView);
        if (flag != 0) {
            loadList();
        }
    }
}
