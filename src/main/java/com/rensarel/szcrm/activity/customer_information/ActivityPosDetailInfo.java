/*
 * Shows one retail customer's details: header fields, an image carousel, and short previews of
 * products on sale, visit records and stock movements. onReady sets the layout, starts a location
 * lookup, then initViews binds empty lists to adapters and posts the detail request. Both running
 * at once is why two flags (loadDataDialog and locationDialog) decide when the loading dialog
 * closes. A successful response fills the views, trims each preview list, and keeps the full lists
 * for the "see more" screen. The edit button opens the maintenance screen, and an OK result from
 * it triggers a fresh request.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.PosDetailInfoAdapter;
import com.rensarel.szcrm.adapter.customer_information.ProductListAdapter;
import com.rensarel.szcrm.adapter.customer_information.VisitRecordAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.CustomersDetailInfo;
import com.rensarel.szcrm.bean.customer_information.ImgUrl;
import com.rensarel.szcrm.bean.customer_information.Invoicing;
import com.rensarel.szcrm.bean.customer_information.InvoicingDeatil;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.bean.customer_information.VisitRecord;
import com.rensarel.szcrm.location.BaiduMapUtils;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyExpandableListView;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售户信息
 */
public class ActivityPosDetailInfo extends BaseActivity implements XBanner.XBannerAdapter, CustomLocationListener.GetLocationListener {
    /**
     * Carousel whose pages are drawn by loadBanner from imgUrls.
     */
    XBanner xBanner;
    TextView tvLocation;

    /**
     * Stays null until the first successful response; the call, navigation and edit handlers all
     * read it.
     */
    private CustomersDetailInfo customersDetailInfo;

    TextView supermarketName;
    TextView isRetail;
    TextView type;
    TextView clientCode;
    TextView contacts;
    TextView tradingArea;
    TextView province;
    TextView btnCall;

    /**
     * 发售货物列表
     **/
    LinearLayout llSellingGoods;
    LinearLayout mllSellingGoods;

    MyListView sellingGoodsListView;
    /**
     * Preview list bound to productListAdapter by reference, so it is cleared and refilled in
     * place, never reassigned; holds at most the first two products.
     */
    private List<SaleGoods> ProductList;
    private ProductListAdapter productListAdapter;

    /**
     * 拜访记录
     **/
    LinearLayout llVisitRecord;
    LinearLayout mllVisitRecord;
    MyListView visitRecordListView;
    /**
     * Preview list bound to visitRecordAdapter by reference; holds at most the first three visit
     * records.
     */
    private List<VisitRecord> VisitRecordList;
    private VisitRecordAdapter visitRecordAdapter;

    /**
     * 进销存
     **/
    LinearLayout llInvoicing;
    LinearLayout mllInvoicing;
    MyExpandableListView invoicingListView;
    /**
     * groupDatas lists dates in first-seen order and childDatas maps each date to its details;
     * both are shared by reference with PosDetailInfoAdapter.
     */
    private List<String> groupDatas;
    private Map<String, List<InvoicingDeatil>> childDatas;
    private PosDetailInfoAdapter posDetailInfoAdapter;

    private String customersInfoId;

    /**
     * mimgUrls keeps the response's ImgUrl objects, and imgUrls their text URLs in the same order;
     * banner position N reads imgUrls entry N.
     */
    private List<ImgUrl> mimgUrls = new ArrayList<>();
    private List<String> imgUrls = new ArrayList<>();

    /** 记录全部的SaleGoods list **/
    private List<SaleGoods> recordProductList;
    /** 记录全部的VisitRecord list **/
    private List<VisitRecord> recordVisitRecordList;
    /** 记录全部的Invoicing list **/
    private List<Invoicing> recordInvoicingList;

    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private static final int RIGHT_BUTTON_ON_CLICK = 0;

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        ImageView imgView = (ImageView) view;
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getActivity()).load(imgUrls.get(position)).placeholder(R.mipmap.img_default_image).error(R.mipmap.img_default_image).into(imgView);
    }

    /**
     * Set only by a successful location fix; navigation is skipped while it is null.
     */
    private BDLocation mLocation = null;
    private CustomLocationListener customLocationListener;

    /**
     * 数据加载与定位是否完成，两者都完成后关闭加载框
     */
    private boolean loadDataDialog;
    /**
     * locationDialog turns true on location success or failure and is never reset. Whichever
     * callback finishes second closes the dialog. For example, if location finishes first, the
     * later data success closes it. After an edit, the refetch closes it as soon as data arrives,
     * because locationDialog is already true.
     */
    private boolean locationDialog;

    /**
     * Must run after setContentView, otherwise every lookup returns null.
     */
    void findId() {
        mllInvoicing = (LinearLayout) findViewById(R.id.mllInvoicing);
        mllVisitRecord = (LinearLayout) findViewById(R.id.mllVisitRecord);
        mllSellingGoods = (LinearLayout) findViewById(R.id.mllSellingGoods);
        invoicingListView = (MyExpandableListView) findViewById(R.id.invoicingListView);
        llInvoicing = (LinearLayout) findViewById(R.id.llInvoicing);
        visitRecordListView = (MyListView) findViewById(R.id.visitRecordListView);
        llVisitRecord = (LinearLayout) findViewById(R.id.llVisitRecord);
        sellingGoodsListView = (MyListView) findViewById(R.id.sellingGoodsListView);
        llSellingGoods = (LinearLayout) findViewById(R.id.llSellingGoods);
        isRetail = (TextView) findViewById(R.id.isRetail);
        type = (TextView) findViewById(R.id.type);
        clientCode = (TextView) findViewById(R.id.clientCode);
        contacts = (TextView) findViewById(R.id.contacts);
        tradingArea = (TextView) findViewById(R.id.tradingArea);
        province = (TextView) findViewById(R.id.province);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        btnCall = (TextView) findViewById(R.id.btnCall);
        supermarketName = (TextView) findViewById(R.id.supermarketName);
        xBanner = (XBanner) findViewById(R.id.xBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_posdetailinfo);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();

        // The listener is created once and reused if onReady runs again.
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(getActivity(), this);
        }
        customLocationListener.getMyLocation();

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("零售户详情");
        setRightButtonText(getString(R.string.edit));

        recordProductList = new ArrayList<>();
        recordVisitRecordList = new ArrayList<>();
        recordInvoicingList = new ArrayList<>();

        ProductList = new ArrayList<>();
        productListAdapter = new ProductListAdapter(getActivity(), ProductList);
        sellingGoodsListView.setAdapter(productListAdapter);

        VisitRecordList = new ArrayList<>();
        visitRecordAdapter = new VisitRecordAdapter(getActivity(), VisitRecordList);
        visitRecordListView.setAdapter(visitRecordAdapter);

        groupDatas = new ArrayList<>();
        childDatas = new HashMap<>();
        posDetailInfoAdapter = new PosDetailInfoAdapter(getActivity(), groupDatas, childDatas);
        invoicingListView.setAdapter(posDetailInfoAdapter);

        customersInfoId = getIntent().getStringExtra("customersInfoId");


        btnCall.setOnClickListener(this);

        // 配置轮播图：适配器、指示点、自动播放间隔
        xBanner.setmAdapter(this);
        xBanner.setPointsIsVisible(true);
        // Interval in milliseconds: 3 * 1000 = 3000, one page every three seconds.
        xBanner.setmAutoPalyTime(3 * 1000);
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {

            }
        });

        // Issued only after the lists, adapters and customersInfoId are ready, because onSuccess
        // writes into them.
        GetCustomersDetail();

        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.btnCall).setOnClickListener(this);
        findViewById(R.id.llSellingGoods).setOnClickListener(this);
        findViewById(R.id.llVisitRecord).setOnClickListener(this);
        findViewById(R.id.llInvoicing).setOnClickListener(this);
        findViewById(R.id.tv_location).setOnClickListener(this);
    }



    /**
     * Posts {"Id": customersInfoId} as a JSON string under a loading dialog. onSuccess fills the
     * views and the list fields; onFailure closes the dialog and shows the server message.
     */
    public void GetCustomersDetail() {
        showLoading(getString(R.string.please_waitting));

        // The JSON body is built in an anonymous JSONObject initializer; a JSONException is only
        // printed, and the request is still sent.
        OkHttpUtils.postString().url(APIConstant.GetCustomersDetail).mediaType(MediaType.parse(getString(R.string.media_type))).content(new JSONObject() {{
            try {
                put("Id", customersInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }}.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // Marks data as loaded; the dialog closes here only if location has already
                // finished.
                loadDataDialog = true;
                if (locationDialog && loadDataDialog) {
                    loadDataDialog = false;
                    dismissDialog();
                }

                customersDetailInfo = GsonHelper.getGson().fromJson(items, CustomersDetailInfo.class);
                if (customersDetailInfo != null) {
                    // The banner is replaced only when the response has an image list; without
                    // one, the previous images stay.
                    if (customersDetailInfo.getImgUrls() != null) {
                        mimgUrls.clear();
                        mimgUrls.addAll(customersDetailInfo.getImgUrls());
                        imgUrls.clear();
                        for (ImgUrl img : mimgUrls) {
                            imgUrls.add(img.getTextUrl());
                        }
                        xBanner.setData(imgUrls, null);
                    }

                    supermarketName.setText(customersDetailInfo.getName());

                    tvLocation.setText(customersDetailInfo.getAddress());
                    province.setText(customersDetailInfo.getProvinceName());
                    tradingArea.setText(customersDetailInfo.getDistrictName());
                    contacts.setText(customersDetailInfo.getLinkName());
                    clientCode.setText(customersDetailInfo.getCode());
                    type.setText(customersDetailInfo.getTypeName());
                    if (customersDetailInfo.isSample()) {
                        isRetail.setText("是");
                    } else {
                        isRetail.setText("否");
                    }

                    // The full list goes to recordProductList for the see-more screen, and the
                    // preview keeps the first two. For example, 5 products leave 5 in
                    // recordProductList and 2 in ProductList. This section is only ever made
                    // visible here, never hidden again, so an empty list leaves its previous
                    // visibility unchanged.
                    List<SaleGoods> products = customersDetailInfo.getProductList();
                    if (products != null) {
                        recordProductList.clear();
                        recordProductList.addAll(products);

                        ProductList.clear();
                        if (products.size() > 2) {
                            // subList is only a view of the response list; addAll copies its
                            // elements into ProductList.
                            products = products.subList(0, 2);
                        }
                        ProductList.addAll(products);
                        if (ProductList.size() > 0) {
                            mllSellingGoods.setVisibility(View.VISIBLE);
                            productListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Same pattern as products, with a preview of three: 7 visit records keep 7 in
                    // recordVisitRecordList and show 3.
                    List<VisitRecord> mvisitRecordList = customersDetailInfo.getVisitRecordList();
                    if (mvisitRecordList != null) {
                        recordVisitRecordList.clear();
                        recordVisitRecordList.addAll(mvisitRecordList);

                        VisitRecordList.clear();
                        if (mvisitRecordList.size() > 3) {
                            mvisitRecordList = mvisitRecordList.subList(0, 3);
                        }
                        VisitRecordList.addAll(mvisitRecordList);
                        if (VisitRecordList.size() > 0) {
                            mllVisitRecord.setVisibility(View.VISIBLE);
                            visitRecordAdapter.notifyDataSetChanged();
                        }
                    }

                    List<Invoicing> InvoicingList = customersDetailInfo.getInvoicingList();
                    if (InvoicingList != null) {
                        recordInvoicingList.clear();
                        recordInvoicingList.addAll(InvoicingList);

                        groupDatas.clear();
                        childDatas.clear();
                        // Trimming happens before grouping, so there are at most two groups: one
                        // if both entries share a date, two if the dates differ.
                        if (InvoicingList.size() > 2) {
                            InvoicingList = InvoicingList.subList(0, 2);
                        }
                        // Groups are keyed by date. Entries with the same date share one group
                        // that holds all of their details.
                        for (Invoicing mInvoicingList : InvoicingList) {
                            String date = mInvoicingList.getInvoicingDate();
                            if (!childDatas.containsKey(date)) {
                                groupDatas.add(date);
                                childDatas.put(date, new ArrayList<InvoicingDeatil>());
                            }
                            // An entry with no detail list still creates its date group, just with
                            // no children.
                            if (mInvoicingList.getInvoicingDeatilList() != null) {
                                childDatas.get(date).addAll(mInvoicingList.getInvoicingDeatilList());
                            }
                        }
                        // The section becomes visible only when at least one date group exists.
                        if (groupDatas.size() > 0) {
                            mllInvoicing.setVisibility(View.VISIBLE);
                            posDetailInfoAdapter.notifyDataSetChanged();
                        }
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                // Sends the current detail object (null if no data has loaded yet) to the edit
                // screen; the request code lets onActivityResult refetch afterwards.
                startActivityForResult(new Intent(getActivity(), ActivityRetailInformationMaintain.class).putExtra("CustomersDetailInfo", customersDetailInfo), RIGHT_BUTTON_ON_CLICK);
                break;
            case R.id.btnCall:
                if (customersDetailInfo != null && !TextUtils.isEmpty(customersDetailInfo.getPhone())) {
                    // A two-button confirm dialog at 0.8 width shows the number in colored markup.
                    // On confirm, ACTION_CALL starts the call directly rather than opening the
                    // dialer.
                    DialogUtils.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.calling), getString(R.string.call) + " <font color=#00B2EE>" + customersDetailInfo.getPhone() + "</font>", new DialogUtils.DialogCallBack() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + customersDetailInfo.getPhone()));
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    ToastUtil.showToast(getString(R.string.not_contact_information));
                }
                break;
            case R.id.tv_location:
                // Route planning needs both the device fix and the loaded customer coordinates;
                // otherwise the tap does nothing.
                if (null != mLocation && null != customersDetailInfo) {
                    //导航
                    BaiduMapUtils.startRoutePlanDriving(getActivity(), mLocation.getLatitude(), mLocation.getLongitude(), customersDetailInfo.getLat(),customersDetailInfo.getLng(), mLocation.getAddrStr(), customersDetailInfo.getAddress(), "");
                }
                break;
            case R.id.llSellingGoods: {
                // All three see-more entries open the same screen: type 0, 1 or 2 picks the kind,
                // and data carries the full, untrimmed list as JSON.
                Intent intent = new Intent(getActivity(), ActivitySeeMore.class);
                intent.putExtra("type", 0);
                intent.putExtra("data", GsonHelper.getGson().toJson(recordProductList));
                startActivity(intent);
            }
            break;
            case R.id.llVisitRecord: {
                Intent intent = new Intent(getActivity(), ActivitySeeMore.class);
                intent.putExtra("type", 1);
                intent.putExtra("data", GsonHelper.getGson().toJson(recordVisitRecordList));
                startActivity(intent);
            }
            break;
            case R.id.llInvoicing: {
                Intent intent = new Intent(getActivity(), ActivitySeeMore.class);
                intent.putExtra("type", 2);
                intent.putExtra("data", GsonHelper.getGson().toJson(recordInvoicingList));
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the screen is visible; it starts here and stops in onStop.
        xBanner.startAutoPlay();
        ImmersionStatus.getInstance().isImmerseLayout(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止翻页
        xBanner.stopAutoPlay();
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        mLocation = location;
        customLocationListener.destroyLocation();

        locationDialog = true;
        if (locationDialog && loadDataDialog) {
            loadDataDialog = false;
            dismissDialog();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        locationDialog = true;
        if (locationDialog && loadDataDialog) {
            loadDataDialog = false;
            dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (customLocationListener != null) {
            customLocationListener.destroyLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case RIGHT_BUTTON_ON_CLICK:
                        if (data.getBooleanExtra("boolean", false)) {
                            setResult(256);
                        }

                        GetCustomersDetail();

                        break;
                    default:
                        break;
                }
            }
        }
    }
}
