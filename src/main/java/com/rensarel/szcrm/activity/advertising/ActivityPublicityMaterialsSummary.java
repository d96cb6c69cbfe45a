/*
 * Shows a paged, filterable summary of publicity materials and the total count the server reports.
 * The filter fields (company, county, apply type, process states, time range, material codes) are
 * read by getStatMaterial, which builds a JSON body, posts it, and appends the returned materials
 * to the list behind the adapter. Pull-to-refresh clears the list and restarts at page 1, and
 * scrolling to the end requests the next page. Filters change through the ScreenPop callback or
 * through results from picker screens, and both paths call onRefresh. toNextActivity passes the
 * current filter state on to the detail screen.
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
import com.rensarel.szcrm.adapter.advertising.PublicityMaterialsSummaryAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.Material;
import com.rensarel.szcrm.bean.advertising.MaterielList;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublicityMaterialsSummary extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    private List<Material> materialList;
    private PublicityMaterialsSummaryAdapter publicityMaterialsSummaryAdapter;
    private ScreenPop screenPop;
    private SwipeHelper swipeHelper;
    private User user;
    /**
     * Area holds a company code and County a city-area code, not display text. An empty string
     * means no filter, and getStatMaterial then sends "" instead of an array.
     */
    private String Area = "";
    private String County = "";
    /**
     * -1 means nothing has been chosen yet. Otherwise it is the ScreenPop index plus one.
     */
    private int Apply = -1;// 申报方式
    private List<String> Process = new ArrayList<>();// 流程环节
    private String StartTime = "";
    private String EndTime = "";
    /**
     * Pages are 1-based. onRefresh resets pageIndex to 1, onLoadMore increments it, and a failed
     * request rolls it back.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Holds the materials picked on the product-type screen, and matcodes holds their codes in the
     * same order. Both lists are rebuilt together in onActivityResult.
     */
    private List<MatrrielInfo> matrrielInfos = new ArrayList<>();
    private List<String> matcodes = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    AutoLoadListView swipeTarget;
    TextView totalView;
    LinearLayout choseView;
    FrameLayout btnScreen;
    TextView textScreen;
    FrameLayout btnProductionType;
    TextView textProductionType;
    FrameLayout btnDistrictAndCounty;
    TextView textDistrictAndCounty;
    FrameLayout btnSalesCompany;
    TextView textSalesCompany;
    /**
     * 向上向下图标
     */
    private Drawable drawableDown, drawableUp;// 向上 向下箭头 Drawable
    private ProductionTypePop productionTypePop;

    /**
     * Binds the view fields. It must run after setContentView and before initViews, which uses
     * these fields.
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
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publicity_materials_summary));
        user = UserUtil.getUser(getActivity());
        // The filters are preset from the logged-in user. The S_ getters supply display text and
        // the Z_ getters supply the codes sent to the server. A user with no company gets only the
        // region name as a label, and Area stays empty.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getS_BCOM())) {
                Area = user.getZ_BCOM();
                textSalesCompany.setText(user.getS_BCOM());
                County = user.getZ_CITYAREA();
                if (!TextUtils.isEmpty(user.getS_CITYAREA()))
                    textDistrictAndCounty.setText(user.getS_CITYAREA());
            } else textSalesCompany.setText(user.getS_REG_AREA());
        }
        // The bounds must be set here because setCompoundDrawables draws with the bounds a
        // drawable already has.
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        materialList = new ArrayList<>();
        publicityMaterialsSummaryAdapter = new PublicityMaterialsSummaryAdapter(getActivity(), materialList);
        swipeTarget.setAdapter(publicityMaterialsSummaryAdapter);
        // The callback stores the popup's choices in the filter fields and reloads from page 1.
        // The dismiss hook turns both arrows back to point down.
        if (screenPop == null)
            screenPop = new ScreenPop(choseView, getActivity(), true, new ScreenPop.ChosedData() {
                @Override
                public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                    // The popup index is shifted by one, so index 0 becomes Apply 1 and index -1
                    // becomes Apply 0. getStatMaterial treats 0 the same as -1, which means no
                    // apply-type filter.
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
        // The first load is the only one that shows a blocking loading dialog. Refresh and
        // load-more rely on the swipe indicators instead.
        getStatMaterial(true);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.btnSalesCompany).setOnClickListener(this);
        findViewById(R.id.btnDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.btnProductionType).setOnClickListener(this);
        findViewById(R.id.btnScreen).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The response callbacks in getStatMaterial use swipeHelper, so this call supplies the
        // helper they drive.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeHelper != null) {
            // Stops any running indicators before the helper is detached from the views.
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:// 返回
                finish();
                break;
            case R.id.btnSalesCompany:// 销售公司
                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompany.class).putExtra("isCanOnClickParent", false), APPConstants.SALES_COMPANY);
                break;
            case R.id.btnDistrictAndCounty:// 所属区县
                // Counties are listed for the selected company, so a company must be chosen first.
                // Its code is passed to the picker as Z_BCOM.
                if (TextUtils.isEmpty(Area)) ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                else
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                            .putExtra("type", 2).putExtra("Z_BCOM", Area), 1);
                break;
            case R.id.btnProductionType:// 产品种类
                // The current selection is passed in so the picker can show it. The new selection
                // comes back in onActivityResult under "data_info".
                startActivityForResult(new Intent(getActivity(), ActivityAddMaterial.class).putExtra("matrrielInfos", (Serializable) matrrielInfos), 17);
                break;
            case R.id.btnScreen:// 筛选
                // The arrow points up while the popup is open. The dismiss hook set up in
                // initViews turns it back down.
                textScreen.setCompoundDrawables(null, null, drawableUp, null);
                screenPop.showPopu();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared here because successful responses only append. Without this step a
        // refresh would show duplicate rows.
        materialList.clear();
        publicityMaterialsSummaryAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getStatMaterial(false);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. It is rolled back if the request fails.
        pageIndex++;
        getStatMaterial(false);
    }

    /**
     * The popup's raw UI state is passed along so the detail screen can rebuild the same filters.
     * The Map and the Process list are sent as Gson JSON strings rather than as Serializable
     * extras.
     */
    public void toNextActivity(Material mMaterielList) {
        int applicationProcessIndex = screenPop.getApplicationProcessIndex();
        Map<Integer, String> processStepsData = screenPop.getProcessStepsData();
        int commitTimeIndex = screenPop.getCommitTimeIndex();
        String endTime = screenPop.getEndTime();
        String startTime = screenPop.getStartTime();
        startActivity(new Intent(getActivity(), ActivityPublicityMaterialsSummaryItemDetail.class)
                .putExtra("adMakeSummaryList", mMaterielList)
                .putExtra("applicationProcessIndex", applicationProcessIndex)
                .putExtra("processStepsData", GsonHelper.getGson().toJson(processStepsData))
                .putExtra("commitTimeIndex", commitTimeIndex)
                .putExtra("endTime", endTime)
                .putExtra("startTime", startTime)
                .putExtra("Apply", Apply)
                .putExtra("Process", GsonHelper.getGson().toJson(Process)));
    }

    /**
     * isShowSialog controls only the loading dialog. Every call posts the current filter fields
     * and pageIndex.
     */
    private void getStatMaterial(boolean isShowSialog) {
        if (isShowSialog) showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        // One scratch list is reused for each single-value filter and cleared before every use.
        // Each array built from it therefore carries exactly one value.
        List<String> strList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(Area)) jsonObject.put("CompanyIds", "");
            else {
                strList.clear();
                strList.add(Area);
                jsonObject.put("CompanyIds", new JSONArray(strList));
            }
            if (TextUtils.isEmpty(County)) jsonObject.put("CityAreaId", "");
            else {
                strList.clear();
                strList.add(County);
                jsonObject.put("CityAreaId", new JSONArray(strList));
            }
            jsonObject.put("MaterialCode", new JSONArray(matcodes));
            // With Apply at 2, for example, the body gets "ApplyType":["2"]. With -1 or 0 it gets
            // "" instead.
            if (Apply == -1 || Apply == 0) jsonObject.put("ApplyType", "");
            else {
                strList.clear();
                strList.add("" + Apply);
                jsonObject.put("ApplyType", new JSONArray(strList));
            }
            // Unlike the other filters, state and material codes are always sent as arrays, and
            // they may be empty.
            jsonObject.put("State", new JSONArray(Process));
            jsonObject.put("BeginTime", StartTime);
            jsonObject.put("EndTime", EndTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is posted as a raw string body, using the media type taken from the string
        // resource.
        OkHttpUtils.postString().url(APIConstant.GetStatMaterial).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // The items string is parsed as a MaterielList. A null result leaves the
                        // count and the list unchanged.
                        MaterielList mMaterielList = GsonHelper.getGson().fromJson(items, new TypeToken<MaterielList>() {
                        }.getType());
                        if (mMaterielList != null)
                            totalView.setText("" + mMaterielList.getTotNum());
                        if (mMaterielList != null && mMaterielList.getMateriels() != null) {
                            // Rows are appended, so each later page extends the rows from the
                            // pages before it.
                            materialList.addAll(mMaterielList.getMateriels());
                            publicityMaterialsSummaryAdapter.notifyDataSetChanged();
                        }
                        // The page number, page size and the total passed to onSuccess go to the
                        // helper, which uses them to close load-more.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // This undoes the increment from onLoadMore. If page 3 fails, pageIndex
                        // returns to 2 and the next scroll asks for 3 again. Page 1 is never
                        // decremented.
                        if (pageIndex > 1) pageIndex--;
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    // 用于获取其他个页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The branch is chosen by the result code the picker returns, not by the request code
            // used to start it.
            switch (resultCode) {
                case APPConstants.SALES_COMPANY:// 区域 公司
                    MergeBean bcomInfo = (MergeBean) data.getSerializableExtra("data");
                    Area = bcomInfo.getC_CODE();
                    textSalesCompany.setText(bcomInfo.getC_CAPTION());
                    // A new company clears the county, because counties belong to a company. The
                    // county label returns to its placeholder text.
                    County = "";
                    textDistrictAndCounty.setText(getString(R.string.district_and_county));
                    break;
                case 2:// 所属区县
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    County = cityAreaInfo.getZ_CITYAREA();
                    textDistrictAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    break;
                // -1 is the value of Activity.RESULT_OK. Both lists are cleared and rebuilt, so
                // matcodes always matches the returned selection.
                case -1: // 产品种类
                    matrrielInfos.clear();
                    matcodes.clear();
                    matrrielInfos.addAll((Collection<? extends MatrrielInfo>) data.getSerializableExtra("data_info"));
                    for (MatrrielInfo matrrielInfo : matrrielInfos)
                        matcodes.add(matrrielInfo.getMatcode());
                    break;
            }
            // Any non-null result reloads from page 1, including one whose code matches no case
            // above.
            onRefresh();
        }
    }
}
