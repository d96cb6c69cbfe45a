/*
 * Drives the screen for creating, editing, viewing and submitting an advertising material
 * application. onCreate reads the "isAdd" extra: a new application starts from the user's own
 * area, company and county, while an existing one is loaded by Id through GetMatrrieldetail and
 * GetMatrrielapplyTrack. Cascading pickers return through onActivityResult and fill the shared ids
 * (AreaId, OrgId, CityId, district) and the material list. Saving posts everything to
 * AddMatrrielapply; submitting either saves and then audits, or audits directly.
 * AddMatrrielapply's success handler stores the server Id, so later calls refer to the same
 * record.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.MaterialAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;
import com.rensarel.szcrm.bean.advertising.MatrrielapplyTrackInfo;
import com.rensarel.szcrm.bean.advertising.Matrrieldetail;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.PopupWindowUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料申请
 */
public class ActivityMaterialsFor extends BaseActivity {
    private LinearLayout ll_sales_areas, ll_category, ll_business_company, ll_district_and_county
            , ll_responsible_district, ll_add_material;
    private TextView txt_sales_areas, txt_business_company, txt_district_and_county,
            txt_responsible_district, txt_category;
    /**
     * Index of the row last picked in the category dialog; the request body is built from
     * txt_category's text, not from this index.
     */
    private int posReason = -1;
    private String[] category;
    private EditText edt_remarks, add_content;
    private DialogLeavingAMessage dialogLeavingAMessage;
    private Button mChosedData, button1, button2;
    /**
     * isAdd defaults to true and is set to false after the first successful save. From then on,
     * saves send the stored Id and submit audits directly.
     */
    private boolean isModify, isAdd, IsSms; //true为修改，false为查看;是否添加;是否短信通知
    private PopupWindowUtils popwindow;
    private ListView listView;
    private DialogConsentApplication dialogConsentApplication;
    private MaterialAdapter adapter;
    /**
     * Shared by reference with MaterialAdapter, so its contents are replaced in place (clear plus
     * addAll) rather than reassigned.
     */
    private List<MatrrielInfo> list = new ArrayList<MatrrielInfo>();
    private User user;
    private Dialog dialog;
    /**
     * Id is the server id of the application; AreaId, OrgId and CityId are the codes of the chosen
     * area, company and county; district is the responsible-district code, or null while none is
     * chosen.
     */
    private String Id, OrgName, CityName, AreaName, CityId, OrgId, AreaId, district;
    private Matrrieldetail matrrieldetail;
    /**
     * Request code for the add-material screen; the picker requests use request code 1 instead.
     */
    private static final int ADD_ONSALEGOODS = 17;
    /**
     * Tracking entries from GetMatrrielapplyTrack; an empty list until that request succeeds.
     */
    private List<MatrrielapplyTrackInfo> list_infos = new ArrayList<MatrrielapplyTrackInfo>();
    private CheckBox cb_sms_notification;
    /**
     * Single-element array wrapping Id, sent as "Ids" by AuditMaterialApply.
     */
    private String[] Ids;
    private DialogMaterialsProcessTracking dialogMaterialsProcessTracking;
    private SalesAreaInfo salesAreaInfo;
    private BcomInfo bcomInfo;
    private CityAreaInfo cityAreaInfo;
    private DistrictInfo districtInfo;

    /**
     * With no "isAdd" extra the screen opens as a new application. Otherwise it needs an "Id"
     * extra and fires the detail and tracking requests in parallel; both show and dismiss the same
     * loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_materials_for);
        user = UserUtil.getUser(getActivity());
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        // initViews must run before the visibility changes below, because it assigns the buttons
        // they use.
        initViews();
        if (isAdd) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            mChosedData.setVisibility(View.GONE);
        } else {
            mChosedData.setVisibility(View.VISIBLE);
            // In view mode, save and submit stay in their layout state until the detail response
            // decides whether the user is the applicant.
            Id = getIntent().getStringExtra("Id");
            Ids = new String[]{Id};
            GetMatrrieldetail();
            GetMatrrielapplyTrack();
        }
    }

    /**
     * Binds views and routes every clickable row to onClick. It pre-fills area, company and county
     * with the logged-in user's values, so a new application passes validation without any
     * picking.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText("宣传物料申请");
        mChosedData = (Button) findViewById(R.id.mChosedData);
        mChosedData.setOnClickListener(this);
        ll_sales_areas = (LinearLayout) findViewById(R.id.ll_sales_areas);
        ll_sales_areas.setOnClickListener(this);
        ll_business_company = (LinearLayout) findViewById(R.id.ll_business_company);
        ll_business_company.setOnClickListener(this);
        ll_district_and_county = (LinearLayout) findViewById(R.id.ll_district_and_county);
        ll_district_and_county.setOnClickListener(this);
        ll_responsible_district = (LinearLayout) findViewById(R.id.ll_responsible_district);
        ll_responsible_district.setOnClickListener(this);
        ll_category = (LinearLayout) findViewById(R.id.ll_category);
        ll_category.setOnClickListener(this);
        ll_add_material = (LinearLayout) findViewById(R.id.ll_add_material);
        ll_add_material.setOnClickListener(this);
        button1 = (Button) findViewById(R.id.save);
        button2 = (Button) findViewById(R.id.submit);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        txt_sales_areas = (TextView) findViewById(R.id.txt_sales_areas);
        txt_business_company = (TextView) findViewById(R.id.txt_business_company);
        txt_district_and_county = (TextView) findViewById(R.id.txt_district_and_county);
        txt_responsible_district = (TextView) findViewById(R.id.txt_responsible_district);
        txt_category = (TextView) findViewById(R.id.txt_category);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        listView = (ListView) findViewById(R.id.myListview);
        // Each displayed name is paired with its code in a field, because requests send the codes
        // while validation checks only the displayed text.
        txt_sales_areas.setText(user.getS_REG_AREA());
        AreaId = user.getR_REG_AREA();
        txt_business_company.setText(user.getS_BCOM());
        OrgId = user.getZ_BCOM();
        txt_district_and_county.setText(user.getS_CITYAREA());
        CityId = user.getZ_CITYAREA();
        // A new application is always editable; GetMatrrieldetail recomputes this for existing
        // ones.
        isModify = true;
        adapter = new MaterialAdapter(getActivity(), list, isModify);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 申请跟踪
     */
    private void GetMatrrielapplyTrack() {
        // Posts {"Id": Id} and keeps the parsed track list for the tracking dialog.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetMatrrielapplyTrack).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                // The items string is parsed as a JSON array of track entries; a failure keeps the
                // previous (initially empty) list.
                list_infos = GsonHelper.getGson().fromJson(items, new TypeToken<List<MatrrielapplyTrackInfo>>() {
                }.getType());
                dialogMaterialsProcessTracking = null;
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        }));
    }

    /**
     * 申请详情
     */
    private void GetMatrrieldetail() {
        // Posts {"Id": Id} and, on success, copies the stored codes and names into the form
        // fields, replacing the user's defaults that initViews set.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetMatrrieldetail).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                matrrieldetail = GsonHelper.getGson().fromJson(items, Matrrieldetail.class);
                if (matrrieldetail != null) {
                    txt_sales_areas.setText(matrrieldetail.getAreaname());
                    txt_business_company.setText(matrrieldetail.getCompanyname());
                    txt_district_and_county.setText(matrrieldetail.getCityname());
                    txt_responsible_district.setText(matrrieldetail.getDistrictname());
                    AreaId = matrrieldetail.getAreacode();
                    OrgId = matrrieldetail.getCompany();
                    CityId = matrrieldetail.getCity();
                    district = matrrieldetail.getDistrict();
                    // Type strings map back to labels: "1" shows 常规 and "2" shows 非常规. Any other
                    // number leaves the label as it was, and a null or empty type clears it.
                    if (matrrieldetail.getType() != null && !matrrieldetail.getType().equals("")) {
                        switch (Integer.valueOf(matrrieldetail.getType())) {
                            case 1:
                                txt_category.setText("常规");
                                break;
                            case 2:
                                txt_category.setText("非常规");
                                break;
                        }
                    } else {
                        txt_category.setText("");
                    }
                    edt_remarks.setText(matrrieldetail.getContent());
                    // Appends to list, which is still empty when the screen opens in view mode, so
                    // the adapter shows exactly the stored materials.
                    list.addAll(matrrieldetail.getMatrrielInfos());
                    // Only the original applicant can edit. For example, user "u1" viewing an
                    // application with applicant "u2" gets a read-only adapter, disabled remarks,
                    // and hidden save and submit buttons.
                    isModify = user.getUserId().equals(matrrieldetail.getApplicantId());
                    adapter = new MaterialAdapter(getActivity(), list, isModify);
                    listView.setAdapter(adapter);
                    if (user.getUserId().equals(matrrieldetail.getApplicantId())) {
                        isModify = true;
                        edt_remarks.setEnabled(isModify);
                        button1.setVisibility(View.VISIBLE);
                        button2.setVisibility(View.VISIBLE);
                    } else {
                        isModify = false;
                        edt_remarks.setEnabled(isModify);
                        button1.setVisibility(View.GONE);
                        button2.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        }));
    }

    /**
     * Row taps open ActivityCommonSingleSelection with a level "type" from 0 to 3 plus the parent
     * codes it needs. Each level is blocked with a toast until its parent shows a name.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Area is the top level, so it needs no parent code.
            case R.id.ll_sales_areas:
                //    区域
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("isAdd", true).putExtra("type", 0), 1);
                break;
            case R.id.ll_business_company:
                if (TextUtils.isEmpty(txt_sales_areas.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                } else {
                    //    经营公司
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", AreaId), 1);
                }
                break;
            case R.id.ll_district_and_county:
                if (TextUtils.isEmpty(txt_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    //    县区
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", OrgId), 1);
                }
                break;
            case R.id.ll_responsible_district:
                // The county is checked before the company, so with both empty the toast asks for
                // the county.
                if (TextUtils.isEmpty(txt_district_and_county.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                } else if (TextUtils.isEmpty(txt_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else {
                    //    责任区
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 3).putExtra("Z_CITYAREA", CityId).putExtra("Z_BCOM", OrgId), 1);
                }
                break;
            case R.id.ll_category:
                // The category dialog is built lazily on the first tap and reused afterwards.
                if (dialog == null)
                    initDialog();
                dialog.show();
                break;
            case R.id.ll_add_material:
                // Passes the current list so the add screen starts from the existing materials;
                // its result replaces the list completely.
                startActivityForResult(new Intent(getActivity(), ActivityAddMaterial.class).putExtra("list", (Serializable) list), ADD_ONSALEGOODS);
                break;
            case R.id.save:
                // Save and submit run the same three checks. Category and responsible district are
                // optional, so saving can send an empty type and a null district.
                if (TextUtils.isEmpty(txt_sales_areas.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                } else if (TextUtils.isEmpty(txt_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else if (TextUtils.isEmpty(txt_district_and_county.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                } else {
                    // A plain save: the loading text is shown and no audit follows.
                    AddMatrrielapply(true, "");
                }

                break;
            case R.id.submit:
                if (TextUtils.isEmpty(txt_sales_areas.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                } else if (TextUtils.isEmpty(txt_business_company.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                } else if (TextUtils.isEmpty(txt_district_and_county.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_district_and_county);
                } else {
                    // The confirmation dialog is built once, but its callback reads isAdd each
                    // time it runs. After a first save, a later confirm audits the saved record
                    // instead of creating another.
                    if (dialogConsentApplication == null)
                        dialogConsentApplication = new DialogConsentApplication(getActivity(), 1, new DialogConsentApplication.toDo() {
                            @Override
                            public void choseData(String content, boolean isSms) {
                                IsSms = isSms;
                                // A new application must get a server Id first, so
                                // AddMatrrielapply runs and then calls AuditMaterialApply from its
                                // success handler.
                                if (isAdd) {
                                    AddMatrrielapply(false, content);
                                } else {
                                    AuditMaterialApply(content);
                                }

                            }
                        });
                    dialogConsentApplication.show("");
                }
                break;
            case R.id.mChosedData:
                // Built on the first tap, and again after the tracking list has been replaced.
                if (dialogMaterialsProcessTracking == null) {
                    dialogMaterialsProcessTracking = new DialogMaterialsProcessTracking(getActivity(), list_infos);
                }
                dialogMaterialsProcessTracking.show();
                break;
        }
    }

    /**
     * 初始化弹窗视图
     */
    private void initPopView(View view) {
        // Wires the popup's background, cancel and confirm views to onClick and keeps its content
        // and SMS fields.
        view.findViewById(R.id.bg_pop).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        add_content = (EditText) view.findViewById(R.id.add_content);
        cb_sms_notification = (CheckBox) view.findViewById(R.id.cb_sms_notification);
    }

    /**
     * Material results arrive as RESULT_OK with request ADD_ONSALEGOODS. The second switch reads
     * the result code as the picker level (0 to 3), matching the type values onClick sends, and
     * casts "data" to that level's class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case ADD_ONSALEGOODS:
                    // Refills the list the adapter already holds, so notifyDataSetChanged is
                    // enough and no new adapter is needed.
                    list.clear();
                    list.addAll((ArrayList<MatrrielInfo>) data.getSerializableExtra("data_info"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        // Runs for every result that carries data, independent of the material branch above.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    AreaId = salesAreaInfo.getREG_SALES_REGIONId();
                    AreaName = salesAreaInfo.getC_CAPTION();
                    // Choosing a different area clears company, county and responsible district
                    // with its code, since each depends on its parent. The codes AreaId feeds into
                    // stay until the next pick.
                    if (!txt_sales_areas.getText().equals(AreaName)) {
                        txt_sales_areas.setText(AreaName);
                        txt_business_company.setText("");
                        txt_district_and_county.setText("");
                        txt_responsible_district.setText("");
                        district = null;
                    }

                    break;
                case 1:
                    bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    OrgName = bcomInfo.getC_CAPTION();
                    OrgId = bcomInfo.getC_CODE();
                    // A new company invalidates the county and responsible district beneath it,
                    // but the area is kept.
                    if (!txt_business_company.getText().equals(OrgName)) {
                        txt_business_company.setText(OrgName);
                        txt_district_and_county.setText("");
                        txt_responsible_district.setText("");
                        district = null;
                    }
                    break;
                case 2:
                    cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    CityId = cityAreaInfo.getZ_CITYAREA();
                    // CityId is updated even when the name is unchanged. Only a changed name
                    // clears the responsible district.
                    if (!txt_district_and_county.getText().equals(cityAreaInfo.getS_CITYAREA())) {
                        txt_district_and_county.setText(cityAreaInfo.getS_CITYAREA());
                        txt_responsible_district.setText("");
                        district = null;
                    }
                    break;
                case 3:
                    // The lowest level, so nothing below it needs resetting.
                    districtInfo = (DistrictInfo) data.getSerializableExtra("data");
                    txt_responsible_district.setText(districtInfo.getS_DISTRICT());
                    district = districtInfo.getZ_DISTRICT();
                    break;
            }
        }
    }

    /**
     * Builds a list dialog from the R.array.category resource. The entries must read exactly 常规
     * and 非常规 to be sent as type 1 or 2.
     */
    private void initDialog() {
        category = getResources().getStringArray(R.array.category);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.item_list_center, R.id.ItemName, category);
        dialog = DialogUtils.getListDialog(this, adapter,
                R.layout.spinner_listview, R.id.mListView,
                new DialogUtils.DialogListCallback() {
                    @Override
                    public void onItemClick(int position) {
                        posReason = position;
                        // The chosen text is what AddMatrrielapply later maps to a type number.
                        txt_category.setText(category[position]);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 审核物料申请
     */
    private void AuditMaterialApply(String content) {
        // Sends the single-element Ids array, the Id, the confirmation text and the SMS flag
        // chosen in the confirmation dialog.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson turns Ids into JSON text and JSONArray re-parses it. For example, Id "42" gives
            // {"Ids":["42"],"Id":"42",...}.
            jsonObject.put("Ids", new JSONArray(GsonHelper.getGson().toJson(Ids)));
            jsonObject.put("Id", Id);
            jsonObject.put("content", content);
            jsonObject.put("IsSms", IsSms);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.AuditMaterialApply).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast("操作成功");
                // RESULT_OK lets the calling screen know the application changed before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        }));
    }

    /**
     * 添加物料申请
     */
    private void AddMatrrielapply(final boolean is, final String content) {
        // Builds the full application body: area, company, county and district codes, a type
        // number, remarks, and the material list as a JSON array. The "is" flag chooses plain save
        // (true) or save followed by audit (false).
        JSONObject jsonObject = new JSONObject();
        try {
            // Without an Id the server treats the body as a new application; once one is saved,
            // the Id makes later saves apply to that record.
            if (!isAdd) {
                jsonObject.put("Id", Id);
            }
            jsonObject.put("Area", AreaId);
            jsonObject.put("company", OrgId);
            jsonObject.put("city", CityId);
            jsonObject.put("district", district);
            // Label-to-number mapping: 常规 gives 1, 非常规 gives 2, and no category gives an empty
            // string.
            if (txt_category.getText().toString().equals("常规")) {
                jsonObject.put("type", 1);
            } else if (txt_category.getText().toString().equals("非常规")) {
                jsonObject.put("type", 2);
            } else {
                jsonObject.put("type", "");
            }
            jsonObject.put("content", edt_remarks.getText().toString());
            // Each material is serialized with Gson and re-parsed, so the body holds a JSON array
            // rather than a quoted string.
            JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(list));
            jsonObject.put("MatrrielInfo", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The submit path shows no loading here; AuditMaterialApply shows its own after the save
        // succeeds.
        if (is)
            showLoading("保存中");
        OkHttpUtils.postString().url(APIConstant.AddMatrrielapply).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // The response items string is taken as the new record's Id, and Ids is rebuilt so
                // a later audit refers to it.
                isAdd = false;
                Id = items;
                Ids = new String[]{Id};
                // A plain save keeps the screen open but sets RESULT_OK, so the caller still sees
                // a change if the user backs out.
                if (is) {
                    ToastUtil.showToast(getString(R.string.save_success));
                    dismissDialog();
                    setResult(RESULT_OK);
                } else {
                    // The confirmation text from the submit dialog is passed on to the audit.
                    // IsSms was already stored by that dialog's callback.
                    AuditMaterialApply(content);
                }
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        }));
    }
}
