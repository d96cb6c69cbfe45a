/*
 * Shows a paged list of advertising production summary rows. Each page comes from a JSON filter
 * POSTed to GetAdMakeSummary, built from the request fields below. Filters are the sales company,
 * the district/county, the production type and a screening popup with application process, process
 * steps and a time range. Each filter callback stores its values in those fields and calls
 * onRefresh, which empties the list and fetches page 1 again; onLoadMore fetches the next page and
 * appends it. initViews must run before any click because screenPop is created there, and the
 * request callbacks use the swipeHelper that onResume assigns.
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
import com.rensarel.szcrm.adapter.advertising.ProductionSummaryAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.AdMakeSummaryInfo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 广告制作汇总
 */
public class ActivityProductionSummary extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Arrow icons for the production-type and screen labels: the up arrow is set when a popup
     * opens and both labels go back to the down arrow when either popup is dismissed.
     */
    private Drawable drawableUp, drawableDown;

    SwipeRefreshLayout swipeRefreshLayout;
    AutoLoadListView swipeTarget;
    TextView totalView;
    LinearLayout choseView;
    FrameLayout btnScreen;
    TextView textScreen;
    /**
     * Created once in initViews and used later without a null check by btnScreen and
     * tiNextActivity.
     */
    private ScreenPop screenPop;
    FrameLayout btnProductionType;
    TextView textProductionType;
    /**
     * Created on the first production-type click and reused afterwards.
     */
    private ProductionTypePop productionTypePop;
    FrameLayout btnDistrictAndCounty;
    TextView textDistrictAndCounty;
    FrameLayout btnSalesCompany;
    TextView textSalesCompany;
    /**
     * Assigned in onResume; the request callbacks call it without a null check, so a response must
     * not arrive before onResume has run.
     */
    private SwipeHelper swipeHelper;

    /**
     * 数据源
     */
    private List<AdMakeSummaryList> adMakeSummaryLists;
    private ProductionSummaryAdapter productionSummaryAdapter;

    /**
     * 请求所需参数
     */
    private User user;
    /**
     * Sales company code, from the user's Z_BCOM or a picked company's C_CODE. While empty, the
     * district picker is refused, because the county list is requested per company.
     */
    private String Area = "";
    private String County = "";
    private List<String> MakeType = new ArrayList<>();
    /**
     * Stays -1 until the screen popup reports a choice, which stores index + 1. In the request
     * both -1 and 0 are sent as an empty string, so an index of 0 gives Apply 1 and is sent as the
     * number 1.
     */
    private int Apply = -1;
    private List<String> Process = new ArrayList<>();
    private String StartTime = "";
    private String EndTime = "";
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it, and a failed request
     * lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * 绑定控件
     */
    void findId() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeTarget = (AutoLoadListView) findViewById(R.id.swipe_target);
        totalView = (TextView) findViewById(R.id.total);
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
        setContentView(R.layout.activity_production_summary);
        //改变状态栏颜色
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();
        //初始化视图
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.advertising_production_summary));
        textProductionType.setText(getString(R.string.production_type));
        // If the user has a company caption, its code and county code prefill the filters.
        // Otherwise only the label shows S_REG_AREA, Area stays empty and the district picker
        // stays blocked until a company is chosen.
        user = UserUtil.getUser(getActivity());
        if (user != null) {
            if (!TextUtils.isEmpty(user.getS_BCOM())) {
                Area = user.getZ_BCOM();
                textSalesCompany.setText(user.getS_BCOM());
                County = user.getZ_CITYAREA();
                if (!TextUtils.isEmpty(user.getS_CITYAREA()))
                    textDistrictAndCounty.setText(user.getS_CITYAREA());
            } else {
                textSalesCompany.setText(user.getS_REG_AREA());
            }
        }
        // setCompoundDrawables draws nothing without bounds, so each arrow gets bounds of its own
        // intrinsic minimum size once here.
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        // onRefresh and onSuccess change this list in place (clear, addAll) and then call
        // notifyDataSetChanged, so the adapter works on the same list object.
        adMakeSummaryLists = new ArrayList<>();
        productionSummaryAdapter = new ProductionSummaryAdapter(getActivity(), adMakeSummaryLists);
        swipeTarget.setAdapter(productionSummaryAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        if (screenPop == null) {
            // Saves the popup's process index, process keys and time range, then reloads from page
            // 1; the dismiss callback resets both arrows.
            screenPop = new ScreenPop(choseView, getActivity(), false, new ScreenPop.ChosedData() {
                @Override
                public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                    Apply = applicationProcessIndex + 1;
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
        }
        //获取广告制作汇总数据
        getAdMakeSummary(true);
        // The first request is sent before these listeners are set; all of them go to onClick.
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
                // The picker is opened with isCanOnClickParent false, and its result comes back
                // through onActivityResult under SALES_COMPANY.
                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompany.class).putExtra("isCanOnClickParent", false), APPConstants.SALES_COMPANY);
                break;
            case R.id.btnDistrictAndCounty:
                // The county list is requested with Z_BCOM set to Area, so a company must be
                // chosen first. The request code is 1, but onActivityResult switches on a result
                // code of 2.
                if (TextUtils.isEmpty(Area)) {
                    ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", Area), 1);
                break;
            case R.id.btnProductionType:
                textProductionType.setCompoundDrawables(null, null, drawableUp, null);
                if (productionTypePop == null) {
                    productionTypePop = new ProductionTypePop(choseView, getActivity(), false, new ProductionTypePop.ChosedData() {
                        @Override
                        public void chosedData(Map<String, String> dataMap) {
                            /**
                             * 清空原有的数据
                             */
                            MakeType.clear();
                            // Only the map's keys are used. MakeType is rebuilt from scratch on
                            // each choice, so an empty map sends an empty MakeType array.
                            Iterator ito = dataMap.keySet().iterator();
                            while (ito.hasNext()) {
                                String key = (String) ito.next();
                                MakeType.add(key);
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
                productionTypePop.showPopu();
                break;
            case R.id.btnScreen:
                textScreen.setCompoundDrawables(null, null, drawableUp, null);
                screenPop.showPopu();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and redrawn before the request so old rows vanish at once; the
        // request runs without the dialog because the swipe indicator shows progress.
        adMakeSummaryLists.clear();
        productionSummaryAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getAdMakeSummary(false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If it fails, onFailure lowers it so the next load
        // more asks for the same page again.
        pageIndex++;
        getAdMakeSummary(false);
    }

    /**
     * Passes the row and the screen popup's current selections to the detail screen. The step map
     * and Process go as JSON strings via Gson, and Apply is passed raw, including -1.
     */
    public void tiNextActivity(AdMakeSummaryList adMakeSummaryList) {
        int applicationProcessIndex = screenPop.getApplicationProcessIndex();
        Map<Integer, String> processStepsData = screenPop.getProcessStepsData();
        int commitTimeIndex = screenPop.getCommitTimeIndex();
        String endTime = screenPop.getEndTime();
        String startTime = screenPop.getStartTime();
        /**
         * 跳转到下一页面进行详情查询
         */
        startActivity(new Intent(getActivity(), ActivityProductionSummaryItemDetaie.class)
                .putExtra("adMakeSummaryList", adMakeSummaryList)
                .putExtra("applicationProcessIndex", applicationProcessIndex)
                .putExtra("processStepsData", GsonHelper.getGson().toJson(processStepsData))
                .putExtra("commitTimeIndex", commitTimeIndex)
                .putExtra("endTime", endTime)
                .putExtra("startTime", startTime)
                .putExtra("Apply", Apply)
                .putExtra("Process", GsonHelper.getGson().toJson(Process)));
    }

    /**
     * 获取广告制作汇总列表数据
     *
     * @param isShowSialog 控制对话框是否需要展示
     */
    private void getAdMakeSummary(boolean isShowSialog) {
        // Only the first load from initViews shows the blocking dialog.
        if (isShowSialog)
            showLoading(getString(R.string.please_waitting));
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Area", Area);
            jsonObject.put("County", County);
            jsonObject.put("MakeType", new JSONArray(MakeType));
            // -1 is the initial value and 0 comes from an index of -1; both mean no application
            // filter, sent as an empty string.
            if (Apply == -1 || Apply == 0)
                jsonObject.put("Apply", "");
            else
                jsonObject.put("Apply", Apply);
            jsonObject.put("Process", new JSONArray(Process));
            jsonObject.put("StartTime", StartTime);
            jsonObject.put("EndTime", EndTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is POSTed as a string with the media type taken from resources;
        // MyStringCallback passes the parsed items, total, message and error code to the
        // DealCallBacks below.
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAdMakeSummary)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // items is parsed as an AdMakeSummaryInfo; its sum fills the total label
                        // and its list is appended to the rows already shown, so pages add up.
                        AdMakeSummaryInfo adMakeSummaryInfo = (AdMakeSummaryInfo) GsonHelper.getGson().fromJson(items, new TypeToken<AdMakeSummaryInfo>() {
                        }.getType());
                        if (adMakeSummaryInfo != null)
                            totalView.setText(adMakeSummaryInfo.getSum() + "");
                        if (adMakeSummaryInfo != null && adMakeSummaryInfo.getList() != null) {
                            adMakeSummaryLists.addAll(adMakeSummaryInfo.getList());
                            productionSummaryAdapter.notifyDataSetChanged();
                        }
                        //如果没有数据了,则隐藏加载更多的View
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // For example, if page 3 fails, pageIndex returns to 2 and the next load
                        // more asks for page 3 again; page 1 is never lowered.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Branches on the result code rather than the request code. A result with data under
            // any other code still reloads the list through onRefresh below.
            switch (resultCode) {
                case 2:
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    County = cityAreaInfo.getZ_CITYAREA();
                    textDistrictAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    break;
                // A new company invalidates the old county, so County is cleared and the district
                // label goes back to its placeholder.
                case APPConstants.SALES_COMPANY:
                    MergeBean bcomInfo = (MergeBean) data.getSerializableExtra("data");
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
