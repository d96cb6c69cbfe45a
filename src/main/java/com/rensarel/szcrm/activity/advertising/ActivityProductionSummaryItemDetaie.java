/*
 * Shows a paged list of ad-production records, filtered by business company, district or county,
 * production type and a screen popup (approval state, process steps, time range). The first filter
 * values come from the summary row and extras in the launching Intent, or else from the logged-in
 * user's company. Every popup choice and every picker result with data clears the list and reloads
 * page 1, while onLoadMore appends the next page. pageIndex is shared by onRefresh, onLoadMore and
 * the request callbacks, and the callbacks use swipeHelper, which onResume assigns.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompany;
import com.rensarel.szcrm.adapter.advertising.ProductionSummaryItemDetaieAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.AdMakeRecordInfo;
import com.rensarel.szcrm.bean.advertising.AdMakeSummaryList;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 */
public class ActivityProductionSummaryItemDetaie extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Shows the count carried by the summary row passed in; responses never update it.
     */
    TextView totalView;
    SwipeRefreshLayout swipeRefreshLayout;
    AutoLoadListView swipeTarget;
    private User user;

    /**
     * Request filters are sent as they are in getAdMakeSummary's JSON body. Area and County hold
     * codes, while the TextViews show the matching captions.
     */
    private String Area = "";
    private String County = "";
    private String MakeType = "";
    /**
     * -1 means no approval filter. Both -1 and 0 are sent as an empty string.
     */
    private int Apply = -1;
    private List<String> Process = new ArrayList<>();
    private String StartTime = "";
    private String EndTime = "";
    /**
     * Page numbers start at 1. onRefresh resets this to 1, onLoadMore increments it before the
     * request, and a failed request steps it back but never below 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private SwipeHelper swipeHelper;
    /**
     * Owned by the adapter, so it is cleared and appended to in place and never replaced.
     */
    private List<AdMakeRecordInfo> adMakeRecordInfos;
    private ProductionSummaryItemDetaieAdapter productionSummaryItemDetaieAdapter;

    private ProductionTypePop productionTypePop;
    private ScreenPop screenPop;
    LinearLayout choseView;
    FrameLayout btnScreen;
    TextView textScreen;
    FrameLayout btnProductionType;
    TextView textProductionType;
    FrameLayout btnDistrictAndCounty;
    TextView textDistrictAndCounty;
    FrameLayout btnSalesCompany;
    TextView textSalesCompany;
    private Drawable drawableUp, drawableDown;
    /**
     * Caller's selection state, used only to preset ScreenPop through initData; none of it is sent
     * in requests.
     */
    int applicationProcessIndex;
    Map<Integer, String> processStepsData = new HashMap<>();
    int commitTimeIndex;

    /**
     * Must run after setContentView, otherwise every lookup returns null.
     */
    void findId() {
        totalView = (TextView) findViewById(R.id.total);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeTarget = (AutoLoadListView) findViewById(R.id.swipe_target);
        choseView = (LinearLayout) findViewById(R.id.choseView);
        btnScreen = (FrameLayout) findViewById(R.id.btnScreen);
        textScreen = (TextView) findViewById(R.id.textScreen);
        btnProductionType = (FrameLayout) findViewById(R.id.btnProductionType);
        textProductionType = (TextView) findViewById(R.id.textProductionType);
        btnDistrictAndCounty = (FrameLayout) findViewById(R.id.btnDistrictAndCounty);
        textDistrictAndCounty = (TextView) findViewById(R.id.textDistrictAndCounty);
        btnSalesCompany = (FrameLayout) findViewById(R.id.btnSalesCompany);
        textSalesCompany = (TextView) findViewById(R.id.textSalesCompany);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The order matters: the layout first, then findId, then initViews, which reads the
        // looked-up views.
        setContentView(R.layout.activity_production_summary_item_detaie);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.advertising_production_summary));
        user = UserUtil.getUser(getActivity());
        // A summary row, if passed, fixes the company, county and type filters and the total
        // shown.
        AdMakeSummaryList adMakeSummaryList = (AdMakeSummaryList) getIntent().getSerializableExtra("adMakeSummaryList");
        //搜索条件默认值
        if (adMakeSummaryList != null) {
            // MakeType becomes the numeric state as a string, for example state 3 gives "3".
            Area = adMakeSummaryList.getAreaId();
            County = adMakeSummaryList.getCountyId();
            MakeType = adMakeSummaryList.getMakeTypeState() + "";
            textSalesCompany.setText(adMakeSummaryList.getArea());
            textDistrictAndCounty.setText(adMakeSummaryList.getCounty());
            textProductionType.setText(adMakeSummaryList.getMakeType());
            totalView.setText(adMakeSummaryList.getCount() + "");
        }

        // Only used when no summary row was passed. The company code comes from Z_BCOM and the
        // caption from S_BCOM. If S_BCOM is empty, only the region caption is shown and Area stays
        // empty, so the county button shows a toast.
        if (user != null && adMakeSummaryList == null) {
            if (!TextUtils.isEmpty(user.getS_BCOM())) {
                Area = user.getZ_BCOM();
                textSalesCompany.setText(user.getS_BCOM());
                County = user.getZ_CITYAREA();
                if (!TextUtils.isEmpty(user.getS_CITYAREA())) {
                    textDistrictAndCounty.setText(user.getS_CITYAREA());
                }
            } else {
                textSalesCompany.setText(user.getS_REG_AREA());
            }
        }
        // setCompoundDrawables uses the bounds as given, so each arrow needs explicit bounds or it
        // draws at zero size.
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        adMakeRecordInfos = new ArrayList<>();
        productionSummaryItemDetaieAdapter = new ProductionSummaryItemDetaieAdapter(getActivity(), adMakeRecordInfos);
        swipeTarget.setAdapter(productionSummaryItemDetaieAdapter);

        if (productionTypePop == null) {
            productionTypePop = new ProductionTypePop(choseView, getActivity(), true, new ProductionTypePop.ChosedData() {
                @Override
                public void chosedData(Map<String, String> dataMap) {
                    // If the map holds several entries, the last key iterated wins. An empty map
                    // leaves MakeType unchanged but still refreshes.
                    Iterator<String> ito = dataMap.keySet().iterator();
                    while (ito.hasNext()) {
                        String key = ito.next();
                        MakeType = key;
                        textProductionType.setText(dataMap.get(key));
                    }
                    onRefresh();
                }
            }, new ProductionTypePop.toDoWhenPopDimiss() {
                @Override
                public void toDo() {
                    textProductionType.setCompoundDrawables(null, null, drawableDown, null);
                    textScreen.setCompoundDrawables(null, null, drawableDown, null);
                }
            });
        }
        if (adMakeSummaryList != null) {
            // Preselects the popup's type so it matches the summary row's filter.
            productionTypePop.setVariableDataMap(adMakeSummaryList.getMakeTypeState() + "", adMakeSummaryList.getMakeType());
        }

        applicationProcessIndex = getIntent().getIntExtra("applicationProcessIndex", -1);
        String str = getIntent().getStringExtra("processStepsData");
        if (str != null) {
            // Gson turns the JSON object's string keys, such as "0", into Integer keys.
            Map<Integer, String> mapProcessStepsData = GsonHelper.getGson().fromJson(str, new TypeToken<Map<Integer, String>>() {
            }.getType());
            processStepsData.putAll(mapProcessStepsData);
        }
        commitTimeIndex = getIntent().getIntExtra("commitTimeIndex", -1);
        // Absent extras leave these null. On Android, JSONObject.put with a null value removes the
        // key, so the request then omits the time range.
        EndTime = getIntent().getStringExtra("endTime");
        StartTime = getIntent().getStringExtra("startTime");
        // Taken as given, without the +1 shift applied to popup selections.
        Apply = getIntent().getIntExtra("Apply", -1);
        str = getIntent().getStringExtra("Process");
        if (str != null) {
            List<String> listProcess = GsonHelper.getGson().fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            Process.addAll(listProcess);
        }
        if (screenPop == null) {
            screenPop = new ScreenPop(choseView, getActivity(), false, new ScreenPop.ChosedData() {
                @Override
                public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                    // The popup gives an index and the request wants it shifted by one: index 0
                    // sends Apply 1, index 2 sends Apply 3.
                    Apply = applicationProcessIndex + 1;
                    // Replaces the list with the popup's own list object rather than copying into
                    // it.
                    Process = keyProductionType;
                    StartTime = startTime;
                    EndTime = endTime;
                    onRefresh();
                }
            }, new ScreenPop.toDoWhenPopDimiss() {
                @Override
                public void toDo() {
                    textProductionType.setCompoundDrawables(null, null, drawableDown, null);
                    textScreen.setCompoundDrawables(null, null, drawableDown, null);
                }
            });
            // Runs only when the popup is first created, to preset it with the caller's
            // selections.
            screenPop.initData(applicationProcessIndex, processStepsData, commitTimeIndex, StartTime, EndTime);
        }
        // Only this first load shows the blocking dialog; refreshes and load-more pass false.
        getAdMakeSummary(true);

        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.btnSalesCompany).setOnClickListener(this);
        findViewById(R.id.btnDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.btnProductionType).setOnClickListener(this);
        findViewById(R.id.btnScreen).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The indicators are stopped through onError before the helper is detached from the views.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.btnSalesCompany:
                //业务公司
                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompany.class).putExtra("isCanOnClickParent", false), APPConstants.SALES_COMPANY);
                break;
            case R.id.btnDistrictAndCounty:
                //区县
                if (TextUtils.isEmpty(Area)) {
                    ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                } else {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", Area), 1);
                }
                break;
            case R.id.btnProductionType:
                //制作类型
                textProductionType.setCompoundDrawables(null, null, drawableUp, null);
                productionTypePop.showPopu();
                break;
            case R.id.btnScreen:
                //筛选
                textScreen.setCompoundDrawables(null, null, drawableUp, null);
                screenPop.showPopu();
                break;
        }
    }


    //获取广宣制作汇总列表
    private void getAdMakeSummary(boolean isShowSialog) {
        if (isShowSialog) {
            showLoading(getString(R.string.please_waitting));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Area", Area);
            jsonObject.put("County", County);
            jsonObject.put("MakeType", MakeType);
            // With Apply at -1 or 0 the key is sent as an empty string instead of a number.
            if (Apply == -1 || Apply == 0) {
                jsonObject.put("Apply", "");
            } else {
                jsonObject.put("Apply", Apply);
            }
            // An empty Process list is sent as an empty array, not omitted.
            jsonObject.put("Process", new JSONArray(Process));
            jsonObject.put("StartTime", StartTime);
            jsonObject.put("EndTime", EndTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetAdMakeRecord;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Appends the parsed page to the shared list. The page index, page size
                        // and server total go to swipeHelper even when parsing yields null.
                        dismissDialog();
                        swipeHelper.onComplete();
                        List<AdMakeRecordInfo> adMakeSummaryInfo = GsonHelper.getGson().fromJson(items, new TypeToken<List<AdMakeRecordInfo>>() {
                        }.getType());
                        if (adMakeSummaryInfo != null) {
                            adMakeRecordInfos.addAll(adMakeSummaryInfo);
                            productionSummaryItemDetaieAdapter.notifyDataSetChanged();
                        }
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // Rolls back the increment made by onLoadMore. For example, a load-more
                        // from page 2 to 3 that fails sets pageIndex back to 2, so the next
                        // load-more asks for page 3 again. On page 1 nothing changes.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Clears and redraws right away, so the list is blank until the response arrives.
        adMakeRecordInfos.clear();
        productionSummaryItemDetaieAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getAdMakeSummary(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. onFailure undoes it if the call fails.
        pageIndex++;
        getAdMakeSummary(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. A picker that returns no data changes nothing
        // and does not refresh, but any result with data refreshes, even with an unknown code.
        if (data != null) {
            switch (resultCode) {
                case 2:
                    //区县
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    // Only the county changes; the company code stays as it was.
                    County = cityAreaInfo.getZ_CITYAREA();
                    textDistrictAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    break;
                case APPConstants.SALES_COMPANY:
                    //业务公司
                    MergeBean bcomInfo = (MergeBean) data.getSerializableExtra("data");
                    // A new company resets County to "" and restores the placeholder caption,
                    // because the old county belonged to the previous company.
                    Area = bcomInfo.getC_CODE();
                    textSalesCompany.setText(bcomInfo.getC_CAPTION());
                    County = "";
                    textDistrictAndCounty.setText(getString(R.string.district_and_county));
                    break;
            }
            onRefresh();
        }
    }

}
