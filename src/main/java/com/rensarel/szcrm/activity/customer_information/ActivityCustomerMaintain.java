/*
 * A screen for entering a consumer's details and saving them to the server as JSON. onReady loads
 * the current user before initViews, because initViews fills the sales area and commercial company
 * from that user. onClick validates and saves, opens the age dialog, or launches picker screens.
 * Picker results come back through onActivityResult and update the shared fields ProvinceId,
 * CityId and Brand. PostConsumer combines those fields with the views' current text, posts the
 * body, and closes the screen when the server reports success.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_visit.ActivitySelectBrand;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCustomerMaintain extends BaseActivity {

    private EditText edt_name, edt_tel, edt_address, edt_porsstion, edt_smokeAge, edt_smokeNume;
    private TextView txtBrand, txt_sales, txt_cormmercial, txt_age;
    private RadioButton rdbm, rdbw;
    private RadioGroup rdg;
    private User user;
    private EditText edt_zip, edt_advice, edt_other;
    private SalesAreaInfo salesAreaInfo;
    private BcomInfo bcomInfo;
    private BrandSpecificationsInfo brandSpecificationsInfo;
    private String xiaoquName;//销售区域
    private String OrgName;//商业公司
    private BrandSpecificationsInfo brandInfo;
    SpecificationsInfo specificationsInfo;

    //Android客户端客户维护
    private String Name;
    /**
     * Set only by the age dialog, as list position plus one; if the user never picks an age it
     * stays 0 and 0 is sent.
     */
    private int Age;
    /**
     * Starts as "男" and is replaced by the label text of whichever radio button is checked.
     */
    private String Sex = "男";
    private String Tel;
    private String Occupation;
    private double SmokeAge;
    /**
     * Comma-joined brand IDs with a trailing comma, e.g. "5,9,"; it is sent as an empty string
     * when no brand was picked.
     */
    private String Brand = "";//品牌
    private Integer Number;
    private String Address;
    /**
     * Sales area id, defaulted from the user and replaced by a result with code 0; the company
     * picker refuses to open while it is empty.
     */
    private String ProvinceId;
    private String CityId;
    private String Postcode;
    private String Opinion;
    private String Other;

    // dialog 显示的年龄
    private String[] age;

    /**
     * Built on the first tap of the age field and reused on every later tap.
     */
    private Dialog dialog;

    /**
     * Last chosen position in the age list, -1 until a choice is made.
     */
    private int posReason = -1;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        setContentView(R.layout.activity_customer_maintain);
        // The user has to be loaded before initViews, which reads its area and company values.
        user = UserUtil.getUser(getActivity());
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.customer_information_maintenance));
        setRightButtonText(getString(R.string.save));

        edt_name = (EditText) findViewById(R.id.edit_name);
        Name = edt_name.getText().toString();
        edt_name.requestFocus();
        edt_tel = (EditText) findViewById(R.id.improt_tel);
        edt_tel.setOnClickListener(this);
        edt_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String tel = edt_tel.getText().toString();
                }
            }
        });
        Tel = edt_tel.getText().toString();
        edt_porsstion = (EditText) findViewById(R.id.import_prosstion);
        Occupation = edt_porsstion.getText().toString();
        edt_smokeAge = (EditText) findViewById(R.id.improt_num);
        // Parsed only once at setup; an empty field also throws NumberFormatException, so SmokeAge
        // stays 0.0.
        try {
            SmokeAge = Double.parseDouble(edt_smokeAge.getText().toString());
        } catch (NumberFormatException e) {
            // not a number: SmokeAge keeps its default
        }
        txtBrand = (TextView) findViewById(R.id.tv_brand_absorption);
        txtBrand.setOnClickListener(this);
        txt_sales = (TextView) findViewById(R.id.txt_sales);
        //默认为当前用户的销售区域
        txt_sales.setText(user.getS_REG_AREA());
        ProvinceId = user.getR_REG_AREA();
        txt_sales.setOnClickListener(this);
        txt_cormmercial = (TextView) findViewById(R.id.txt_corm);
        //默认为当前用户的商业公司
        txt_cormmercial.setText(user.getS_BCOM());
        // CityId holds the commercial company code, and that code is posted under the key CityId.
        CityId =  user.getZ_BCOM();
        txt_cormmercial.setOnClickListener(this);
        txt_age = (TextView) findViewById(R.id.tex_customer_age);
        txt_age.setOnClickListener(this);
        rdbw = (RadioButton) findViewById(R.id.radioButton1);
        rdbm = (RadioButton) findViewById(R.id.radioButton);
        rdg = (RadioGroup) findViewById(R.id.radio_group);
        // radioButton1 maps to rdbw and radioButton to rdbm; Sex takes the text of the checked
        // button.
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioButton1) {
                        rdbw.setClickable(true);
                        Sex=rdbw.getText().toString();
                    }
                    if (checkedId == R.id.radioButton) {
                        rdbm.setClickable(true);
                        Sex=rdbm.getText().toString();
                    }
            }
        });
        edt_smokeNume = (EditText) findViewById(R.id.import_day);
        try {
            // Integer.valueOf("") throws as well, so a blank field leaves Number null.
            Number = Integer.valueOf(edt_smokeNume.getText().toString());
        } catch (NumberFormatException e) {
            // not a number: Number stays unset
        }
        edt_address = (EditText) findViewById(R.id.import_address);
        Address = edt_address.getText().toString();
        edt_zip = (EditText) findViewById(R.id.import_zip);
        edt_zip.setOnClickListener(this);
        edt_zip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String zipCode = edt_zip.getText().toString();
                }
            }
        });
        Postcode = edt_zip.getText().toString();
        edt_advice = (EditText) findViewById(R.id.import_advice);
        Opinion = edt_advice.getText().toString();
        edt_other = (EditText) findViewById(R.id.import_qita);
        Other = edt_other.getText().toString();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The checks run in order: name, phone, area text, company text. The first empty
                // one shows its toast and nothing is posted; PostConsumer runs only when all four
                // pass.
                if (TextUtils.isEmpty(edt_name.getText().toString())) {
                    ToastUtil.showToast(R.string.please_customer_name);
                    return;
                }
                if (TextUtils.isEmpty(edt_tel.getText().toString())) {
                    ToastUtil.showToast(R.string.please_customer_phone);
                    return;
                }
                if (TextUtils.isEmpty(txt_sales.getText().toString())) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                if (TextUtils.isEmpty(txt_cormmercial.getText().toString())) {
                    ToastUtil.showToast(R.string.please_commercial_corporation);
                    return;
                }

                PostConsumer();
                break;
            case R.id.tex_customer_age:
                //年龄的选择
                if (null == dialog) {
                    initDialog();
                }
                dialog.show();
                break;
            case R.id.tv_brand_absorption:
                // All three pickers use request code 1, so onActivityResult tells them apart by
                // resultCode instead.
                startActivityForResult(new Intent(getActivity(), ActivitySelectBrand.class).putExtra("type", 7), 1);
                break;
            case R.id.txt_sales:
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                // Clearing the company text as the area picker opens means save is rejected until
                // a company is chosen again; CityId keeps its old value until a new company result
                // arrives.
                txt_cormmercial.setText(null);
                break;
            case R.id.txt_corm:
                // The company picker is filtered by ProvinceId, passed as "R_AREA", so it cannot
                // open without an area.
                if (TextUtils.isEmpty(ProvinceId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", ProvinceId), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the JSON body from the views as they are at save time, not from the fields filled in
     * initViews. Blank or unparsable smoke-age and daily-count fields leave their keys out of the
     * body entirely.
     */
    private void PostConsumer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", edt_name.getText().toString());
            // Age is the dialog-derived number, not text from a view.
            jsonObject.put("Age", Age);
            jsonObject.put("Sex", Sex);
            jsonObject.put("Tel", edt_tel.getText().toString());
            jsonObject.put("Occupation", edt_porsstion.getText().toString());
            if (!edt_smokeAge.getText().toString().equals("")) {
                try {
                    jsonObject.put("SmokeAge", Double.parseDouble(edt_smokeAge.getText().toString()));
                } catch (NumberFormatException e) {
                    // not a number: SmokeAge is left out
                }
            }
            jsonObject.put("Brand", Brand);
            if (!edt_smokeNume.getText().toString().equals("")) {
                try {
                    jsonObject.put("Number", Integer.valueOf(edt_smokeNume.getText().toString()));
                } catch (NumberFormatException e) {
                    // not a number: Number is left out
                }
            }
            // ProvinceId and CityId come from the user defaults or from picker results; on
            // Android, putting a null value removes the key instead of writing null.
            jsonObject.put("ProvinceId", ProvinceId);
            jsonObject.put("CityId", CityId);
            jsonObject.put("Address", edt_address.getText().toString());
            jsonObject.put("Postcode", edt_zip.getText().toString());
            jsonObject.put("Opinion", edt_advice.getText().toString());
            jsonObject.put("Other", edt_other.getText().toString());
            Log.d("customer",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every showLoading here is matched by dismissDialog in both onError and onResponse, so
        // the indicator closes whichever way the request ends.
        showLoading("保存中");
        OkHttpUtils.postString()
                .url(APIConstant.PostConsumer)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(final String response) {
                        dismissDialog();
                        // dealResponse routes to onSuccess or onFailure. On success the toast
                        // appears only when msg equals APPConstants.SUCCESS, but the screen
                        // finishes either way. On failure the screen stays open showing the
                        // server's msg, so the user can edit and save again.
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    ToastUtil.showToast(getString(R.string.save_success));
                                }
                                finish();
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
     * Holds the latest brand selection; a result with code 7 replaces the whole list.
     */
    private ArrayList<SpecificationsInfo> common_list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored whatever its result code.
        if (data != null) {
            // resultCode selects the branch: 0 for the sales area, 1 for the commercial company, 7
            // for brands.
            switch (resultCode) {
                case 0:
                    salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    // The new area id is both posted on save and used to filter the next company
                    // picker.
                    ProvinceId = salesAreaInfo.getREG_SALES_REGIONId();
                    xiaoquName = salesAreaInfo.getC_CAPTION();
                    txt_sales.setText(xiaoquName);
                    break;
                case 1:
                    bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    OrgName = bcomInfo.getC_CAPTION();
                    CityId = bcomInfo.getC_CODE();
                    Log.d("sdsdsd",CityId);
                    txt_cormmercial.setText(OrgName);
                    break;

                case 7:
                    // The extra is cast unchecked, so the picker must return an ArrayList of
                    // SpecificationsInfo.
                    common_list = (ArrayList<SpecificationsInfo>) data.getSerializableExtra("data");
                    Log.d("sdfsdfsf", common_list.toString());
                    String bra = "";
                    // the new selection replaces any earlier one
                    Brand = "";
                    // For example, items with modes "A" and "B" and IDs "5" and "9" show "AB",
                    // with the modes joined without a separator, and set Brand to "5,9,".
                    if (common_list.size() > 0) {
                        for (int i = 0; i < common_list.size(); i++) {
                            Log.d("sdfsdfsf", common_list.get(i).getBrand());
                            String mode = common_list.get(i).getC_CIG_MODE();
                            String id = common_list.get(i).getID();
                            bra = bra + mode;
                            Brand = Brand + id+",";
                        }
                    }
                    txtBrand.setText(bra);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Age labels come from the please_age string array. A tap sets Age from the index rather than
     * the label: the third entry gives Age 3 and shows that entry's text. The tap also closes the
     * dialog.
     */
    private void initDialog() {
        age = getResources().getStringArray(R.array.please_age);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout
                .item_list_center, R.id.ItemName, age);
        dialog = DialogUtils.getListDialog(this, adapter,
                R.layout.spinner_listview, R.id.mListView,
                new DialogUtils.DialogListCallback() {
                    @Override
                    public void onItemClick(int position) {
                        posReason = position;
                        Age = position + 1;
                        txt_age.setText(age[position]);
                        dialog.dismiss();
                    }
                });
    }
}
