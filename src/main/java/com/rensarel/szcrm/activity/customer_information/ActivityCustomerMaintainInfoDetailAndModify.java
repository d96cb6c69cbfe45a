/*
 * Shows one consumer record fetched from the server by the id in the intent extra
 * "customersInfoId", first read-only, and lets the user switch to an edit mode and post the
 * changed record back. onReady inflates the layout, binds the widgets, wires the listeners and
 * disables the inputs, then starts the detail request, whose response fills both the string fields
 * and the widgets. The string fields are the shared state: free-text values are re-read from the
 * inputs on save, while sex, age, sales area, city and brands change only through the radio group,
 * the age dialog and the results of picker screens. The right title button switches to edit mode
 * on its first press and submits on every later press.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_visit.ActivitySelectBrand;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_information.ConsumerDetail;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCustomerMaintainInfoDetailAndModify extends BaseActivity {

    /**
     * Record id read from the intent in initViews; it is sent in both the detail request and the
     * save request.
     */
    private String Id = "";

    private String Name = "";

    /**
     * One-based index into the age labels, kept as a string; the age dialog stores position + 1
     * here and the detail response may overwrite it.
     */
    private String Age = "0";

    /**
     * Set from the detail response and again by the radio group listener whenever a button becomes
     * checked.
     */
    private String Sex = "";

    private String Tel = "";

    private String Occupation = "";

    private String SmokeAge = "";

    /**
     * Comma-joined brand ids sent as "Brand" on save; BrandName holds the matching display text
     * shown in tvBrandAbsorption.
     */
    private String BrandId = "";

    private String BrandName = "";

    /**
     * Sales area id; the city picker refuses to open while it is empty, saving requires it, and
     * choosing a different area clears CityId and CityName.
     */
    private String ProvinceId = "";

    private String ProvinceName = "";

    private String CityId = "";

    private String CityName = "";

    private String Address = "";

    private String Postcode = "";

    private String Opinion = "";

    private String Other = "";

    /**
     * Age labels from the please_age array; the label for a stored Age of n is age[n - 1].
     */
    private String[] age;

    private String Number;
    /**
     * Built on the first tap of the age row and reused afterwards.
     */
    private Dialog dialog;
    /**
     * Only ever set from false to true, so once edit mode is entered every right-button press
     * tries to save.
     */
    private boolean isEditing;
    private Drawable drawable;

    EditText importQita;
    EditText importAdvice;
    EditText importZip;
    EditText importAddress;
    LinearLayout btnCommercialCorporation;
    TextView txtCorm;
    LinearLayout btnSalesAreas;
    TextView txtSales;
    TextView numberUtil;
    EditText importDay;
    RelativeLayout btnMainSuctionBrand;
    TextView tvBrandAbsorption;
    TextView yearUnit;
    EditText improtNum;
    EditText importProsstion;
    EditText improtTel;
    RelativeLayout btnChoseAge;
    TextView texCustomerAge;
    RadioGroup radioGroup;
    TextView sex;
    EditText editName;

    /**
     * Binds every widget field; it must run after setContentView and before initViews, because
     * initViews and setViewEnabled dereference these fields.
     */
    void findId() {
        importQita = (EditText) findViewById(R.id.import_qita);
        importAdvice = (EditText) findViewById(R.id.import_advice);
        importZip = (EditText) findViewById(R.id.import_zip);
        importAddress = (EditText) findViewById(R.id.import_address);
        btnCommercialCorporation = (LinearLayout) findViewById(R.id.btnCommercialCorporation);
        txtCorm = (TextView) findViewById(R.id.txt_corm);
        btnSalesAreas = (LinearLayout) findViewById(R.id.btnSalesAreas);
        txtSales = (TextView) findViewById(R.id.txt_sales);
        numberUtil = (TextView) findViewById(R.id.numberUtil);
        importDay = (EditText) findViewById(R.id.import_day);
        btnMainSuctionBrand = (RelativeLayout) findViewById(R.id.btnMainSuctionBrand);
        tvBrandAbsorption = (TextView) findViewById(R.id.tv_brand_absorption);
        yearUnit = (TextView) findViewById(R.id.yearUnit);
        improtNum = (EditText) findViewById(R.id.improt_num);
        importProsstion = (EditText) findViewById(R.id.import_prosstion);
        improtTel = (EditText) findViewById(R.id.improt_tel);
        btnChoseAge = (RelativeLayout) findViewById(R.id.btnChoseAge);
        texCustomerAge = (TextView) findViewById(R.id.tex_customer_age);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        sex = (TextView) findViewById(R.id.sex);
        editName = (EditText) findViewById(R.id.edit_name);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The layout has to be set before findId can find any view, and companyDetail runs last so
        // the response fills widgets that are already bound and listened to.
        setContentView(R.layout.activity_retail_information_detail_and_modify);
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        companyDetail();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read here rather than in a field initializer, because the intent is only available once
        // the activity exists.
        Id = getIntent().getStringExtra("customersInfoId");
        title.setText(getString(R.string.key_consumer_details));
        age = getResources().getStringArray(R.array.please_age);
        // Right-arrow icon that edit mode attaches to the picker rows to show they can be tapped.
        drawable = getResources().getDrawable(R.mipmap.img_arrow_right_grey);
        setRightButtonText(getString(R.string.edit));
        // radioGroup.check in companyDetail also fires this listener, so Sex is written through
        // the same path whether it comes from the server or the user.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radioButton:
                        Sex = "男";
                        break;
                    case R.id.radioButton1:
                        Sex = "女";
                        break;
                }
            }
        });
        // The screen opens read-only; only the right button and back button respond until edit
        // mode is entered.
        setViewEnabled(false);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.rightButton).setOnClickListener(this);
        findViewById(R.id.btnChoseAge).setOnClickListener(this);
        findViewById(R.id.btnSalesAreas).setOnClickListener(this);
        findViewById(R.id.btnCommercialCorporation).setOnClickListener(this);
        findViewById(R.id.btnMainSuctionBrand).setOnClickListener(this);
    }

    /**
     * The radio group is not toggled here; in read-only mode it is hidden and the plain sex text
     * is shown instead, and edit mode swaps the two.
     */
    private void setViewEnabled(boolean enabled) {
        btnChoseAge.setEnabled(enabled);
        editName.setEnabled(enabled);
        improtTel.setEnabled(enabled);
        importProsstion.setEnabled(enabled);
        improtNum.setEnabled(enabled);
        importDay.setEnabled(enabled);
        btnSalesAreas.setEnabled(enabled);
        btnCommercialCorporation.setEnabled(enabled);
        importAddress.setEnabled(enabled);
        importZip.setEnabled(enabled);
        importAdvice.setEnabled(enabled);
        importQita.setEnabled(enabled);
        btnMainSuctionBrand.setEnabled(enabled);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                if (!isEditing) {
                    // Entering edit mode swaps the sex text for the radio group, enables inputs,
                    // relabels the button as save, changes the title and shows arrows and unit
                    // labels.
                    sex.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                    setViewEnabled(true);
                    setRightButtonText(getString(R.string.save));
                    title.setText(getString(R.string.key_consumer_information_maintenance));
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set once here to its minimum size before it is attached to four
                    // views.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    texCustomerAge.setCompoundDrawables(null, null, drawable, null);
                    yearUnit.setVisibility(View.VISIBLE);
                    tvBrandAbsorption.setCompoundDrawables(null, null, drawable, null);
                    numberUtil.setVisibility(View.VISIBLE);
                    txtSales.setCompoundDrawables(null, null, drawable, null);
                    txtCorm.setCompoundDrawables(null, null, drawable, null);
                    isEditing = true;
                } else
                    PostConsumer();
                break;
            case R.id.btnChoseAge:
                // Lazily builds the list dialog the first time the age row is tapped.
                if (dialog == null)
                    initDialog();
                dialog.show();
                break;
            case R.id.btnMainSuctionBrand:
                // All three pickers use request code 1; onActivityResult tells their replies apart
                // by result code instead (0 area, 1 city, 7 brand).
                startActivityForResult(new Intent(getActivity(), ActivitySelectBrand.class), 1);
                break;
            case R.id.btnSalesAreas:
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                break;
            case R.id.btnCommercialCorporation:
                // The city list is opened for the chosen area through the "R_AREA" extra, so an
                // area must be picked first.
                if (TextUtils.isEmpty(ProvinceId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra
                            ("type", 1).putExtra("R_AREA", ProvinceId), 1);
                }
                break;
        }
    }

    private void initDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_list_center, R.id.ItemName, age);
        dialog = DialogUtils.getListDialog(this, adapter, R.layout.spinner_listview, R.id.mListView, new
                DialogUtils.DialogListCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // Stores the one-based position, e.g. tapping the third entry (position 2)
                        // sets Age to "3" and shows age[2].
                        Age = (position + 1) + "";
                        texCustomerAge.setText(age[position]);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 获取消费者详情
     */
    private void companyDetail() {
        // The loading dialog is dismissed in both the success and failure callbacks.
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetConsumerDetail).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                // items is the record JSON; the null check skips filling when parsing yields no
                // object.
                ConsumerDetail consumerDetail = GsonHelper.getGson().fromJson(items, ConsumerDetail.class);
                if (consumerDetail != null) {
                    Name = consumerDetail.getName();
                    Sex = consumerDetail.getSex();
                    Age = consumerDetail.getAge();
                    Tel = consumerDetail.getTel();
                    Occupation = consumerDetail.getOccupation();
                    SmokeAge = consumerDetail.getSmokeAge();
                    // Joins the brand list with "," for ids and ",  " for names, e.g. codes A and
                    // B give BrandId "A,B". The text is appended to the current values, which are
                    // still empty on the first load.
                    if (consumerDetail.getBrand() != null) {
                        for (int i = 0; i < consumerDetail.getBrand().size(); i++) {
                            if (i != consumerDetail.getBrand().size() - 1) {
                                BrandId += consumerDetail.getBrand().get(i).getC_CIG_CODE() + ",";
                                BrandName += consumerDetail.getBrand().get(i).getC_CIG_MODE() + ",  ";
                            } else {
                                BrandId += consumerDetail.getBrand().get(i).getC_CIG_CODE();
                                BrandName += consumerDetail.getBrand().get(i).getC_CIG_MODE();
                            }
                        }
                    }
                    Number = consumerDetail.getNumber();
                    ProvinceId = consumerDetail.getProvinceId();
                    ProvinceName = consumerDetail.getProvinceName();
                    CityId = consumerDetail.getCityId();
                    CityName = consumerDetail.getCityName();
                    Address = consumerDetail.getAddress();
                    Postcode = consumerDetail.getPostcode();
                    Opinion = consumerDetail.getOpinion();
                    Other = consumerDetail.getOther();
                    editName.setText(Name);
                    sex.setText(Sex);
                    // Any value other than the male literal, including an empty one, checks the
                    // second radio button.
                    if ("男".equals(Sex)) {
                        radioGroup.check(R.id.radioButton);
                    } else {
                        radioGroup.check(R.id.radioButton1);
                    }

                    // Converts the stored one-based Age to an array index, e.g. "3" shows age[2];
                    // a value of "0" shows the first label, age[0].
                    if (!TextUtils.isEmpty(Age)){
                        if (Integer.valueOf(Age)>0){
                            texCustomerAge.setText(age[Integer.valueOf(Age) - 1]);
                        }else {
                            texCustomerAge.setText(age[Integer.valueOf(Age)]);
                        }
                    }
                    improtTel.setText(Tel);
                    importProsstion.setText(Occupation);
                    improtNum.setText(SmokeAge);
                    tvBrandAbsorption.setText(BrandName);
                    // Number has no default, so it stays null until this response or a save sets
                    // it.
                    importDay.setText(Number);
                    txtSales.setText(ProvinceName);
                    txtCorm.setText(CityName);
                    importAddress.setText(Address);
                    importZip.setText(Postcode);
                    importAdvice.setText(Opinion);
                    importQita.setText(Other);
                }
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                // A failed load shows the server message through showExitDialog instead of leaving
                // an empty form on screen.
                showExitDialog(msg);
            }
        }));
    }

    /**
     * 提交终端消费者
     */
    private void PostConsumer() {
        // Only the free-text inputs are read back here; Age, Sex, area, city and brands already
        // sit in their fields from the dialog, radio group and pickers.
        Name = editName.getText().toString().trim();
        Tel = improtTel.getText().toString().trim();
        Occupation = importProsstion.getText().toString().trim();
        SmokeAge = improtNum.getText().toString().trim();
        Number = importDay.getText().toString().trim();
        Address = importAddress.getText().toString().trim();
        Postcode = importZip.getText().toString().trim();
        Opinion = importAdvice.getText().toString().trim();
        Other = importQita.getText().toString().trim();

        // Checks run in this order and only the first missing value is reported; nothing is sent
        // until name, phone, area and city are all present.
        if (TextUtils.isEmpty(Name))
            ToastUtil.showToast(R.string.please_customer_name);
        else if (TextUtils.isEmpty(Tel))
            ToastUtil.showToast(R.string.please_customer_phone);
        else if (TextUtils.isEmpty(ProvinceId))
            ToastUtil.showToast(R.string.please_choose_sales_areas);
        else if (TextUtils.isEmpty(CityId))
            ToastUtil.showToast(R.string.please_commercial_corporation);
        else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", Id);
                jsonObject.put("Name", Name);
                jsonObject.put("Age", Age);
                jsonObject.put("Sex", Sex);
                jsonObject.put("Tel", Tel);
                jsonObject.put("Occupation", Occupation);
                jsonObject.put("SmokeAge", SmokeAge);
                // The joined id string goes out under "Brand", whether it came from the detail
                // response or from the brand picker.
                jsonObject.put("Brand", BrandId);
                jsonObject.put("Number", Number);
                jsonObject.put("ProvinceId", ProvinceId);
                jsonObject.put("CityId", CityId);
                jsonObject.put("Address", Address);
                jsonObject.put("Postcode", Postcode);
                jsonObject.put("Opinion", Opinion);
                jsonObject.put("Other", Other);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog shown here is closed in both callbacks below.
            showLoading("保存中");
            OkHttpUtils.postString().url(APIConstant.PostConsumer).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString())
                    .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                @Override
                public void onSuccess(String items, int total, String msg, int error) {
                    ToastUtil.showToast(getString(R.string.save_success));
                    // Result code 256 is handed back to whichever screen started this one before
                    // it closes.
                    setResult(256);
                    dismissDialog();
                    finish();
                }

                @Override
                public void onFailure(String items, int total, String msg, int error) {
                    // On failure the screen stays open in edit mode with the typed values, so the
                    // user can correct them and press save again.
                    dismissDialog();
                    ToastUtil.showToast(msg);
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns without data, for example when backed out of, leaves every field
        // unchanged.
        if (data != null) {
            switch (resultCode) {
                case 0://省份
                    SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    if (salesAreaInfo != null) {
                        // Picking the same area keeps the current city; picking a different one
                        // clears the city so a city from the old area is never posted with the new
                        // one.
                        if (!TextUtils.equals(ProvinceId, salesAreaInfo.getREG_SALES_REGIONId())) {
                            CityId = "";
                            CityName = "";
                            txtCorm.setText(CityName);
                        }
                        ProvinceName = salesAreaInfo.getC_CAPTION();
                        ProvinceId = salesAreaInfo.getREG_SALES_REGIONId();
                        txtSales.setText(ProvinceName);
                    }
                    break;
                case 1://城市
                    BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    if (bcomInfo != null) {
                        CityId = bcomInfo.getC_CODE();
                        CityName = bcomInfo.getC_CAPTION();
                        txtCorm.setText(CityName);
                    }
                    break;
                case 7://品牌
                    // The brand picker's list replaces the previous brand values rather than
                    // adding to them; ids come from getID and names are joined with "," only, e.g.
                    // two brands X and Y give BrandName "X,Y".
                    ArrayList<SpecificationsInfo> brands = (ArrayList<SpecificationsInfo>) data
                            .getSerializableExtra("data");
                    if (brands != null) {
                        String strBrandName = "";
                        String strBrandId = "";
                        for (int i = 0; i < brands.size(); i++) {
                            if (i != brands.size() - 1) {
                                strBrandName += brands.get(i).getC_CIG_MODE() + ",";
                                strBrandId += brands.get(i).getID() + ",";
                            } else {
                                strBrandName += brands.get(i).getC_CIG_MODE();
                                strBrandId += brands.get(i).getID();
                            }
                        }
                        BrandId = strBrandId;
                        BrandName = strBrandName;
                        tvBrandAbsorption.setText(BrandName);
                    }
                    break;
            }
        }
    }
}
