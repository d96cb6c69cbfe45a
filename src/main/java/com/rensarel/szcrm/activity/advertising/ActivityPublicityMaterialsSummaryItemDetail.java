/*
 * Shows a paged list of publicity-material state records and their total count, filtered by sales
 * company, district/county, material code, apply type, process states and a time range. The first
 * filters come from the launching intent: either a passed Material or the logged-in user's own
 * company and area, plus serialized screen settings. Later filters come from ScreenPop and from
 * picker activities that return through onActivityResult. Each filter change goes through
 * onRefresh, which empties the shared MaterialStates list, resets pageIndex to 1 and calls
 * getStatMaterialState; onLoadMore only advances pageIndex. getStatMaterialState turns the current
 * filter fields into a JSON body, posts it, and appends the returned rows to the list the adapter
 * shows.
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
import com.rensarel.szcrm.adapter.advertising.PublicityMaterialsSummaryItemDetailAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.Material;
import com.rensarel.szcrm.bean.advertising.MaterialState;
import com.rensarel.szcrm.bean.advertising.MaterialStateList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the swipe layout and the auto-load list call straight
 * back into onRefresh and onLoadMore.
 */
public class ActivityPublicityMaterialsSummaryItemDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    SwipeRefreshLayout swipeRefreshLayout;

    AutoLoadListView swipeTarget;

    TextView totalView;

    LinearLayout choseView;

    FrameLayout btnScreen;//筛选
    TextView textScreen;

    FrameLayout btnProductionType;//材料类型
    TextView textProductionType;

    FrameLayout btnDistrictAndCounty;//区县
    TextView textDistrictAndCounty;

    FrameLayout btnSalesCompany;//销售公司
    TextView textSalesCompany;

    /**
     * Rows shown by the adapter; the list is only cleared or appended to in place and then
     * notifyDataSetChanged is called, so it must never be reassigned.
     */
    private List<MaterialState> MaterialStates;

    private PublicityMaterialsSummaryItemDetailAdapter publicityMaterialsSummaryItemDetailAdapter;

    private SwipeHelper swipeHelper;

    int applicationProcessIndex;//申请进度
    int commitTimeIndex;//申请时间


    private Drawable drawableUp;
    private Drawable drawableDown;

    /**
     * 1-based page number; onLoadMore raises it, onRefresh resets it to 1, and a failed request
     * steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Company id filter; when empty, CompanyIds is sent as "" and the district/county button
     * refuses to open.
     */
    private String Area = "";
    /**
     * City-area id filter; it is cleared whenever a new sales company is picked.
     */
    private String County = "";
    private ScreenPop screenPop;
    /**
     * Apply type filter; both -1 and 0 mean no ApplyType filter in the request.
     */
    private int Apply = -1;
    private List<MatrrielInfo> matrrielInfos = new ArrayList<>();
    /**
     * Codes sent as MaterialCode, rebuilt from matrrielInfos whenever the material picker returns.
     */
    private List<String> matcodes = new ArrayList<>();
    /**
     * Process state strings sent as State; the ScreenPop callback replaces the whole list.
     */
    private List<String> Process = new ArrayList<>();
    private String StartTime = "";
    private String EndTime = "";
    private ProductionTypePop productionTypePop;


    private User user;

    //申请进度 的
    Map<Integer, String> processStepsData = new HashMap<>();


    private Material material;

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
        setContentView(R.layout.activity_production_summary_item_detaie);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        findId();
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publicity_materials_summary));
        user = UserUtil.getUser(getActivity());

        material = (Material) getIntent().getSerializableExtra("adMakeSummaryList");

        // User defaults apply only when no Material was passed. If the user has no S_BCOM, the
        // label shows S_REG_AREA but Area stays empty, so no company filter is sent.
        if (this.user != null && material == null) {
            if (!TextUtils.isEmpty(this.user.getS_BCOM())) {
                Area = this.user.getZ_BCOM();
                textSalesCompany.setText(this.user.getS_BCOM());

                County = this.user.getZ_CITYAREA();
                if (!TextUtils.isEmpty(this.user.getS_CITYAREA())) {
                    textDistrictAndCounty.setText(this.user.getS_CITYAREA());
                }

            } else {
                textSalesCompany.setText(this.user.getS_REG_AREA());
            }
        }

        // A passed Material takes precedence, presetting company, county, a single material code
        // and the count label; the label is later overwritten by the response's TotNum.
        if (material != null) {
            Area = material.getCompanyId();
            County = material.getCityAreaId();
            matcodes.add( material.getMaterialCode());

            textSalesCompany.setText(material.getCompany());
            textDistrictAndCounty.setText(material.getCityArea());
            textProductionType.setText(material.getMaterialName());
            totalView.setText(material.getNum()+"");
        }

        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        // setCompoundDrawables draws with the bounds already set, so both arrows get their minimum
        // size once here and are reused on every toggle.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);

        MaterialStates = new ArrayList<>();

        // The adapter is built on MaterialStates itself, which is why later updates mutate that
        // list instead of replacing it.
        publicityMaterialsSummaryItemDetailAdapter = new PublicityMaterialsSummaryItemDetailAdapter(
                getActivity(), MaterialStates);
        swipeTarget.setAdapter(publicityMaterialsSummaryItemDetailAdapter);

        //获取筛选条件

        applicationProcessIndex = getIntent().getIntExtra("applicationProcessIndex", -1);
        String str = getIntent().getStringExtra("processStepsData");
        if (str != null) {
            // processStepsData arrives as JSON text of a Map<Integer, String>; if the extra is
            // absent the map stays empty.
            Map<Integer, String> mapProcessStepsData = GsonHelper.getGson().
                    fromJson(str,
                            new TypeToken<Map<Integer, String>>() {
                            }.getType());
            processStepsData.putAll(mapProcessStepsData);
        }


        commitTimeIndex = getIntent().getIntExtra("commitTimeIndex", -1);

        // These replace the "" defaults and become null when the extras are absent.
        EndTime = getIntent().getStringExtra("endTime");
        StartTime = getIntent().getStringExtra("startTime");

        Apply = getIntent().getIntExtra("Apply", -1);

        // Process arrives as a JSON string array; an absent extra leaves the list empty.
        str = getIntent().getStringExtra("Process");
        if (str != null) {
            List<String> listProcess = GsonHelper.getGson().
                    fromJson(str,
                            new TypeToken<List<String>>() {
                            }.getType());
            Process.addAll(listProcess);
        }

        if (screenPop == null) {

            screenPop = new ScreenPop(choseView, getActivity(), true, new ScreenPop.ChosedData() {
                @Override
                public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                    // The picked index is shifted by one before it is stored: index 0 gives Apply
                    // 1 and ApplyType ["1"], and index -1 gives Apply 0, which sends no filter.
                    ActivityPublicityMaterialsSummaryItemDetail.this.Apply = applicationProcessIndex + 1;
                    Process = keyProductionType;
                    StartTime = startTime;
                    EndTime = endTime;
                    // New filters restart the listing from page 1 with the old rows cleared.
                    onRefresh();
                }
            }, new ScreenPop.toDoWhenPopDimiss() {
                @Override
                public void toDo() {
                    // Both arrows are reset on dismiss, whichever button opened the pop.
                    textProductionType.setCompoundDrawables(null, null, drawableDown, null);
                    textScreen.setCompoundDrawables(null, null, drawableDown, null);
                }
            });

            // Seeds the pop with the intent values so it opens showing the same filters the list
            // was first loaded with.
            screenPop.initData(applicationProcessIndex, processStepsData, commitTimeIndex, StartTime, EndTime);
        }

        // First load shows the loading dialog; refresh and load-more calls pass false.
        getStatMaterialState(true);


        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.btnSalesCompany).setOnClickListener(this);
        findViewById(R.id.btnDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.btnProductionType).setOnClickListener(this);
        findViewById(R.id.btnScreen).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is fetched again on every resume; both request callbacks depend on it.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onResume ever assigned the helper.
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

            case R.id.btnSalesCompany://销售公司

                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompany.class).putExtra("isCanOnClickParent", false), APPConstants.SALES_COMPANY);
                break;

            case R.id.btnDistrictAndCounty://区县
                // The county list is requested per company through Z_BCOM, so a company has to be
                // chosen first.
                if (TextUtils.isEmpty(Area)) {
                    ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                        .putExtra("type", 2)
                        .putExtra("Z_BCOM", Area), 1);
                break;

            case R.id.btnProductionType://材料类型
                // Opens the material picker in single-choice mode, passing the current picks and,
                // when launched with a Material, its name.
                startActivityForResult(new Intent(getActivity(), ActivityAddMaterial.class)
                        .putExtra("isRadio", true)
                        .putExtra("matrrielInfos", (Serializable) matrrielInfos)
                        .putExtra("selectName", material != null ? material.getMaterialName() : null), 17);
                return;
            case R.id.btnScreen://筛选
                // The arrow points up while the pop is open; the dismiss callback turns it back
                // down.
                textScreen.setCompoundDrawables(null, null, drawableUp, null);
                // initViews already builds screenPop, so this branch runs only if that did not
                // happen; its callback stores the index without the +1 shift.
                if (screenPop == null) {
                    screenPop = new ScreenPop(choseView, getActivity(), true, new ScreenPop.ChosedData() {
                        @Override
                        public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                            ActivityPublicityMaterialsSummaryItemDetail.this.Apply = applicationProcessIndex;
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
                screenPop.showPopu();
                return;
        }
    }


    /**
     * 获取宣传材料状态统计
     *
     * @see 地址 /api/Crm/Advertising/GetStatMaterialState
     */
    private void getStatMaterialState(boolean isShowSialog) {
        if (isShowSialog) {
            showLoading(getString(R.string.please_waitting));
        }

        JSONObject jsonObject = new JSONObject();

        List<String> strList = new ArrayList<>();
        try {
            // Empty filters are sent as an empty string rather than an empty array.
            if (TextUtils.isEmpty(Area)) {
                jsonObject.put("CompanyIds", "");
            } else {
                // strList is reused for each field. JSONArray(Collection) copies the elements, so
                // clearing it afterwards does not change arrays already put into the body.
                strList.clear();
                strList.add(Area);
                jsonObject.put("CompanyIds", new JSONArray(strList));
            }

            if (TextUtils.isEmpty(County)) {
                jsonObject.put("CityAreaId", "");
            } else {
                strList.clear();
                strList.add(County);
                jsonObject.put("CityAreaId", new JSONArray(strList));
            }
            // MaterialCode is always an array; it is [] when no material was picked.
            jsonObject.put("MaterialCode", new JSONArray(matcodes));

            if (Apply == -1 || Apply == 0) {
                jsonObject.put("ApplyType", "");
            } else {
                strList.clear();
                strList.add("" + Apply);
                jsonObject.put("ApplyType", new JSONArray(strList));
            }

            jsonObject.put("State", new JSONArray(Process));
            jsonObject.put("BeginTime", StartTime);
            jsonObject.put("EndTime", EndTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetStatMaterialState).
                mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                // Both callbacks dismiss the dialog and notify swipeHelper before doing anything
                // else, so the loading state ends whatever the outcome.
                swipeHelper.onComplete();
                MaterialStateList materialStateList = GsonHelper.getGson().fromJson(items, new TypeToken<MaterialStateList>() {
                }.getType());
                //统计
                if (materialStateList != null) {
                    // The count label comes from TotNum in the payload; the callback's total
                    // argument is used only for load-more paging.
                    totalView.setText(materialStateList.getTotNum() + "");
                }

                if (materialStateList != null && materialStateList.getMaterialStates() != null) {
                    // Rows are appended rather than replaced, so pages accumulate; only onRefresh
                    // empties the list.
                    MaterialStates.addAll(materialStateList.getMaterialStates());
                    publicityMaterialsSummaryItemDetailAdapter.notifyDataSetChanged();
                }
                // Passes the current page, page size and server total so the helper can judge
                // whether more pages remain.
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                swipeHelper.onComplete();
                // Rolls back the page that failed: a failed page 3 leaves pageIndex at 2, so the
                // next load-more asks for page 3 again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtil.showToast(msg);
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Stale rows are removed before the request, so they are gone even if it fails.
        MaterialStates.clear();
        publicityMaterialsSummaryItemDetailAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getStatMaterialState(false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getStatMaterialState(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Dispatches on the result code each picker sets, not on the request code:
            // SALES_COMPANY for the company picker, 2 for the county picker and RESULT_OK for the
            // material picker.
            switch (resultCode) {

                case APPConstants.SALES_COMPANY://选择销售公司
                    MergeBean bcomInfo = (MergeBean) data.getSerializableExtra("data");
                    Area = bcomInfo.getC_CODE();
                    textSalesCompany.setText(bcomInfo.getC_CAPTION());
                    // The old county belonged to the previous company, so it is cleared and its
                    // label goes back to the placeholder.
                    County = "";
                    textDistrictAndCounty.setText(getString(R.string.district_and_county));
                    break;

                case 2://区县
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    County = cityAreaInfo.getZ_CITYAREA();
                    textDistrictAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    break;

                case RESULT_OK://材料类型
                    // Both lists are cleared and rebuilt together so the codes match the picked
                    // items. The names are joined with no separator, so picks "A" and "B" show as
                    // "AB".
                    matrrielInfos.clear();
                    matcodes.clear();
                    matrrielInfos.addAll((Collection<? extends MatrrielInfo>) data.getSerializableExtra("data_info"));
                    String str = "";
                    for (MatrrielInfo matrrielInfo : matrrielInfos) {
                        matcodes.add(matrrielInfo.getMatcode());
                        str += matrrielInfo.getMatname();
                    }
                    textProductionType.setText(str);
                    break;
            }
            // Any non-null result data triggers a refresh, even when no case matched.
            onRefresh();
        }

    }

}
