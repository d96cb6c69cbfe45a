/*
 * Builds and submits a new daily work log. The area, company and city area start filled from the
 * stored user. Each row opens a picker, and onActivityResult sorts the replies by result code, not
 * by request code. The choices form a chain: a new area clears company, city area and districts; a
 * new company clears city area and districts; a new city area clears districts. saveWorkLog checks
 * the fields in a fixed order and posts them as JSON. On success it sets result 257 and closes.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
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

/**
 * 新增工作日志
 */

public class ActivityAddNewJobLog extends BaseActivity {

    /**
     * Opens the visit list for the chosen day; nothing it shows goes into the submitted log.
     */
    Button btnSee;
    EditText contentRemarks;//备注
    EditText contentDailyWorkSummary;//工作总结
    RelativeLayout rlResponsibleDistrict;//负责区县
    TextView responsibleDistrict;//负责区县内容
    RelativeLayout rlDistrictAndCounty;//所属城区
    TextView districtAndCounty;//所属城区内容
    RelativeLayout rlCommercialCompany;//商业公司
    TextView commercialCompany;//商业公司内容
    RelativeLayout rlSalesAreas;//销售大区
    TextView choseAalesAreas;//销售大区内容
    RelativeLayout rlChoseTime;//选择时间
    TextView chosedTime;//选择时间内容

    /**
     * The selected picker objects, whose ids gate the next picker in the chain. The company picker
     * needs the area id, the city-area picker needs the company code, and the district picker
     * needs both the company code and the city-area code. A reply at a higher level sets the lower
     * objects to null.
     */
    private BcomInfo bcomInfo;
    private CityAreaInfo cityAreaInfo;
    private DistrictInfo districtInfo;
    private SalesAreaInfo salesAreaInfo;//销售大区信息
    private User user;
    /**
     * District names from the last district-picker reply. They are shown joined on the
     * responsible-district row and passed back to that picker as checked_list. A change at a
     * higher level resets this to a new empty list.
     */
    private ArrayList<String> checked_list = new ArrayList<>();
    /**
     * District codes that are actually submitted as "districts". Result code 3 fills this list,
     * a new area, company or city area empties it, and it stays empty until the district picker
     * returns.
     */
    ArrayList<String> codeList = new ArrayList<String>();

    /**
     * Code values that saveWorkLog checks and submits, while the text views show captions.
     * mChoseTime comes only from the launching intent, because no branch in onClick changes it.
     */
    private String mChoseTime = "";//选择的时间
    private String mChoseAalesAreas = "";//选择的大区
    private String mChoseCommercialCompany = "";//选择的商业公司
    private String mDistrictAndCounty = "";//所属城区
    private String mResponsibleDistrict = "";//负责区县

    // -------------------------- 高价烟字段 --------------------------
    private RadioGroup rgHasHighPrice;
    private EditText etDetailsMessage;
    private LinearLayout llHasHighPrice;//是否有高价烟布局
    private LinearLayout llHighPriceSmoke;//高价烟信息布局
    /**
     * Set only by the radio listener and false until a choice is made; when true, saveWorkLog
     * requires non-empty details text.
     */
    private boolean hasHighPricedCig;
    /**
     * Read from the details field at submit time whatever the answer, so text left in the hidden
     * field is still sent.
     */
    private String highPricedCigInfo = "";
    // -------------------------------------------------------------------------------



    void findId() {
        btnSee = (Button) findViewById(R.id.btnSee);
        contentRemarks = (EditText) findViewById(R.id.contentRemarks);
        contentDailyWorkSummary = (EditText) findViewById(R.id.contentDailyWorkSummary);
        rlResponsibleDistrict = (RelativeLayout) findViewById(R.id.rlResponsibleDistrict);
        responsibleDistrict = (TextView) findViewById(R.id.responsibleDistrict);
        rlDistrictAndCounty = (RelativeLayout) findViewById(R.id.rlDistrictAndCounty);
        districtAndCounty = (TextView) findViewById(R.id.districtAndCounty);
        rlCommercialCompany = (RelativeLayout) findViewById(R.id.rlCommercialCompany);
        commercialCompany = (TextView) findViewById(R.id.commercialCompany);
        rlSalesAreas = (RelativeLayout) findViewById(R.id.rlSalesAreas);
        choseAalesAreas = (TextView) findViewById(R.id.choseAalesAreas);
        rlChoseTime = (RelativeLayout) findViewById(R.id.rlChoseTime);
        chosedTime = (TextView) findViewById(R.id.chosedTime);

        // -------------------------- 高价烟字段 --------------------------
        etDetailsMessage = findViewById(R.id.et_details_message);
        llHasHighPrice = findViewById(R.id.ll_has_high_price);
        rgHasHighPrice = findViewById(R.id.rg_has_high_price);
        llHighPriceSmoke = findViewById(R.id.ll_high_price_smoke);
        // -------------------------------------------------------------------------------
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_job_log);

        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // Order matters: views must be found before initData writes into them.
        findId();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    /**
     * Reads the day from the intent and fills area, company and city area from the stored user, so
     * a log can be saved without opening any picker. It then registers the click listeners.
     * Districts start empty, so "districts" is sent as an empty array unless the district picker
     * returns.
     */
    private void initData() {
        title.setText(getString(R.string.add_new_job_log_title));
        rightButton.setVisibility(View.GONE);
        setLeftRightButtonText(R.string.submit);

        // The intent string is used as is, both for the date comparison and as the submitted day;
        // if the extra is missing, saveWorkLog stops at its time check.
        mChoseTime = getIntent().getStringExtra("time");
        chosedTime.setText(mChoseTime);

        // -------------------------- 高价烟字段 --------------------------
        // 选择的时间不早于2020-05-01时显示高价烟内容
        if (TimeHelper.compareTime(mChoseTime, "2020-05-01") >= 0) {
            // 日期大于或者等于
            llHighPriceSmoke.setVisibility(View.VISIBLE);
        }
        // ------------------------------------------------------------------------------------
        user = UserUtil.getUser(getActivity());

        // The picker objects are built by hand from the user's fields, so the gating checks in
        // onClick see a non-empty area id and company code from the start.
        salesAreaInfo = new SalesAreaInfo();
        salesAreaInfo.setREG_SALES_REGIONId(user.getR_REG_AREA());
        salesAreaInfo.setC_CAPTION(user.getS_REG_AREA());
        choseAalesAreas.setText(user.getS_REG_AREA());
        mChoseAalesAreas = user.getR_REG_AREA();
        bcomInfo = new BcomInfo();
        bcomInfo.setC_CAPTION(user.getS_BCOM());
        bcomInfo.setC_CODE(user.getZ_BCOM());
        commercialCompany.setText(user.getS_BCOM());
        mChoseCommercialCompany = user.getZ_BCOM();
        cityAreaInfo = new CityAreaInfo();
        cityAreaInfo.setS_CITYAREA(user.getS_CITYAREA());
        cityAreaInfo.setZ_CITYAREA(user.getZ_CITYAREA());
        districtAndCounty.setText(user.getS_CITYAREA());
        mDistrictAndCounty = user.getZ_CITYAREA();


        // One activity-wide listener; onClick dispatches by view id, and rlChoseTime and
        // tv_high_price_smoke have no case in that switch.
        findViewById(R.id.rlChoseTime).setOnClickListener(this);
        findViewById(R.id.rlDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.rlSalesAreas).setOnClickListener(this);
        findViewById(R.id.rlCommercialCompany).setOnClickListener(this);
        findViewById(R.id.rlResponsibleDistrict).setOnClickListener(this);
        findViewById(R.id.btnSee).setOnClickListener(this);
        findViewById(R.id.left_rightButton).setOnClickListener(this);
        findViewById(R.id.tv_high_price_smoke).setOnClickListener(this);


        // -------------------------- 高价烟字段 --------------------------
        // 是否有高价烟 （监听）
        rgHasHighPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any id other than the yes button, including -1 when the group is cleared, counts
                // as no and hides the details field.
                if (checkedId == R.id.radio_btn_yes) {
                    etDetailsMessage.setVisibility(View.VISIBLE);
                    hasHighPricedCig = true;
                } else {
                    etDetailsMessage.setVisibility(View.GONE);
                    hasHighPricedCig = false;
                }
            }
        });
        // ------------------------------------------------------------------------------------
    }

    @Override
    public void onClick(View v) {
        // Every picker is launched with request code 1, so onActivityResult tells replies apart
        // only by their result code.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlSalesAreas://大区选择
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                break;
            case R.id.rlCommercialCompany://商业公司
                // The company list is filtered by the area id. After an area change bcomInfo is
                // null, so the city-area and district rows stay blocked until a company is chosen
                // again.
                if (salesAreaInfo != null && !TextUtils.isEmpty(salesAreaInfo.getREG_SALES_REGIONId())) {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", salesAreaInfo.getREG_SALES_REGIONId()), 1);
                } else {
                    ToastUtil.showToast(getString(R.string.please_chose_sales_areas));
                }
                break;
            case R.id.rlDistrictAndCounty://所属城区
                if (bcomInfo != null && !TextUtils.isEmpty(bcomInfo.getC_CODE())) {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", bcomInfo.getC_CODE()), 1);
                } else {
                    ToastUtil.showToast(getString(R.string.please_chose_commercial_company));
                }
                break;
            case R.id.rlResponsibleDistrict://负责区县
                // Both the company code and the city-area code are needed; the current
                // checked_list goes along with the request.
                if (bcomInfo != null && !TextUtils.isEmpty(bcomInfo.getC_CODE()) && cityAreaInfo != null && !TextUtils.isEmpty(cityAreaInfo.getZ_CITYAREA())) {
                    startActivityForResult(new Intent(getActivity(), ActivityMultiDistrict.class).putExtra("checked_list", checked_list).putExtra("Z_BCOM", bcomInfo.getC_CODE()).putExtra("Z_CITYAREA", cityAreaInfo.getZ_CITYAREA()), 1);
                } else {
                    ToastUtil.showToast(getString(R.string.please_chose_commercial_company_or_district_and_county));
                }
                break;
            case R.id.btnSee:
                // Shows visits for the user held by BaseApplication on the chosen day, without
                // waiting for a result.
                startActivity(new Intent(getActivity(), ActivityJobCustomerVisit.class).putExtra("id", BaseApplication.getInstance().getUser_2().getUserId()).putExtra("time", mChoseTime));
                break;
            case R.id.left_rightButton:
                // 提交
                saveWorkLog();
                break;
            default:
                break;
        }

    }

    // ----------------------------------- 网络请求方法区 -----------------------------------

    /**
     * 保存新的工作日志
     */
    private void saveWorkLog() {
        // The checks stop at the first failure, in this order: time, area, company, city area
        // (which shows a dialog instead of a toast), the high-priced details when the answer is
        // yes, and then the work summary. Remarks may be empty.
        if (TextUtils.isEmpty(mChoseTime)) {
            ToastUtil.showToast(getString(R.string.please_chose_time));
        } else if (TextUtils.isEmpty(mChoseAalesAreas)) {
            ToastUtil.showToast(getString(R.string.please_chose_sales_areas));
        } else if (TextUtils.isEmpty(mChoseCommercialCompany)) {
            ToastUtil.showToast(getString(R.string.please_chose_commercial_company));
        } else if (TextUtils.isEmpty(mDistrictAndCounty)) {
            showTipsDialog(R.string.please_chose_district_and_county);
        } else {
            String strLogSummary = contentDailyWorkSummary.getText().toString().trim();
            // 高价烟
            highPricedCigInfo = etDetailsMessage.getText().toString().trim();
            // 当高价烟标志true时，必须输入下面信息
            if (hasHighPricedCig && TextUtils.isEmpty(highPricedCigInfo)) {
                ToastUtil.showToast("请输入店名、规格、售价、零售户电话");
            } else if (TextUtils.isEmpty(strLogSummary)) {
                ToastUtil.showToast(getString(R.string.work_summary_cannot_be_empty));
            } else {
                // The loading dialog appears only after every check passes, so a failed check
                // never leaves it open.
                showLoading(getString(R.string.please_waitting));
                String strRemark = contentRemarks.getText().toString().trim();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("day", mChoseTime);
                    jsonObject.put("area", mChoseAalesAreas);
                    jsonObject.put("bcom", mChoseCommercialCompany);
                    jsonObject.put("cityArea", mDistrictAndCounty);
                    // codeList is turned into a JSON string by Gson and parsed back into a
                    // JSONArray so it nests as a real array. For example, codes a and b give
                    // districts: ["a","b"] rather than one quoted string.
                    JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(codeList));
                    jsonObject.put("districts", jsonArray);//负责区县
                    jsonObject.put("logSummary", strLogSummary);
                    jsonObject.put("remark", strRemark);

                    // ------------------------ 高价烟字段 --------------------------
                    // 是否有高价烟
                    jsonObject.put("HasHighPricedCig", hasHighPricedCig);
                    // 高价烟信息（店名、规格、售价、零售户电话）
                    jsonObject.put("HighPricedCigInfo", highPricedCigInfo);
                    // ---------------------------------------------------------------------
                } catch (JSONException e) {
                    // On a JSONException the trace is printed and the request still goes out with
                    // the fields put before the failure.
                    e.printStackTrace();
                }

                OkHttpUtils
                        .postString()
                        .url(APIConstant.SaveWorkLog)
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                // The dialog is dismissed first so the loading view goes away on
                                // every outcome.
                                dismissDialog();
                                // 如果界面已经被其他关闭掉了，这里就不再弹出提示框
                                if ((getActivity() == null || !getActivity().isFinishing())) {
                                    showExitDialog(R.string.http_failure);
                                }
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissDialog();
                                // 界面已被关闭时不再处理返回结果
                                if ((getActivity() == null || !getActivity().isFinishing())) {
                                    // ResponseUtil decides success or failure from the response
                                    // text; only success ends the screen.
                                    ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {

                                        @Override
                                        public void onSuccess(String items, int total, String msg, int error) {
                                            ToastUtil.showToast(R.string.submit_success);
                                            // 257 is the result code the launching screen receives
                                            // after a successful save.
                                            setResult(257);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String items, int total, String msg, int error) {
                                            // The form stays open with its values, so the user can
                                            // correct them and submit again.
                                            ToastUtil.showToast(msg);
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with no data intent are ignored; the switch reads resultCode only.
        if (data != null) {
            switch (resultCode) {
                case 0://大区
                    // The serialized "data" extra is cast to the type this result code implies.
                    salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    mChoseAalesAreas = salesAreaInfo.getREG_SALES_REGIONId();
                    choseAalesAreas.setText(salesAreaInfo.getC_CAPTION());
                    // Clears every level below area, both the objects that gate pickers and the
                    // codes that get submitted. This way a company or city area from the old area
                    // cannot be sent.
                    bcomInfo = null;
                    cityAreaInfo = null;
                    mChoseCommercialCompany = "";//选择的商业公司
                    commercialCompany.setText("");
                    mDistrictAndCounty = "";//所属城区
                    districtAndCounty.setText("");
                    mResponsibleDistrict = "";//负责区县
                    responsibleDistrict.setText("");
                    codeList = new ArrayList<String>();
                    checked_list = new ArrayList<>();
                    break;
                case 1:
                    // A new company keeps the area but clears city area and districts.
                    bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    mChoseCommercialCompany = bcomInfo.getC_CODE();
                    commercialCompany.setText(bcomInfo.getC_CAPTION());
                    cityAreaInfo = null;
                    mDistrictAndCounty = "";//所属城区
                    districtAndCounty.setText("");
                    mResponsibleDistrict = "";//负责区县
                    responsibleDistrict.setText("");
                    codeList = new ArrayList<String>();
                    checked_list = new ArrayList<>();
                    break;
                case 2:
                    // A new city area keeps area and company and clears only districts.
                    cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    mDistrictAndCounty = cityAreaInfo.getZ_CITYAREA();
                    districtAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    mResponsibleDistrict = "";//负责区县
                    responsibleDistrict.setText("");
                    codeList = new ArrayList<String>();
                    checked_list = new ArrayList<>();
                    break;
                case 3:
                    // Codes are kept for submission and names for display. An empty or missing
                    // name list blanks the row; otherwise the names are joined with 、, so A, B and
                    // C show as A、B、C.
                    codeList = data.getStringArrayListExtra("codeList");
                    checked_list = data.getStringArrayListExtra("data");
                    if (checked_list == null || checked_list.isEmpty()) {
                        responsibleDistrict.setText("");
                    } else {
                        StringBuffer district_string = new StringBuffer();
                        for (int i = 0; i < checked_list.size(); i++) {
                            // The separator goes after every name except the last.
                            if (i == checked_list.size() - 1) {
                                district_string.append(checked_list.get(i));
                            } else {
                                district_string.append(checked_list.get(i));
                                district_string.append("、");
                            }
                        }
                        responsibleDistrict.setText(district_string.toString());
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
