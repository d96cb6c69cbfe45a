/*
 * Runs a screen that either creates a monthly work summary or shows a saved one, depending on the
 * type read from saved state or the launching intent. In create mode the user picks a business
 * company, a district, trading areas and a year-month. The three list pickers are separate screens
 * whose results land in onActivityResult. The user then fills eight text boxes and submits
 * everything as one JSON post; changing the district or month refetches the product summary list
 * for that user. In detail mode the saved summary is fetched by id and written into read-only text
 * views, while the pickers are disabled except the trading-area row, which shows the full list in
 * a dialog. Four section headers collapse and expand their bodies, each tracked by its own flag.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityMultiDistrict;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.plan_summary.AdvGift;
import com.rensarel.szcrm.bean.plan_summary.MonthSummaryInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.ClearEditText;
import com.rensarel.szcrm.widgets.MyListView;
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
 * @des 月度总结
 */
public class ActivityMonthlyWorkSummaryNewOrDetail extends BaseActivity {

    /**
     * Row containers: the four picker rows act as click targets, and the four section bodies are
     * shown or hidden by the header toggles in onClick.
     */
    private View ll_top, ll_business_company, ll_district_and_country, ll_trading_area, ll_plan_time, ll_marrket_overview, ll_work_implememtation, ll_other, ll_product_summary;
    private TextView tv_person, tv_commit_time,
            tv_business_company, tv_district_and_country, tv_trading_area, tv_plan_time,
            tv_market_dynamics, tv_haorizi_dynamics, tv_other_product_dynamics, tv_terminal_maintanance_info,
            tv_terminal_display_info, tv_marketing_activities, tv_work_self_assessment, tv_work_problems_and_proposal;
    private TextView tv_marrket_overview, tv_work_implememtation, tv_other, tv_product_summary;
    /**
     * Input boxes used in create mode; their text goes straight into the submit JSON. Detail mode
     * hides them and shows the matching tv_ views instead.
     */
    private ClearEditText edt_market_dynamics, edt_haorizi_dynamics, edt_other_product_dynamics, edt_terminal_maintanance_info, edt_terminal_display_info,
            edt_marketing_activities, edt_work_self_assessment, edt_work_problems_and_proposal;
    private ImageView img_market_overview, img_work_implememtation, img_other, img_product_summary;
    private MyListView mListView;
    /**
     * Compared with APPConstants.MONTHLY_WORK_PLAN_DETAIL in setInitViewState, and any other value
     * takes the create branch there; GetMonthSummaryGifts compares it with NEW_MONTHLY_WORK_PLAN
     * to decide on the loading dialog.
     */
    private int type = 0;// 0新建，1，详情
    /**
     * Summary identifier, sent as Id both when fetching the details and when submitting.
     */
    private String id = "";
    /**
     * OrgId starts from a constant default, so the district picker's empty check passes before any
     * company is chosen whenever that default is non-empty. cityAreaInfoId stays null until a
     * district is picked and is reset to null when the company changes. time holds the picked
     * month as yyyy-MM and stays empty until one is picked.
     */
    private String OrgId = APPConstants.SZ_BUSINESS_COMPANY_ID, cityAreaInfoId, time = "";
    /**
     * checked_list holds trading-area display names and is passed back to the multi-picker so
     * earlier choices stay ticked; codeList holds their codes, which the submit sends as
     * Districts. Both are replaced with new lists whenever the company or district changes.
     */
    private ArrayList<String> checked_list = new ArrayList<>(), codeList = new ArrayList<>();
    private AdapterProductSummary mAdapter = null;
    /**
     * Each flag mirrors whether its section body is expanded. All start true, matching initViews
     * turning every arrow from 0 to 90 at start-up.
     */
    private boolean isMarketOverviewVisible = true, isWorkImplememtationVisible = true, isOtherVisible = true, isProductVisible = true;
    TimePickerView timePickerView = null;
    /**
     * Shared buffer for trading-area names joined with "、"; filled by onActivityResult and
     * setInitValue, and shown in a dialog when the trading-area row is tapped in detail mode.
     */
    StringBuffer district_string = new StringBuffer();
    //商品列表数据
    ArrayList<AdvGift> list_AdvGifts = null;

    //保存界面数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only type and id are saved; picker selections and typed text are not stored here.
        outState.putInt("type", type);
        outState.putString("id", id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the saved values win over
        // the intent; otherwise the intent extras are used, with type defaulting to 0.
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
        // 状态栏着色
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // Must run before initViews, because setInitViewState inside it branches on type and
        // fetches by id.
        getIntentValue(savedInstanceState);
        setContentView(R.layout.activity_monthly_work_summary_new_or_detail);
        initViews();
        // The picker is only shown from onClick, so building it after the views is enough.
        initDatePicker();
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
        ll_business_company.setOnClickListener(this);
        ll_district_and_country.setOnClickListener(this);
        ll_trading_area.setOnClickListener(this);
        ll_plan_time.setOnClickListener(this);
        tv_marrket_overview = (TextView) findViewById(R.id.tv_marrket_overview);
        tv_work_implememtation = (TextView) findViewById(R.id.tv_work_implememtation);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_product_summary = (TextView) findViewById(R.id.tv_product_summary);
        ll_marrket_overview = findViewById(R.id.ll_marrket_overview);
        ll_work_implememtation = findViewById(R.id.ll_work_implememtation);
        ll_other = findViewById(R.id.ll_other);
        ll_product_summary = findViewById(R.id.ll_product_summary);
        tv_marrket_overview.setOnClickListener(this);
        tv_work_implememtation.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_product_summary.setOnClickListener(this);
        edt_market_dynamics = (ClearEditText) findViewById(R.id.edt_market_dynamics);
        edt_haorizi_dynamics = (ClearEditText) findViewById(R.id.edt_haorizi_dynamics);
        edt_other_product_dynamics = (ClearEditText) findViewById(R.id.edt_other_product_dynamics);
        tv_market_dynamics = (TextView) findViewById(R.id.tv_market_dynamics);
        tv_haorizi_dynamics = (TextView) findViewById(R.id.tv_haorizi_dynamics);
        tv_other_product_dynamics = (TextView) findViewById(R.id.tv_other_product_dynamics);
        img_market_overview = (ImageView) findViewById(R.id.img_market_overview);
        edt_terminal_maintanance_info = (ClearEditText) findViewById(R.id.edt_terminal_maintanance_info);
        edt_terminal_display_info = (ClearEditText) findViewById(R.id.edt_terminal_display_info);
        edt_marketing_activities = (ClearEditText) findViewById(R.id.edt_marketing_activities);
        edt_work_self_assessment = (ClearEditText) findViewById(R.id.edt_work_self_assessment);
        tv_terminal_maintanance_info = (TextView) findViewById(R.id.tv_terminal_maintanance_info);
        tv_terminal_display_info = (TextView) findViewById(R.id.tv_terminal_display_info);
        tv_marketing_activities = (TextView) findViewById(R.id.tv_marketing_activities);
        tv_work_self_assessment = (TextView) findViewById(R.id.tv_work_self_assessment);
        img_work_implememtation = (ImageView) findViewById(R.id.img_work_implememtation);
        edt_work_problems_and_proposal = (ClearEditText) findViewById(R.id.edt_work_problems_and_proposal);
        tv_work_problems_and_proposal = (TextView) findViewById(R.id.tv_work_problems_and_proposal);
        img_other = (ImageView) findViewById(R.id.img_other);
        img_product_summary = (ImageView) findViewById(R.id.img_product_summary);
        mListView = (MyListView) findViewById(R.id.mListView);
        // Rows use layout_product_summary; data arrives later from either GetMonthSummaryGifts or
        // setInitValue.
        mAdapter = new AdapterProductSummary(this, R.layout.layout_product_summary);
        mListView.setAdapter(mAdapter);
        //设置默认值
        setInitViewState();

        // 开启动画
        AnimationUtil.startRotateAnimation(img_market_overview, 100, 0, 90, 1,
                0.5f, 1, 0.5f);
        // 开启动画
        AnimationUtil.startRotateAnimation(img_work_implememtation, 100, 0, 90, 1,
                0.5f, 1, 0.5f);
        // 开启动画
        AnimationUtil.startRotateAnimation(img_other, 100, 0, 90, 1,
                0.5f, 1, 0.5f);
        // 开启动画
        AnimationUtil.startRotateAnimation(img_product_summary, 100, 0, 90, 1,
                0.5f, 1, 0.5f);
    }

    /**
     * Detail mode starts the asynchronous fetch first, then strips the pickers of hints, arrows
     * and clicks, so these view changes are done before setInitValue fills in values. Create mode
     * loads the product list at once, before any district or month is set.
     */
    private void setInitViewState() {
        if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {//入口详情
            GetMonthSummary();//联网查询详情数据
            title.setText("月度工作总结详情");
            ll_top.setVisibility(View.VISIBLE);
            // Hiding the right button removes the only path to UpdateMonthSummary in detail mode.
            rightButton.setVisibility(View.INVISIBLE);
            // 箭头、编辑框右边绘制的图片、点击事件等置空
            tv_business_company.setHint("");
            tv_district_and_country.setHint("");
            tv_trading_area.setHint("");
            tv_plan_time.setHint("");
            tv_business_company.setCompoundDrawables(null, null, null, null);
            tv_district_and_country.setCompoundDrawables(null, null, null, null);
            tv_trading_area.setCompoundDrawables(null, null, null, null);
            tv_plan_time.setCompoundDrawables(null, null, null, null);
            // ll_trading_area stays enabled, so in detail mode tapping it shows the joined
            // trading-area names in a dialog (see onClick).
            ll_business_company.setEnabled(false);
            ll_district_and_country.setEnabled(false);
            ll_plan_time.setEnabled(false);
            // 显示一些条目和隐藏一些条目
            edt_market_dynamics.setVisibility(View.GONE);
            edt_haorizi_dynamics.setVisibility(View.GONE);
            edt_other_product_dynamics.setVisibility(View.GONE);
            edt_terminal_maintanance_info.setVisibility(View.GONE);
            edt_terminal_display_info.setVisibility(View.GONE);
            edt_marketing_activities.setVisibility(View.GONE);
            edt_work_self_assessment.setVisibility(View.GONE);
            edt_work_problems_and_proposal.setVisibility(View.GONE);
            tv_market_dynamics.setVisibility(View.VISIBLE);
            tv_haorizi_dynamics.setVisibility(View.VISIBLE);
            tv_other_product_dynamics.setVisibility(View.VISIBLE);
            tv_terminal_maintanance_info.setVisibility(View.VISIBLE);
            tv_terminal_display_info.setVisibility(View.VISIBLE);
            tv_marketing_activities.setVisibility(View.VISIBLE);
            tv_work_self_assessment.setVisibility(View.VISIBLE);
            tv_work_problems_and_proposal.setVisibility(View.VISIBLE);
        } else {// 新建
            //查询商品列表数据（月度工作总结-产品汇总）
            GetMonthSummaryGifts();
            title.setText("新建月度工作总结");
            setRightButtonText(R.string.submit);
        }

    }

    /**
     * Handles the submit button, the four picker rows and the four section headers; picker rows
     * start other screens whose results come back through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Checks run in order and stop at the first empty field: company, then district, then
            // month. Trading areas are not required; an empty codeList goes out as an empty JSON
            // array.
            case R.id.rightButton://提交
                // 处理提交的玩法
                if (TextUtils.isEmpty(tv_business_company.getText().toString().trim())) {
                    showTipsDialog(R.string.choose_a_business_company);
                } else if (TextUtils.isEmpty(tv_district_and_country.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_district_and_county);
                } else if (TextUtils.isEmpty(tv_plan_time.getText().toString().trim())) {
                    showTipsDialog(R.string.please_chose_plan_of_start_time);
                } else {
                    //月度工作总结提交
                    UpdateMonthSummary();
                }
                break;
            case R.id.ll_business_company:// 选择事业部
                // Fixed code handed to the single-selection screen as R_AREA together with type 1;
                // the chosen company comes back with result code 1.
                String tradeArea = "EAD4CFE7-078A-433C-9891-BE324A89AA2D";
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type",
                        1).putExtra("R_AREA", tradeArea), 1);
                break;
            case R.id.tv_marrket_overview://市场概况
                // Collapsing turns the arrow from 90 back to 0 and hides the body; expanding
                // reverses both. The flag must flip together with the visibility, or the next tap
                // animates the wrong way.
                if (isMarketOverviewVisible) {
                    AnimationUtil.startRotateAnimation(img_market_overview, 100, 90, 0, 1, 0.5f,
                            1, 0.5f);
                    isMarketOverviewVisible = false;
                    ll_marrket_overview.setVisibility(View.GONE);
                } else {
                    AnimationUtil.startRotateAnimation(img_market_overview, 100, 0, 90, 1,
                            0.5f, 1, 0.5f);
                    isMarketOverviewVisible = true;
                    ll_marrket_overview.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_work_implememtation://工作执行
                // Same collapse and expand pattern as the market section, driven by
                // isWorkImplememtationVisible.
                if (isWorkImplememtationVisible) {
                    AnimationUtil.startRotateAnimation(img_work_implememtation, 100, 90, 0, 1,
                            0.5f, 1, 0.5f);
                    isWorkImplememtationVisible = false;
                    ll_work_implememtation.setVisibility(View.GONE);
                } else {
                    AnimationUtil.startRotateAnimation(img_work_implememtation, 100, 0, 90, 1,
                            0.5f, 1, 0.5f);
                    isWorkImplememtationVisible = true;
                    ll_work_implememtation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_other://其他
                // Same pattern, driven by isOtherVisible.
                if (isOtherVisible) {
                    AnimationUtil.startRotateAnimation(img_other, 100, 90, 0, 1, 0.5f,
                            1, 0.5f);
                    isOtherVisible = false;
                    ll_other.setVisibility(View.GONE);
                } else {
                    AnimationUtil.startRotateAnimation(img_other, 100, 0, 90, 1, 0.5f,
                            1, 0.5f);
                    isOtherVisible = true;
                    ll_other.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_product_summary://产品汇总
                // With no products loaded, the section is hidden and a toast explains there is
                // nothing to show. The normal toggle below is skipped in that case.
                if (list_AdvGifts == null || list_AdvGifts.isEmpty()) {
                    ll_product_summary.setVisibility(View.GONE);
                    ToastUtil.showToastMessageString(getActivity(), "暂无汇总数据", Toast.LENGTH_SHORT);
                    break;
                }
                // Reached only when products exist; the flag is also read by GetMonthSummaryGifts
                // so a refetch keeps a collapsed section collapsed.
                if (isProductVisible) {
                    AnimationUtil.startRotateAnimation(img_product_summary, 100, 90, 0, 1, 0.5f,
                            1, 0.5f);
                    isProductVisible = false;
                    ll_product_summary.setVisibility(View.GONE);
                } else {
                    AnimationUtil.startRotateAnimation(img_product_summary, 100, 0, 90, 1, 0.5f,
                            1, 0.5f);
                    isProductVisible = true;
                    ll_product_summary.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_district_and_country:// 选择区县代码
                // The company is required because the district picker is filtered by it through
                // Z_BCOM.
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra(
                        "type", 2).putExtra("Z_BCOM", OrgId), 1);
                break;
            case R.id.ll_trading_area:// 选择商圈代码
                // Detail mode never opens the picker; the row only shows the stored names, or a
                // no-data tip when none were loaded.
                if (type == APPConstants.MONTHLY_WORK_PLAN_DETAIL) {
                    if (TextUtils.isEmpty(district_string.toString()))
                        showTipsDialog(R.string.no_data);
                    else showTipsDialog(district_string.toString());
                } else {
                    // Both district and company must be set; the district is checked first, so
                    // with neither set the user is asked for a district.
                    if (TextUtils.isEmpty(cityAreaInfoId)) {
                        ToastUtil.showToast(R.string.please_choose_district_and_county);
                        return;
                    }
                    if (TextUtils.isEmpty(OrgId)) {
                        ToastUtil.showToast(R.string.please_choose_business_company);
                        return;
                    }
                    // All three pickers use request code 1; onActivityResult tells them apart by
                    // result code alone.
                    startActivityForResult(new Intent(getActivity(), ActivityMultiDistrict.class).putExtra(
                            "checked_list", checked_list).putExtra("Z_BCOM", OrgId).putExtra("Z_CITYAREA", cityAreaInfoId), 1);
                }
                break;
            case R.id.ll_plan_time://选择时间
                //展示选择时间
                timePickerView.show();
                // The listener is replaced on each tap. A pick is stored in time as yyyy-MM, which
                // UpdateMonthSummary and GetMonthSummaryGifts slice into year and month, and then
                // the product list is refetched for that month.
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        time = simpleDateFormat.format(date);
                        tv_plan_time.setText(time);
                        //查询商品列表数据（月度工作总结-产品汇总）
                        GetMonthSummaryGifts();
                    }
                });
                break;
            default:
                break;
        }
    }

    //初始化时间选择器的默认值
    private void initDatePicker() {
        //当前时间
        Calendar calendar = Calendar.getInstance();
        // 时间选择器
        timePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
        // 控制时间范围
        timePickerView.setCyclic(true);
        // Years run from 2010 through the current year, and with cyclic set the wheels wrap at
        // their ends; the initial selection is the current month.
        timePickerView.setRange(2010, calendar.get(Calendar.YEAR));
        timePickerView.setTitle("请选择时间");
        timePickerView.setTime(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and the result code picks the branch: 1 company, 2
        // district, 3 trading areas. Any other result code is ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:// 事业部
                    // Without a data intent the current selection is kept.
                    if (data != null) {
                        BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        OrgId = bcomInfo.getC_CODE();
                        tv_business_company.setText(bcomInfo.getC_CAPTION());
                        // District and trading area depend on the business company, so their text
                        // and ids are cleared when the company changes.
                        tv_district_and_country.setText("");// 清空已选的区县和商圈
                        cityAreaInfoId = null;
                        tv_trading_area.setText("");
                        // Fresh lists make the multi-picker open with nothing ticked and keep
                        // codes from another company out of the submit.
                        codeList = new ArrayList<>();
                        checked_list = new ArrayList<>();
                    }
                    break;
                case 2:// 区县
                    if (data != null) {
                        CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        tv_district_and_country.setText(cityAreaInfo.getS_CITYAREA());
                        // Changing the district refetches products, because the gifts query
                        // filters by CityArea.
                        cityAreaInfoId = cityAreaInfo.getZ_CITYAREA();
                        tv_trading_area.setText("");// 清空已选的商圈
                        codeList = new ArrayList<>();
                        checked_list = new ArrayList<>();
                        //查询商品列表数据（月度工作总结-产品汇总）
                        GetMonthSummaryGifts();
                    }
                    break;
                case 3:// 商圈
                    if (data != null) {
                        codeList = data.getStringArrayListExtra("codeList");
                        checked_list = data.getStringArrayListExtra("data");
                        // An empty or missing selection just clears the label.
                        if (checked_list == null || checked_list.isEmpty())
                            tv_trading_area.setText("");
                        else {
                            // The buffer is emptied before rebuilding so names do not pile up
                            // across picks. Example: ["A", "B", "C"] becomes "A、B、C", and a single
                            // item gets no separator.
                            district_string.delete(0, district_string.length());
                            for (int i = 0; i < checked_list.size(); i++) {
                                if (i == checked_list.size() - 1)
                                    district_string.append(checked_list.get(i));
                                else district_string.append(checked_list.get(i) + "、");
                            }
                            tv_trading_area.setText(district_string.toString());
                        }
                    } else {
                        tv_trading_area.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //月度工作总结提交
    private void UpdateMonthSummary() {
        // Builds {"Id": id, "MonthSummary": {...}}, where the inner object holds the picker codes,
        // the split year and month, and the eight text boxes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);//POST
            JSONObject jsonObject_MonthSummary = new JSONObject();
            jsonObject_MonthSummary.put("BCOM", OrgId);//POST 事业部
            jsonObject_MonthSummary.put("CityArea", cityAreaInfoId);//POST 区县
            jsonObject_MonthSummary.put("Districts", new JSONArray(codeList));//POST 商圈
            // time has the form yyyy-MM, so substring(0, 4) is the four-digit year and
            // substring(5, 7) the two-digit month, skipping the dash at index 4. The submit check
            // on tv_plan_time requires a month first, and only the time picker writes that label
            // in create mode.
            jsonObject_MonthSummary.put("Year", time.substring(0, 4));//POST 年
            jsonObject_MonthSummary.put("Month", time.substring(5, 7));//POST 月
            jsonObject_MonthSummary.put("MarketTrends", edt_market_dynamics.getText());//POST 市场动态
            jsonObject_MonthSummary.put("HrzTrends", edt_haorizi_dynamics.getText());//POST 本品市场动态
            jsonObject_MonthSummary.put("OtherTrends", edt_other_product_dynamics.getText());//POST 他品动态
            jsonObject_MonthSummary.put("Terminal", edt_terminal_maintanance_info.getText());//POST 终端维护信息
            jsonObject_MonthSummary.put("TerminalDisplay", edt_terminal_display_info.getText());//POST 终端陈列情况
            jsonObject_MonthSummary.put("Promote", edt_marketing_activities.getText());//POST 营销活动
            jsonObject_MonthSummary.put("SelfAssessMeNt", edt_work_self_assessment.getText());//POST 工作自我评估
            jsonObject_MonthSummary.put("Problemsug", edt_work_problems_and_proposal.getText());//POST 问题及建议
            jsonObject.put("MonthSummary", jsonObject_MonthSummary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks.
        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.UpdateMonthSummary)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String data, int total, String msg, int status) {
                        dismissDialog();
                        // Only status 0 counts as saved: it toasts and closes the screen. Any
                        // other status just closes the dialog and leaves the form as it is.
                        if (status == 0) {
                            ToastUtil.showToastResId(ActivityMonthlyWorkSummaryNewOrDetail.this.getActivity(), R.string.commit_success, Toast.LENGTH_SHORT);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String data, int total, String msg, int status) {
                        dismissDialog();
                        // Shows the message handed to the failure callback.
                        showTipsDialog(msg);
                    }
                }));
    }

    //月度工作总结-提交详情内容查询（入参：Id）
    private void GetMonthSummary() {
        // Only the summary id is sent; the response data is parsed into MonthSummaryInfo and
        // handed to setInitValue.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMonthSummary)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String data, int total, String msg, int status) {
                        dismissDialog();
                        // Gson returns null for null or empty input, and setInitValue ignores a
                        // null summary.
                        MonthSummaryInfo mMonthSummaryInfo = GsonHelper.getGson().fromJson(data, MonthSummaryInfo.class);
                        setInitValue(mMonthSummaryInfo);
                    }

                    @Override
                    public void onFailure(String data, int total, String msg, int status) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    //给界面赋值
    private void setInitValue(MonthSummaryInfo mMonthSummaryInfo) {
        // A null summary leaves every view as setInitViewState left it.
        if (mMonthSummaryInfo != null) {
            tv_person.setText(mMonthSummaryInfo.getCreatedBy());
            // Keeps the part before the first "T", so a value of the form yyyy-MM-ddThh:mm:ss
            // shows as yyyy-MM-dd.
            tv_commit_time.setText(mMonthSummaryInfo.getCreatedOn().split("T")[0]);
            tv_business_company.setText(mMonthSummaryInfo.getBCOM());
            tv_district_and_country.setText(TextUtils.isEmpty(mMonthSummaryInfo.getCityArea()) ? "" : mMonthSummaryInfo.getCityArea());
            ArrayList<String> list_district = mMonthSummaryInfo.getDistricts();
            if (list_district == null || list_district.isEmpty())
                tv_trading_area.setText("");
            else {
                // Same join as in onActivityResult: names separated by "、", none after the last.
                for (int i = 0; i < list_district.size(); i++) {
                    if (i == list_district.size() - 1)
                        district_string.append(list_district.get(i));
                    else district_string.append(list_district.get(i) + "、");
                }
                tv_trading_area.setText(district_string.toString());
            }
            // Year and month are joined with a dash exactly as the server returns them.
            tv_plan_time.setText(mMonthSummaryInfo.getYear() + "-" + mMonthSummaryInfo.getMonth());
            // Each stored text goes through Html.fromHtml, so markup is interpreted rather than
            // shown, and a null or empty value shows the not_available string. The same rule
            // applies to the seven lines below.
            tv_market_dynamics.setText(TextUtils.isEmpty(mMonthSummaryInfo.getMarketTrends()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getMarketTrends()));
            tv_haorizi_dynamics.setText(TextUtils.isEmpty(mMonthSummaryInfo.getHrzTrends()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getHrzTrends()));
            tv_other_product_dynamics.setText(TextUtils.isEmpty(mMonthSummaryInfo.getOtherTrends()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getOtherTrends()));
            tv_terminal_maintanance_info.setText(TextUtils.isEmpty(mMonthSummaryInfo.getTerminal()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getTerminal()));
            tv_terminal_display_info.setText(TextUtils.isEmpty(mMonthSummaryInfo.getTerminalDisplay()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getTerminalDisplay()));
            tv_marketing_activities.setText(TextUtils.isEmpty(mMonthSummaryInfo.getPromote()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getPromote()));
            tv_work_self_assessment.setText(TextUtils.isEmpty(mMonthSummaryInfo.getSelfAssessMeNt()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getSelfAssessMeNt()));
            tv_work_problems_and_proposal.setText(TextUtils.isEmpty(mMonthSummaryInfo.getProblemsug()) ? getString(R.string.not_available) : Html.fromHtml(mMonthSummaryInfo.getProblemsug()));
            // Products come with the summary, so detail mode needs no separate gifts request. An
            // empty list hides the section, and the product header then only shows a toast.
            list_AdvGifts = mMonthSummaryInfo.getGifts();
            if (list_AdvGifts == null || list_AdvGifts.isEmpty()) {
                ll_product_summary.setVisibility(View.GONE);
            } else {
                mAdapter.setDataAndRefresh(1, list_AdvGifts);
            }
        }

    }

    //查询商品列表数据（月度工作总结-产品汇总）(入参：SalesmanId，CityArea，Year，Month)
    private void GetMonthSummaryGifts() {
        // Filters by the logged-in user, the chosen district and, once picked, the month. Before a
        // district is chosen CityArea is null, and before a month is picked no Year or Month is
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SalesmanId", UserUtil.getUser(getActivity()).getUserId());// 传用户id
            jsonObject.put("CityArea", cityAreaInfoId);//POST 区县
            if (!TextUtils.isEmpty(time)) {
                jsonObject.put("Year", time.substring(0, 4));//POST 年
                jsonObject.put("Month", time.substring(5, 7));//POST 月
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog is shown here, and dismissed on success, only in create mode.
        if (type == APPConstants.NEW_MONTHLY_WORK_PLAN) {
            showLoading();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMonthSummaryGifts)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String data, int total, String msg, int status) {
                        if (type == APPConstants.NEW_MONTHLY_WORK_PLAN) {
                            dismissDialog();
                        }
                        // The old list is cleared before the field is pointed at the newly parsed
                        // one.
                        if (list_AdvGifts != null)
                            list_AdvGifts.clear();
                        list_AdvGifts = GsonHelper.getGson().fromJson(data, new TypeToken<ArrayList<AdvGift>>() {
                        }.getType());
                        if (list_AdvGifts == null || list_AdvGifts.isEmpty()) {
                            ll_product_summary.setVisibility(View.GONE);
                        } else {
                            mAdapter.setDataAndRefresh(1, list_AdvGifts);
                            // A non-empty result keeps the header state: the section reappears
                            // only if the user left it expanded.
                            ll_product_summary.setVisibility(isProductVisible ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String data, int total, String msg, int status) {
                        dismissDialog();
                        showTipsDialog(msg);
                    }
                }));
    }

    /**
     * Row adapter for the product summary list: each row shows a product's name and quantity.
     */
    class AdapterProductSummary extends BaseAdapter {

        public AdapterProductSummary(Context mContext, int mLayoutId) {
            super(mContext, mLayoutId);
        }

        @Override
        protected void fillData(BaseViewHolder holder, int position) {
            TextView tv_adv_product_name = (TextView) holder.getView(R.id.tv_adv_product_name);
            TextView tv_adv_product_num = (TextView) holder.getView(R.id.tv_adv_product_num);
            AdvGift mAdvGift = (AdvGift) getItem(position);
            // A null item leaves the row's views untouched; a missing name shows as empty text.
            if (mAdvGift != null) {
                tv_adv_product_name.setText(TextUtils.isEmpty(mAdvGift.getName()) ? "" : mAdvGift.getName());
                // Concatenating with "" turns the quantity into a string for setText.
                tv_adv_product_num.setText(mAdvGift.getNum() + "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared buffer when the activity is destroyed.
        if (district_string != null)
            district_string.delete(0, district_string.length());
    }
}
