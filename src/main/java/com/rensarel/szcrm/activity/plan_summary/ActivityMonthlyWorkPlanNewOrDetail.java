/*
 * Creates a new monthly work plan or shows an existing one, depending on the type passed in
 * through the Intent or the saved state. In new mode, the user picks a business company, then an
 * area, then trading areas, each through a picker screen opened with request code 1. The picked
 * company, area and trading areas set the fields that UpdateMonthPlan later posts together with
 * the plan month and five free-text plans. In detail mode, initViews calls GetMonthPlan, and
 * setInitValue fills read-only text views from the parsed MonthPlanInfo. onActivityResult and
 * setInitValue both write the shared district_string buffer, which the trading-area row later
 * shows in a dialog.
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
import com.rensarel.szcrm.bean.plan_summary.MonthPlanInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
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

/*
 *Description:月度工作计划 新建/详情
 */
public class ActivityMonthlyWorkPlanNewOrDetail extends BaseActivity {
    /**
     * Compared with APPConstants.MONTHLY_WORK_PLAN_DETAIL to choose the mode; any other value,
     * including the default 0, runs the new-plan branch in initViews.
     */
    private int type = 0;// 0-新建 1-详情
    /**
     * Sent as "Id" by both GetMonthPlan and UpdateMonthPlan; comes from the "id" extra or the
     * saved state.
     */
    private String id = "";// 月度工作计划Id
    /**
     * Row containers used as tap targets; onClick dispatches on their ids, and detail mode
     * disables all of them except ll_trading_area.
     */
    private View ll_top, ll_business_company, ll_district_and_country, ll_trading_area, ll_plan_time;

    private TextView tv_person/*计划申报人*/, tv_commit_time/*申报时间*/, tv_business_company/*事业商*/,
            tv_district_and_country/*区域名称*/, tv_trading_area/*交易区信息*/, tv_plan_time/*计划时间*/;

    /**
     * Input fields used only in new mode; detail mode hides them and shows the matching tv_ fields
     * below instead.
     */
    private ClearEditText edt_basic_terminal_maintenance_work_plan/*基础维护工作计划*/,
            edt_terminal_display_work_plan/*显示工作计划*/, edt_terminal_promotion_campaign_plan/*促销活动计划*/,
            edt_business_channel_maintenance_plan/*业务渠道维护计划*/, edt_market_information_collection_feedback_work_plan/*市场信息收集及反馈工作计划*/;

    private TextView tv_basic_terminal_maintenance_work_plan/*基础维护工作计划*/,
            tv_terminal_display_work_plan/*显示工作计划*/, tv_terminal_promotion_campaign_plan/*促销活动计划*/,
            tv_business_channel_maintenance_plan/*业务渠道维护计划*/, tv_market_information_collection_feedback_work_plan/*市场信息收集及反馈工作计划*/;

    /**
     * Starts at a constant and is replaced by the C_CODE of the picked company; sent as BCOM and
     * passed to both pickers as Z_BCOM.
     */
    private String OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID;// 事业商
    /**
     * Holds the month as "yyyy-MM"; UpdateMonthPlan slices it by fixed index, so that exact layout
     * is required.
     */
    private String time = "";// 计划时间
    /**
     * Display names of the chosen trading areas; passed back to ActivityMultiDistrict so earlier
     * choices stay checked, and joined into district_string.
     */
    private ArrayList<String> checked_list = new ArrayList<>();// 交易区List
    /**
     * Codes of the chosen trading areas, kept parallel to checked_list; only this list is
     * submitted, as "Districts".
     */
    private ArrayList<String> codeList = new ArrayList<>();// 交易区Code集合
    /**
     * Null until an area is picked, and reset to null when the company changes; the trading-area
     * row refuses to open while it is empty.
     */
    private String cityAreaInfoId;//区域ID
    TimePickerView timePickerView = null;
    /**
     * Joined trading-area names, rebuilt in place by both onActivityResult and setInitValue and
     * read by the detail-mode dialog.
     */
    StringBuffer district_string = new StringBuffer();// 交易区拼接名称

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the type and id lets a recreated activity reopen in the same mode and for the
        // same plan.
        outState.putInt("type", type);
        outState.putString("id", id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // Saved state wins over the Intent, so a restored instance ignores its launching extras.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            type = savedInstanceState.getInt("type");
        } else {
            id = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", 0);
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // Must run before initViews, which branches on type and calls GetMonthPlan with id.
        getIntentValue(savedInstanceState);
        setContentView(R.layout.activity_monthly_work_plan_new_or_detail);
        initViews();

        // Runs after initViews, so the picker exists before any tap on the plan-time row can reach
        // timePickerView.show().
        initDatePicker();// 初始化日期控件
    }

    @Override
    protected void initViews() {
        super.initViews();

        ll_top = findViewById(R.id.ll_top);
        ll_business_company = findViewById(R.id.ll_business_company);
        ll_district_and_country = findViewById(R.id.ll_district_and_country);
        ll_trading_area = findViewById(R.id.ll_trading_area);
        ll_plan_time = findViewById(R.id.ll_plan_time);

        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_commit_time = (TextView) findViewById(R.id.tv_commit_time);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_country = (TextView) findViewById(R.id.tv_district_and_country);
        tv_trading_area = (TextView) findViewById(R.id.tv_trading_area);
        tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);

        edt_basic_terminal_maintenance_work_plan = (ClearEditText) findViewById(R.id.edt_basic_terminal_maintenance_work_plan);
        edt_terminal_display_work_plan = (ClearEditText) findViewById(R.id.edt_terminal_display_work_plan);
        edt_terminal_promotion_campaign_plan = (ClearEditText) findViewById(R.id.edt_terminal_promotion_campaign_plan);
        edt_business_channel_maintenance_plan = (ClearEditText) findViewById(R.id.edt_business_channel_maintenance_plan);
        edt_market_information_collection_feedback_work_plan = (ClearEditText) findViewById(R.id.edt_market_information_collection_feedback_work_plan);

        tv_basic_terminal_maintenance_work_plan = (TextView) findViewById(R.id.tv_basic_terminal_maintenance_work_plan);
        tv_terminal_display_work_plan = (TextView) findViewById(R.id.tv_terminal_display_work_plan);
        tv_terminal_promotion_campaign_plan = (TextView) findViewById(R.id.tv_terminal_promotion_campaign_plan);
        tv_business_channel_maintenance_plan = (TextView) findViewById(R.id.tv_business_channel_maintenance_plan);
        tv_market_information_collection_feedback_work_plan = (TextView) findViewById(R.id.tv_market_information_collection_feedback_work_plan);

        ll_business_company.setOnClickListener(this);
        ll_district_and_country.setOnClickListener(this);
        ll_trading_area.setOnClickListener(this);
        ll_plan_time.setOnClickListener(this);

        // Detail mode starts the fetch first; the view changes below run right away, before the
        // response arrives.
        if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {// 详情
            GetMonthPlan();//获取月度工作计划详情
            title.setText("月度工作计划详情");

            ll_top.setVisibility(View.VISIBLE);

            // Hides the submit button, so UpdateMonthPlan can only be reached in new mode.
            rightButton.setVisibility(View.INVISIBLE);

            // 去除上传布局中的Hint
            tv_business_company.setHint("");
            tv_district_and_country.setHint("");
            tv_trading_area.setHint("");
            tv_plan_time.setHint("");

            // 去除上传布局中的右侧箭头
            tv_business_company.setCompoundDrawables(null, null, null, null);
            tv_district_and_country.setCompoundDrawables(null, null, null, null);
            tv_trading_area.setCompoundDrawables(null, null, null, null);
            tv_plan_time.setCompoundDrawables(null, null, null, null);

            // 上传布局不可点
            ll_business_company.setEnabled(false);
            ll_district_and_country.setEnabled(false);
            ll_plan_time.setEnabled(false);

            // 编辑框隐藏，TexView显示
            edt_basic_terminal_maintenance_work_plan.setVisibility(View.GONE);
            edt_terminal_display_work_plan.setVisibility(View.GONE);
            edt_terminal_promotion_campaign_plan.setVisibility(View.GONE);
            edt_business_channel_maintenance_plan.setVisibility(View.GONE);
            edt_market_information_collection_feedback_work_plan.setVisibility(View.GONE);

            tv_basic_terminal_maintenance_work_plan.setVisibility(View.VISIBLE);
            tv_terminal_display_work_plan.setVisibility(View.VISIBLE);
            tv_terminal_promotion_campaign_plan.setVisibility(View.VISIBLE);
            tv_business_channel_maintenance_plan.setVisibility(View.VISIBLE);
            tv_market_information_collection_feedback_work_plan.setVisibility(View.VISIBLE);
        } else {// 新建
            title.setText("新建月度工作计划");

            setRightButtonText(R.string.submit);
        }
    }

    /**
     * Builds a year-and-month picker limited to the years from 2010 through the current year,
     * starting on the current date; it wraps around at either end.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();

        // 时间选择器
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        // 设置是否循环
        timePickerView.setCyclic(true);
        // 设置选择器可被选的时的范围
        timePickerView.setRange(2010, calendar.get(Calendar.YEAR));
        // 设置选择器头部
        timePickerView.setTitle("请选择时间");
        // 设置时间
        timePickerView.setTime(new Date());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // 判断事业商是否为空
                if (TextUtils.isEmpty(tv_business_company.getText().toString().trim())) {
                    showTipsDialog(R.string.choose_a_business_company);
                    break;
                }
                // 判断区域是否为空
                if (TextUtils.isEmpty(tv_district_and_country.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_district_and_county);
                    break;
                }
                // 判断计划时间是否为空
                if (TextUtils.isEmpty(tv_plan_time.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_plan_of_start_time);
                    break;
                }

                // Reached only when all three labels hold text, so time has the "yyyy-MM" form
                // that UpdateMonthPlan slices.
                UpdateMonthPlan();//更新月度工作计划
                break;

            case R.id.ll_business_company:// 选择事业商
                String tradeArea = "EAD4CFE7-078A-433C-9891-BE324A89AA2D";
                // Sends picker type 1 with a fixed R_AREA value; the result comes back with result
                // code 1.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", tradeArea), 1);
                break;

            case R.id.ll_district_and_country:// 选择区域名称
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    break;
                }
                // Picker type 2 lists areas for the current company; the result comes back with
                // result code 2.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", OrgId), 1);
                break;

            case R.id.ll_trading_area:// 选择交易区

                // In detail mode this row only displays data: it shows the joined names, or a
                // no-data tip when the buffer is empty.
                if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {// 详情
                    if (TextUtils.isEmpty(district_string.toString())) {
                        showTipsDialog(R.string.no_data);
                        break;
                    }
                    showTipsDialog(district_string.toString());
                    break;
                }

                // The area is checked before the company, so a user who has neither sees only the
                // area prompt.
                if (TextUtils.isEmpty(cityAreaInfoId)) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                    break;
                }
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    break;
                }
                // The multi-select screen returns the chosen names and codes with result code 3.
                startActivityForResult(
                        new Intent(getActivity(), ActivityMultiDistrict.class)
                                .putExtra("checked_list", checked_list)       // 之前选中的交易区数据
                                .putExtra("Z_BCOM", OrgId)                    // 事业商ID
                                .putExtra("Z_CITYAREA", cityAreaInfoId),      // 区域ID
                        1
                );
                break;

            case R.id.ll_plan_time:// 选择计划时间
                timePickerView.show();

                // 时间选择后回调
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Formats the chosen date as "yyyy-MM": a four-digit year, a hyphen, then
                        // a two-digit month.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        time = simpleDateFormat.format(date);
                        tv_plan_time.setText(time);                      // 显示时间值
                        loadList();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 请求回调
     *
     * @param requestCode 请求代码
     * @param resultCode  请求结果
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch handles only RESULT_OK for request 1, reading a "time" extra; the pickers in
        // this class answer with custom result codes 1 to 3, which the switch below handles.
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

        // Each picker shares request code 1, so the result code tells which picker answered: 1 for
        // the company, 2 for the area, 3 for the trading areas.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:// 事业商
                        if (data != null) {
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            // The picked BcomInfo is cast without a null check, so the picker must
                            // put a BcomInfo under "data".
                            OrgId = bcomInfo.getC_CODE();
                            tv_business_company.setText(bcomInfo.getC_CAPTION());

                            // A new business company invalidates the shown area and trading areas,
                            // so their text and the area id are cleared.
                            tv_district_and_country.setText("");
                            tv_trading_area.setText("");
                            cityAreaInfoId = null;
                        }
                        break;

                    case 2:// 区域名称
                        if (data != null) {
                            CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                            tv_district_and_country.setText(cityAreaInfo.getS_CITYAREA());
                            cityAreaInfoId = cityAreaInfo.getZ_CITYAREA();

                            // A new area invalidates the chosen trading areas.
                            tv_trading_area.setText("");
                            // The lists are replaced with new empty ones, so ActivityMultiDistrict
                            // reopens with nothing checked and no stale codes get submitted.
                            codeList = new ArrayList<>();
                            checked_list = new ArrayList<>();
                        }
                        break;

                    case 3:// 交易区数据
                        if (data != null) {
                            // Either extra may be missing; codeList can then become null, and an
                            // empty or missing name list only clears the label, leaving
                            // district_string as it was.
                            codeList = data.getStringArrayListExtra("codeList");
                            checked_list = data.getStringArrayListExtra("data");
                            if (checked_list == null || checked_list.isEmpty()) {
                                tv_trading_area.setText("");
                                break;
                            }

                            // Clears the buffer, then adds "、" after every name except the last;
                            // for example, names A, B and C become "A、B、C".
                            district_string.delete(0, district_string.length());
                            for (int i = 0; i < checked_list.size(); i++) {
                                if (i == checked_list.size() - 1) {
                                    district_string.append(checked_list.get(i));
                                } else {
                                    district_string.append(checked_list.get(i) + "、");
                                }
                            }
                            tv_trading_area.setText(district_string.toString());
                        } else {
                            tv_trading_area.setText("");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 更新月度工作计划
     */
    private void UpdateMonthPlan() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Builds the body {"Id": id, "MonthPlan": {...}}; in new mode, id is whatever the
            // Intent supplied.
            jsonObject.put("Id", id);

            JSONObject jsonObject_MonthPlan = new JSONObject();
            jsonObject_MonthPlan.put("BCOM", OrgId);// 事业商
            jsonObject_MonthPlan.put("CityArea", cityAreaInfoId);// 区域ID
            jsonObject_MonthPlan.put("Districts", new JSONArray(codeList));// 交易区
            // From the "yyyy-MM" value, index range 0 to 4 is the year and 5 to 7 is the month,
            // skipping the hyphen at index 4.
            jsonObject_MonthPlan.put("Year", time.substring(0, 4));// 年
            jsonObject_MonthPlan.put("Month", time.substring(5, 7));// 月
            // Each plan field puts the Editable itself; org.json writes it through toString when
            // the object is serialized.
            jsonObject_MonthPlan.put("BasisPlan", edt_basic_terminal_maintenance_work_plan.getText());// 基础维护工作计划
            jsonObject_MonthPlan.put("DisplayPlan", edt_terminal_display_work_plan.getText());// 显示工作计划
            jsonObject_MonthPlan.put("PromotePlan", edt_terminal_promotion_campaign_plan.getText());// 促销活动计划
            jsonObject_MonthPlan.put("BusinessPlan", edt_business_channel_maintenance_plan.getText());// 维护业务通路计划
            jsonObject_MonthPlan.put("MarketPlan", edt_market_information_collection_feedback_work_plan.getText());// 信息搜集及反馈工作计划
            jsonObject.put("MonthPlan", jsonObject_MonthPlan);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdateMonthPlan)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(
                        new MyStringCallback(getActivity(), new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                dismissDialog();
                                // Only error 0 shows the success toast and closes the screen; any
                                // other code in onSuccess just removes the loading dialog and
                                // leaves the form as it is.
                                if (error == 0) {
                                    ToastUtil.showToastResId(getActivity(), R.string.commit_success, Toast.LENGTH_SHORT);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                dismissDialog();
                                // Shows the message from the callback; the form stays filled, so
                                // the user can submit again.
                                showTipsDialog(msg);
                            }
                        })
                );
    }

    /**
     * 获取月度工作计划详情
     */
    private void GetMonthPlan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMonthPlan)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(
                        new MyStringCallback(getActivity(), new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                dismissDialog();
                                // The items string is parsed directly as one MonthPlanInfo; a null
                                // result makes setInitValue change nothing.
                                MonthPlanInfo mMonthPlanInfo = GsonHelper.getGson().fromJson(items, MonthPlanInfo.class);
                                setInitValue(mMonthPlanInfo);//初始化相关值
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                dismissDialog();
                                showTipsDialog(msg);
                            }
                        })
                );
    }

    /**
     * 给一开始下载的数据设置初始值
     *
     * @param mMonthPlanInfo
     */
    private void setInitValue(MonthPlanInfo mMonthPlanInfo) {
        if (mMonthPlanInfo != null) {
            tv_person.setText(mMonthPlanInfo.getCreatedBy());//计划申报人
            // Keeps the text before the first "T", which is the date part of a timestamp such as
            // "yyyy-MM-ddThh:mm:ss"; a value with no "T" is shown whole.
            tv_commit_time.setText(mMonthPlanInfo.getCreatedOn().split("T")[0]);//申报时间
            tv_business_company.setText(mMonthPlanInfo.getBCOM());//事业商

            tv_district_and_country.setText(TextUtils.isEmpty(mMonthPlanInfo.getCityArea()) ? "" : mMonthPlanInfo.getCityArea());//区域名称

            ArrayList<String> list_district = mMonthPlanInfo.getDistricts();
            // Uses the same join as the trading-area result, so the detail dialog in onClick shows
            // these names with "、" between them.
            district_string.delete(0, district_string.length());
            if (list_district != null && !list_district.isEmpty()) {
                for (int i = 0; i < list_district.size(); i++) {
                    if (i == list_district.size() - 1) {
                        district_string.append(list_district.get(i));
                    } else {
                        district_string.append(list_district.get(i) + "、");
                    }
                }
                tv_trading_area.setText(district_string.toString());//交易区
            } else {
                tv_trading_area.setText("");
            }

            // The year and month are joined with a hyphen as the server sends them, without
            // padding.
            tv_plan_time.setText(mMonthPlanInfo.getYear() + "-" + mMonthPlanInfo.getMonth());//计划时间

            // Each plan field is rendered as HTML, and an empty or null value shows the
            // not-available string instead.
            tv_basic_terminal_maintenance_work_plan.setText(TextUtils.isEmpty(mMonthPlanInfo.getBasisPlan()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanInfo.getBasisPlan()));//基础维护工作计划
            tv_terminal_display_work_plan.setText(TextUtils.isEmpty(mMonthPlanInfo.getDisplayPlan()) ? getString(R.string.not_available) :  Html.fromHtml(mMonthPlanInfo.getDisplayPlan()));//显示工作计划
            tv_terminal_promotion_campaign_plan.setText(TextUtils.isEmpty(mMonthPlanInfo.getPromotePlan()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanInfo.getPromotePlan()));//促销活动计划
            tv_business_channel_maintenance_plan.setText(TextUtils.isEmpty(mMonthPlanInfo.getBusinessPlan()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanInfo.getBusinessPlan()));//维护业务通路计划
            tv_market_information_collection_feedback_work_plan.setText(TextUtils.isEmpty(mMonthPlanInfo.getMarketPlan()) ? getString(R.string.not_available) : Html.fromHtml(mMonthPlanInfo.getMarketPlan()));//市场信息搜集及反馈工作计划
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared join buffer when the activity is torn down.
        if (district_string != null)
            district_string.delete(0, district_string.length());
    }
}
