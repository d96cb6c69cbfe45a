/*
 * Shows one trade company's record, fetched by the id passed in the intent, and lets the user turn
 * the screen into an edit form and post the changes. onReady inflates the layout, initViews binds
 * views and starts every input disabled, and companyDetail then fills both the string fields and
 * the personnel list that AddPersonalAdapter shares. The first right-button press enables editing;
 * every later press checks the phone and each contact, then PostCompany sends the fields and the
 * list. Area and company are picked in ActivityCommonSingleSelection and come back through
 * onActivityResult; the customer level comes from a list dialog built on first use.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.AddPersonalAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_information.CompanyDetail;
import com.rensarel.szcrm.bean.customer_information.CompanyPersonnel;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：商贸公司信息维护详情
 */
public class ActivityCompanyInformationDetailAndModify extends BaseActivity {

    /**
     * Views bound in findId; the three LinearLayouts are the tappable selection rows, kept
     * disabled until edit mode is entered.
     */
    LinearLayout btnLlCustomerLevel;

    LinearLayout btnLlCommercialCorporation;

    LinearLayout btnLlSalesAreas;

    Button btnAddPersonnel;

    MyListView addListView;

    EditText importCommpanyaddress;

    EditText improtCompanytel;

    TextView customerLevel;

    TextView chooseCommercial;

    TextView chooseSales;

    //当前区域ID号
    private String AreaId = "";
    //当前区域的名称
    private String AreaName = "";
    //当前的组织机构的Id
    private String OrgId = "";
    //当前的组织机构的名称
    private String OrgName = "";
    //客户类别ID
    private String CustomerTypeId = "";
    //客户的类型的名称
    private String CustomerTypeName = "";
    //客户的全称
    private String OrgFullName = "";
    //客户的电话号码
    private String Phone = "";
    //客户的地址
    private String Address = "";

    /**
     * Holds the same list instance as listCompanyPersonnel, so any change to that list only shows
     * after notifyDataSetChanged.
     */
    private AddPersonalAdapter addPersonalAdapter;
    /**
     * Filled from the server response, grown by the add-personnel button and serialized whole into
     * CPList on save.
     */
    private List<CompanyPersonnel> listCompanyPersonnel;
    private Dialog dialog;

    private CompanyDetail companyDetail;
    private String Id;
    private String[] customer_Type;
    /**
     * False until the first right-button press and never set back, so every press after that is a
     * save attempt.
     */
    private boolean isEditing;
    /**
     * Right-pointing arrow that is attached to the selection rows only when editing starts.
     */
    private Drawable drawable;

    /**
     * Must run before any view field is touched; initViews calls it first for that reason.
     */
    void findId(){
        btnLlCustomerLevel = (LinearLayout) findViewById(R.id.btnLlCustomerLevel);
        btnLlCommercialCorporation = (LinearLayout) findViewById(R.id.btnLlCommercialCorporation);
        btnLlSalesAreas = (LinearLayout) findViewById(R.id.btnLlSalesAreas);
        btnAddPersonnel = (Button) findViewById(R.id.btn_add_personnel);
        addListView = (MyListView) findViewById(R.id.addListView);
        importCommpanyaddress = (EditText) findViewById(R.id.import_commpanyaddress);
        improtCompanytel = (EditText) findViewById(R.id.improt_companytel);
        customerLevel = (TextView) findViewById(R.id.customerLevel);
        chooseCommercial = (TextView) findViewById(R.id.choose_commercial);
        chooseSales = (TextView) findViewById(R.id.choose_sales);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // 填充布局文件
        setContentView(R.layout.activity_company_information_detail_and_modify);

        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);


        // 业务逻辑
        initViews();
        // Runs after initViews because its callback writes into the views and the list created
        // there.
        companyDetail();
    }

    @Override
    protected void initViews() {
        super.initViews();

        findId();


        // Sent unchanged in both the detail request and the save request; if the extra is absent
        // it is null and org.json drops the key.
        Id = getIntent().getStringExtra("customersInfoId");

        title.setText(getString(R.string.commercial_company_detail));

        drawable = getResources().getDrawable(R.mipmap.img_arrow_right_grey);

        setRightButtonText(getString(R.string.edit));

        listCompanyPersonnel = new ArrayList<>();

        addPersonalAdapter = new AddPersonalAdapter(getActivity(), listCompanyPersonnel);

        addListView.setAdapter(addPersonalAdapter);

        // Disabled views do not deliver clicks, so the listeners set below only take effect once
        // editing enables these views.
        improtCompanytel.setEnabled(false);
        importCommpanyaddress.setEnabled(false);
        btnLlSalesAreas.setEnabled(false);
        btnLlCommercialCorporation.setEnabled(false);
        btnLlCustomerLevel.setEnabled(false);

        findViewById(R.id.btnLlSalesAreas).setOnClickListener(this);
        //商贸公司
        findViewById(R.id.btnLlCommercialCorporation).setOnClickListener(this);
        //客户类别
        findViewById(R.id.btnLlCustomerLevel).setOnClickListener(this);
        //添加人员
        findViewById(R.id.btn_add_personnel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton: // 返回
                finish();
                break;

            case R.id.rightButton: // 编辑
                // Toggle is one-way: the first press unlocks the form, later presses go to the
                // save branch.
                if (!isEditing) {
                    improtCompanytel.setEnabled(true);
                    importCommpanyaddress.setEnabled(true);
                    btnLlSalesAreas.setEnabled(true);
                    btnLlCommercialCorporation.setEnabled(true);
                    btnLlCustomerLevel.setEnabled(true);
                    setRightButtonText(getString(R.string.save));
                    title.setText(getString(R.string.Business_company_information_maintenance));
                    // setCompoundDrawables draws nothing unless bounds are set, so the arrow is
                    // sized to its own minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    chooseSales.setCompoundDrawables(null, null, drawable, null);
                    chooseCommercial.setCompoundDrawables(null, null, drawable, null);
                    customerLevel.setCompoundDrawables(null, null, drawable, null);
                    addPersonalAdapter.setCanModify(true);
                    addPersonalAdapter.notifyDataSetChanged();

                    isEditing = true;
                } else {
                    // Phone and Address are read from the fields only here; area, company and
                    // level are updated directly by their pickers.
                    Phone = improtCompanytel.getText().toString().trim();
                    Address = importCommpanyaddress.getText().toString().trim();

                    // Only the company phone is required; an empty address is still posted.
                    if (TextUtils.isEmpty(Phone)) {
                        ToastUtil.showToast(getString(R.string.please_company_phone));
                        return;
                    }

                    // Runs from the end of the list down to index 0 and stops at the first contact
                    // missing a name, phone or job. Nothing is posted in that case.
                    for (int i = listCompanyPersonnel.size() - 1; i >= 0; i--) {
                        CompanyPersonnel companyPersonnel = listCompanyPersonnel.get(i);
                        if (TextUtils.isEmpty(companyPersonnel.getName()) || TextUtils.isEmpty(companyPersonnel.getPhone()) || TextUtils.isEmpty(companyPersonnel.getJob()))
                        {
                            ToastUtil.showToast(getString(R.string.please_perfect_personnel_information));
                            return;
                        }
                    }
                    PostCompany();
                }

                break;

            case R.id.btnLlSalesAreas: // 销售区域
                // Type 0 lists sales areas. Both pickers use request code 1, so onActivityResult
                // tells them apart by result code, reading 0 as an area.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                break;

            case R.id.btnLlCommercialCorporation: // 商贸公司

                // The company picker is given AreaId as R_AREA, so an area must exist first; after
                // loading, AreaId already holds the stored value.
                if (TextUtils.isEmpty(AreaId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }

                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", AreaId), 1);
                break;

            case R.id.btnLlCustomerLevel: // 客户等级

                // Built once on first tap and reused on later taps.
                if (dialog == null)
                    initDialog();

                dialog.show();
                break;

            case R.id.btn_add_personnel: // 新增联系人

                // A new row is refused while the last row lacks a phone or job; the name is not
                // checked here but is checked on save.
                if (listCompanyPersonnel.size() > 0) {
                    CompanyPersonnel lastcompanyPersonnel = listCompanyPersonnel.get(listCompanyPersonnel.size() - 1);

                    if (TextUtils.isEmpty(lastcompanyPersonnel.getPhone()) || TextUtils.isEmpty(lastcompanyPersonnel.getJob())) {

                        showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.please_improve_name_and_phone_number),
                                getString(R.string.know), false, null, null);

                        return;
                    }
                }

                // The empty contact is appended at the end, so the save loop rejects it until its
                // name, phone and job are filled.
                CompanyPersonnel companyPersonnel = new CompanyPersonnel();

                listCompanyPersonnel.add(companyPersonnel);
                addPersonalAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 初始化选择框
     */
    private void initDialog() {
        // Array order sets the level id: the item at position p is saved as id p + 1.
        customer_Type = getResources().getStringArray(R.array.customer_level);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_list_center, R.id.ItemName, customer_Type);

        dialog = DialogUtils.getListDialog(this, adapter, R.layout.spinner_listview, R.id.mListView, new DialogUtils.DialogListCallback() {
            @Override
            public void onItemClick(int position) {

                // Worked case: tapping the third entry gives position 2, so CustomerTypeId becomes
                // "3" and CustomerTypeName the third string.
                CustomerTypeId = (position + 1) + "";
                customerLevel.setText(customer_Type[position]);
                CustomerTypeName = customer_Type[position];

                dialog.dismiss();
            }
        });
    }


    /**
     * 方法描述：获取商贸公司详情
     *
     */
    private void companyDetail() {
        // Both callbacks below call dismissDialog, so the loading state ends on success and on
        // failure.
        showLoading(getString(R.string.please_waitting));

        JSONObject jsonObject = new JSONObject();

        try {
            // A JSONException here is only printed, and the request is sent with whatever the
            // object holds.
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetCompanyDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();

                        // items is parsed as one CompanyDetail; a null result skips all filling
                        // and leaves the screen empty.
                        companyDetail = GsonHelper.getGson().fromJson(items, CompanyDetail.class);
                        if (companyDetail != null) {
                            // Copies into the fields so an unchanged picker still posts the stored
                            // value on save.
                            AreaName = companyDetail.getAreaName();
                            AreaId = companyDetail.getAreaId();
                            OrgId = companyDetail.getOrgId();
                            OrgName = companyDetail.getOrgName();
                            CustomerTypeId = companyDetail.getCustomerTypeId();
                            CustomerTypeName = companyDetail.getCustomerTypeName();
                            OrgFullName = companyDetail.getOrgFullName();
                            Phone = companyDetail.getPhone();
                            Address = companyDetail.getAddress();

                            chooseSales.setText(AreaName);
                            chooseCommercial.setText(OrgName);
                            customerLevel.setText(CustomerTypeName);
                            improtCompanytel.setText(Phone);
                            importCommpanyaddress.setText(Address);

                            // Appends the server's contacts to the shared list, then refreshes the
                            // adapter so the rows appear.
                            listCompanyPersonnel.addAll(companyDetail.getCPList());
                            addPersonalAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // Load failure shows showExitDialog with the server message instead of a
                        // toast.
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * 编辑客户信息保存信息提交
     */
    private void PostCompany() {

        // Body mirrors the detail fields: Id plus the current area, company, level, phone and
        // address values.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Id", Id);
            jsonObject.put("AreaId", AreaId);
            jsonObject.put("AreaName", AreaName);
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("OrgName", OrgName);

            jsonObject.put("CustomerTypeId", CustomerTypeId);
            jsonObject.put("CustomerTypeName", CustomerTypeName);

            jsonObject.put("Phone", Phone);
            jsonObject.put("Address", Address);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = null;

        try {
            // The list is turned into JSON text by Gson and reparsed as a JSONArray so CPList
            // nests as an array, not as a quoted string.
            jsonArray = new JSONArray(GsonHelper.getGson().toJson(listCompanyPersonnel));
            jsonObject.put("CPList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown only after the body is built; both callbacks dismiss it.
        showLoading("保存中");

        OkHttpUtils.postString().url(APIConstant.PostCompany)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {

                        ToastUtil.showToast(getString(R.string.save_success));
                        // Result code 256 is set only on success, before finish, so the calling
                        // screen gets it with the closed activity.
                        setResult(256);
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // On failure the activity stays open in edit mode with its values intact,
                        // so saving can be retried.
                        ToastUtil.showToast(msg);
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent is ignored, leaving the current selections unchanged.
        if (data != null) {
            switch (resultCode) {
                case 0: {
                    // The picked area arrives as a serializable "data" extra; its caption becomes
                    // AreaName and its region id AreaId.
                    SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    if (salesAreaInfo != null) {
                        AreaName = salesAreaInfo.getC_CAPTION();
                        AreaId = salesAreaInfo.getREG_SALES_REGIONId();

                        chooseSales.setText(AreaName);
                    }

                    break;
                }

                case 1: {
                    BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    if (bcomInfo != null) {
                        // The picked company's code is stored as OrgId and its caption as OrgName,
                        // then shown in the company row.
                        OrgId = bcomInfo.getC_CODE();
                        OrgName = bcomInfo.getC_CAPTION();

                        chooseCommercial.setText(OrgName);
                    }
                    break;
                }

            }
        }
    }
}
