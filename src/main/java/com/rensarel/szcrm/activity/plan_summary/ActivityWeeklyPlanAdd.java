/*
 * Collects a weekly work plan and summary and posts it to the server as one JSON object. The sales
 * area, business company, district and trading area pickers form a cascade: each needs the ID
 * chosen at the level above, and a new choice higher up clears everything below it. The logged-in
 * user's own area, company and district fill in the defaults. Picker screens report back through
 * onActivityResult, which stores IDs and names in fields and labels. AddWorkPlan later reads those
 * fields and labels to build and send the request.
 */
package com.rensarel.szcrm.activity.plan_summary;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.Job_log.ActivityMultiDistrict;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWeeklyPlanAdd extends BaseActivity {

    /**
     * Row containers act only as click targets; each routes to onClick because the activity itself
     * is registered as their listener.
     */
    private View ll_sales_areas, ll_business_company, ll_district_and_country, ll_trading_area, ll_time,
            ll_week,ll_start_and_end_time;
    /**
     * These labels are display text and also data: AddWorkPlan checks them for required input and
     * sends the district and company labels as the S_CityArea and S_Bcom names.
     */
    private TextView tv_sales_areas, tv_business_company, tv_district_and_country, tv_trading_area, tv_time, tv_week,tv_start_and_end_time;
    //销售区域ID
    private String AreaIdAreaId = "";
    //时间
    private String time = "";
    //商业公司ID
    private String orgId = "";
    //县市区域ID
    private String cityAreaInfoId = "";
    /**
     * Free-text fields whose trimmed contents become WON_WORKSUMMARY and WON_WORKPLAN.
     */
    private MaterialEditText mEt_summary_of_work_this_week, mEt_plan_of_work_next_week;
    /**
     * Kept in a field so the list item callback can dismiss the same dialog it was built in.
     */
    private Dialog mDialogWeek;

    /**
     * Last objects returned by the pickers; only their IDs and captions are copied out, into the
     * ID fields and labels.
     */
    private BcomInfo bcomInfo;
    private DistrictInfo districtInfo;
    private CityAreaInfo cityAreaInfo;
    private SalesAreaInfo salesAreaInfo;

    // 年月日时间选择器
    private TimePickerView pvTime = null;
    // 多选选择的商圈名称
    private ArrayList<String> checked_list = new ArrayList<>();
    /**
     * Trading area codes returned alongside the names in checked_list; the two lists are always
     * reset or replaced together and sent as Z_District and S_District.
     */
    ArrayList<String> codeList = new ArrayList<>();

    /**
     * Raw range bounds from the start/end picker, sent unchanged as WON_STARTDATE and WON_ENDDATE;
     * only the label holds the shortened form.
     */
    private String startTime, endTime;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up every view by ID.
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_weekly_plan_add);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        // The title view and right button are inherited; a tap on the right button reaches onClick
        // as R.id.rightButton and triggers submission.
        title.setText(getString(R.string.new_plan_and_summary));
        setRightButtonText(R.string.submit);
        ll_sales_areas = findViewById(R.id.ll_sales_areas);
        ll_business_company = findViewById(R.id.ll_business_company);
        ll_district_and_country = findViewById(R.id.ll_district_and_country);
        ll_trading_area = findViewById(R.id.ll_trading_area);
        ll_time = findViewById(R.id.ll_time);
        ll_week = findViewById(R.id.ll_week);
        ll_start_and_end_time=findViewById(R.id.ll_start_and_end_time);

        ll_sales_areas.setOnClickListener(this);
        ll_business_company.setOnClickListener(this);
        ll_district_and_country.setOnClickListener(this);
        ll_trading_area.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        ll_start_and_end_time.setOnClickListener(this);

        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_country = (TextView) findViewById(R.id.tv_district_and_country);
        tv_trading_area = (TextView) findViewById(R.id.tv_trading_area);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_start_and_end_time=(TextView)findViewById(R.id.tv_start_and_end_time);

        mEt_summary_of_work_this_week = (MaterialEditText) findViewById(R.id.mEt_summary_of_work_this_week);
        mEt_plan_of_work_next_week = (MaterialEditText) findViewById(R.id.mEt_plan_of_work_next_week);

        mEt_summary_of_work_this_week.setBackgroundResource(R.color.white);
        mEt_plan_of_work_next_week.setBackgroundResource(R.color.white);

         //默认是当前月
        time = TimeHelper.getSystemTime().substring(0, 7);
        tv_time.setText(time);

        //默认 销售区域 商业公司等等...
        tv_sales_areas.setText(UserUtil.getUser(getActivity()).getS_REG_AREA());
        tv_business_company.setText(UserUtil.getUser(getActivity()).getS_BCOM());
        tv_district_and_country.setText(UserUtil.getUser(getActivity()).getS_CITYAREA());
        AreaIdAreaId = UserUtil.getUser(getActivity()).getR_REG_AREA();
        orgId = UserUtil.getUser(getActivity()).getZ_BCOM();
        cityAreaInfoId = UserUtil.getUser(getActivity()).getZ_CITYAREA();
    }

    /**
     * 点击监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each picker row starts a screen for a result; the returned value is applied in
        // onActivityResult.
        switch (v.getId()) {
            // 提交
            case R.id.rightButton:
                AddWorkPlan();
                break;
            // 销售区域
            case R.id.ll_sales_areas:
                // Type 0 asks the shared single-selection screen for sales areas; no parent ID is
                // needed at the top of the cascade.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                break;
            // 商业公司
            case R.id.ll_business_company:
                // Companies are listed per sales area, so the picker opens only once an area ID
                // exists.
                if (TextUtils.isEmpty(AreaIdAreaId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", AreaIdAreaId), 1);
                }
                break;
            // 县市区域
            case R.id.ll_district_and_country:
                // District choices depend on the company code in orgId.
                if (TextUtils.isEmpty(orgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", orgId), 1);
                }
                break;
            // 商圈
            case R.id.ll_trading_area:
                // Trading areas need both the district and the company; the district is checked
                // first, so its toast shows when both are missing.
                if (TextUtils.isEmpty(cityAreaInfoId)) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                } else if (TextUtils.isEmpty(orgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    // The current names list is passed along with both IDs.
                    startActivityForResult(new Intent(getActivity(), ActivityMultiDistrict.class).putExtra("checked_list", checked_list).putExtra("Z_BCOM", orgId).putExtra("Z_CITYAREA", cityAreaInfoId), 1);
                }
                break;
            // 选择的时间
            case R.id.ll_time:
                // The month picker shares request code 1 with the selection screens;
                // onActivityResult tells them apart by result code.
                startActivityForResult(new Intent(this, ActivityDatePicker.class).putExtra("type", 1),1);
                break;
            // 周
            case R.id.ll_week:
                // Only the week label is kept; AddWorkPlan turns it back into a number by its
                // position in the same string array.
                final String[] arrReason = getResources().getStringArray(R.array.week);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list_center, R.id.ItemName, arrReason);
                mDialogWeek = DialogUtils.getListDialog(this, adapter, R.layout.spinner_listview, R.id.mListView, new DialogUtils.DialogListCallback() {
                    @Override
                    public void onItemClick(int position) {
                        tv_week.setText(arrReason[position]);
                        mDialogWeek.dismiss();
                    }
                });
                mDialogWeek.show();
                break;
            case R.id.ll_start_and_end_time:
                // Request code 2 is used only for the start/end range picker.
                startActivityForResult(new Intent(this, ActivityDatePicker.class).putExtra("type", 2),2);
                break;
            default:
                break;
        }
    }

    /**
     * 获取选择回来的值，然后设置UI
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  启动日期选择
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Without data the month is cleared, which leaves tv_time empty and blocks
                    // submission until a month is picked again.
                    if (data != null) {
                        time = data.getStringExtra("time");
                        tv_time.setText(time);
                    } else {
                        time = "";
                        tv_time.setText(time);
                    }
                    break;
                case 2:
                    if (data != null) {
                         startTime=data.getStringExtra("startTime");
                        endTime=data.getStringExtra("endTime");
                        // Characters 5–9 of each bound are kept, so a value shaped "YYYY-MM-DD" is
                        // shown as "MM-DD～MM-DD".
                        String time=startTime.substring(5,10)+"～"+endTime.substring(5,10);
                        tv_start_and_end_time.setText(time);
                    } else {
                        startTime = "";
                        endTime = "";
                        tv_start_and_end_time.setText(startTime);
                    }
                    break;
                default:
                    break;
            }
        }
        // Selection screens report what they return through the result code: 0 sales area, 1
        // company, 2 district, 3 trading areas. RESULT_OK is -1, so a month picker result never
        // reaches these cases.
        if (requestCode == 1) {
            switch (resultCode) {
                // A new sales area clears the company, district and trading areas with their IDs
                // and lists, because they may not belong to the new area.
                case 0:
                    if (data != null) {
                        salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                        AreaIdAreaId = salesAreaInfo.getREG_SALES_REGIONId();
                        tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());
                        tv_business_company.setText("");
                        tv_district_and_country.setText("");
                        tv_trading_area.setText("");
                        orgId = "";
                        cityAreaInfoId = "";
                        districtInfo = null;
                        checked_list = new ArrayList<>();
                        codeList = new ArrayList<>();
                    }
                    break;

                case 1:
                    if (data != null) {
                        // A new company clears the district and trading area labels, along with
                        // cityAreaInfoId, checked_list and codeList.
                        bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        orgId = bcomInfo.getC_CODE();
                        cityAreaInfoId = "";
                        checked_list = new ArrayList<>();
                        codeList = new ArrayList<>();
                        tv_business_company.setText(bcomInfo.getC_CAPTION());

                        tv_district_and_country.setText("");
                        tv_trading_area.setText("");
                    }
                    break;
                // A new district keeps the company but clears the trading areas, which depend on
                // the district.
                case 2:
                    if (data != null) {
                        cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        tv_district_and_country.setText(cityAreaInfo.getS_CITYAREA());
                        cityAreaInfoId = cityAreaInfo.getZ_CITYAREA();
                        checked_list = new ArrayList<>();
                        codeList = new ArrayList<>();

                        tv_trading_area.setText("");
                    }
                    break;
                // Trading areas are multi-select, so both lists are replaced wholesale with what
                // the picker returned.
                case 3:
                    if (data != null) {
                        codeList = data.getStringArrayListExtra("codeList");
                        checked_list = data.getStringArrayListExtra("data");

                        if (checked_list != null && !checked_list.isEmpty()) {
                            // Joins names with "、" and no trailing separator: ["A", "B", "C"]
                            // becomes "A、B、C", and a single name is shown alone.
                            StringBuffer district_string = new StringBuffer();

                            for (int i = 0; i < checked_list.size(); i++) {
                                if (i == checked_list.size() - 1) {
                                    district_string.append(checked_list.get(i));
                                } else {
                                    district_string.append(checked_list.get(i) + "、");
                                }
                            }
                            tv_trading_area.setText(district_string.toString());
                        } else {
                            // An empty or missing list clears the label, but the fields keep
                            // whatever the extras held, which may be null.
                            tv_trading_area.setText("");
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

    /**
     * 提交添加的计划总结
     */
    private void AddWorkPlan() {
        JSONObject jsonObject = new JSONObject();
        // Every label and text field must be non-blank except the district and trading areas; if
        // any is blank, no request is sent and only the tips dialog shows.
        if (!TextUtils.isEmpty(tv_sales_areas.getText().toString().trim()) && !TextUtils.isEmpty(tv_business_company.getText().toString().trim()) && !TextUtils.isEmpty(tv_time.getText().toString().trim()) && !TextUtils.isEmpty(tv_week.getText().toString().trim()) && !TextUtils.isEmpty(tv_start_and_end_time.getText().toString().trim()) && !TextUtils.isEmpty(mEt_summary_of_work_this_week.getText().toString().trim()) && !TextUtils.isEmpty(mEt_plan_of_work_next_week.getText().toString().trim()) && !TextUtils.isEmpty(tv_time.getText().toString().trim()) && !TextUtils.isEmpty(tv_week.getText().toString().trim())&& !TextUtils.isEmpty(tv_start_and_end_time.getText().toString().trim())) {
            try {
                jsonObject.put("R_Area", AreaIdAreaId);
                // The trading area lists go out as JSON arrays, so an empty selection is sent as
                // [].
                jsonObject.put("S_District", new JSONArray(checked_list));
                jsonObject.put("Z_District", new JSONArray(codeList));
                jsonObject.put("S_CityArea", tv_district_and_country.getText().toString().trim());
                jsonObject.put("Z_CityArea", cityAreaInfoId);
                jsonObject.put("S_Bcom", tv_business_company.getText().toString().trim());
                jsonObject.put("Z_Bcom", orgId);
                // Maps the chosen label to "1"–"6" by its index among the first six entries of the
                // week array; a label matching none of them leaves Weeks out of the JSON.
                String[] str_Weeks = getActivity().getResources().getStringArray(R.array.week);
                if (tv_week.getText().toString().equals(str_Weeks[0])) {
                    jsonObject.put("Weeks", "1");
                } else if (tv_week.getText().toString().equals(str_Weeks[1])) {
                    jsonObject.put("Weeks", "2");
                } else if (tv_week.getText().toString().equals(str_Weeks[2])) {
                    jsonObject.put("Weeks", "3");
                } else if (tv_week.getText().toString().equals(str_Weeks[3])) {
                    jsonObject.put("Weeks", "4");
                } else if (tv_week.getText().toString().equals(str_Weeks[4])) {
                    jsonObject.put("Weeks", "5");
                } else if (tv_week.getText().toString().equals(str_Weeks[5])) {
                    jsonObject.put("Weeks", "6");
                }
                jsonObject.put("WON_STARTDATE", startTime);
                jsonObject.put("WON_ENDDATE", endTime);
                jsonObject.put("WON_WORKSUMMARY", mEt_summary_of_work_this_week.getText().toString().trim());
                jsonObject.put("WON_WORKPLAN", mEt_plan_of_work_next_week.getText().toString().trim());
                // YEAR and MONTH are cut from the stored month string, not from the label, so both
                // must hold the "YYYY-MM" shape.
                jsonObject.put("YEAR", time.substring(0, 4));
                jsonObject.put("MONTH", time.substring(5, 7));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog is dismissed first in both the error and the response callback.
            showLoading(R.string.committing);
            // The JSON is sent as the raw request body, with the media type read from a string
            // resource.
            OkHttpUtils.postString().url(APIConstant.AddWorkPlan).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    // A network failure shows the exit dialog and leaves the screen and its input
                    // in place.
                    ActivityWeeklyPlanAdd.this.showExitDialog(R.string.http_failure);
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    // ResponseUtil parses the reply and picks the success or failure callback;
                    // success closes the screen, failure shows the server message and keeps the
                    // form.
                    ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total, String msg, int error) {
                            ToastUtil.showToastResId(getActivity(), R.string.commit_success, 0);
                            finish();
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int error) {
                            ToastUtil.showToastMessageString(getActivity(), msg, 1);
                        }
                    });
                }
            });
        } else {
            showTipsDialog(R.string.check_out_required_in_add_plan);
        }
    }
}
