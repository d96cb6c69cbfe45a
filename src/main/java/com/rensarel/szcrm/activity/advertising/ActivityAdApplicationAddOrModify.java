/*
 * Runs the create-or-edit form for an advertising material request. With no "Id" extra it fills
 * the region fields from the logged-in user; with an Id it loads the saved record and shows it
 * again. The user picks a four-level region chain, where each choice clears the levels below it,
 * plus a retailer, contacts, address, position and make-type lists, and photos. Save and submit
 * both validate the form, upload only local photos not yet uploaded, then post the record. Submit
 * then sends a second request using the id the server returned. listPath, networkListPath and
 * uploadedValueUrls hold the photo state across repeated saves.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.customer_information.ActivityChosePositionMap;
import com.rensarel.szcrm.adapter.advertising.PhotoAdapter;
import com.rensarel.szcrm.adapter.advertising.PlacementAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.AdMakeDetailInfo;
import com.rensarel.szcrm.bean.advertising.AdMakeTrackInfo;
import com.rensarel.szcrm.bean.advertising.MakeTypeInfo;
import com.rensarel.szcrm.bean.advertising.PositionInfo;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_information.ImgUrl;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.PhotoUtils;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告物料申请
 */
public class ActivityAdApplicationAddOrModify extends BaseActivity {
    //审批流程跟踪
    private DialogProcessTracking dialogProcessTracking;
    /**
     * Filled from the tracking response each time the tracking button is pressed. It is replaced
     * as a whole and not merged.
     */
    private List<AdMakeTrackInfo> dialogProcessTrackingdData = new ArrayList<>();
    //广告申请类型
    private DialogApplicationType dialogApplicationType;
    //广告申请类型集合
    private List<PositionInfo> addlicationType = new ArrayList<>();
    //广告申请已选类型
    private List<PositionInfo> applicationTypeSelected = new ArrayList<>();
    //广告申请已选类型适配器
    private PlacementAdapter placementAdapter;
    //广告类型
    private DialogApplicationType dialogAdvertisingType;
    //全部广告类型集合
    private List<MakeTypeInfo> allAdvertisingTypeList = new ArrayList<>();
    //广告已选类型
    private List<MakeTypeInfo> advertisingTypeSelected = new ArrayList<>();
    //广告已选类型适配器
    private PlacementAdapter advertisingTypeAdapter;
    /**
     * Detail returned by GetAdMakeDetail in edit mode. It is read only inside that callback to
     * fill the form.
     */
    private AdMakeDetailInfo adMakeDetailInfo;
    /**
     * Id of the chosen sales area. Together with the next three fields it forms a cascade: sales
     * area, commercial company, district/county, responsible district. An empty string means not
     * chosen, and picking a higher level resets every lower one to "".
     */
    private String mChoseAalesAreas = "";
    /**
     * Company code. The district/county picker needs it, and saving fails while it is empty.
     */
    private String mChoseCommercialCompany = "";
    /**
     * District/county code. The responsible-district picker needs it, and saving fails while it is
     * empty.
     */
    private String mDistrictAndCounty = "";
    /**
     * Optional responsible-district id. It is never filled in create mode and is sent as "" when
     * empty.
     */
    private String mResponsibleDistrict = "";
    //当前经纬度，地图获取到经纬度
    private double currentLatitude = 0;
    /**
     * Both coordinates are set from the map screen's result and fall back to 0 when the extra is
     * missing.
     */
    private double currentLongitude = 0;
    //联系人电话
    private AddContactsAndPhoneDialog addContactsAndPhoneDialog;
    /**
     * Filled by the contacts dialog, the retailer picker or the loaded record. Both must be
     * non-empty before a save is sent.
     */
    private String Contacts, Phone;
    //常规，加急
    private DialogChoseType dialogChoseType;
    //审批留言
    private DialogLeavingAMessage dialogLeavingAMessage;
    //零售商
    private String RetailerId, Retailer;
    //单据Id
    private String Id = "";
    /**
     * Logged-in user, loaded in initViews. In create mode it supplies the default region names and
     * codes.
     */
    private User user;
    /**
     * Application type as a string, "1" by default. The type dialog sets it to selectedIndex + 1,
     * so the second choice (index 1) gives "2".
     */
    private String ApplyType;
    /**
     * Record id returned by the save request. It is copied into Id and also used as the only
     * element of the submit request's Ids array.
     */
    private String ids;
    /**
     * Address from the retailer picker, the map screen or the loaded record. Saving needs it to be
     * non-empty.
     */
    private String Address;
    /**
     * Size and Remark are re-read from their edit boxes, trimmed, at the start of every save.
     */
    private String Size;
    private String Remark;

    /**
     * Shared with PhotoAdapter. Its onActivityResult turns a camera or album result into a list of
     * local file paths.
     */
    PhotoUtils photoUtils = new PhotoUtils(getActivity());
    /**
     * Photos for the current upload batch, keyed by local path. It is cleared at the start of
     * every save, and after a successful upload its keys move into uploadedValueUrls.
     */
    private Map<String, File> img_map = new HashMap<>();
    /**
     * Local paths whose pictures have already been uploaded and whose URLs are in networkListPath.
     */
    private ArrayList<String> uploadedValueUrls = new ArrayList<>();

    /**
     * Tracking button. It is visible only when an Id exists, because the tracking request posts
     * that Id.
     */
    TextView rightButton;
    LinearLayout llPhoto;
    RecyclerView mRecycleView;
    EditText contentRemarks, estimatedSize;
    MyListView advertisingTypeListView, placementListView;
    RelativeLayout rlAddress, rlContacts, rlPlacement, rlEstimatedSize, rlAdvertisingType;
    Button btnSubmit, btnSave;

    /**
     * These text views show the names of the choices, while the m* fields hold the matching codes
     * that are sent to the server.
     */
    TextView responsibleDistrict, choseAalesAreas, commercialCompany, districtAndCounty,
            advertisingType,
            placement,
            address, contacts, applicationType, retailer;
    RelativeLayout
            rlRetailer,
            rlResponsibleDistrict,
            rlCommercialCompany,
            rlDistrictAndCounty,
            rlSalesAreas,
            rlApplicationType;
    /**
     * Retailer block. It stays hidden until a retailer id is known, from the picker or from the
     * loaded record.
     */
    LinearLayout retailerInfo;

    //创建一个集合，存放显示的图片
    ArrayList<ImgUrl> listPath;
    /**
     * Server URLs of the pictures: those loaded with the record plus those returned by uploads.
     * The whole list is sent as ImgUrls, and it is also handed to PhotoAdapter.
     */
    ArrayList<String> networkListPath;
    /**
     * Shows listPath in the horizontal RecyclerView.
     */
    PhotoAdapter photoAdapter;


    /**
     * Binds every view field. It has to run after setContentView and before initViews, which uses
     * these fields at once.
     */
    void findId() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSave = (Button) findViewById(R.id.btnSave);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        contentRemarks = (EditText) findViewById(R.id.contentRemarks);
        rlEstimatedSize = (RelativeLayout) findViewById(R.id.rlEstimatedSize);
        estimatedSize = (EditText) findViewById(R.id.estimatedSize);
        advertisingTypeListView = (MyListView) findViewById(R.id.advertisingTypeListView);
        rlAdvertisingType = (RelativeLayout) findViewById(R.id.rlAdvertisingType);
        advertisingType = (TextView) findViewById(R.id.advertisingType);
        placementListView = (MyListView) findViewById(R.id.placementListView);
        rlPlacement = (RelativeLayout) findViewById(R.id.rlPlacement);
        placement = (TextView) findViewById(R.id.placement);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        address = (TextView) findViewById(R.id.address);
        rlContacts = (RelativeLayout) findViewById(R.id.rlContacts);
        rlPlacement = (RelativeLayout) findViewById(R.id.rlPlacement);
        contacts = (TextView) findViewById(R.id.contacts);
        retailerInfo = (LinearLayout) findViewById(R.id.retailerInfo);
        rlRetailer = (RelativeLayout) findViewById(R.id.rlRetailer);
        retailer = (TextView) findViewById(R.id.retailer);
        rlResponsibleDistrict = (RelativeLayout) findViewById(R.id.rlResponsibleDistrict);
        responsibleDistrict = (TextView) findViewById(R.id.responsibleDistrict);
        rlApplicationType = (RelativeLayout) findViewById(R.id.rlApplicationType);
        applicationType = (TextView) findViewById(R.id.applicationType);
        rlDistrictAndCounty = (RelativeLayout) findViewById(R.id.rlDistrictAndCounty);
        districtAndCounty = (TextView) findViewById(R.id.districtAndCounty);
        rlCommercialCompany = (RelativeLayout) findViewById(R.id.rlCommercialCompany);
        commercialCompany = (TextView) findViewById(R.id.commercialCompany);
        rlSalesAreas = (RelativeLayout) findViewById(R.id.rlSalesAreas);
        choseAalesAreas = (TextView) findViewById(R.id.choseAalesAreas);
        rlSalesAreas = (RelativeLayout) findViewById(R.id.rlSalesAreas);


        rightButton = (TextView) findViewById(R.id.rightButton);

    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        // Order matters: the layout is set, views are bound, the status bar is coloured, and then
        // the form is initialised.
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_ad_application);
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        user = UserUtil.getUser(getActivity());
        // The Id extra is null when the screen opens for a new record. Both checks below treat
        // null and "" alike as create mode.
        Id = getIntent().getStringExtra("Id");
        title.setText(getString(R.string.shop_advertising_application));
        //广告申请适配器placementAdapter
        placementAdapter = new PlacementAdapter(getActivity(), applicationTypeSelected, true);
        placementListView.setAdapter(placementAdapter);
        // The three fixed position choices that the placement dialog offers.
        addlicationType.add(new PositionInfo(1, "正面", 1));
        addlicationType.add(new PositionInfo(2, "左侧", 1));
        addlicationType.add(new PositionInfo(3, "右侧", 1));
        //初始化列表，添加适配器
        advertisingTypeAdapter = new PlacementAdapter(getActivity(), advertisingTypeSelected, true);
        advertisingTypeListView.setAdapter(advertisingTypeAdapter);
        //广告类型选项
        allAdvertisingTypeList.add(new MakeTypeInfo(1, "灯箱片", 1));
        allAdvertisingTypeList.add(new MakeTypeInfo(2, "雪芙板框架", 1));
        allAdvertisingTypeList.add(new MakeTypeInfo(3, "铝合金框架", 1));
        allAdvertisingTypeList.add(new MakeTypeInfo(4, "铝合金超薄灯箱", 1));
        //默认常规
        ApplyType = "1";
        applicationType.setText("常规");
        if (StringHelper.isNotEmpty(Id)) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        //创建RecycleView
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The list starts with one entry whose URLs are both empty. It sits at index 0, picked
        // photos are inserted at index 1, and the save loop skips index 0.
        networkListPath = new ArrayList<>();
        listPath = new ArrayList<>();
        ImgUrl mImgUrl = new ImgUrl();
        mImgUrl.setTextUrl("");
        mImgUrl.setValueUrl("");
        listPath.add(mImgUrl);
        photoAdapter = new PhotoAdapter(getActivity(), listPath, networkListPath, true, photoUtils);
        mRecycleView.setAdapter(photoAdapter);
        //判断是创建还是修改
        if (TextUtils.isEmpty(Id)) {
            choseAalesAreas.setText(user.getS_REG_AREA());
            mChoseAalesAreas = user.getR_REG_AREA();
            commercialCompany.setText(user.getS_BCOM());
            mChoseCommercialCompany = user.getZ_BCOM();
            districtAndCounty.setText(user.getS_CITYAREA());
            mDistrictAndCounty = user.getZ_CITYAREA();
        } else {
            // Edit mode fills the form asynchronously. Everything set above is overwritten when
            // the detail arrives.
            GetAdMakeDetail();
        }

        // Every clickable row goes to onClick on this activity.
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.rightButton).setOnClickListener(this);
        findViewById(R.id.rlSalesAreas).setOnClickListener(this);
        findViewById(R.id.rlCommercialCompany).setOnClickListener(this);
        findViewById(R.id.rlDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.rlApplicationType).setOnClickListener(this);
        findViewById(R.id.rlResponsibleDistrict).setOnClickListener(this);
        findViewById(R.id.rlRetailer).setOnClickListener(this);
        findViewById(R.id.rlContacts).setOnClickListener(this);
        findViewById(R.id.rlAddress).setOnClickListener(this);
        findViewById(R.id.rlPlacement).setOnClickListener(this);
        findViewById(R.id.rlAdvertisingType).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                // The dialog is created once and reused. The tracking list itself is fetched fresh
                // on every press.
                if (dialogProcessTracking == null)
                    dialogProcessTracking = new DialogProcessTracking(getActivity());
                GetAdMakeTrack();
                break;
            case R.id.rlSalesAreas: {
                // Every selection screen uses request code 1. onActivityResult tells the results
                // apart by resultCode, whose cases 0 to 3 and 5 match the "type" extras sent here.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                        .putExtra("type", 0)
                        .putExtra("isAdd", true), 1);
            }
            break;
            case R.id.rlCommercialCompany: {
                // The cascade is enforced here: the company picker needs a sales area, and the
                // picker receives that area's code to filter by it.
                if (TextUtils.isEmpty(mChoseAalesAreas)) {
                    ToastUtil.showToast(getString(R.string.please_chose_sales_areas));
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                            .putExtra("type", 1)
                            .putExtra("R_AREA", mChoseAalesAreas), 1);
                }
            }
            break;
            case R.id.rlDistrictAndCounty: {
                // The district/county picker needs a company and is filtered by its code.
                if (TextUtils.isEmpty(mChoseCommercialCompany)) {
                    ToastUtil.showToast(getString(R.string.please_chose_commercial_company));
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                            .putExtra("type", 2)
                            .putExtra("Z_BCOM", mChoseCommercialCompany), 1);
                }
            }
            break;
            case R.id.rlResponsibleDistrict: {
                // The responsible-district picker needs both the company and the district/county
                // codes.
                if (TextUtils.isEmpty(mChoseCommercialCompany) || TextUtils.isEmpty(mDistrictAndCounty)) {
                    ToastUtil.showToast(getString(R.string.please_chose_commercial_company_or_district_and_county));
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                            .putExtra("type", 3)
                            .putExtra("Z_BCOM", mChoseCommercialCompany)
                            .putExtra("Z_CITYAREA", mDistrictAndCounty), 1);

                }
            }
            break;
            case R.id.rlApplicationType: {
                if (dialogChoseType == null) {
                    dialogChoseType = new DialogChoseType(getActivity(), new DialogChoseType.toDo() {
                        @Override
                        public void choseData(int selectedIndex, String applicationProcess) {
                            // The chosen index becomes the stored type: index 0 gives "1" and
                            // index 1 gives "2". The label comes from the dialog text.
                            ApplyType = (selectedIndex + 1) + "";
                            applicationType.setText(applicationProcess);
                        }
                    });
                }
                dialogChoseType.show();
            }
            break;
            case R.id.rlRetailer: {
                // The retailer search receives all four region codes, and any of them may still be
                // empty. No choice is required before this picker opens.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                        .putExtra("R_AREA", mChoseAalesAreas)
                        .putExtra("Z_BCOM", mChoseCommercialCompany)
                        .putExtra("Z_CITYAREA", mDistrictAndCounty)
                        .putExtra("DistrictId", mResponsibleDistrict)
                        .putExtra("type", 5), 1);

            }
            break;
            case R.id.rlAddress: {
                // Request code 16 matches the case 16 branch in onActivityResult, which reads the
                // coordinates and the address.
                startActivityForResult(new Intent(getActivity(), ActivityChosePositionMap.class), 16);
            }
            break;
            case R.id.rlContacts: {
                if (addContactsAndPhoneDialog == null)
                    addContactsAndPhoneDialog = new AddContactsAndPhoneDialog(getActivity(), new AddContactsAndPhoneDialog.toDo() {
                        @Override
                        public void choseData(String straccount, String strphone) {
                            Contacts = straccount;
                            Phone = strphone;
                            contacts.setText(Contacts + "  " + Phone);
                        }
                    });
                // The dialog opens prefilled with the current contact and phone, which may come
                // from a retailer or a loaded record.
                addContactsAndPhoneDialog.show(Contacts, Phone);
            }
            break;
            case R.id.rlPlacement: {
                if (dialogApplicationType == null) {
                    // The dialog is built once around the fixed option list. Its callback replaces
                    // the contents of the selected list in place so the adapter sees the change.
                    dialogApplicationType = new DialogApplicationType<>(getActivity(), new DialogApplicationType.toDo<PositionInfo>() {
                        @Override
                        public void choseData(List<PositionInfo> selectedIndex) {
                            applicationTypeSelected.clear();
                            applicationTypeSelected.addAll(selectedIndex);
                            placementAdapter.notifyDataSetChanged();
                        }
                    }, addlicationType);
                }
                // Opens with the current selections so the user edits them instead of starting
                // over.
                dialogApplicationType.show(applicationTypeSelected);
            }

            break;
            case R.id.rlAdvertisingType: {
                if (dialogAdvertisingType == null) {
                    // The same pattern as the placement dialog, but for make types and
                    // advertisingTypeSelected.
                    dialogAdvertisingType = new DialogApplicationType<>(getActivity(), new DialogApplicationType.toDo<MakeTypeInfo>() {
                        @Override
                        public void choseData(List<MakeTypeInfo> selectedIndex) {
                            advertisingTypeSelected.clear();
                            advertisingTypeSelected.addAll(selectedIndex);
                            advertisingTypeAdapter.notifyDataSetChanged();

                        }
                    }, allAdvertisingTypeList);
                }
                dialogAdvertisingType.show(advertisingTypeSelected);
            }
            break;
            case R.id.btnSave: {
                // Save sends an empty leave message and skips the submit request.
                UploadImgList(false, "");
            }
            break;
            case R.id.btnSubmit: {
                if (dialogLeavingAMessage == null) {
                    // Submit first asks for an approval message. Only the message text is passed
                    // on to UploadImgList.
                    dialogLeavingAMessage = new DialogLeavingAMessage(getActivity(), new DialogLeavingAMessage.toDo() {
                        @Override
                        public void choseData(String leaveMessage, boolean isShortMessage) {
                            UploadImgList(true, leaveMessage);
                        }
                    });
                }
                dialogLeavingAMessage.show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取单据详情
     */
    private void GetAdMakeDetail() {
        // The loading dialog opened here is closed in both the success and the failure callbacks.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetAdMakeDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        adMakeDetailInfo = GsonHelper.getGson()
                                .fromJson(items, new TypeToken<AdMakeDetailInfo>() {
                                }.getType());

                        if (adMakeDetailInfo != null) {
                            //回显
                            mChoseAalesAreas = adMakeDetailInfo.getAreaId();
                            mChoseCommercialCompany = adMakeDetailInfo.getCompanyId();
                            mDistrictAndCounty = adMakeDetailInfo.getCountyId();
                            mResponsibleDistrict = adMakeDetailInfo.getDistrictId();
                            //申请类型
                            ApplyType = adMakeDetailInfo.getApplyType() + "";
                            RetailerId = adMakeDetailInfo.getRetailerId();
                            // The retailer block is shown only when the record has a retailer id.
                            if (!TextUtils.isEmpty(RetailerId)) {
                                retailerInfo.setVisibility(View.VISIBLE);
                            }
                            Retailer = adMakeDetailInfo.getRetailer();
                            Contacts = adMakeDetailInfo.getName();
                            Phone = adMakeDetailInfo.getTel();
                            Address = adMakeDetailInfo.getAddress();
                            Size = adMakeDetailInfo.getSize() + "";
                            Remark = adMakeDetailInfo.getRemark();
                            //显示
                            choseAalesAreas.setText(adMakeDetailInfo.getArea());
                            commercialCompany.setText(adMakeDetailInfo.getCompany());
                            districtAndCounty.setText(adMakeDetailInfo.getCounty());
                            responsibleDistrict.setText(adMakeDetailInfo.getDistrict());
                            //显示申请类型
                            switch (ApplyType) {
                                case "1":
                                    applicationType.setText("常规");
                                    break;
                                case "2":
                                    applicationType.setText("加急");
                                    break;
                                default:
                                    break;
                            }
                            //初始化
                            applicationTypeSelected.addAll(adMakeDetailInfo.getPositionInfo());
                            placementAdapter.notifyDataSetChanged();
                            advertisingTypeSelected.addAll(adMakeDetailInfo.getMakeTypeInfo());
                            advertisingTypeAdapter.notifyDataSetChanged();

                            retailer.setTextColor(getResources().getColor(R.color.text_grey));
                            retailer.setText(adMakeDetailInfo.getRetailer());
                            // Contact and phone are joined with two spaces, the same format the
                            // contacts dialog and the retailer picker use.
                            contacts.setText(adMakeDetailInfo.getName() + "  " + adMakeDetailInfo.getTel());
                            address.setTextColor(getResources().getColor(R.color.text_grey));
                            address.setText(adMakeDetailInfo.getAddress());
                            estimatedSize.setText(adMakeDetailInfo.getSize());
                            contentRemarks.setText(adMakeDetailInfo.getRemark());
                            //设置图片路径
                            List<String> imgUrls = adMakeDetailInfo.getImgUrls();
                            if (imgUrls != null) {
                                for (int i = 0; i < imgUrls.size(); i++) {
                                    ImgUrl mImgUrl = new ImgUrl();
                                    mImgUrl.setTextUrl(imgUrls.get(i));
                                    listPath.add(mImgUrl);
                                    networkListPath.add(imgUrls.get(i));

                                }
                                photoAdapter.notifyDataSetChanged();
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
     * 保存或提交单据
     *
     * @param isSubmit     true:提交单据,false:保存单据
     * @param leaveMessage 审批留言
     */
    public void UploadImgList(boolean isSubmit, final String leaveMessage) {
        // The typed size and remark are read before validation, so they are sent even if only
        // these boxes changed.
        Size = estimatedSize.getText().toString().trim();
        Remark = contentRemarks.getText().toString().trim();
        // Checks run in this order, and the first failure shows its message and sends nothing.
        // Responsible district, size and remark are not required.
        if (TextUtils.isEmpty(mChoseAalesAreas)) {
            ToastUtil.showToast(getString(R.string.please_select_the_sales_areas));
        } else if (TextUtils.isEmpty(mChoseCommercialCompany)) {
            ToastUtil.showToast(getString(R.string.choose_a_business_company));
        } else if (TextUtils.isEmpty(mDistrictAndCounty)) {
            ToastUtil.showToast(getString(R.string.please_choose_district_and_county));
        } else if (TextUtils.isEmpty(ApplyType)) {
            ToastUtil.showToast(getString(R.string.please_chose_application_type));
        } else if (TextUtils.isEmpty(RetailerId)) {
            ToastUtil.showToast(getString(R.string.choose_retailer));
        } else if (TextUtils.isEmpty(Contacts) || TextUtils.isEmpty(Phone)) {
            ToastUtil.showToast(getString(R.string.contacts_null));
        } else if (TextUtils.isEmpty(Address)) {
            ToastUtil.showToast(getString(R.string.contacts_address_null));
        } else {
            showLoading("");
            // The map is rebuilt on every save. It never carries entries over from an earlier
            // attempt.
            img_map.clear();
            // Index 0 of listPath is the placeholder, so the loop starts at 1. An entry is
            // uploaded only when it has a local path that was not uploaded before and its text URL
            // is not already in networkListPath. Pictures loaded from the server have a text URL
            // and no local path, so they are never sent again.
            if (listPath.size() > 1) {
                for (int i = 1; i < listPath.size(); i++) {
                    if (!networkListPath.contains(listPath.get(i).getTextUrl())
                            && !TextUtils.isEmpty(listPath.get(i).getValueUrl())
                            && !uploadedValueUrls.contains(listPath.get(i).getValueUrl())) {
                        img_map.put(listPath.get(i).getValueUrl(), new File(listPath.get(i).getValueUrl()));
                    }
                }
            }
            // With no new local photos, the record is posted at once and no upload request is
            // made.
            if (img_map.size() == 0) {
                PostAddAdMake(isSubmit, leaveMessage);
            } else {
                // One multipart request under the field name "file", with one part for each map
                // entry.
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
                                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total, String msg, int error) {
                                        // The response items should be the list of stored URLs.
                                        // They are appended to networkListPath, so the record that
                                        // is posted next references the new pictures.
                                        ArrayList<String> imgListStr = GsonHelper.getGson()
                                                .fromJson(items, new
                                                        TypeToken<ArrayList<String>>() {
                                                        }.getType());
                                        if (imgListStr != null) {
                                            networkListPath.addAll(imgListStr);
                                            // Recording the uploaded paths prevents a second
                                            // upload if the record post then fails. For example,
                                            // photos A and B upload, the post fails, the user
                                            // saves again: A and B are now in uploadedValueUrls,
                                            // img_map stays empty, and the post is retried
                                            // directly.
                                            uploadedValueUrls.addAll(img_map.keySet());
                                        }
                                        // The record is posted even when the parsed list is null.
                                        // In that case no new URLs are added.
                                        PostAddAdMake(isSubmit, leaveMessage);
                                    }

                                    @Override
                                    public void onFailure(String items, int total, String msg, int

                                            error) {
                                        dismissDialog();
                                        ToastUtil.showToast(msg);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * @param isSubmit     true:提交单据,false:保存单据
     * @param leaveMessage 审批留言
     */
    private void PostAddAdMake(final boolean isSubmit, final String leaveMessage) {
        // Builds the save body. Id is empty for a new record and holds the server id after an
        // earlier save or in edit mode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
            //申请信息
            JSONObject jsonObjectAdMakeInfo = new JSONObject();
            jsonObjectAdMakeInfo.put("Area", mChoseAalesAreas);
            jsonObjectAdMakeInfo.put("Company", mChoseCommercialCompany);
            jsonObjectAdMakeInfo.put("County", mDistrictAndCounty);
            // Optional fields are sent as "" rather than omitted when they are empty.
            jsonObjectAdMakeInfo.put("District", TextUtils.isEmpty(mResponsibleDistrict) ? "" : mResponsibleDistrict);
            jsonObjectAdMakeInfo.put("ApplyType", ApplyType);
            jsonObjectAdMakeInfo.put("RetailerId", RetailerId);
            jsonObjectAdMakeInfo.put("Retailer", TextUtils.isEmpty(Retailer) ? "" : Retailer);
            jsonObjectAdMakeInfo.put("Contacts", TextUtils.isEmpty(Contacts) ? "" : Contacts);
            jsonObjectAdMakeInfo.put("Phone", TextUtils.isEmpty(Phone) ? "" : Phone);
            jsonObjectAdMakeInfo.put("Address", TextUtils.isEmpty(Address) ? "" : Address);
            jsonObjectAdMakeInfo.put("Size", TextUtils.isEmpty(Size) ? "" : Size);
            jsonObjectAdMakeInfo.put("Remark", TextUtils.isEmpty(Remark) ? "" : Remark);
            jsonObject.put("AdMakeInfo", jsonObjectAdMakeInfo);
            //广告位置
            JSONArray applicationTypeJSA = new JSONArray();
            // Each selected position becomes an object with Position and Count, in the order the
            // list holds them.
            for (int i = 0; i < applicationTypeSelected.size(); i++) {
                JSONObject jsonObjectArray = new JSONObject();
                jsonObjectArray.put("Position", applicationTypeSelected.get(i).getPosition());
                jsonObjectArray.put("Count", applicationTypeSelected.get(i).getCount());
                applicationTypeJSA.put(jsonObjectArray);
            }
            jsonObject.put("PositionInfo", applicationTypeJSA);
            //广告类型
            JSONArray advertisingTypeJSA = new JSONArray();
            for (int i = 0; i < advertisingTypeSelected.size(); i++) {
                JSONObject jsonObjectArray = new JSONObject();
                jsonObjectArray.put("MakeType", advertisingTypeSelected.get(i).getMakeType());
                jsonObjectArray.put("Count", advertisingTypeSelected.get(i).getCount());
                advertisingTypeJSA.put(jsonObjectArray);
            }
            jsonObject.put("MakeTypeInfo", advertisingTypeJSA);
            //网络图片
            JSONArray ImgListJSONArray = new JSONArray(networkListPath);
            jsonObject.put("ImgUrls", ImgListJSONArray);
            // The approval message goes under lowercase "content". The submit body below uses
            // "Content" for it.
            jsonObject.put("content", leaveMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.PostAddAdMake)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // items is taken as the saved record's id. Storing it in Id makes a retry
                        // after a failed submit update the same record instead of creating a new
                        // one.
                        ids = items;
                        Id = ids;


                        if (isSubmit) {
                            // The submit body carries a single-element Ids array and the message.
                            // For example, a returned id "X" gives {"Ids":["X"],"Content":msg}.
                            JSONObject jsonObjectSubmit = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(ids);
                            try {
                                jsonObjectSubmit.put("Ids", jsonArray);
                                jsonObjectSubmit.put("Content", leaveMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OkHttpUtils.postString()
                                    .url(APIConstant.PostAdMakeSubmit)
                                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                                    .content(jsonObjectSubmit.toString())
                                    .build()
                                    .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                                        @Override
                                        public void onSuccess(String items, int total, String msg, int error) {
                                            ToastUtil.showToast(getString(R.string.success_submit));
                                            // Result code 1 is set before finishing, on both the
                                            // submit and the save success paths.
                                            setResult(1);
                                            dismissDialog();
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String items, int total, String msg, int error) {
                                            // If submit fails, the record is already saved and Id
                                            // is set. The screen stays open, so pressing submit
                                            // again repeats both requests.
                                            dismissDialog();
                                            ToastUtil.showToast(msg);
                                        }
                                    }));

                        } else {
                            ToastUtil.showToast(getString(R.string.success_save));
                            setResult(1);
                            dismissDialog();
                            finish();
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
     * 获取审批跟踪
     */
    private void GetAdMakeTrack() {
        // Posts the current Id. The dialog was created in onClick before this call, so the success
        // callback can show it.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetAdMakeTrack)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        // A null parse result shows a "no process" toast instead of an empty
                        // dialog.
                        dialogProcessTrackingdData = GsonHelper.getGson().fromJson(items, new TypeToken<List<AdMakeTrackInfo>>() {
                        }.getType());
                        if (dialogProcessTrackingdData != null) {
                            dialogProcessTracking.show(dialogProcessTrackingdData);
                        } else {
                            ToastUtil.showToast("暂无流程");
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results are handled only with RESULT_OK. photoUtils turns them into
        // local paths.
        if (resultCode == RESULT_OK) {
            //拍照或相册选图的请求码
            if (requestCode == 1111
                    || requestCode == 2222) {
                ArrayList<String> picPaths = (ArrayList<String>) photoUtils.onActivityResult(getActivity(),
                        requestCode, resultCode, data);
                // Each path is inserted at index 1 with an empty text URL, so the order reverses:
                // picking [p1, p2] leaves [placeholder, p2, p1, ...]. The empty text URL plus a
                // local path is what marks an entry for upload on save.
                for (String picPath : picPaths) {
                    ImgUrl mImgUrl = new ImgUrl();
                    mImgUrl.setTextUrl("");
                    mImgUrl.setValueUrl(picPath);
                    listPath.add(1, mImgUrl);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
        // This branch runs separately from the photo branch above. It is chosen by resultCode
        // whenever data is present.
        if (data != null) {
            switch (resultCode) {
                // A new sales area clears the company, district/county and responsible district,
                // both the codes and the shown names, so no stale lower choice survives.
                case 0: {
                    SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    mChoseAalesAreas = salesAreaInfo.getREG_SALES_REGIONId();
                    choseAalesAreas.setText(salesAreaInfo.getC_CAPTION());
                    mChoseCommercialCompany = "";

                    commercialCompany.setText("");
                    mDistrictAndCounty = "";
                    districtAndCounty.setText("");
                    mResponsibleDistrict = "";
                    responsibleDistrict.setText("");

                }
                break;
                // A new company keeps the sales area but clears district/county and responsible
                // district.
                case 1: {
                    BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                    mChoseCommercialCompany = bcomInfo.getC_CODE();

                    commercialCompany.setText(bcomInfo.getC_CAPTION());
                    mDistrictAndCounty = "";
                    districtAndCounty.setText("");
                    mResponsibleDistrict = "";
                    responsibleDistrict.setText("");
                }
                break;
                // A new district/county clears only the responsible district.
                case 2: {
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    mDistrictAndCounty = cityAreaInfo.getZ_CITYAREA();
                    districtAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    mResponsibleDistrict = "";
                    responsibleDistrict.setText("");
                }
                break;
                // The lowest level, so nothing below it needs clearing.
                case 3: {
                    DistrictInfo districtInfo = (DistrictInfo) data.getSerializableExtra("data");
                    mResponsibleDistrict = districtInfo.getZ_DISTRICT();
                    responsibleDistrict.setText(districtInfo.getS_DISTRICT());
                }
                break;
                // A retailer choice overwrites the address and the contacts with the retailer's
                // own values, replacing any earlier map or dialog input.
                case 5:
                    if (data != null) {
                        Retailer mretailer = (Retailer) data.getSerializableExtra("data");
                        retailerInfo.setVisibility(View.VISIBLE);
                        RetailerId = mretailer.getId();
                        Retailer = mretailer.getName();
                        Address = mretailer.getAddress();
                        //设置联系人信息
                        Contacts = mretailer.getLinkName();
                        Phone = mretailer.getLinkPhone();
                        retailer.setText(Retailer);
                        contacts.setText(Contacts + "  " + Phone);
                        address.setText(Address);

                    }
                    break;
                // The map result replaces the address text. The coordinates default to 0 when
                // their extras are missing.
                case 16:
                    currentLatitude = data.getDoubleExtra("latitudem", 0);
                    currentLongitude = data.getDoubleExtra("longitudem", 0);
                    Address = data.getStringExtra("address");//详细地址
                    address.setText(Address);
                    break;

                default:
                    break;
            }
        }
    }
}
