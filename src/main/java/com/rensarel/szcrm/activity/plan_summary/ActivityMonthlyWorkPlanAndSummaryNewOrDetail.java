/*
 * Screen for creating a monthly work plan and summary, or viewing an existing one read-only,
 * depending on the type value. It reads that value from the intent or from saved state. In detail
 * mode it posts the record id to the server and fills the labels and read-only text views from the
 * parsed reply. In create mode the user first picks a business company, then a district/county,
 * then trading areas, each in a child screen whose result comes back through onActivityResult, and
 * picks a year-month from a picker. OrgId, cityAreaInfoId, codeList and time carry those choices
 * until the submit button turns them into the JSON body for the update call.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityMultiDistrict;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.plan_summary.MonthPlanSummaryInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.common.ActivityCommonSingleSelectionLevel;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.ClearEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度计划及总结新建或详情
 */
public class ActivityMonthlyWorkPlanAndSummaryNewOrDetail extends BaseActivity {

    private View ll_top;
    private View ll_business_company;
    private View ll_district_and_country;
    private View ll_trading_area;
    private View ll_plan_time;
    private TextView tv_person;
    private TextView tv_commit_time;
    private TextView tv_business_company;
    private TextView tv_district_and_country;
    private TextView tv_trading_area;
    private TextView tv_plan_time;
    private ClearEditText edt_last_month_work_summary;
    private ClearEditText edt_this_month_work_plan;
    private TextView tv_last_month_work_summary;
    private TextView tv_this_month_work_plan;

    /**
     * Mode selector: APPConstants.MONTHLY_WORK_PLAN_DETAIL switches to read-only detail mode, and
     * any other value opens the screen for a new record.
     */
    private int type = 0;
    /**
     * Record id, sent as "Id" both when fetching details and when submitting.
     */
    private String id = "";
    /**
     * Selected plan month in "yyyy-MM" form; UpdateMonthPlanSummary slices the year and month out
     * of it by fixed character positions.
     */
    private String time = "";
    /**
     * Code of the chosen business company; the district/county and trading-area pickers need it as
     * their Z_BCOM filter, and it is submitted as BCOM.
     */
    private String OrgId;
    /**
     * Code of the chosen district/county; null until one is picked and reset to null whenever the
     * company changes.
     */
    private String cityAreaInfoId;
    /**
     * Display names of the chosen trading areas, kept parallel to codeList; it is passed back to
     * the multi-select screen on the next visit.
     */
    private ArrayList<String> checked_list = new ArrayList<>();
    /**
     * Trading-area codes returned by the multi-select screen; these, not the display names, are
     * submitted as the Districts array.
     */
    private ArrayList<String> codeList = new ArrayList<>();
    TimePickerView timePickerView = null;
    /**
     * Trading-area names joined with "、", reused for the label and for the detail-mode dialog; it
     * is rebuilt in place rather than replaced.
     */
    StringBuffer district_string = new StringBuffer();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the mode and record id survive recreation; picked company, district and month are
        // not written here.
        outState.putInt("type", type);
        outState.putString("id", id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state wins over the launching intent, so a recreated screen keeps the mode and id
        // it had before.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            type = savedInstanceState.getInt("type");
        } else {
            id = getIntent().getStringExtra("id");
            // A missing "type" extra defaults to 0, which opens create mode unless that constant
            // equals the detail value.
            type = getIntent().getIntExtra("type", 0);
        }

    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        getIntentValue(savedInstanceState);
        setContentView(R.layout.activity_monthly_work_plan_and_summary_new_or_detail);
        initViews();
        // The picker is built after the views, but it is only shown on a click, so this order is
        // enough.
        initDatePicker();
    }


    @Override
    protected void initViews() {
        super.initViews();
        this.ll_top = findViewById(R.id.ll_top);
        this.ll_business_company = findViewById(R.id.ll_business_company);
        this.ll_district_and_country = findViewById(R.id.ll_district_and_country);
        this.ll_trading_area = findViewById(R.id.ll_trading_area);
        this.ll_plan_time = findViewById(R.id.ll_plan_time);
        this.tv_person = (TextView) findViewById(R.id.tv_person);
        this.tv_commit_time = (TextView) findViewById(R.id.tv_commit_time);
        this.tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        this.tv_district_and_country = (TextView) findViewById(R.id.tv_district_and_country);
        this.tv_trading_area = (TextView) findViewById(R.id.tv_trading_area);
        this.tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);
        this.edt_last_month_work_summary = (ClearEditText)findViewById(R.id.edt_last_month_work_summary);
        this.edt_this_month_work_plan = (ClearEditText)findViewById(R.id.edt_this_month_work_plan);
        this.tv_last_month_work_summary = (TextView) findViewById(R.id.tv_last_month_work_summary);
        this.tv_this_month_work_plan = (TextView) findViewById(R.id.tv_this_month_work_plan);

        // All four rows route into onClick, which branches on the view id.
        this.ll_business_company.setOnClickListener(this);
        this.ll_district_and_country.setOnClickListener(this);
        this.ll_trading_area.setOnClickListener(this);
        this.ll_plan_time.setOnClickListener(this);
        // type 1: show an existing record read-only
        if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {
            // The fetch is asynchronous, so the following view setup finishes before setInitValue
            // fills in the reply.
            GetMonthPlanSummary();
            title.setText("月度计划及总结详情");
            ll_top.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);

            // Hints and trailing drawables are removed so the rows read as plain labels rather
            // than selectable fields.
            tv_business_company.setHint("");
            tv_district_and_country.setHint("");
            tv_trading_area.setHint("");
            tv_plan_time.setHint("");

            tv_business_company.setCompoundDrawables(null, null, null, null);
            tv_district_and_country.setCompoundDrawables(null, null, null, null);
            tv_trading_area.setCompoundDrawables(null, null, null, null);
            tv_plan_time.setCompoundDrawables(null, null, null, null);

            // The trading-area row stays enabled so that a tap can still show its full list in a
            // dialog.
            ll_business_company.setEnabled(false);
            ll_district_and_country.setEnabled(false);
            ll_plan_time.setEnabled(false);

            // Free-text summary and plan are shown in TextViews instead of edit boxes, which lets
            // setInitValue render HTML in them.
            edt_last_month_work_summary.setVisibility(View.GONE);
            edt_this_month_work_plan.setVisibility(View.GONE);
            tv_last_month_work_summary.setVisibility(View.VISIBLE);
            tv_this_month_work_plan.setVisibility(View.VISIBLE);
        } else {
            title.setText("新建月度计划及总结");
            setRightButtonText(R.string.submit);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Required fields are checked in order: company, district/county, then plan month.
                // Only the first empty one is reported, and trading areas are optional.
                if (TextUtils.isEmpty(tv_business_company.getText().toString().trim())) {
                    showTipsDialog(R.string.choose_a_business_company);
                } else if (TextUtils.isEmpty(tv_district_and_country.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_district_and_county);
                } else if (TextUtils.isEmpty(tv_plan_time.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_plan_of_start_time);
                } else {

                    UpdateMonthPlanSummary();
                }
                break;
            case R.id.ll_business_company:
                // Every picker uses request code 1. The kind of result is told apart by the result
                // code the child returns (1, 2 or 3), handled in onActivityResult.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelectionLevel.class).putExtra("type", 1),1);
                break;
            case R.id.ll_district_and_country:
                // The district/county list is filtered by company, so it cannot open before OrgId
                // is set.
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", OrgId), 1);
                }
                break;
            case R.id.ll_trading_area:
                // In detail mode nothing is picked; the row only shows the stored trading areas,
                // or a no-data tip when the list was empty.
                if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {
                    if (TextUtils.isEmpty(district_string.toString()))
                        showTipsDialog(R.string.no_data);
                    else
                        showTipsDialog(district_string.toString());
                } else if (TextUtils.isEmpty(cityAreaInfoId)) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                } else if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityMultiDistrict.class).putExtra("checked_list", checked_list).putExtra("Z_BCOM", OrgId).putExtra("Z_CITYAREA", cityAreaInfoId), 1);
                }
                break;
            case R.id.ll_plan_time:
                timePickerView.show();
                // The listener is set again on every tap. Each selection formats the date as
                // "yyyy-MM" and keeps time and the label in step.
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        time = sdf.format(date);
                        tv_plan_time.setText(time);
                        loadList();

                    }
                });
                break;
        }
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();

        // Year-month picker limited to years from 2010 through the current year, opening on today,
        // with wheels that wrap around.
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        timePickerView.setCyclic(true);
        timePickerView.setRange(2010, calendar.get(Calendar.YEAR));
        timePickerView.setTitle("请选择时间");
        timePickerView.setTime(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns RESULT_OK under request code 1 replaces time and the plan-month
        // label with its "time" extra, or clears both when no data comes back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        time = data.getStringExtra("time");
                        tv_plan_time.setText(time);
                    } else {
                        time = "";
                        tv_plan_time.setText("");
                    }
                    break;
            }

        }

        // result codes 1/2/3: business company, district/county, trading areas
        if (requestCode == 1) {
            // RESULT_OK is -1 on Android, so it never collides with the custom result codes 1, 2
            // and 3 handled here.
            switch (resultCode) {
                case 1:
                    if (data != null) {
                        // The chosen company arrives as a Serializable bean under the "data"
                        // extra.
                        BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        // A new company invalidates the district/county and trading area shown, so
                        // their text and ids are cleared. OrgId is then sent as BCOM and as the
                        // Z_BCOM filter for the later pickers.
                        OrgId = bcomInfo.getC_CODE();
                        tv_business_company.setText(bcomInfo.getC_CAPTION());
                        tv_district_and_country.setText("");
                        cityAreaInfoId = null;
                        tv_trading_area.setText("");
                        codeList = new ArrayList<>();
                        checked_list = new ArrayList<>();

                    }
                    break;
                case 2:
                    if (data != null) {
                        CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        // A new district/county makes the trading-area choice stale, so the names
                        // and codes are reset, while the company is kept.
                        tv_district_and_country.setText(cityAreaInfo.getS_CITYAREA());
                        cityAreaInfoId = cityAreaInfo.getZ_CITYAREA();
                        tv_trading_area.setText("");
                        codeList = new ArrayList<>();
                        checked_list = new ArrayList<>();
                    }
                    break;
                case 3:
                    if (data != null) {
                        // Codes and display names come back as two parallel lists: codes for
                        // submission, names for display.
                        codeList = data.getStringArrayListExtra("codeList");
                        checked_list = data.getStringArrayListExtra("data");
                        if (checked_list != null && !checked_list.isEmpty()) {
                            // The buffer is cleared before reuse. A separator goes after every
                            // name but the last, so ["A","B","C"] becomes "A、B、C".
                            district_string.delete(0, district_string.length());
                            for (int i = 0; i < checked_list.size(); i++) {
                                if (i == checked_list.size() - 1) {
                                    district_string.append(checked_list.get(i));
                                } else
                                    district_string.append(checked_list.get(i) + "、");
                            }
                            tv_trading_area.setText(district_string.toString());
                        } else {
                            tv_trading_area.setText("");
                        }
                    } else {
                        tv_trading_area.setText("");
                    }
                    break;

            }
        }
    }

    /**
     * 更新或新建月度计划及总结
     */
    private void UpdateMonthPlanSummary() {

        JSONObject jsonObject = new JSONObject();
        try {

            // The body nests the record fields under "MonthPlanSummary" next to the top-level
            // "Id".
            jsonObject.put("Id", id);
            JSONObject jsonObject_MonthPlanSummary = new JSONObject();
            jsonObject_MonthPlanSummary.put("BCOM", OrgId);
            jsonObject_MonthPlanSummary.put("CityArea", cityAreaInfoId);
            // Districts carries the trading-area codes from codeList; the display names are not
            // sent.
            jsonObject_MonthPlanSummary.put("Districts", new JSONArray(codeList));
            // time must be at least seven characters in "yyyy-MM" form: indices 0 to 3 give the
            // year, index 4 is the dash and indices 5 to 6 give the month, so "Month" keeps its
            // leading zero. A shorter string would throw StringIndexOutOfBoundsException here.
            jsonObject_MonthPlanSummary.put("Year", time.substring(0, 4));
            jsonObject_MonthPlanSummary.put("Month", time.substring(5, 7));
            jsonObject_MonthPlanSummary.put("WorkSummary", edt_last_month_work_summary.getText());
            jsonObject_MonthPlanSummary.put("WorkPlan", edt_this_month_work_plan.getText());
            jsonObject.put("MonthPlanSummary", jsonObject_MonthPlanSummary);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdateMonthPlanSummary)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // The screen closes only when the server reports error 0. Any other code
                        // just dismisses the loading dialog and leaves the form as it is.
                        if (error == 0) {
                            ToastUtil.showToastResId(getActivity(), R.string.commit_success, Toast.LENGTH_SHORT);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the server message is shown and the form stays open for
                        // another try.
                        showTipsDialog(msg);
                    }
                }));
    }


    /**
     * 获取月度计划及总结详情
     */
    private void GetMonthPlanSummary() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The detail query needs nothing but the record id.
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMonthPlanSummary)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // The items payload is parsed straight into the bean, and setInitValue
                        // ignores a null result.
                        MonthPlanSummaryInfo mMonthPlanSummaryInfo = GsonHelper.getGson().fromJson(items, MonthPlanSummaryInfo.class);
                        setInitValue(mMonthPlanSummaryInfo);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    /**
     * 设置详情数据
     */
    private void setInitValue(MonthPlanSummaryInfo mMonthPlanSummaryInfo) {
        if (mMonthPlanSummaryInfo != null) {
            tv_person.setText(mMonthPlanSummaryInfo.getCreatedBy() );
            // Only the text before "T" is kept, which drops the time part of an ISO-style
            // timestamp such as "yyyy-MM-ddThh:mm:ss".
            tv_commit_time.setText(mMonthPlanSummaryInfo.getCreatedOn().split("T")[0] );
            tv_business_company.setText(mMonthPlanSummaryInfo.getBCOM() );
            tv_district_and_country.setText(TextUtils.isEmpty(mMonthPlanSummaryInfo.getCityArea()) ? "" : mMonthPlanSummaryInfo.getCityArea());

            ArrayList<String> list_district = mMonthPlanSummaryInfo.getDistricts();
            // The buffer is rebuilt here so that a later tap on the trading-area row in detail
            // mode shows this record's list.
            district_string.delete(0, district_string.length());
            if (list_district != null && !list_district.isEmpty()) {
                for (int i = 0; i < list_district.size(); i++) {
                    if (i == list_district.size() - 1) {
                        district_string.append(list_district.get(i));
                    } else {
                        district_string.append(list_district.get(i) + "、");
                    }
                }
                tv_trading_area.setText(district_string.toString());
            } else {
                tv_trading_area.setText("");
            }
            // Year and month are shown exactly as returned, joined with a dash and without
            // padding.
            tv_plan_time.setText(mMonthPlanSummaryInfo.getYear() +"-"+ mMonthPlanSummaryInfo.getMonth() );
            // Stored summary and plan may hold HTML markup, so it is rendered; an empty value
            // shows the "not available" text instead.
            tv_last_month_work_summary.setText(TextUtils.isEmpty(mMonthPlanSummaryInfo.getWorkSummary()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanSummaryInfo.getWorkSummary()));
            tv_this_month_work_plan.setText(TextUtils.isEmpty(mMonthPlanSummaryInfo.getWorkPlan()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanSummaryInfo.getWorkPlan()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared name buffer when the screen is torn down.
        if (district_string != null) {
            district_string.delete(0, district_string.length());
        }
    }
}
