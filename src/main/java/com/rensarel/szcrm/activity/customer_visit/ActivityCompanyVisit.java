/*
 * Android screen for creating a company visit record, or for viewing one and then editing it.
 * onReady reads the intent extras and the logged-in user, then initViews picks a mode. In detail
 * mode the fields are locked and blanked, and GetVisitDetails fetches the record, which updateView
 * writes into the fields. In create mode the fields are prefilled from the user. The right button
 * either unlocks detail mode into edit mode or validates and posts through BusinessCall. The area
 * and company pickers return through onActivityResult, which updates salesAreaInfo and bcomInfo
 * for BusinessCall to send.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_visit.BusinessCompany;
import com.rensarel.szcrm.bean.customer_visit.VisitDetailsInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司拜访
 */
public class ActivityCompanyVisit extends BaseActivity {
    private LinearLayout ll_sales_areas;
    private LinearLayout ll_visit_company;
    private LinearLayout ll_visit_date;
    private TextView tv_sales_areas;
    private TextView tv_visit_company;
    private TextView tv_visit_date;
    private EditText et_visit_object;
    private EditText et_visit_content;
    private User user;
    /**
     * True while the screen is in read-only detail mode; pressing the right button clears it,
     * which turns that button from edit into save.
     */
    private boolean isShowDetail;
    /**
     * When true, the right button is hidden and disabled whatever the mode, so the record can only
     * be viewed.
     */
    private boolean isStatistic;
    /**
     * Record id; read from the intent only in detail mode and sent both to fetch the details and
     * as BizId when saving an edit.
     */
    private String id;
    /**
     * Stays null until the detail response arrives; the company picker and the edit branch of
     * BusinessCall fall back to its stored area and company ids.
     */
    private VisitDetailsInfo visitDetailsInfo;
    /**
     * Starts as an empty object so its getters can be called before any area is picked;
     * onActivityResult replaces it with the picker's result.
     */
    private SalesAreaInfo salesAreaInfo = new SalesAreaInfo();
    private BcomInfo bcomInfo = new BcomInfo();
    /**
     * Set only when detail mode is unlocked for editing; makes BusinessCall send BizId and use the
     * stored ids as fallbacks.
     */
    private boolean isEdit = false;
    /**
     * Parsed from the optional "data" extra; when present, updateView shows its organisation name
     * instead of the company name in the details.
     */
    private BusinessCompany businessCompany;
    private String businessCompanyStr;
    /**
     * Shared date-time picker; each tap on the date row reopens it with a fresh select listener.
     */
    private TimePickerView mTimePickerView_Start = null;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_company_visit);
        //更改状态栏颜色
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // Both flags default to false, so an intent with neither extra opens the screen in create
        // mode.
        isShowDetail = getIntent().getBooleanExtra("isShowDetail", false);
        isStatistic = getIntent().getBooleanExtra("isStatistic", false);
        businessCompanyStr = getIntent().getStringExtra("data");
        // Parsing only happens for a non-empty string; otherwise businessCompany stays null.
        if(StringHelper.isNotEmpty(businessCompanyStr)){
            businessCompany = GsonHelper.getGson().fromJson(businessCompanyStr, BusinessCompany.class);
        }
        // The user must be loaded before initViews, because create mode reads the default area and
        // company from it.
        user = UserUtil.getUser(getActivity());
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_sales_areas = (LinearLayout) findViewById(R.id.ll_sales_areas);
        ll_visit_company = (LinearLayout) findViewById(R.id.ll_visit_company);
        ll_visit_date = (LinearLayout) findViewById(R.id.ll_visit_date);
        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_visit_company = (TextView) findViewById(R.id.tv_visit_company);
        tv_visit_date = (TextView) findViewById(R.id.tv_visit_date);
        et_visit_object = (EditText) findViewById(R.id.et_visit_object);
        et_visit_content = (EditText) findViewById(R.id.et_visit_content);
        ll_sales_areas.setOnClickListener(this);
        ll_visit_company.setOnClickListener(this);
        ll_visit_date.setOnClickListener(this);
        title.setText(getString(R.string.company_visit));
        setRightButtonText(R.string.save);
        //时间选择
        mTimePickerView_Start = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_Start.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        // Selectable years run from 2000 to the current year; the picker does not wrap around at
        // either end.
        mTimePickerView_Start.setRange(2000, calendar.get(Calendar.YEAR));//2000年到当前年份
        String stringStartDate = TimeHelper.getSystemTime();//默认显示时间
        // The picker opens on the current system time, parsed with the same format that
        // onTimeSelect uses to write the date row.
        mTimePickerView_Start.setTime(TimeHelper.getStringToDate(stringStartDate, getString(R.string.dateformat47)));
        // Detail mode: every input is disabled and set to a single-space placeholder until
        // updateView writes the fetched values over it.
        if (isShowDetail) {
            id = getIntent().getStringExtra("id");
            ll_sales_areas.setEnabled(false);
            ll_visit_company.setEnabled(false);
            ll_visit_date.setEnabled(false);
            et_visit_object.setEnabled(false);
            et_visit_content.setEnabled(false);
            // The arrow drawables are removed while the rows are read-only; the edit branch of
            // onClick puts them back.
            tv_sales_areas.setCompoundDrawables(null, null, null, null);
            tv_visit_company.setCompoundDrawables(null, null, null, null);
            tv_visit_date.setCompoundDrawables(null, null, null, null);
            tv_sales_areas.setText(" ");
            tv_sales_areas.setHint(" ");
            tv_visit_company.setText(" ");
            tv_visit_company.setHint(" ");
            tv_visit_date.setText(" ");
            tv_visit_date.setHint(" ");
            et_visit_object.setText(" ");
            et_visit_object.setHint(" ");
            et_visit_content.setText(" ");
            et_visit_content.setHint(" ");
            title.setText(getString(R.string.company_visit_details));
            setRightButtonText(R.string.edit);
            //获取拜访详情
            GetVisitDetails();
        } else {
            // Create mode prefills both the displayed names and the ids that BusinessCall sends,
            // so a save needs no picker. The area caption stays empty here.
            tv_sales_areas.setText(user.getS_REG_AREA());
            tv_visit_company.setText(user.getS_BCOM_FULL());
            salesAreaInfo.setREG_SALES_REGIONId(user.getR_REG_AREA());
            bcomInfo.setC_CODE(user.getZ_BCOM());
            tv_visit_date.setText(TimeHelper.getSystemTime());
        }
        //统计查看时不可编辑
        if (isStatistic) {
            setRightButtonText("");
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right button does two jobs. In detail mode it only unlocks the form; otherwise
            // it validates the fields and saves.
            case R.id.rightButton: {
                if (isShowDetail) {
                    setRightButtonText(R.string.save);
                    title.setText(getString(R.string.company_visit));
                    ll_sales_areas.setEnabled(true);
                    ll_visit_company.setEnabled(true);
                    ll_visit_date.setEnabled(true);
                    et_visit_object.setEnabled(true);
                    et_visit_content.setEnabled(true);
                    //加载Drawable
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_arrow_right_grey);
                    //设置Drawable的宽、高
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    //显示在TextView的右边
                    tv_sales_areas.setCompoundDrawables(null, null, drawable, null);
                    tv_visit_company.setCompoundDrawables(null, null, drawable, null);
                    tv_visit_date.setCompoundDrawables(null, null, drawable, null);
                    // The next press of the right button takes the save branch, and BusinessCall
                    // sends the record as an edit.
                    isShowDetail = false;
                    isEdit = true;
                } else {
                    // The checks run in screen order; the first empty field shows its own prompt
                    // and stops the save.
                    if (StringHelper.isEmpty(tv_sales_areas.getText().toString())) {
                        ToastUtil.showToast(R.string.please_choose_sales_areas);
                        return;
                    }
                    if (StringHelper.isEmpty(tv_visit_company.getText().toString())) {
                        ToastUtil.showToast(R.string.please_choose_company);
                        return;
                    }
                    if (StringHelper.isEmpty(tv_visit_date.getText().toString())) {
                        ToastUtil.showToast(R.string.please_choose_date);
                        return;
                    }
                    if (StringHelper.isEmpty(et_visit_object.getText().toString())) {
                        ToastUtil.showToast(R.string.please_input_visit_object);
                        return;
                    }
                    if (StringHelper.isEmpty(et_visit_content.getText().toString())) {
                        ToastUtil.showToast(R.string.please_input_visit_content);
                        return;
                    }
                    // The loading dialog opened here is dismissed in both the error and the
                    // response callbacks of BusinessCall.
                    showLoading("");
                    BusinessCall();
                }
            }
            break;
            case R.id.ll_sales_areas:
                // The area picker is type 0 and uses request code 1; its result arrives in
                // onActivityResult with result code 0.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("isAdd", true).putExtra("type", 0), 1);
                break;
            case R.id.ll_visit_company:
                // The company list is filtered by area. The picked or default area id comes first,
                // then the area stored in the loaded details. With neither, the user is told to
                // choose an area.
                if (salesAreaInfo != null) {
                    String REG_SALES_REGIONId;
                    if (StringHelper.isNotEmpty(salesAreaInfo.getREG_SALES_REGIONId())) {
                        REG_SALES_REGIONId = salesAreaInfo.getREG_SALES_REGIONId();
                    } else if (visitDetailsInfo != null) {
                        REG_SALES_REGIONId = visitDetailsInfo.getR_AREA();
                    } else {
                        ToastUtil.showToast(R.string.please_choose_sales_areas);
                        // This break leaves the switch, so no company picker is started.
                        break;
                    }
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("isShowAllName", true).putExtra("R_AREA", REG_SALES_REGIONId), 1);
                } else {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                }
                break;
            case R.id.ll_visit_date:
                // The listener is replaced on every tap; a chosen date is written back in the same
                // format used for the picker's default time.
                mTimePickerView_Start.show();
                mTimePickerView_Start.setTitle(getString(R.string.please_choose_date));
                mTimePickerView_Start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        tv_visit_date.setText(TimeHelper.formattingTime(date,getString(R.string.dateformat47)));
                    }
                });
                break;
        }
    }

    /**
     * 保存拜访
     */
    public void BusinessCall() {
        // Collects the area id, company id, date, visit object and content into a JSON body and
        // posts it. A successful reply closes the screen with RESULT_OK.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isEdit) {
                jsonObject.put("BizId", id);
                // The area's caption is empty until the area picker returns, so an edit where no
                // new area was chosen sends the area id stored in the loaded details, and the
                // stored company id unless a new company was picked.
                if (StringHelper.isEmpty(salesAreaInfo.getC_CAPTION())) {
                    jsonObject.put("SalesAreaId", visitDetailsInfo.getR_AREA());
                    jsonObject.put("OrgId", StringHelper.isNotEmpty(bcomInfo.getC_CODE()) ? bcomInfo.getC_CODE() : visitDetailsInfo.getR_BCOM());
                } else {
                    jsonObject.put("SalesAreaId", salesAreaInfo.getREG_SALES_REGIONId());
                    jsonObject.put("OrgId", bcomInfo.getC_CODE());
                }
            } else {
                // In create mode the ids come from the user defaults or from the latest picker
                // results.
                jsonObject.put("SalesAreaId", salesAreaInfo.getREG_SALES_REGIONId());
                jsonObject.put("OrgId", bcomInfo.getC_CODE());
            }
            // The date is sent exactly as shown in the row: either the system time set in create
            // mode, the picked value, or the date from the loaded details.
            jsonObject.put("CallDate", tv_visit_date.getText().toString());
            jsonObject.put("CallName", et_visit_object.getText().toString());
            jsonObject.put("CallContent", et_visit_content.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is posted as a raw string body, with its media type taken from a string
        // resource.
        OkHttpUtils.postString().url(APIConstant.BusinessCall)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error closes the loading dialog and shows the exit dialog; the entered
                // data stays on screen.
                dismissDialog();
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The toast appears only when msg equals the success constant, but any
                        // onSuccess sets RESULT_OK and closes the screen.
                        if (APPConstants.SUCCESS.equals(msg)) {
                            ToastUtil.showToast(getString(R.string.save_success));
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A server-side failure shows the message and keeps the screen open, so
                        // the user can retry.
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    /**
     * 获取拜访详情
     */
    public void GetVisitDetails() {
        // Posts the record id, maps the returned items onto visitDetailsInfo and then calls
        // updateView to fill the form.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetVisitDetails)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Once the screen is closing, the callback returns at once, without touching the
                // dialog or the views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog();
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Only here is visitDetailsInfo assigned, so updateView and any later edit
                        // save always work with the latest fetched record.
                        visitDetailsInfo = GsonHelper.getGson().fromJson(items, VisitDetailsInfo.class);
                        updateView();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Writes the fetched record over the single-space placeholders that detail mode set.
     */
    public void updateView() {
        tv_sales_areas.setText(visitDetailsInfo.getS_AREA());
        if (businessCompany != null) {
            tv_visit_company.setText(businessCompany.getOrgName());//拜访单位
        } else {
            tv_visit_company.setText(visitDetailsInfo.getS_BCOM());
        }
        tv_visit_date.setText(visitDetailsInfo.getDate());
        et_visit_object.setText(visitDetailsInfo.getC_CAPTION());
        et_visit_content.setText(visitDetailsInfo.getCONTENT());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                //销售区域
                case 0:
                    //data可能为空，需要做判断
                    if (data != null) {
                        // The returned area replaces salesAreaInfo, and its non-empty caption
                        // later makes an edit save send this area id.
                        salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                        tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());
                        // The company shown belonged to the old area, so it is cleared and save
                        // validation asks for a company again.
                        tv_visit_company.setText("");
                    }
                    break;
                //单位
                case 1:
                    if (data != null) {
                        // The picked company's code is what BusinessCall sends as OrgId; in an
                        // edit it takes precedence over the stored company.
                        bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        tv_visit_company.setText(bcomInfo.getC_CAPTION());
                    }
                    break;
            }
        }
    }

}
