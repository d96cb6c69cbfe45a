/*
 * Shows one list fetched from the server and sends the row the user taps back to the calling
 * screen. The int extra "type" chooses one of nine fetch methods in loadList. Each method gets or
 * posts to its endpoint and parses the response items with Gson into its own typed list field. For
 * every mode except 0 it also copies one display string per item into common_list, which feeds
 * AdapterCommonSingleSelection, and onItemClick later returns the typed object at the tapped
 * position in the "data" extra, with the result code equal to type. Mode 0 instead shows sales
 * areas in a LevelAdapter tree and answers from that adapter's own click listener.
 */
package com.rensarel.szcrm.common;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.CompanyInfo;
import com.rensarel.szcrm.bean.common.DistrictInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.common.TypeListInfo;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.bean.customer_visit.Retailer;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.EditTextSearch;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item click listener: addEventListener registers this instance on
 * lv_listview. The inherited onClick is overridden to handle the two buttons of the search bar.
 */
public class ActivityCommonSingleSelection extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView lv_listview;
    /**
     * Display strings for the flat list in modes 1 to 8. onItemClick maps a tapped position
     * straight onto the typed list of the current mode, so row i must describe element i of that
     * list. This holds only while the list is filled from empty by a single fetch. Only
     * GetRetailerList clears it before refilling.
     */
    private ArrayList<String> common_list = new ArrayList<>();// 通用集合
    /**
     * Sales areas parsed in mode 0. onItemClick indexes this list by position, while the tree
     * adapter's own listener reads rows through getItem.
     */
    private ArrayList<SalesAreaInfo> salesAreaInfo_list;// 销售区域
    private LevelAdapter<SalesAreaInfo> salesAreaInfo_adapter;// 适配器
    /**
     * Shared by modes 1 to 8 and rebuilt from common_list by each fetch that gets a non-empty
     * result; getBrand also builds it when the result is empty.
     */
    private AdapterCommonSingleSelection adapter;// 通用适配器
    /**
     * Each typed list from here on stays null until its own fetch succeeds, and is read only by
     * onItemClick in the mode that filled it.
     */
    private ArrayList<BcomInfo> bcomInfos_list;// 业务组织
    private ArrayList<CityAreaInfo> cityAreaInfos_list;// 业务组织 --区县
    private ArrayList<DistrictInfo> districtInfos_list;// 业务组织 --商圈
    private View view_page_header;
    private RelativeLayout rl_search;
    private RelativeLayout backButton_search;
    private Button rightButton_search;
    private EditTextSearch view_search;
    private ArrayList<Gift> gift_list;// 礼品
    /**
     * Retailers from the last successful search; replaced in full on every search, together with
     * the rows in common_list.
     */
    private ArrayList<Retailer> retailers_list;// 零售户
    private ArrayList<TypeListInfo> typeListInfo_list;
    private ArrayList<BrandSpecificationsInfo> brandSpecificationsInfo;
    private ArrayList<CompanyInfo> companyInfos_list;

    /**
     * Mode selector read from the intent, with 0 as the default. Values 0 to 8 select the fetch in
     * loadList, the title in initViews and the result code in onItemClick. Any other value starts
     * no fetch and sets no title.
     */
    private int type;
    /**
     * The filter strings here start empty. loadList overwrites them from intent extras, and the
     * fetch methods send them as JSON fields, so a request sends "" only for a field that loadList
     * never touched.
     */
    private String R_AREA = ""; // 销售区域id
    private String Z_BCOM = ""; // 业务组织ID
    private String Z_CITYAREA = ""; // 区县id
    private String DistrictId = "";
    private String AreaId = "";
    private String Name = "";
    /**
     * Nothing in this class assigns RetailId, so GetGiftList always sends its initial value.
     */
    private String RetailId = "";
    /**
     * In mode 0, true limits picks to sales areas that have no children.
     */
    private boolean isAdd;// 作用区分到第几级
    /**
     * In mode 1, true sends the request to GetVisitBcom instead of GetBcomList.
     */
    private boolean isShowAllName;

    /**
     * The order here matters. type must be read before initViews, because initViews picks the
     * title and search bar from it. initViews must finish before loadList, because mode 5 reads
     * the text of view_search while building its request.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_common_single_selection);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // A missing extra gives 0, so a caller that passes no type gets the sales area picker.
        type = getIntent().getIntExtra("type", 0);
        initViews();
        addEventListener();
        loadList();
    }

    /**
     * Handles the two buttons of the search bar, which initViews makes visible only in mode 5.
     * Other ids are left to the base class call made first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton_search:
                onBackPressed();
                break;
            case R.id.rightButton_search:
                // Running loadList again re-reads the search box, so in mode 5 this sends the
                // current text as the retailer name filter.
                loadList();
                break;

            default:
                break;
        }
    }

    /**
     * Starts the request for the current mode. It runs once from onReady and again from the search
     * button and from the keyboard search, so every call re-reads the intent extras and the search
     * text instead of keeping earlier values. The ifs test the single value of type, so at most
     * one branch runs.
     */
    @Override
    protected void loadList() {
        super.loadList();
        // The loading dialog is shown before the request starts, and the onError and onResponse
        // callbacks of each fetch dismiss it.
        showLoading("");
        if (type == 0) {
            // isAdd is read before the request goes out, so it already holds its value when the
            // tree adapter's click listener can first fire.
            isAdd = getIntent().getBooleanExtra("isAdd", false);
            GetSalesAreaList();
        }
        if (type == 1) {
            // getStringExtra returns null for a missing extra, and JSONObject.put with a null
            // value removes the key. A missing extra therefore drops R_AREA from the request body
            // instead of sending "".
            R_AREA = getIntent().getStringExtra("R_AREA");
            isShowAllName = getIntent().getBooleanExtra("isShowAllName", false);
            // The same request body goes to one of two endpoints; only the URL differs between
            // GetVisitBcom and GetBcomList.
            if (isShowAllName) {
                GetVisitBcom();
            } else {
                GetBcomList();
            }
        }
        if (type == 2) {
            Z_BCOM = getIntent().getStringExtra("Z_BCOM");
            GetCityAreaList();
        }
        if (type == 3) {
            Z_BCOM = getIntent().getStringExtra("Z_BCOM");
            Z_CITYAREA = getIntent().getStringExtra("Z_CITYAREA");
            GetGetDistrictList();
        }
        if (type == 4) {
            GetGiftList();
        }
        if (type == 5) {
            R_AREA = getIntent().getStringExtra("R_AREA");
            Z_BCOM = getIntent().getStringExtra("Z_BCOM");
            Z_CITYAREA = getIntent().getStringExtra("Z_CITYAREA");
            DistrictId = getIntent().getStringExtra("DistrictId");
            // Empty search text sends an empty Name, so the first load in mode 5, before anything
            // is typed, filters by area, organization, county and district only.
            Name = view_search.getText().toString();
            GetRetailerList();
        }
        if (type == 6) {
            GetTypeList();
        }
        if (type == 7) {
            getBrand();
        }
        if (type == 8) {
            // Mode 8 reads the same "R_AREA" extra as modes 1 and 5, but keeps it in AreaId, which
            // GetCompany sends under the key "AreaId".
            AreaId = getIntent().getStringExtra("R_AREA");
            GetCompany();
        }
    }

    /**
     * Fetches sales areas with a plain GET that has no body. It shows them through LevelAdapter
     * instead of the flat adapter, so picks in this mode come from the adapter's
     * ItemClickListener.
     */
    public void GetSalesAreaList() {
        OkHttpUtils
                .get()
                .url(APIConstant.GetSalesAreaList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The callbacks arrive after the request completes. If the screen has
                        // closed in the meantime, this guard skips all dialog and view work.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            // Passes the raw body to ResponseUtil.dealResponse with one callback
                            // for success and one for failure. The success callback receives the
                            // items as a JSON string for Gson to parse.
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type, so Gson builds SalesAreaInfo objects instead of
                                    // untyped maps.
                                    salesAreaInfo_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SalesAreaInfo>>() {
                                    }.getType());

                                    salesAreaInfo_adapter = new LevelAdapter<>(getActivity(), R.layout.item_adapter_level_dpm);
                                    salesAreaInfo_adapter.getAllDataAndSetLevel(salesAreaInfo_list, 0, true);

                                    salesAreaInfo_adapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(View v, int position) {
                                            Intent intent = new Intent();
                                            // position counts rows of the tree adapter, so the
                                            // area is taken through getItem and not from
                                            // salesAreaInfo_list.
                                            SalesAreaInfo salesAreaInfo = salesAreaInfo_adapter.getItem(position);
                                            // In add mode, a tap on an area that has children sets
                                            // no result and keeps the screen open. Without add
                                            // mode, any area is returned.
                                            if (isAdd) {
                                                // only leaf areas can be picked when adding
                                                if (salesAreaInfo.getChild() == null || salesAreaInfo.getChild().size() == 0) {
                                                    intent.putExtra("data", salesAreaInfo);
                                                    // The result code 0 has the same value as
                                                    // Activity.RESULT_CANCELED, which a back press also
                                                    // returns. Only the attached intent with its "data"
                                                    // extra separates a pick from a back press in this
                                                    // mode.
                                                    setResult(0, intent);
                                                    finish();
                                                }
                                            } else {
                                                intent.putExtra("data", salesAreaInfo);
                                                setResult(0, intent);
                                                finish();
                                            }

                                        }
                                    });
                                    lv_listview.setAdapter(salesAreaInfo_adapter);
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            // This runs after dealResponse returns, whichever of its callbacks was
                            // used, so the empty view is set even when the callback already set
                            // it.
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Posts the sales area from R_AREA, asking for the first page of 100 rows. It lists the
     * C_CAPTION of each business organization in the result, in response order.
     */
    public void GetBcomList() {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number. Neither can occur with
        // these literal keys and values, so this catch is not expected to run.
        try {
            jsonObject.put("R_AREA", R_AREA);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetBcomList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    bcomInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BcomInfo>>() {
                                    }.getType());
                                    // An empty result builds no adapter, so the list shows nothing
                                    // new.
                                    if (bcomInfos_list.size() > 0) {
                                        for (int i = 0; i < bcomInfos_list.size(); i++) {
                                            BcomInfo bcomInfo = bcomInfos_list.get(i);
                                            common_list.add(bcomInfo.getC_CAPTION());
                                        }
                                        // A new adapter is made for every successful result, so
                                        // row positions follow the order in which the loop added
                                        // captions.
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    // A failure shows the server message twice: once as a toast
                                    // and once in the exit dialog.
                                    ToastUtil.showToast(msg);
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Sends the same R_AREA, page 1 and page size 100 body as GetBcomList, but to the GetVisitBcom
     * endpoint. The result is parsed into bcomInfos_list the same way, so onItemClick in mode 1
     * works for either endpoint.
     */
    public void GetVisitBcom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("R_AREA", R_AREA);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString().url(APIConstant.GetVisitBcom)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    bcomInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BcomInfo>>() {
                                    }.getType());
                                    // As in GetBcomList, an empty result leaves the list without a
                                    // new adapter.
                                    if (bcomInfos_list.size() > 0) {
                                        for (int i = 0; i < bcomInfos_list.size(); i++) {
                                            BcomInfo bcomInfo = bcomInfos_list.get(i);
                                            common_list.add(bcomInfo.getC_CAPTION());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    ToastUtil.showToast(msg);
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Posts only the organization id and lists the S_CITYAREA text of each county returned;
     * onItemClick in mode 2 returns the CityAreaInfo at the tapped row.
     */
    public void GetCityAreaList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Z_BCOM", Z_BCOM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString().url(APIConstant.GetCityAreaList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            // Here the dialog is shown before setEmptyView, the reverse of the
                            // order used in the other fetches.
                            showExitDialog(R.string.network_not_activated);
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    cityAreaInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CityAreaInfo>>() {
                                    }.getType());
                                    if (cityAreaInfos_list.size() > 0) {
                                        for (int i = 0; i < cityAreaInfos_list.size(); i++) {
                                            CityAreaInfo cityAreaInfo = cityAreaInfos_list.get(i);
                                            common_list.add(cityAreaInfo.getS_CITYAREA());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Posts both the organization id and the county id and lists the S_DISTRICT text of each
     * result. Both values come from extras re-read by loadList on each call.
     */
    public void GetGetDistrictList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Z_BCOM", Z_BCOM);
            jsonObject.put("Z_CITYAREA", Z_CITYAREA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString().url(APIConstant.GetGetDistrictList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    districtInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DistrictInfo>>() {
                                    }.getType());
                                    if (districtInfos_list.size() > 0) {
                                        for (int i = 0; i < districtInfos_list.size(); i++) {
                                            DistrictInfo districtInfo = districtInfos_list.get(i);
                                            common_list.add(districtInfo.getS_DISTRICT());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Posts RetailId and an empty GiftName and lists each gift's name. It shows the loading dialog
     * itself, on top of the showLoading call already made in loadList before this method runs.
     */
    public void GetGiftList() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RetailId", RetailId);
            jsonObject.put("GiftName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString().url(APIConstant.GetGiftList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    gift_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Gift>>() {
                                    }.getType());
                                    if (gift_list.size() > 0) {
                                        for (int i = 0; i < gift_list.size(); i++) {
                                            Gift gift = gift_list.get(i);
                                            common_list.add(gift.getGiftName());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Searches retailers by area, organization, county, district and the typed name. The field
     * names of the body differ from the stored names: R_AREA goes out as AreaId, Z_BCOM as OrgId
     * and Z_CITYAREA as CityId.
     */
    public void GetRetailerList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AreaId", R_AREA);
            jsonObject.put("OrgId", Z_BCOM);
            jsonObject.put("CityId", Z_CITYAREA);
            jsonObject.put("DistrictId", DistrictId);
            jsonObject.put("Name", Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetRetailerList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    retailers_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Retailer>>() {
                                    }.getType());
                                    // Clearing first makes each search replace the earlier rows
                                    // instead of adding to them, which keeps row i matched to
                                    // retailers_list element i.
                                    common_list.clear();
                                    if (retailers_list.size() > 0) {
                                        for (int i = 0; i < retailers_list.size(); i++) {
                                            Retailer retailer = retailers_list.get(i);
                                            // Each row shows name and address together. For
                                            // example, a retailer named Store A at North Rd
                                            // appears as "Store A(North Rd)".
                                            common_list.add(retailer.getName() + "(" + retailer.getAddress() + ")");
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    } else if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Fetches the type list with a plain GET and lists each TypeName. In this method, unlike most
     * fetches here, onError and onFailure show only the dialog; setEmptyView is called only after
     * a response arrives.
     */
    public void GetTypeList() {
        OkHttpUtils
                .get()
                .url(APIConstant.GetFormatTypeList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    typeListInfo_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<TypeListInfo>>() {
                                    }.getType());
                                    if (typeListInfo_list.size() > 0) {
                                        for (int i = 0; i < typeListInfo_list.size(); i++) {
                                            TypeListInfo typeListInfo = typeListInfo_list.get(i);
                                            common_list.add(typeListInfo.getTypeName());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        // This success path does not call setEmptyView itself; the
                                        // call after dealResponse below covers it.
                                        lv_listview.setAdapter(adapter);

                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }


    /**
     * Posts an empty C_CIG_MODE and lists the brand of each BrandSpecificationsInfo returned.
     * Unlike the other flat fetches, it builds and sets the adapter even when the result is empty.
     */
    public void getBrand() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("C_CIG_MODE", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetBrandSpecifications)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject1.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    brandSpecificationsInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BrandSpecificationsInfo>>() {
                                    }.getType());
                                    if (brandSpecificationsInfo.size() > 0) {
                                        for (int i = 0; i < brandSpecificationsInfo.size(); i++) {
                                            // The brand text is added at the same index as its
                                            // element in brandSpecificationsInfo, and onItemClick
                                            // in mode 7 relies on that pairing.
                                            common_list.add(brandSpecificationsInfo.get(i).getBrand());
                                        }
                                    }
                                    adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                    lv_listview.setAdapter(adapter);
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Posts AreaId with page 1 and page size 100 and lists each company's OrgName. onItemClick in
     * mode 8 returns the CompanyInfo at the tapped row.
     */
    public void GetCompany() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AreaId", AreaId);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString().url(APIConstant.GetCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(R.string.network_not_activated);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    companyInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CompanyInfo>>() {
                                    }.getType());
                                    if (companyInfos_list.size() > 0) {
                                        for (int i = 0; i < companyInfos_list.size(); i++) {
                                            CompanyInfo companyInfo = companyInfos_list.get(i);
                                            common_list.add(companyInfo.getOrgName());
                                        }
                                        adapter = new AdapterCommonSingleSelection(getActivity(), common_list);
                                        lv_listview.setAdapter(adapter);
                                        setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    /**
     * Looks up the views and sets the title from type. This runs after onReady has read type and
     * before loadList, which needs view_search in mode 5.
     */
    @Override
    protected void initViews() {
        super.initViews();
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        view_page_header = findViewById(R.id.view_page_header);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        backButton_search = (RelativeLayout) findViewById(R.id.backButton_search);
        rightButton_search = (Button) findViewById(R.id.rightButton_search);
        view_search = (EditTextSearch) findViewById(R.id.view_search);

        // The search bar is hidden by default. Only mode 5 shows it, and that mode also hides the
        // page header, so the search bar takes the header's place.
        rl_search.setVisibility(View.GONE);
        if (type == 0) {
            title.setText(getString(R.string.sales_areas));
        } else if (type == 1) {
            title.setText(getString(R.string.business_company));
        } else if (type == 2) {
            title.setText(getString(R.string.district_and_county));
        } else if (type == 3) {
            title.setText(getString(R.string.Business_circle));
        } else if (type == 5) {
            title.setText(getString(R.string.retailer));
            rl_search.setVisibility(View.VISIBLE);
            view_page_header.setVisibility(View.GONE);
        } else if (type == 4) {
            title.setText(getString(R.string.choose_gift));
        } else if (type == 7) {
            title.setText(getString(R.string.brand_absorption));
        } else if (type == 8) {
            title.setText(getString(R.string.company_name));
        } else if (type == 6) {
            title.setText(getString(R.string.type_formats));
        }
    }

    /**
     * Registers item clicks, the two search bar buttons and the keyboard search. All these paths
     * except the back button lead back to loadList.
     */
    public void addEventListener() {
        lv_listview.setOnItemClickListener(this);
        backButton_search.setOnClickListener(this);
        rightButton_search.setOnClickListener(this);
        view_search.setOnSearchListener(new EditTextSearch.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // Submitting a search from the keyboard reloads the list the same way the search
                // button does.
                loadList();
            }

            @Override
            public void onAutoSearch(String key) {

            }
        });
    }

    /**
     * Maps the tapped row back to the typed object at the same position in the list of the current
     * mode. The object goes in the "data" extra with the result code equal to type, and the screen
     * closes. A type outside 0 to 8 sets no result but still finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        if (type == 0) {
            SalesAreaInfo salesAreaInfo = salesAreaInfo_list.get(position);
            intent.putExtra("data", salesAreaInfo);
            setResult(0, intent);
        }
        if (type == 1) {
            BcomInfo bcomInfo = bcomInfos_list.get(position);
            intent.putExtra("data", bcomInfo);
            setResult(1, intent);
        }
        if (type == 2) {
            CityAreaInfo cityAreaInfo = cityAreaInfos_list.get(position);
            intent.putExtra("data", cityAreaInfo);
            setResult(2, intent);
        }
        if (type == 3) {
            DistrictInfo districtInfo = districtInfos_list.get(position);
            intent.putExtra("data", districtInfo);
            setResult(3, intent);
        }
        if (type == 4) {
            Gift gift = gift_list.get(position);
            intent.putExtra("data", gift);
            setResult(4, intent);
        }
        if (type == 5) {
            Retailer retailer = retailers_list.get(position);
            intent.putExtra("data", retailer);
            setResult(5, intent);
        }
        if (type == 6) {
            TypeListInfo typeListInfo = typeListInfo_list.get(position);
            intent.putExtra("data", typeListInfo);
            setResult(6, intent);
        }
        if (type == 7) {
            BrandSpecificationsInfo brand = brandSpecificationsInfo.get(position);
            intent.putExtra("data", brand);
            setResult(7, intent);
        }
        if (type == 8) {
            CompanyInfo companyInfo = companyInfos_list.get(position);
            intent.putExtra("data", companyInfo);
            setResult(8, intent);
        }
        // finish runs on every tap, so one tap always ends the screen.
        finish();
    }
}
