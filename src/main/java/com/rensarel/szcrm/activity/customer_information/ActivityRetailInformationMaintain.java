/*
 * Drives a single form screen that creates a retailer record, or edits one when a
 * CustomersDetailInfo arrives through the intent or saved state. Fields are filled by picker
 * screens launched with startActivityForResult and are read back in onActivityResult; the pickers
 * form a cascade (sales area, business company, district or county, business circle) in which each
 * parent choice clears its children. A horizontal photo strip and an editable staff list keep
 * their data in listPath and list_RetailerPersonnels. On save, the form is validated, newly picked
 * photos are uploaded first, and PostRetailer then sends one JSON body built from the fields and
 * lists.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.common.TypeListInfo;
import com.rensarel.szcrm.bean.customer_information.CustomersDetailInfo;
import com.rensarel.szcrm.bean.customer_information.ImgUrl;
import com.rensarel.szcrm.bean.customer_information.RetailerPersonnel;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.SaleGoodsChild;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.PermissionHelper;
import com.rensarel.szcrm.utils.PhotoUtils;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//零售商信息维护

public class ActivityRetailInformationMaintain extends BaseActivity {
    private Button btn_add;
    private TextView tv_sales_areas, tv_business_company, tv_district_and_country, tv_business_circle, tv_level, tv_type;
    private EditText edt_improt_retailer;
    private EditText edt_improt_code;
    /**
     * Sample-cabinet flag sent as IsSample; it starts true and is switched by the radio group
     * listener, and initValue sets the buttons from the stored record.
     */
    private boolean IsSample = true;
    private View ll_goods_on_sale;
    private TextView tv_goods_on_sale;
    private RadioButton radioButton;
    private RadioButton radioButton1;
    private RadioGroup radio;
    private SalesAreaInfo salesAreaInfo;//销售区域
    private BcomInfo bcomInfo;//商业公司
    private CityAreaInfo cityAreaInfo;//县或区
    private DistrictInfo districtInfo;//商圈
    private TypeListInfo typeListInfo;//类型
    private User user;
    EditText edtAddress;
    ImageView ima_currentLocation;
    /**
     * Set only by the map picker result or by initValue; save is refused while it is empty, so a
     * store location must be picked or already stored.
     */
    private String chosedAddress;//当前选择的店铺地址

    /**
     * Binds the views that initialize does not look up; mRecycleView must be bound here before
     * initViews attaches the photo adapter to it.
     */
    void findId() {
        mScrollView = findViewById(R.id.mScrollView);
        edtAddress = findViewById(R.id.edt_Address);
        ima_currentLocation = findViewById(R.id.ima_currentLocation);
        mRecycleView = findViewById(R.id.mRecycleView);
    }

    /**
     * Coordinates of the picked store location; they stay 0 until the map picker returns or an
     * edited record supplies them, and are posted as Lat and Lng.
     */
    private double currentLatitude = 0, currentLongitude = 0;
    private AdapterRetailer mAdapter = null;
    /**
     * Level labels loaded from resources in onReady; index n holds the label for level id n+1, so
     * the level dialog and initValue both depend on that offset.
     */
    String customer_level[] = new String[]{};
    /**
     * Contact rows shown by AdapterRetailer and posted as RPList; the text watchers write into
     * these objects directly, so the list always reflects what is typed.
     */
    ArrayList<RetailerPersonnel> list_RetailerPersonnels = new ArrayList<>();
    /**
     * Product groups returned by the goods-on-sale screen or read from an edited record, posted as
     * SGList and passed back to that screen when it is reopened.
     */
    ArrayList<SaleGoods> list_SaleGoods = new ArrayList<>();
    /**
     * Photo limit not counting the add-button tile at index 0 of listPath, so the strip holds at
     * most maxNumber + 1 entries.
     */
    int maxNumber = 6;
    /**
     * Flat list of every child item of every group in list_SaleGoods, rebuilt each time so the
     * summary text can be joined in one pass.
     */
    ArrayList<SaleGoodsChild> list_Child = new ArrayList<>();
    /**
     * Reused buffer for the goods-on-sale summary; it is emptied before each rebuild so earlier
     * selections do not pile up.
     */
    StringBuilder sb_Brand = new StringBuilder();
    PhotoUtils photoUtils = new PhotoUtils(getActivity());
    RecyclerView mRecycleView;
    /**
     * Backing list of the photo strip. Index 0 is always the add-button placeholder; later entries
     * are either stored images with a non-empty text URL or local photos whose value URL is a file
     * path.
     */
    ArrayList<ImgUrl> listPath;
    /**
     * Scratch list rebuilt by PostRetailer from kept stored images plus newly uploaded ones, then
     * serialized as ImgUrls.
     */
    ArrayList<ImgUrl> list_ImgUrl = new ArrayList<>();
    PhotoAdapter photoAdapter;
    /**
     * Raw items string from a successful UploadImgList response, parsed by PostRetailer as a JSON
     * array of strings holding the uploaded image addresses.
     */
    private String imgListStr = "";
    /**
     * Local photos still to upload, keyed by file path so that deleting a tile can remove its file
     * by the tile's value URL; an empty map makes UploadImgList skip the upload step.
     */
    private Map<String, File> img_map = new HashMap<>();
    /**
     * Non-null means edit mode: it changes the title, skips the user-based defaults in initialize,
     * fills the form in initValue and adds its Id to the posted JSON.
     */
    CustomersDetailInfo mCustomersDetailInfo = null;

    /**
     * Stores the record being edited so that getIntentValue can restore edit mode from the bundle
     * after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("CustomersDetailInfo", mCustomersDetailInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * Same storage for the persistable overload, so either save path keeps the record.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putParcelable("CustomersDetailInfo", mCustomersDetailInfo);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Prefers the saved-state bundle over the intent, so a record that was already restored is not
     * replaced by the launch extra.
     */
    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            mCustomersDetailInfo = savedInstanceState.getParcelable("CustomersDetailInfo");
        } else {
            mCustomersDetailInfo = getIntent().getParcelableExtra("CustomersDetailInfo");
        }
    }

    /**
     * Order matters here: the record must be known before initialize and initViews branch on it,
     * customer_level and user must be loaded before initialize and initValue read them, and
     * initValue must run last because it adds to listPath, which initViews creates.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_retailinfomationmaintain);
        findId();
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        customer_level = getActivity().getResources().getStringArray(R.array.customer_level);
        user = UserUtil.getUser(getActivity());
        initialize();
        initViews();
        if (null != mCustomersDetailInfo) {
            try {
                initValue();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the title for add or edit mode, builds the photo strip and the contact list, and wires
     * the long-press delete and the map picker button.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (null != mCustomersDetailInfo) {
            title.setText(getString(R.string.edit_retail_information_maintenance));
        } else {
            title.setText(getString(R.string.retail_information_maintenance));
        }
        setRightButtonText(R.string.save);
        // Recreated with only the placeholder tile, so initValue appends stored images after it
        // and picked photos are inserted at index 1.
        listPath = new ArrayList<>();
        // 第一项为添加图片按钮
        ImgUrl mImgUrl = new ImgUrl();
        mImgUrl.setTextUrl("");
        mImgUrl.setValueUrl("");
        listPath.add(mImgUrl);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter();
        mRecycleView.setAdapter(photoAdapter);

        mListView = findViewById(R.id.mListView);
        mAdapter = new AdapterRetailer(ActivityRetailInformationMaintain.this.getActivity(), R.layout.item_people);
        mListView.setAdapter(mAdapter);
        // Long-pressing a contact row asks for confirmation, then removes that row; the index is
        // the one captured when the press happened.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                ActivityRetailInformationMaintain.this.showTipsTitleAndBtnDialog(ActivityRetailInformationMaintain.this.getString(R.string.delete), ActivityRetailInformationMaintain.this.getString(R.string.really_want_to_delete), ActivityRetailInformationMaintain.this.getString(R.string.ok), true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        list_RetailerPersonnels.remove(i);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Returning false leaves the long press unconsumed, so the list may still run its
                // normal click handling.
                return false;
            }
        });
        findViewById(R.id.ima_currentLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map picker limited to a 500 radius; it answers under request code 1
                // with result code 16, handled in onActivityResult.
                startActivityForResult(new Intent(ActivityRetailInformationMaintain.this, ActivityChosePositionMap.class).putExtra("isLimitRange", true).putExtra("radius", 500), 1);
            }
        });

    }

    /**
     * Binds the form fields to this activity's click handler and shows the user's own sales area,
     * company and county as starting text.
     */
    private void initialize() {
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        tv_sales_areas = findViewById(R.id.tv_sales_areas);
        tv_sales_areas.setText(user.getS_REG_AREA());
        tv_sales_areas.setOnClickListener(this);
        tv_business_company = findViewById(R.id.tv_business_company);
        tv_business_company.setText(user.getS_BCOM());
        tv_business_company.setOnClickListener(this);
        tv_district_and_country = findViewById(R.id.tv_district_and_country);
        tv_district_and_country.setText(user.getS_CITYAREA());
        tv_district_and_country.setOnClickListener(this);
        tv_business_circle = findViewById(R.id.tv_business_circle);
        tv_business_circle.setOnClickListener(this);
        edt_improt_retailer = (EditText) findViewById(R.id.edt_improt_retailer);
        tv_level = findViewById(R.id.tv_level);
        tv_level.setOnClickListener(this);
        edt_improt_code = findViewById(R.id.edt_improt_code);
        tv_type = findViewById(R.id.tv_tpye);
        tv_type.setOnClickListener(this);
        mScrollView = findViewById(R.id.mScrollView);
        radio = (RadioGroup) findViewById(R.id.radio);
        // The listener only compares ids when a check changes, so the radio buttons being looked
        // up just below is enough for it to work.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButton.getId()) {
                    IsSample = true;
                }
                if (checkedId == radioButton1.getId()) {
                    IsSample = false;
                }
            }
        });
        radioButton = findViewById(R.id.radioButton);
        radioButton1 = findViewById(R.id.radioButton1);
        ll_goods_on_sale = findViewById(R.id.ll_goods_on_sale);
        ll_goods_on_sale.setOnClickListener(this);
        tv_goods_on_sale = findViewById(R.id.tv_goods_on_sale);
        // For a new record the cascade ids are taken from the logged-in user, so the dependent
        // pickers (company, county, circle) can be opened without choosing parents first.
        if (mCustomersDetailInfo == null) {
            tv_sales_areas.setText(UserUtil.getUser(getActivity()).getS_REG_AREA());
            tv_business_company.setText(UserUtil.getUser(getActivity()).getS_BCOM());
            tv_district_and_country.setText(UserUtil.getUser(getActivity()).getS_CITYAREA());
            SalesAreaId = UserUtil.getUser(getActivity()).getR_REG_AREA();
            OrgId = UserUtil.getUser(getActivity()).getZ_BCOM();
            AreaId = UserUtil.getUser(getActivity()).getZ_CITYAREA();
        }
    }

    private MyListView mListView;
    ScrollView mScrollView;

    /**
     * Scrolls the outer ScrollView to the end so that a newly added contact row is visible.
     */
    private void scrollMyListViewToBottom() {
        // Posting defers the scroll until after the pending layout pass, so the new row is already
        // measured when the scroll runs.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private Dialog dialog;

    /**
     * Builds the level list dialog once from customer_level; a tap stores the level id and label
     * and closes the dialog.
     */
    private void initDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list_center, R.id.ItemName, customer_level);
        dialog = DialogUtils.getListDialog(this, adapter, R.layout.spinner_listview, R.id.mListView, new DialogUtils.DialogListCallback() {
            @Override
            public void onItemClick(int position) {
                // Level ids are 1-based: tapping position 0 stores "1", position 2 stores "3".
                levelId = (position + 1) + "";
                tv_level.setText(customer_level[position]);
                dialog.dismiss();

            }
        });
    }

    /**
     * String form of the chosen level, posted as LevelId; initValue parses it back to pick the
     * matching label.
     */
    private String levelId;
    /**
     * Ids and names from the pickers; the ids are what the next picker in the cascade is given and
     * what PostRetailer posts.
     */
    private String TypeName, TypeId, SalesAreaId, SalesAreaName, OrgId, OrgName, AreaId, AreaName, DistrictId, DistrictName;

    /**
     * Handles every field tap and the save button; picker taps launch
     * ActivityCommonSingleSelection with a type code that comes back as the result code in
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_business_company://商业公司
                // A company can only be picked inside a sales area, because the sales area id is
                // passed to the picker as R_AREA.
                if (TextUtils.isEmpty(SalesAreaId)) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", SalesAreaId), 1);
                break;
            case R.id.rightButton://保存
                // Save runs a chain of checks and returns at the first failure: name and level, at
                // least one contact, a phone on the last contact, then an address; only when all
                // pass does UploadImgList start.
                if (TextUtils.isEmpty(edt_improt_retailer.getText().toString().trim()) || TextUtils.isEmpty(tv_level.getText().toString().trim())) {
                    showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.retailer_infomation_and_cusomer_level_required, 0), getString(R.string.know), false, null, null);
                    return;
                }
                if (list_RetailerPersonnels.isEmpty()) {
                    ToastUtil.showToast(R.string.please_add_user_or_improve_user_infomation);
                    return;
                }
                // Only the last row is checked because btn_add refuses to add a row while the
                // previous one has no phone.
                RetailerPersonnel last_RetailerPersonnel = list_RetailerPersonnels.get(list_RetailerPersonnels.size() - 1);
                if (TextUtils.isEmpty(last_RetailerPersonnel.getPhone())) {
                    showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.please_add_user_or_improve_user_infomation), getString(R.string.know), false, null, null);
                    return;
                }

                // StringHelper is used here rather than TextUtils, since the address can only come
                // from the map picker or the stored record.
                if (StringHelper.isEmpty(chosedAddress)) {
                    showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.choose_address_prompt, 0), getString(R.string.know), false, null, null);
                    return;
                }
                if (list_RetailerPersonnels.isEmpty()) {
                    int i = list_RetailerPersonnels.size() - 1;
                    if (i < list_RetailerPersonnels.size()) {
                        if (!TextUtils.isEmpty(list_RetailerPersonnels.get(i).getName()) && !TextUtils.isEmpty(list_RetailerPersonnels.get(i).getPhone())) {
                            return;
                        }
                        showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.please_add_user_or_improve_user_infomation, 0), getString(R.string.know), false, null, null);
                        return;
                    }
                }
                // Hands off to the upload and post chain, which shows the loading dialog and
                // finishes the screen on success.
                UploadImgList();
                break;
            case R.id.tv_sales_areas://销售区域
                // Type 0 is the sales area list; isAdd is passed through to the selection screen.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0).putExtra("isAdd", true), 1);
                break;
            case R.id.tv_district_and_country://区县
                // Counties are listed per business company, so a company id is needed first.
                if (TextUtils.isEmpty(OrgId)) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", OrgId), 1);
                break;
            case R.id.tv_business_circle://商圈
                // This check reads the displayed text rather than the ids, while the picker itself
                // is given OrgId and AreaId.
                if (TextUtils.isEmpty(tv_business_company.getText().toString()) || TextUtils.isEmpty(tv_district_and_country.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.please_chose_commercial_company_or_district_and_county));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 3).putExtra("Z_BCOM", OrgId).putExtra("Z_CITYAREA", AreaId), 1);
                break;
            case R.id.tv_level:
                // The level dialog is created on first use and reused after that.
                if (dialog == null)
                    initDialog();
                dialog.show();
                break;
            case R.id.tv_tpye:
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 6), 1);
                break;
            case R.id.btn_add:
                // A new contact row is only added once the previous row has a phone, which keeps
                // at most one incomplete row at the end of the list.
                if (!list_RetailerPersonnels.isEmpty()) {
                    RetailerPersonnel last_RetailerPersonnel1 = list_RetailerPersonnels.get(list_RetailerPersonnels.size() - 1);
                    if (TextUtils.isEmpty(last_RetailerPersonnel1.getPhone())) {
                        showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.please_improve_name_and_phone_number), getString(R.string.know), false, null, null);
                        return;
                    }
                }
                // The new empty RetailerPersonnel is filled in place by the row's text watchers as
                // the user types.
                list_RetailerPersonnels.add(new RetailerPersonnel());
                mAdapter.setListAndRefresh(list_RetailerPersonnels);
                scrollMyListViewToBottom();
                break;
            case R.id.ll_goods_on_sale://在售商品
                // Passes the current selection so the goods screen can start from it; the reply
                // comes back under GOODS_ON_SALE.
                startActivityForResult(new Intent(getActivity(), ActivityGoodsOnSale.class).putExtra("list_SaleGoods", list_SaleGoods), APPConstants.GOODS_ON_SALE);
                break;
        }
    }

    /**
     * Three kinds of reply arrive here: photos (1111, 2222) and goods (GOODS_ON_SALE), both only
     * on RESULT_OK, and picker replies under request code 1 whose result code names the picker
     * type and which are not gated on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 拍照或相册选图返回
            if (requestCode == 1111 || requestCode == 2222) {
                // PhotoUtils turns the camera or gallery reply into local file paths; each becomes
                // a pending upload and a new tile.
                ArrayList<String> picPaths = (ArrayList<String>) photoUtils.onActivityResult(getActivity(), requestCode, resultCode, data);
                for (String picPath : picPaths) {
                    img_map.put(picPath, new File(picPath));
                    ImgUrl mImgUrl = new ImgUrl();
                    mImgUrl.setTextUrl("");
                    mImgUrl.setValueUrl(picPath);
                    // Inserting at 1 keeps the add tile first and shows the newest photo right
                    // after it; picking A then B leaves the order placeholder, B, A.
                    listPath.add(1, mImgUrl);
                }
                photoAdapter.notifyDataSetChanged();
            }
            // The returned groups replace the current ones completely, and the flattened child
            // list and summary are rebuilt from them.
            if (requestCode == APPConstants.GOODS_ON_SALE && null != data) {
                list_SaleGoods.clear();
                list_SaleGoods.addAll(data.getParcelableArrayListExtra("list_SaleGoods"));
                list_Child.clear();
                for (int i = 0; i < list_SaleGoods.size(); i++) {
                    list_Child.addAll(list_SaleGoods.get(i).getChildList());
                }
                if (sb_Brand.length() != 0) {
                    sb_Brand.delete(0, sb_Brand.length());
                }
                // Joins the child spec names with the 、 separator and none after the last, so
                // children A, B and C show as A、B、C.
                for (int i = 0; i < list_Child.size(); i++) {
                    if (i == list_Child.size() - 1) {
                        sb_Brand.append(list_Child.get(i).getSpecName());
                    } else {
                        sb_Brand.append(list_Child.get(i).getSpecName() + "、");
                    }
                }
                tv_goods_on_sale.setText(sb_Brand.toString());
            }
        }
        // Each picker type sets its own result code, which is why all picker replies share request
        // code 1 and are told apart in this switch.
        if (data != null && requestCode == 1) {
            switch (resultCode) {
                // A new sales area invalidates everything under it, so company, county and circle
                // are cleared in both text and id.
                case 0://销售区域
                    if (requestCode == 1 && resultCode == 0) {
                        salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                        SalesAreaName = salesAreaInfo.getC_CAPTION();
                        SalesAreaId = salesAreaInfo.getREG_SALES_REGIONId();
                        tv_sales_areas.setText(SalesAreaName);
                        tv_business_company.setText("");
                        tv_district_and_country.setText("");
                        tv_business_circle.setText("");
                        OrgId = "";
                        AreaId = "";
                        DistrictId = "";
                    }
                    break;
                // A new company clears the county and circle below it but keeps the sales area.
                case 1://商业公司
                    if (requestCode == 1 && resultCode == 1) {
                        bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        OrgName = bcomInfo.getC_CAPTION();
                        OrgId = bcomInfo.getC_CODE();
                        tv_business_company.setText(OrgName);
                        tv_district_and_country.setText("");
                        tv_business_circle.setText("");
                        AreaId = "";
                        DistrictId = "";
                    }
                    break;
                // A new county clears only the business circle.
                case 2://区县
                    if (requestCode == 1 && resultCode == 2) {
                        cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                        AreaName = cityAreaInfo.getS_CITYAREA();
                        AreaId = cityAreaInfo.getZ_CITYAREA();
                        tv_district_and_country.setText(AreaName);
                        tv_business_circle.setText("");
                        DistrictId = "";
                    }
                    break;
                // The circle is the last level of the cascade, so nothing below it needs clearing.
                case 3://商圈
                    if (requestCode == 1 && resultCode == 3) {
                        districtInfo = (DistrictInfo) data.getSerializableExtra("data");
                        DistrictName = districtInfo.getS_DISTRICT();
                        DistrictId = districtInfo.getZ_DISTRICT();
                        tv_business_circle.setText(DistrictName);
                    }
                    break;
                // The type value is converted with toString before it is stored as TypeId.
                case 6://类型
                    if (requestCode == 1 && resultCode == 6) {
                        typeListInfo = (TypeListInfo) data.getSerializableExtra("data");
                        TypeName = typeListInfo.getTypeName();
                        TypeId = typeListInfo.getTypeValue().toString();
                        tv_type.setText(TypeName);
                    }
                    break;
                // Map picker reply; both coordinates fall back to 0 when an extra is absent, and
                // the address shown in the field is the one that unlocks saving.
                case 16://地图选点
                    currentLatitude = data.getDoubleExtra("latitudem", 0);
                    currentLongitude = data.getDoubleExtra("longitudem", 0);
                    chosedAddress = data.getStringExtra("address");
                    edtAddress.setText(chosedAddress);
                    break;
            }
        }
    }

    /**
     * Builds the save body and posts it. It expects UploadImgList to have stored the new image
     * addresses in imgListStr first, and closes the loading dialog in both callbacks.
     */
    private void PostRetailer() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mCustomersDetailInfo != null) {
                jsonObject.put("Id", mCustomersDetailInfo.getId());
            }
            // Keeps only tiles with a text URL, which are images that already exist on the server;
            // the placeholder and local photos have an empty text URL and are skipped here.
            if (!listPath.isEmpty()) {
                list_ImgUrl.clear();
                for (ImgUrl iu : listPath) {
                    if (!TextUtils.isEmpty(iu.getTextUrl())) {
                        ImgUrl mImgUrl = new ImgUrl();
                        mImgUrl.setTextUrl(iu.getTextUrl());
                        mImgUrl.setValueUrl(iu.getValueUrl());
                        list_ImgUrl.add(mImgUrl);
                    }
                }
            }
            // Adds each newly uploaded address as a value URL with an empty text URL; with no new
            // photos imgListStr stays empty and nothing is added.
            if (!TextUtils.isEmpty(imgListStr)) {
                ArrayList<String> list_Str = GsonHelper.getGson().fromJson(imgListStr, new TypeToken<ArrayList<String>>() {
                }.getType());
                for (int i = 0; i < list_Str.size(); i++) {
                    ImgUrl mImgUrl = new ImgUrl();
                    mImgUrl.setTextUrl("");
                    mImgUrl.setValueUrl(list_Str.get(i));
                    list_ImgUrl.add(mImgUrl);
                }
            }
            // ImgUrls is left out of the body entirely when there are no images at all.
            if (!list_ImgUrl.isEmpty()) {
                String json = GsonHelper.getGson().toJson(list_ImgUrl);
                JSONArray ImgListJSONArray = new JSONArray(json);
                jsonObject.put("ImgUrls", ImgListJSONArray);
            }
            // Names are taken from the visible text, so a name cleared by a cascade reset goes out
            // as an empty string next to the empty id.
            jsonObject.put("SalesAreaId", SalesAreaId);
            jsonObject.put("SalesAreaName", tv_sales_areas.getText().toString());
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("OrgName", tv_business_company.getText().toString());
            jsonObject.put("AreaId", AreaId);
            jsonObject.put("AreaName", tv_district_and_country.getText().toString());
            jsonObject.put("DistrictId", DistrictId);//商圈
            jsonObject.put("DistrictName", tv_business_circle.getText().toString());
            jsonObject.put("LevelId", levelId);//等级
            jsonObject.put("LevelName", tv_level.getText().toString());
            jsonObject.put("RetailerName", edt_improt_retailer.getText().toString().trim());
            jsonObject.put("Code", edt_improt_code.getText().toString().trim());//代码

            jsonObject.put("TypeId", TypeId);//类型
            jsonObject.put("TypeName", tv_type.getText().toString());
            // IsSample reflects the last radio selection or the value set by initValue.
            jsonObject.put("IsSample", IsSample);//样品柜
            jsonObject.put("Address", edtAddress.getText().toString().trim());
            jsonObject.put("Lat", currentLatitude);
            jsonObject.put("Lng", currentLongitude);
            // Gson serializes the lists, and the JSON text is then reparsed into org.json arrays
            // so they can be nested inside this JSONObject.
            JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(list_RetailerPersonnels));
            jsonObject.put("RPList", jsonArray);
            JSONArray jsonArraySaleGoods = new JSONArray(GsonHelper.getGson().toJson(list_SaleGoods));
            jsonObject.put("SGList", jsonArraySaleGoods);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as a raw string with the media type taken from resources; the reply is
        // judged by ResponseUtil.
        OkHttpUtils.postString()
                .url(APIConstant.PostRetailer)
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
                        ResponseUtil.dealResponse(ActivityRetailInformationMaintain.this.getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // Only a success message closes the screen; it returns RESULT_OK
                                // with the boolean extra so the caller can react to the change.
                                if (APPConstants.SUCCESS.equals(msg)) {
                                    ToastUtil.showToastMessageString(ActivityRetailInformationMaintain.this.getActivity(), getString(R.string.save_success), 0);
                                    setResult(RESULT_OK, new Intent().putExtra("boolean", true));
                                    finish();
                                }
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
     * First step of saving: with no pending photos it posts the record at once, otherwise it
     * uploads every file in img_map under the part name file and posts only after a successful
     * upload.
     */
    public void UploadImgList() {
        // The loading dialog opened here is closed by whichever callback ends the chain, in this
        // method or in PostRetailer.
        showLoading("");
        if (img_map.size() == 0) {
            PostRetailer();
        } else {
            OkHttpUtils.post()
                    .files("file", img_map)
                    .url(APIConstant.UploadImgList)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }

                        @Override
                        public void onResponse(String response) {
                            ResponseUtil.dealResponse(ActivityRetailInformationMaintain.this.getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // The dialog stays open on success because PostRetailer
                                    // continues the chain and closes it when its own request ends.
                                    imgListStr = items;
                                    PostRetailer();
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    dismissDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Copies an existing record into the form: images, cascade ids and names, name, level, code,
     * type, sample flag, address, goods and contacts. It needs listPath, photoAdapter and mAdapter
     * from initViews, so it must run after it.
     */
    private void initValue() throws ExecutionException, InterruptedException {
        if (mCustomersDetailInfo != null) {
            list_ImgUrls.clear();
            // The stored list replaces the field's reference, so later reads of list_ImgUrls see
            // the record's own image list.
            list_ImgUrls = (ArrayList<ImgUrl>) mCustomersDetailInfo.getImgUrls();
            if (null != list_ImgUrls && !list_ImgUrls.isEmpty()) {
                for (int i = 0; i < list_ImgUrls.size(); i++) {
                    ImgUrl mImgUrl = new ImgUrl();
                    mImgUrl.setTextUrl(list_ImgUrls.get(i).getTextUrl());
                    mImgUrl.setValueUrl(list_ImgUrls.get(i).getValueUrl());
                    // Stored images are appended after the placeholder with their text URL intact,
                    // which is how PostRetailer later recognises them as images to keep.
                    listPath.add(mImgUrl);
                }
                photoAdapter.notifyDataSetChanged();
            }
            tv_sales_areas.setText(TextUtils.isEmpty(mCustomersDetailInfo.getAreaName()) ? "" : mCustomersDetailInfo.getAreaName());
            tv_business_company.setText(TextUtils.isEmpty(mCustomersDetailInfo.getProvinceName()) ? "" : mCustomersDetailInfo.getProvinceName());
            tv_district_and_country.setText(TextUtils.isEmpty(mCustomersDetailInfo.getCityName()) ? "" : mCustomersDetailInfo.getCityName());
            tv_business_circle.setText(TextUtils.isEmpty(mCustomersDetailInfo.getDistrictName()) ? "" : mCustomersDetailInfo.getDistrictName());
            // The record's area, province, city and district ids map onto this screen's sales
            // area, company, county and circle ids.
            SalesAreaId = mCustomersDetailInfo.getAreaId();
            OrgId = mCustomersDetailInfo.getProvinceId();
            AreaId = mCustomersDetailInfo.getCityId();
            DistrictId = mCustomersDetailInfo.getDistrictId();
            edt_improt_retailer.setText(TextUtils.isEmpty(mCustomersDetailInfo.getName()) ? "" : mCustomersDetailInfo.getName());
            // The stored level string is parsed and mapped back to a label: level "2" shows
            // customer_level[1]; a level outside 1 to 3 keeps its id but shows no label.
            if (!TextUtils.isEmpty(mCustomersDetailInfo.getLevel())) {
                levelId = mCustomersDetailInfo.getLevel();
                customerLevel = Integer.parseInt(mCustomersDetailInfo.getLevel());
                switch (customerLevel) {
                    case 1:
                        tv_level.setText(customer_level[0]);
                        break;
                    case 2:
                        tv_level.setText(customer_level[1]);
                        break;
                    case 3:
                        tv_level.setText(customer_level[2]);
                        break;
                }
            }
            edt_improt_code.setText(TextUtils.isEmpty(mCustomersDetailInfo.getCode()) ? "" : mCustomersDetailInfo.getCode());
            TypeId = mCustomersDetailInfo.getTypeValue();
            tv_type.setText(mCustomersDetailInfo.getTypeName());
            // Setting one button checked fires the group listener, so IsSample follows the stored
            // value without being set directly.
            if (mCustomersDetailInfo.isSample()) {
                radioButton.setChecked(true);
                radioButton1.setChecked(false);
            } else {
                radioButton.setChecked(false);
                radioButton1.setChecked(true);
            }
            // Coordinates are only taken along with a non-empty address, so an edited record
            // without an address still has to go through the map picker before it can be saved.
            if (!TextUtils.isEmpty(mCustomersDetailInfo.getAddress())) {
                chosedAddress = mCustomersDetailInfo.getAddress();
                currentLatitude = mCustomersDetailInfo.getLat();
                currentLongitude = mCustomersDetailInfo.getLng();
                edtAddress.setText(mCustomersDetailInfo.getAddress());
            }
            list_SaleGoods.clear();
            if (mCustomersDetailInfo.getProductList() != null) {
                // The stored product list is copied into list_SaleGoods so it can be passed to the
                // goods screen and posted back as SGList.
                list_SaleGoods.addAll((ArrayList) mCustomersDetailInfo.getProductList());
            }
            // A local buffer builds the same 、-joined summary as onActivityResult, so sb_Brand is
            // untouched until the user changes the goods.
            StringBuilder sbProduct = new StringBuilder();
            if (list_SaleGoods != null && !list_SaleGoods.isEmpty()) {
                list_Child.clear();
                for (int i = 0; i < list_SaleGoods.size(); i++) {
                    list_Child.addAll(list_SaleGoods.get(i).getChildList());
                }
                if (sbProduct.length() != 0) {
                    sbProduct.delete(0, sb_Brand.length());
                }
                for (int i = 0; i < list_Child.size(); i++) {
                    if (i == list_Child.size() - 1) {
                        sbProduct.append(list_Child.get(i).getSpecName());
                    } else {
                        sbProduct.append(list_Child.get(i).getSpecName() + "、");
                    }
                }
                tv_goods_on_sale.setText(sbProduct.toString());
            }

            // Stored contacts are appended to the list that the row text watchers edit, so changes
            // to them are posted back as RPList.
            if (mCustomersDetailInfo != null && mCustomersDetailInfo.getRetailerPersonnelList() != null) {
                list_RetailerPersonnels.addAll((ArrayList) mCustomersDetailInfo.getRetailerPersonnelList());
            }
            mAdapter.setListAndRefresh(list_RetailerPersonnels);
        }
    }

    /**
     * Holds the parsed level while initValue maps it to a label; -1 until then.
     */
    private int customerLevel = -1;
    /**
     * Holds the edited record's stored image list once initValue has run.
     */
    ArrayList<ImgUrl> list_ImgUrls = new ArrayList<>();

    /**
     * Empties the goods summary buffer before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (sb_Brand.length() != 0) {
            sb_Brand.delete(0, sb_Brand.length());
        }
        super.onDestroy();
    }

    /**
     * 照片
     */
    class PhotoAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Inflates one photo tile and looks up its image and delete button once, so binding does
         * not search the view again.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityRetailInformationMaintain.this.getActivity()).inflate(R.layout.layout_pick,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.image);
            viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete);
            return viewHolder;
        }

        /**
         * Binds a tile from listPath: position 0 is the add button, others show the text URL when
         * present or else the local value path. Click and delete handlers capture this position,
         * and notifyDataSetChanged rebinds every tile so the captured positions stay current.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The placeholder always shows the add-picture image, whatever is stored in
            // listPath[0].
            if (position == 0) {
                Glide.with(ActivityRetailInformationMaintain.this.getActivity()).load(R.mipmap.img_addpicture).into(holder.imageView);
            } else {
                // Server images load from the text URL and local photos load from the file path in
                // the value URL.
                if (!TextUtils.isEmpty(listPath.get(position).getTextUrl())) {
                    Glide.with(ActivityRetailInformationMaintain.this.getActivity()).load(listPath.get(position).getTextUrl()).into(holder.imageView);
                } else {
                    Glide.with(ActivityRetailInformationMaintain.this.getActivity()).load(listPath.get(position).getValueUrl()).into(holder.imageView);
                }
            }
            // Deletion asks first; on confirm the tile is removed and, for a local photo, its
            // pending file too, so deleted photos are not uploaded.
            holder.imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTipsTitleAndBtnDialog(getString(R.string.prompt), getString(R.string.really_want_to_delete),
                            getString(R.string.ok), true, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing a stored image drops nothing from img_map because
                                    // its value URL is not a local path key, but it is no longer
                                    // in listPath, so PostRetailer leaves it out of ImgUrls.
                                    ImgUrl removed = listPath.remove(position);
                                    img_map.remove(removed.getValueUrl());
                                    notifyDataSetChanged();
                                }
                            });
                }
            });

            // Only the add tile reacts to a tap; other tiles are changed only through their delete
            // button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        // listPath includes the placeholder, so a size of maxNumber + 1 (7) means
                        // six photos and the limit is reached.
                        if (listPath.size() >= maxNumber + 1) {
                            ToastUtil.showToastMessageString(ActivityRetailInformationMaintain.this.getActivity(), "最多添加" + maxNumber + "张图片,可删除后重新添加", 0);
                        } else {
                            // The remaining-count hint appears only once at least one photo
                            // exists; with three photos (size 4) it reports 7 - 4 = 3 more.
                            if (listPath.size() > 1 && listPath.size() < maxNumber + 1)
                                ToastUtil.showToastMessageString(ActivityRetailInformationMaintain.this.getActivity(),
                                        getString(R.string.you_can_add_up_to_photos_yet, 7 - listPath.size()), 0);
                            // The picker is told how many photos may still be added, for example 7
                            // - 4 = 3 when three are already shown.
                            photoUtils.showCameraDialog(maxNumber + 1 - listPath.size());
                        }

                    }
                }
            });


            // The placeholder cannot be deleted, so its delete button is hidden; visibility is set
            // on every bind because holders are reused between positions.
            if (position == 0) {
                holder.imageButton.setVisibility(View.GONE);
            } else {
                holder.imageButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Counts the placeholder too, so an empty strip still shows one tile.
         */
        @Override
        public int getItemCount() {
            return listPath.size();
        }
    }

    /**
     * Holds the tile's image and delete button, filled in by onCreateViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        ImageButton imageButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Forwards the permission reply to PermissionHelper under code 1111; when every permission is
     * denied it explains that taking photos needs the camera and opens the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(1111, permissions, grantResults,
                new PermissionHelper.OnRequestPermissionsResultCallbacks() {

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {

                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                        if (requestCode == 1111 && isAllDenied)
                            PermissionHelper.showMessageOKCancel(ActivityRetailInformationMaintain.this,
                                    "拍照需要相机权限，请到设置界面去开启相机（照相）权限", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            PermissionHelper.startApplicationDetailsSettings(ActivityRetailInformationMaintain.this,
                                                    1111);
                                        }

                                    }, null);
                    }
                });

    }

    /**
     * Binds list_RetailerPersonnels rows (name, phone, remark) and writes edits back into the row
     * objects through text watchers.
     */
    class AdapterRetailer extends BaseAdapter {
        public AdapterRetailer(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Fills a row from its RetailerPersonnel and attaches watchers; each field is tagged with
         * the row position so a watcher finds the current row when text changes.
         */
        @Override
        protected void fillData(BaseViewHolder holder, int position) {
            EditText edt_name, edt_tel, edt_remarks;
            edt_name = (EditText) holder.getView(R.id.edt_name);
            edt_tel = (EditText) holder.getView(R.id.edt_tel);
            edt_remarks = (EditText) holder.getView(R.id.edt_remarks);
            // The tag is refreshed on every bind, so a reused row view points at the position it
            // now shows.
            edt_name.setTag(position);
            edt_tel.setTag(position);
            edt_remarks.setTag(position);
            RetailerPersonnel mRetailerPersonnel = (RetailerPersonnel) getItem(position);
            if (mRetailerPersonnel != null) {
                edt_name.setText(TextUtils.isEmpty(mRetailerPersonnel.getName()) ? "" : mRetailerPersonnel.getName());
                edt_tel.setText(TextUtils.isEmpty(mRetailerPersonnel.getPhone()) ? "" : mRetailerPersonnel.getPhone());
                edt_remarks.setText(TextUtils.isEmpty(mRetailerPersonnel.getRemark()) ? "" : mRetailerPersonnel.getRemark());
            }
            // The type code chooses the field a watcher writes: 1 name, 2 phone, 3 remark.
            edt_name.addTextChangedListener(new MyTextWatcher(position, edt_name, 1));
            edt_tel.addTextChangedListener(new MyTextWatcher(position, edt_tel, 2));
            edt_remarks.addTextChangedListener(new MyTextWatcher(position, edt_remarks, 3));
        }

        /**
         * Copies one field's text into the RetailerPersonnel of the row it is attached to.
         */
        class MyTextWatcher implements TextWatcher {
            int position = 0;
            /**
             * Field selector set by fillData; -1 matches no case, so such a watcher writes
             * nothing.
             */
            int type = -1;
            EditText et;

            public MyTextWatcher(int i, EditText edt_name, int type) {
                this.position = i;
                this.et = edt_name;
                this.type = type;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            /**
             * Writes the whole current text after every edit, so the model object always holds
             * what is shown in the field.
             */
            @Override
            public void afterTextChanged(Editable editable) {
                // The position comes from the view tag at edit time, not from the constructor, so
                // it follows the row the view is bound to now.
                int position = (int) et.getTag();
                switch (type) {
                    case 1:
                        ((RetailerPersonnel) (getItem(position))).setName(editable.toString());
                        break;
                    case 2:
                        ((RetailerPersonnel) (getItem(position))).setPhone(editable.toString());
                        break;
                    case 3:
                        ((RetailerPersonnel) (getItem(position))).setRemark(editable.toString());
                        break;
                }

            }
        }

    }
}
