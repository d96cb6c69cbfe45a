/*
 * Edits one business company's record (sales area, company, customer type, phone, address and a
 * list of contact people) and posts it to the server as JSON. initViews fills the area and company
 * from the logged-in user, shows one blank contact row and calls companyDetail, whose response
 * fills the fields, replaces the contact list and sets is so rows become editable. Area and
 * company are picked in ActivityCommonSingleSelection; onActivityResult tells them apart by result
 * code, and a new company reloads the detail. The adapter, its text watchers and PostCompany all
 * share list_CompanyPersonnels, so every edit in a row is already in the list the save button
 * validates and sends.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CompanyInfo;
import com.rensarel.szcrm.bean.common.DefaultInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_information.CompanyDetail;
import com.rensarel.szcrm.bean.customer_information.CompanyPersonnel;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ImportCsvValidate;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*企业信息维护*/
public class ActivityCompanyInformationMaintain extends BaseActivity {
    /**
     * Labels loaded from R.array.customer_level when the customer type dialog is first built; the
     * chosen index also gives the customer type id.
     */
    private String[] customer_Type;
    /**
     * Index of the last customer type picked in the dialog, or -1 before any pick.
     */
    private int posReason = -1;
    /**
     * Server id of the company record, taken from the detail response and sent back as "Id" when
     * saving; it stays null until a detail has loaded.
     */
    private String Id;
    private User user;
    private ScrollView scrollView;
    private String AreaId, AreaName, OrgId, OrgName, OrgFullName, Phone = "", Address, commpanyPhone;
    private MyListView mListView;
    private AdapterRetailer mAdapter = null;
    /**
     * Customer type id as a string; the dialog sets it to the picked index plus one, and a detail
     * load replaces it with the server value.
     */
    private String CustomerTypeId = "";
    private String CustomerTypeName = "";
    //商业公司的信息获取
    private BcomInfo bcomInfo;
    private CompanyInfo companyInfo;
    private SalesAreaInfo salesAreaInfo;
    /**
     * Contact rows shown by mAdapter, written by each row's text watchers and serialized into
     * "CPList" on save; index i here is row i of the list view.
     */
    ArrayList<CompanyPersonnel> list_CompanyPersonnels = new ArrayList<>();
    private CompanyDetail companyDetail;
    private ArrayList<DefaultInfo> defaultInfos_list;
    private TextView txt_chooseSalse, txt_chooseCommer, txt_companyname, txt_customerType;
    private EditText edt_companytel, edt_companyaddress;
    private MyClickListener clickListener;
    private Button btn_add;
    /**
     * is turns on row editing in MyTextWatcher and isdown skips an extra refresh when the area
     * changes; companyDetail sets both to true on a successful load, and nothing in this class
     * sets them back.
     */
    private boolean is,isdown;
    private LinearLayout llPeople;
    /**
     * Customer type dialog, built lazily on the first tap of the type field and then reused.
     */
    private Dialog dialog;
    private ImportCsvValidate importCsvValidate;

    /**
     * Sets the layout and status bar colour and loads the current user before initViews, which
     * reads the user's area and company.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_company_maintain);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        user = UserUtil.getUser(getActivity());
        initViews();

    }

    /**
     * Posting the scroll makes it run after the pending layout pass, so the row just added is
     * already measured and fullScroll reaches the real bottom.
     */
    private void scrollMyListViewToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }


        });
    }

    /**
     * Order matters: the adapter must get its list before companyDetail runs, because the detail
     * callback refreshes that same adapter and list.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.Business_company_information_maintenance));

        setRightButtonText(R.string.save);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        /*选择所属销售区域*/
        txt_chooseSalse = (TextView) findViewById(R.id.choose_sales);
        // Area and company start from the user profile, so the detail request below can run
        // without any picking.
        txt_chooseSalse.setText(user.getS_REG_AREA());
        AreaId = user.getR_REG_AREA();
        txt_chooseSalse.setOnClickListener(this);
        /*选择商业公司*/
        txt_chooseCommer = (TextView) findViewById(R.id.choose_commercial);
        txt_chooseCommer.setText(user.getS_BCOM_FULL());
        OrgId = user.getZ_BCOM();
        txt_chooseCommer.setOnClickListener(this);
        txt_customerType = (TextView) findViewById(R.id.textView2);
        txt_customerType.setOnClickListener(this);
        /*公司电话号码*/
        edt_companytel = (EditText) findViewById(R.id.improt_companytel);
        // Phone and address begin non-focusable so a tap reaches onClick, which only unlocks the
        // field once a company is shown.
        edt_companytel.setFocusable(false);
        edt_companytel.setFocusableInTouchMode(false);
        edt_companytel.setOnClickListener(this);
        commpanyPhone = edt_companytel.getText().toString();

        /*公司地址*/
        edt_companyaddress = (EditText) findViewById(R.id.import_commpanyaddress);
        edt_companyaddress.setFocusable(false);
        edt_companyaddress.setFocusableInTouchMode(false);
        edt_companyaddress.setOnClickListener(this);
        Address = edt_companyaddress.getText().toString();
        mListView = (MyListView) findViewById(R.id.mListView);
        mAdapter = new AdapterRetailer(getActivity(), R.layout.item_people_add,is);
        mListView.setAdapter(mAdapter);
        // Long-pressing a row asks for confirmation and then removes that person from the shared
        // list; the row's position is captured when the press happens.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           final View itemView, final int position, long id) {
                showTipsTitleAndBtnDialog(getString(R.string.delete), getString(R.string.really_want_to_delete),
                        getString(R.string.ok), true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                list_CompanyPersonnels.remove(list_CompanyPersonnels.get(position));
                                mAdapter.notifyDataSetChanged();

                            }
                        });
                return false;
            }
        });
        mAdapter.notifyDataSetChanged();
        btn_add = (Button) findViewById(R.id.btn_add_personnel);
        btn_add.setOnClickListener(this);
        llPeople = (LinearLayout) findViewById(R.id.ll_people1);
        // One blank row appears until companyDetail replaces the list with the server's contacts.
        list_CompanyPersonnels.add(new CompanyPersonnel());
        mAdapter.setListAndRefresh(list_CompanyPersonnels);
        mAdapter.notifyDataSetChanged();
        // Loads the user's company at once; when OrgId is empty, companyDetail does nothing and
        // the screen keeps the blank row.
        companyDetail(OrgId);

        scrollView.smoothScrollTo(0, 0);
        scrollView.setFocusable(true);


    }

    /**
     * Handles save, the two pickers, unlocking of phone and address, adding a contact row and the
     * customer type dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Saving needs a company name on screen; the other fields are sent even when
                // empty.
                if (TextUtils.isEmpty(txt_chooseCommer.getText().toString())) {
                    ToastUtil.showToast(R.string.please_commercial_corporation);
                    return;
                }
                if (list_CompanyPersonnels.size() > 0) {
                    for (int i = 0; i < list_CompanyPersonnels.size(); i++) {
                        // Only rows with a phone are checked, and a phone passes if it is either a
                        // mobile or a fixed-line number; the first failing row stops the save with
                        // a toast.
                        if (list_CompanyPersonnels.get(i).getPhone() != null) {
                            if (!ImportCsvValidate.isMobile(list_CompanyPersonnels.get(i).getPhone()) && !ImportCsvValidate.isFixedPhone(list_CompanyPersonnels.get(i).getPhone())) {
                                ToastUtil.showToast("请输入正确的电话号码");
                                return;
                            }
                        }

                    }
                }
                PostCompany();
                break;
            case R.id.choose_sales:
                // Request code 1 is used for both pickers; onActivityResult tells them apart by
                // the result code (0 for area, 1 for company).
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                // Company, phone, address and contacts are reset as soon as the area picker opens,
                // before any area is returned, so the old company never stays paired with a new
                // area.
                txt_chooseCommer.setText(null);
                edt_companytel.setText(null);
                edt_companyaddress.setText(null);
                list_CompanyPersonnels.clear();
                list_CompanyPersonnels.add(new CompanyPersonnel());
                mAdapter.setListAndRefresh(list_CompanyPersonnels);
                if (!isdown)
                    mAdapter.notifyDataSetChanged();
                break;
            case R.id.choose_commercial:
                // The company picker is filtered by R_AREA, so it cannot open until an area id is
                // set.
                if (TextUtils.isEmpty(AreaId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("isShowAllName", true).putExtra("R_AREA", AreaId), 1);
                break;

            case R.id.improt_companytel:

                // The phone field only becomes editable once a company is shown; until then a tap
                // just shows a toast and focus stays locked.
                if (txt_chooseCommer.getText().toString().isEmpty()) {
                    edt_companytel.setFocusable(false);
                    edt_companytel.setFocusableInTouchMode(false);
                    ToastUtil.showToast(R.string.please_company_name);
                    return;
                } else {
                    edt_companytel.setFocusable(true);
                    edt_companytel.setFocusableInTouchMode(true);
                    edt_companytel.requestFocus();
                    // A new focus listener is set on each tap; it checks the number when focus
                    // leaves the field and only shows a toast, so the text stays as typed.
                    edt_companytel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                if (!ImportCsvValidate.isFixedPhone(edt_companytel.getText().toString()) && !ImportCsvValidate.isMobile(edt_companytel.getText().toString())) {
                                    ToastUtil.showToast("请输入正确的电话号码");
                                }
                            }
                        }
                    });

                }
                break;
            // Same unlock as the phone field, but the address is never checked.
            case R.id.import_commpanyaddress:
                if (txt_chooseCommer.getText().toString().isEmpty()) {
                    edt_companyaddress.setFocusable(false);
                    edt_companyaddress.setFocusableInTouchMode(false);
                    ToastUtil.showToast(R.string.please_company_name);
                    return;
                } else {
                    edt_companyaddress.setFocusable(true);
                    edt_companyaddress.setFocusableInTouchMode(true);
                    edt_companyaddress.requestFocus();


                }
                break;
            case R.id.btn_add_personnel:
                //新增人员前要求上一条已填写电话
                if (!list_CompanyPersonnels.isEmpty()) {
                    // Only the last row is checked, since rows can only be added after it; with an
                    // empty list a row is added at once.
                    CompanyPersonnel last_RetailerPersonnel = list_CompanyPersonnels.get(list_CompanyPersonnels.size() - 1);
                    if (TextUtils.isEmpty(last_RetailerPersonnel.getPhone())) {
                        showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.please_improve_name_and_phone_number), getString(R.string.know), false, null, null);
                        return;
                    }
                }
                // New rows start with every field null, so they pass the phone check on save until
                // something is typed.
                list_CompanyPersonnels.add(new CompanyPersonnel());
                mAdapter.setListAndRefresh(list_CompanyPersonnels);
                scrollMyListViewToBottom();
                break;
            case R.id.textView2:
                // The dialog is built on first use so the string array is only read when needed.
                if (dialog == null) initDialog();
                dialog.show();
                break;


        }
    }

    /**
     * Click handler given to locked row fields, so tapping a field before editing is enabled asks
     * the user to choose a company.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ToastUtil.showToast(R.string.please_company_name);
        }
    }

    /**
     * Binds each contact row to list_CompanyPersonnels by position; the EditText fields hold the
     * last row bound.
     */
    class AdapterRetailer extends BaseAdapter {
        EditText edt_job, edt_name, edt_tel, edt_note;

        public AdapterRetailer(Context context, int layoutId,boolean is) {
            super(context, layoutId);
        }

        /**
         * Each bind tags all four fields with the row position, fills them from the list and
         * attaches one watcher per field, so typing flows back into the matching CompanyPersonnel.
         */
        @Override
        protected void fillData(BaseViewHolder holder, int position) {
            //人员信息
            edt_job = (EditText) holder.getView(R.id.improt_posit);
            edt_name = (EditText) holder.getView(R.id.import_name);
            edt_tel = (EditText) holder.getView(R.id.improt_phon);
            edt_note = (EditText) holder.getView(R.id.improt_note);
            // The tag is what afterTextChanged reads to find the row, so it must be set on every
            // bind.
            edt_name.setTag(position);
            edt_tel.setTag(position);
            edt_job.setTag(position);
            edt_note.setTag(position);
            if(list_CompanyPersonnels != null){
                edt_name.setText(TextUtils.isEmpty(list_CompanyPersonnels.get(position).getName()) ? "" : list_CompanyPersonnels.get(position).getName());
                edt_tel.setText(TextUtils.isEmpty(list_CompanyPersonnels.get(position).getPhone()) ? "" : list_CompanyPersonnels.get(position).getPhone());
                edt_note.setText(TextUtils.isEmpty(list_CompanyPersonnels.get(position).getRemark())? "" : list_CompanyPersonnels.get(position).getRemark());
                edt_job.setText(TextUtils.isEmpty(list_CompanyPersonnels.get(position).getJob())? "" : list_CompanyPersonnels.get(position).getJob());
            }

            // Type codes 1 to 4 choose which CompanyPersonnel setter afterTextChanged calls: name,
            // phone, remark, job.
            edt_name.addTextChangedListener(new MyTextWatcher(position, edt_name, 1));
            edt_tel.addTextChangedListener(new MyTextWatcher(position, edt_tel, 2));
            edt_note.addTextChangedListener(new MyTextWatcher(position, edt_note, 3));
            edt_job.addTextChangedListener(new MyTextWatcher(position, edt_job, 4));

        }

        /**
         * Besides copying typed text into the list, the constructor decides whether its field is
         * editable when the row is bound.
         */
        class MyTextWatcher implements TextWatcher {
            int position = 0;
            EditText et;
            int type = -1;

            //1=name,2=phone,3=note,4=job;
            public MyTextWatcher(int position, EditText et, int type) {
                // Rows are editable only after a detail load has set is and while a company name
                // is shown; an editable field also requests focus.
                if (is && !TextUtils.isEmpty(txt_chooseCommer.getText().toString())) {
                    et.setOnClickListener(null);
                    et.setFocusable(true);
                    et.setFocusableInTouchMode(true);
                    et.requestFocus();
                } else {
                    // Otherwise the field is locked and emptied, so the value filled from the list
                    // a moment earlier is cleared on screen, and a tap shows the company prompt.
                    et.setFocusable(false);
                    et.setFocusableInTouchMode(false);
                    et.setText(null);
                    et.setOnClickListener(new MyClickListener());
                }
                this.position = position;
                this.et = et;
                this.type = type;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is stored as null, so a cleared field is removed from the list
                // and a row that was never typed in still passes the phone check.
                if (editable != null) {
                    String value = TextUtils.isEmpty(editable) ? null : editable.toString();
                    // The row index comes from the view's tag, not from the constructor's position
                    // field, so the write goes to the row this view was last bound to.
                    int position = (Integer) et.getTag();
                    switch (type) {
                        case 1:
                            list_CompanyPersonnels.get(position).setName(value);
                            break;
                        case 2:
                            list_CompanyPersonnels.get(position).setPhone(value);
                            break;
                        case 3:
                            list_CompanyPersonnels.get(position).setRemark(value);
                            break;
                        case 4:
                            list_CompanyPersonnels.get(position).setJob(value);
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Builds the request from the on-screen texts and the stored ids, posts it, and closes the
     * screen when the server reports success.
     */
    private void PostCompany() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so before any detail load Id is left out
            // of the request.
            jsonObject.put("Id", Id);
            jsonObject.put("AreaId", AreaId);
            jsonObject.put("AreaName", txt_chooseSalse.getText().toString());
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("OrgName", txt_chooseCommer.getText().toString());
            jsonObject.put("CustomerTypeId", CustomerTypeId);
            jsonObject.put("CustomerTypeName", txt_customerType.getText().toString());
            jsonObject.put("Phone", edt_companytel.getText().toString());
            jsonObject.put("Address", edt_companyaddress.getText().toString());
            // Gson serializes the contact list, which is then parsed back into a JSONArray so it
            // is nested as an array in the request and not as a quoted string.
            JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(list_CompanyPersonnels));
            jsonObject.put("CPList",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading("保存中");
        OkHttpUtils
                .postString()
                .url(APIConstant.PostCompany)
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
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // The success toast appears only when msg equals
                                // APPConstants.SUCCESS, but the screen closes on every successful
                                // callback.
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    ToastUtil.showToast(getString(R.string.save_success));
                                }
                                finish();

                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // On failure the server message is shown and the screen stays open
                                // with the data intact.
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });

    }

    //获取销售区域、商业公司的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as from a cancelled picker, leaves everything unchanged.
        if (data != null) {
            // The switch is on resultCode, because both pickers were started with request code 1.
            switch (resultCode) {
                // A new area only updates the id, name and label; company fields were already
                // cleared when the picker opened.
                case 0:
                    salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    AreaId = salesAreaInfo.getREG_SALES_REGIONId();
                    AreaName = salesAreaInfo.getC_CAPTION();
                    txt_chooseSalse.setText(AreaName);
                    break;
                // Picking a company resets phone, address and contacts to one blank row, then
                // reloads the detail, which replaces them with the server's data.
                case 1://选择商业公司
                    bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    OrgName = bcomInfo.getC_CAPTION();
                    OrgId = bcomInfo.getC_CODE();
                    txt_chooseCommer.setText(OrgName);
                    edt_companytel.setText(null);
                    edt_companyaddress.setText(null);
                    list_CompanyPersonnels.clear();
                    list_CompanyPersonnels.add(new CompanyPersonnel());
                    mAdapter.setListAndRefresh(list_CompanyPersonnels);
                    mAdapter.notifyDataSetChanged();
                    companyDetail(OrgId);

                    break;

            }
        }
    }


    /*客户类型选择对话框*/
    private void initDialog() {
        // Customer type ids are positions in this array plus one, for example the first label
        // gives "1" and the third gives "3".
        customer_Type = getResources().getStringArray(R.array.customer_level);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list_center, R.id.ItemName, customer_Type);
        dialog = DialogUtils.getListDialog(this, adapter, R.layout.spinner_listview, R.id.mListView, new DialogUtils.DialogListCallback() {
            @Override
            public void onItemClick(int position) {
                posReason = position;
                // The id is built from the position alone, so it depends on the order of
                // R.array.customer_level.
                CustomerTypeId = ""+(position+1);
                txt_customerType.setText(customer_Type[position]);
                CustomerTypeName = customer_Type[position];
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches a company by id and copies the result into the fields, the text views and the
     * contact list; an empty id makes no request and shows no loading dialog.
     */
    private void companyDetail(String id) {
        if (!TextUtils.isEmpty(id)) {
            String comId = id;
            showLoading(getString(R.string.please_waitting));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", comId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils
                    .postString()
                    .url(APIConstant.GetCompanyDetail)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total, String msg, int error) {
                            dismissDialog();
                            // A null parse result leaves every field and the list as they were,
                            // and the loading dialog is still dismissed.
                            companyDetail = GsonHelper.getGson().fromJson(items, CompanyDetail.class);
                            if (companyDetail != null) {
                                Id = companyDetail.getId();
                                AreaName = companyDetail.getAreaName();
                                AreaId = companyDetail.getAreaId();
                                OrgId = companyDetail.getOrgId();
                                OrgName = companyDetail.getOrgName();
                                CustomerTypeId = companyDetail.getCustomerTypeId();
                                CustomerTypeName = companyDetail.getCustomerTypeName();
                                OrgFullName = companyDetail.getOrgFullName();
                                Phone = companyDetail.getPhone();
                                Address = companyDetail.getAddress();
                                txt_customerType.setText(CustomerTypeName);
                                edt_companytel.setText(Phone);
                                edt_companyaddress.setText(Address);
                                // The list is cleared even when the server has no contacts, so an
                                // empty CPList leaves no rows until the add button is used.
                                list_CompanyPersonnels.clear();
                                if(companyDetail.getCPList() != null && !companyDetail.getCPList().isEmpty()){

                                    list_CompanyPersonnels.addAll(companyDetail.getCPList());
                                }

                                is = true;
                                // Setting is before the refresh means the rows rebuilt by
                                // notifyDataSetChanged are created as editable.
                                isdown = true;
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int error) {
                            dismissDialog();
                            // A failed detail load shows an exit dialog, since the screen cannot
                            // edit a company it could not load.
                            showExitDialog(msg);
                        }
                    }));

        }
    }
}
