/*
 * Shows a paged list of shop-sign advertising jobs fetched from the server and submits the
 * selected ones with a message. Filter fields (keyword, sales company code Area, district code
 * County, make types, apply state, process, time range) are set by the search box, the popups and
 * the picker screens. Each filter change calls onRefresh, which clears the list, resets pageIndex
 * to 1 and calls GetAdMake. Scrolling to the end calls onLoadMore, which raises pageIndex and
 * appends the next page. The adapter shares the adMakeInfos and choseItemId lists, and
 * PostAddAdMake sends choseItemId as the selected Ids.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompany;
import com.rensarel.szcrm.adapter.advertising.ShopAdvertisingAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.AdMakeInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.user.AuditRole;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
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
 * 店招广告
 */
public class ActivityShopAdvertising extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Message text from DialogLeavingAMessage, sent with the selected Ids in PostAddAdMake.
     */
    private String Content = "";
    private String KeyWord = "";
    /**
     * Area holds the sales company code and County the district code. The district picker refuses
     * to open while Area is empty, and choosing a new company empties County.
     */
    private String Area = "";
    private String County = "";
    /**
     * Keys of the map returned by ProductionTypePop; sent as the MakeType JSON array.
     */
    private List<String> MakeType = new ArrayList<>();
    //申请
    private int Apply = -1;
    //申请受理流程
    private List<String> Process = new ArrayList<>();
    /**
     * Time range strings taken as given from ScreenPop and sent unchanged.
     */
    private String StartTime = "";
    private String EndTime = "";

    Button btnCommit;//提交
    SwipeRefreshLayout swipeRefreshLayout;
    AutoLoadListView swipeTarget;
    FrameLayout btnScreen;//筛选
    TextView textScreen;//筛选
    LinearLayout choseView;
    FrameLayout btnProductionType;//制作类型
    TextView textProductionType;//制作类型
    FrameLayout btnDistrictAndCounty;//区县
    TextView textDistrictAndCounty;//区县
    FrameLayout btnSalesCompany;//售达方公司
    TextView textSalesCompany;//售达方公司
    ImageButton rightButton;//添加申请
    EditText etSearch;//关键字
    RelativeLayout backButton;//返回

    /**
     * Binds the layout views to the fields, so it must run after setContentView; onReady keeps
     * that order.
     */
    void findId() {
        btnCommit = (Button) findViewById(R.id.btnCommit);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeTarget = (AutoLoadListView) findViewById(R.id.swipe_target);
        btnScreen = (FrameLayout) findViewById(R.id.btnScreen);
        textScreen = (TextView) findViewById(R.id.textScreen);
        choseView = (LinearLayout) findViewById(R.id.choseView);
        btnProductionType = (FrameLayout) findViewById(R.id.btnProductionType);
        textProductionType = (TextView) findViewById(R.id.textProductionType);
        btnDistrictAndCounty = (FrameLayout) findViewById(R.id.btnDistrictAndCounty);
        textDistrictAndCounty = (TextView) findViewById(R.id.textDistrictAndCounty);
        btnSalesCompany = (FrameLayout) findViewById(R.id.btnSalesCompany);
        textSalesCompany = (TextView) findViewById(R.id.textSalesCompany);
        rightButton = (ImageButton) findViewById(R.id.rightButton);
        etSearch = (EditText) findViewById(R.id.et_search);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
    }

    /**
     * Read once in initViews; decides whether the add-application button is shown.
     */
    private AuditRole auditRole;
    private ShopAdvertisingAdapter shopAdvertisingAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AdMakeInfo> adMakeInfos;
    //用户信息
    private User user;
    //筛选
    private ScreenPop screenPop;
    //产品类型
    private ProductionTypePop productionTypePop;
    //已选择的数据
    private List<String> choseItemId;
    //留言
    private DialogLeavingAMessage dialogLeavingAMessage;
    //page
    private int pageIndex = 1;
    /**
     * Sent with pageIndex on every list request, and passed to swipeHelper.closeLoadMore together
     * with the server total.
     */
    private int pageSize = 20;
    /**
     * Obtained in onResume and used by the request callbacks and onDestroy.
     */
    private SwipeHelper swipeHelper;
    //图片
    private Drawable drawableUp, drawableDown;

    @Override
    protected void onReady(Bundle saveInstanceState) {
        super.onReady(saveInstanceState);
        setContentView(R.layout.activity_shop_advertising);
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // initViews uses the bound views and starts the first request, so it comes last.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before the adapter because the adapter is built with this list.
        choseItemId = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        user = UserUtil.getUser(getActivity());
        auditRole = UserUtil.getAuditRole(getActivity());
        etSearch.setHint("店招广告");
        // If no audit role is stored, the button keeps the visibility set in the layout.
        if (auditRole != null) {
            if (auditRole.isSalesmen())
                rightButton.setVisibility(View.VISIBLE);
            else
                rightButton.setVisibility(View.INVISIBLE);
        }
        // Default filters come from the stored user. When S_BCOM is empty, the region name is
        // shown but Area stays empty, so the district picker is blocked until a company is chosen.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getS_BCOM())) {
                textSalesCompany.setText(user.getS_BCOM());
                Area = user.getZ_BCOM();
            } else {
                textSalesCompany.setText(user.getS_REG_AREA());
            }
            if (StringHelper.isNotEmpty(user.getS_CITYAREA())) {
                textDistrictAndCounty.setText(user.getS_CITYAREA());
                County = user.getZ_CITYAREA();
            }
        }
        //图片
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        // 这一步必须要做,否则不会显示.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        // 这一步必须要做,否则不会显示.
        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        // Only the IME search action reloads the list and returns true. Other editor actions
        // return false and are left to default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyWord = etSearch.getText().toString().trim();
                    onRefresh();
                    handled = true;
                }
                return handled;
            }
        });
        adMakeInfos = new ArrayList<>();
        shopAdvertisingAdapter = new ShopAdvertisingAdapter(getActivity(), adMakeInfos, choseItemId);
        swipeTarget.setAdapter(shopAdvertisingAdapter);
        // The first load shows a loading dialog. Later loads pass false and rely on the swipe
        // indicator.
        GetAdMake(true);
        // All clicks go to this activity's onClick, which calls super first and then switches on
        // the view id.
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.rightButton).setOnClickListener(this);
        findViewById(R.id.btnSalesCompany).setOnClickListener(this);
        findViewById(R.id.btnDistrictAndCounty).setOnClickListener(this);
        findViewById(R.id.btnProductionType).setOnClickListener(this);
        findViewById(R.id.btnScreen).setOnClickListener(this);
        findViewById(R.id.btnCommit).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on each resume for the same two views.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers the case where onResume never ran.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton://添加申请
                // Request code 1. If the add screen returns result code 1 without data,
                // onActivityResult refreshes the list.
                startActivityForResult(new Intent(getActivity(), ActivityAdApplicationAddOrModify.class), 1);
                break;
            case R.id.btnSalesCompany://点击售达方
                // The chosen company comes back with result code SALES_COMPANY.
                startActivityForResult(new Intent(getActivity(), ActivityChooseAreaCompany.class).putExtra("isCanOnClickParent", false), APPConstants.SALES_COMPANY);
                break;
            case R.id.btnDistrictAndCounty://点击区县
                if (TextUtils.isEmpty(Area)) {
                    ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                } else {
                    // Type 2 with the company code Area. The chosen district comes back with
                    // result code 2.
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 2).putExtra("Z_BCOM", Area), 1);
                }
                break;
            case R.id.btnProductionType://产品类型
                // The arrow points up while the popup is open; both dismiss callbacks set both
                // arrows back down.
                textProductionType.setCompoundDrawables(null, null, drawableUp, null);
                // The popup is created once and reused, so its callbacks stay bound to this
                // activity.
                if (productionTypePop == null) {
                    productionTypePop = new ProductionTypePop(choseView, getActivity(), false, new ProductionTypePop.ChosedData() {
                        @Override
                        public void chosedData(Map<String, String> dataMap) {
                            // Only the map keys are kept, replacing the previous selection. An
                            // empty map clears the make-type filter.
                            MakeType.clear();
                            Iterator<String> ito = dataMap.keySet().iterator();
                            while (ito.hasNext()) {
                                String key = ito.next();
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
                if (screenPop == null) {
                    screenPop = new ScreenPop(choseView, getActivity(), false, new ScreenPop.ChosedData() {
                        @Override
                        public void chosedData(int applicationProcessIndex, List<String> keyProductionType, String startTime, String endTime) {
                            // The popup index is shifted by one, e.g. index 2 becomes Apply 3.
                            // Index -1 gives 0, which GetAdMake sends as an empty string.
                            Apply = applicationProcessIndex + 1;
                            // The popup's list is kept by reference, not copied.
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
                break;
            case R.id.btnCommit:
                // Created once and reused. The isShortMessage flag is not used here.
                if (dialogLeavingAMessage == null) {
                    dialogLeavingAMessage = new DialogLeavingAMessage(getActivity(), new DialogLeavingAMessage.toDo() {
                        @Override
                        public void choseData(String leaveMessage, boolean isShortMessage) {
                            Content = leaveMessage;
                            PostAddAdMake();
                        }
                    });
                }
                dialogLeavingAMessage.show();
                break;
        }
    }

    /**
     * GONE removes the submit button from the layout instead of just hiding it.
     */
    public void hideOrDisplay(boolean isHide) {
        if (isHide)
            btnCommit.setVisibility(View.GONE);
        else
            btnCommit.setVisibility(View.VISIBLE);
    }

    /**
     * 提交留言
     */
    private void PostAddAdMake() {
        // Sends the selected item Ids and the message as a JSON body. The list reloads only on
        // success.
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSONArray is built from choseItemId at call time. The list is cleared later in
            // both callbacks.
            jsonObject.put("Ids", new JSONArray(choseItemId));
            jsonObject.put("Content", Content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.PostAdMakeSubmit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.success_submit));
                        // The selection is dropped on both success and failure, so a failed submit
                        // needs the items to be picked again.
                        choseItemId.clear();
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        choseItemId.clear();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    /**
     * 展示任务单
     */
    private void GetAdMake(boolean isShowSialog) {
        // Builds the filter JSON for the current page and appends the returned items to the shared
        // list.
        if (isShowSialog)
            showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KeyWord", KeyWord);
            jsonObject.put("Area", Area);
            jsonObject.put("County", County);
            jsonObject.put("MakeType", new JSONArray(MakeType));
            // -1 (no filter chosen) and 0 are both sent as an empty string; any other value is
            // sent as a number.
            if (Apply != -1 && Apply != 0)
                jsonObject.put("Apply", Apply);
            else
                jsonObject.put("Apply", "");
            jsonObject.put("Process", new JSONArray(Process));
            jsonObject.put("StartTime", StartTime);
            jsonObject.put("EndTime", EndTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetAdMake)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // items is parsed as a JSON array of AdMakeInfo. A null result leaves the
                        // list as it is. Results are appended, so onRefresh must clear the list
                        // before page 1 is loaded.
                        List<AdMakeInfo> adMakeInfo = GsonHelper.getGson().fromJson(items, new TypeToken<List<AdMakeInfo>>() {
                        }.getType());
                        if (adMakeInfo != null) {
                            adMakeInfos.addAll(adMakeInfo);
                            shopAdvertisingAdapter.notifyDataSetChanged();
                        }
                        // Passes the current page, the page size and the server total to
                        // swipeHelper.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // Rolls the page back so the next load-more asks for the same page again.
                        // For example, if page 3 fails, pageIndex returns to 2 and the next
                        // onLoadMore requests 3. Page 1 stays at 1.
                        if (pageIndex > 1)
                            pageIndex--;
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the page reset before the request, so the response fills an
        // empty list starting from page 1.
        adMakeInfos.clear();
        shopAdvertisingAdapter.notifyDataSetChanged();
        pageIndex = 1;
        GetAdMake(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. GetAdMake's failure callback undoes this.
        pageIndex++;
        GetAdMake(false);
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched on resultCode; requestCode is not checked. Any returned data
        // triggers a refresh, even with an unmatched code. A null-data result refreshes only when
        // resultCode is 1.
        if (data != null) {
            switch (resultCode) {
                case 2:
                    // The district picker returns a CityAreaInfo under "data".
                    CityAreaInfo cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                    County = cityAreaInfo.getZ_CITYAREA();
                    textDistrictAndCounty.setText(cityAreaInfo.getS_CITYAREA());
                    break;
                case APPConstants.SALES_COMPANY:
                    MergeBean bcomInfo = (MergeBean) data.getSerializableExtra("data");
                    Area = bcomInfo.getC_CODE();
                    textSalesCompany.setText(bcomInfo.getC_CAPTION());
                    // The district depends on the company, so a new company clears County and
                    // restores the default district label.
                    County = "";
                    textDistrictAndCounty.setText(getString(R.string.district_and_county));
                    break;
            }
            onRefresh();
        } else if (resultCode == 1) {
            onRefresh();
        }
    }
}
