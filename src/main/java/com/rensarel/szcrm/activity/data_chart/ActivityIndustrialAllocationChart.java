/*
 * Shows a grouped bar chart that compares this-period and same-period values for each allocation
 * row returned by a POST to APIConstant.GetAllocationChart. The filters live in list fields (pros,
 * companys, specs, Area, Reg), in the date strings and in the mode and HasTatal flags. Each filter
 * popup's onConfirm rewrites those fields and calls loadList, which runs GetAllocation and then
 * setData. A broadcast switches the chart between region mode and specification mode, resets the
 * filters to that mode's defaults and rebuilds the popups from cached JSON. The filter popups are
 * filled lazily: each list is fetched on the first tap of its filter label and reused after that.
 */
package com.rensarel.szcrm.activity.data_chart;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.AllocationInfo;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.data_analysis.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.TimePickerDialogUtilsNew;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all filter state in instance fields, so the request body in GetAllocation always reflects
 * the most recent popup confirmation, date change or mode switch.
 */
public class ActivityIndustrialAllocationChart extends BaseActivity {
    /**
     * Province-level codes, sent as "pros". The company popup fills it for level-1 picks;
     * specification mode sets it to the Shenzhen business company id.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    /**
     * Company-level codes, sent as "companys". The company popup fills it for level-2 picks;
     * specification mode seeds it with the same Shenzhen id as pros_list.
     */
    private ArrayList<String> companys_list = new ArrayList<>();
    /**
     * Specification codes, sent as "specs". Region mode sends it empty by default; specification
     * mode starts with eight fixed codes.
     */
    private ArrayList<String> specs_list = new ArrayList<>();
    /**
     * Rows of the latest response after sorting. The x-axis formatter reads labels from this list
     * by index, so replacing it also changes the axis labels.
     */
    private ArrayList<AllocationInfo> allocationInfos_list = new ArrayList<>();
    /**
     * The two dimension options (region and specification) shown in the dimension popup.
     */
    private ArrayList<HalfYear> DimensionList = new ArrayList<>();
    /**
     * Level-2 region ids chosen in the region popup, sent as "Area".
     */
    private ArrayList<String> area_list = new ArrayList<>();
    /**
     * Level-1 region ids, sent as "Reg". initViews and the region branch of the receiver reset it
     * to three fixed ids.
     */
    private ArrayList<String> reg_list = new ArrayList<>();
    /**
     * Raw item JSON from the first successful list fetch. A mode switch rebuilds the popup from it
     * instead of fetching again.
     */
    private String getSFCompanyListStr;
    private String getSalesAreaListStr;
    private String getBPSpecListStr;
    private ListViewPopupWindow popupWindowListViewRegion;
    private ListViewPopupWindow popupWindowListViewCompany;
    private ListViewPopupWindow popupWindowListViewSpec;
    private RecyclerPopupWindow recyclerPopupWindowDimension;
    private RecyclerPopupAdapter<HalfYear> adapterDimension;
    /**
     * Highest number of specifications the spec popup accepts: 998 in region mode and 8 in
     * specification mode.
     */
    private int limitSize;
    /**
     * Set after the first successful fetch, so later taps only toggle the cached popup. A failed
     * fetch leaves the flag false, and the next tap retries.
     */
    private boolean isGetRegionListFinish;
    private boolean isGetSFCompanyListFinish;
    private boolean isGetBPSpecListFinish;
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * mstarTime and mendTime hold the dialog picks until they are confirmed. maxData is replaced
     * in onCreate by the "maxData" intent extra.
     */
    private String mstarTime, mendTime, mchosedTime, maxData = "";
    /**
     * The last confirmed range, written back into the picker when it is cancelled or when the end
     * date falls before the start date.
     */
    private String oldStarTime = "", oldEndTime = "";
    /**
     * The range actually sent as "starttime" and "endtime". It changes only in initDate or after a
     * valid confirmation.
     */
    private String startTime = "", endTime = "";
    /**
     * Which end the picker just reported: 0 is the start, 1 is the end.
     */
    private int chosechoseType;
    /**
     * Label text with a trailing separator. GetAllocation drops the last character before showing
     * it, e.g. "深圳市，" becomes "深圳市".
     */
    private String regionStr = "", specificationStr = "";
    private int mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU;//1：片区，4：规格
    /**
     * Kept so btn1 can resize value text. It is only assigned when the chart's data sets are first
     * created.
     */
    public BarData data;
    /**
     * Value label size. btn1 cycles it through 10, 15 and 20.
     */
    private float textSize = 10f;
    /**
     * Sent as "HasTatal". It is true in the region-mode default and false in the
     * specification-mode default; the popups recompute it from whether a level-0 item was picked.
     */
    private boolean HasTatal;
    @BindView(R.id.chart_bar)
    BarChart chartBar;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.shadowView)
    View shadowView;
    @BindView(R.id.tv_dimension)
    TextView tvDimension;
    /**
     * When true, the next successful response is reordered into fixed slots. onCreate and the
     * region branch of the receiver set it; GetAllocation clears it after one use.
     */
    private boolean isDefaultSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the views before initViews, because initViews writes to title and
        // tvDate and configures chartBar. maxData is read first because initDate parses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industrial_allocation_chart);
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        maxData = getIntent().getStringExtra("maxData");
        initViews();

        registerBoradcastReceiver();
        // The receiver is registered and the default-sort flag set before the first load, so the
        // first response gets the fixed region ordering.
        isDefaultSort = true;
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.industrial_allocation_chart_title);
        // The region-mode defaults set here match the ones the receiver restores when Region is
        // chosen again.
        regionStr = "全国，深圳，省内，省外，";
        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");
        HasTatal = true;
        // The chart is configured once before any data arrives. setData only swaps values and
        // regroups bars.
        setChart();
        initDate();
        // The dimension popup's options carry the "Region" and "Specifications" names that
        // mBroadcastReceiver compares against getDimension().
        recyclerPopupWindowDimension = new RecyclerPopupWindow(this, shadowView, true);
        DimensionList.add(new HalfYear("片区", "Region", "Region"));
        DimensionList.add(new HalfYear("规格", "Specifications", "Specifications"));
        adapterDimension = new RecyclerPopupAdapter<>(this, DimensionList, true);
    }

    @Override
    protected void loadList() {
        // Every filter change, date change and mode switch comes through here, so this is the
        // single point that reloads the chart.
        super.loadList();
        GetAllocation();
    }

    /**
     * Handles the dimension change: a HalfYear plus its list position. Both branches set mode
     * before rebuilding the spec popup, because initPopupWindowListViewSpec reads mode to choose
     * its limit.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ActivityIndustrialAgreementReportUpdate")) {
                HalfYear info = (HalfYear) intent.getSerializableExtra("data");
                int pos = intent.getIntExtra("pos", 0);
                if (StringHelper.isNotEmpty(info.getDimension())) {
                    // Region branch: clears every filter list and restores the region defaults
                    // with all specifications. It also re-enables the fixed ordering for the next
                    // response.
                    if (info.getDimension().equalsIgnoreCase("Region")) {
                        tvDimension.setText("片区");
                        pros_list.clear();
                        companys_list.clear();
                        specs_list.clear();
                        reg_list.clear();
                        area_list.clear();

                        // Marks the chosen row in the dimension list so it shows as selected the
                        // next time the popup opens.
                        adapterDimension.setListCheckedPosition(pos);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU;
                        HasTatal = true;
                        isDefaultSort = true;
                        if (popupWindowListViewCompany != null) popupWindowListViewCompany.dismiss();
                        regionStr = "全国，深圳，省内，省外，";
                        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
                        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
                        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");

                        specificationStr = "全规格，";


                        // The popups are rebuilt only if their JSON was already fetched, which
                        // also clears their old selections. Otherwise the first tap fetches them
                        // under the new mode.
                        if (StringHelper.isNotEmpty(getSalesAreaListStr))
                            initPopupWindowListViewRegion(getSalesAreaListStr);
                        if (StringHelper.isNotEmpty(getBPSpecListStr))
                            initPopupWindowListViewSpec(getBPSpecListStr);
                    } else if (info.getDimension().equalsIgnoreCase("Specifications")) {
                        // Specification branch: the Shenzhen company as both province and company
                        // filter, eight preset spec codes and no total row. isDefaultSort is left
                        // as it is, so results stay in plain descending order.
                        tvDimension.setText("规格");
                        adapterDimension.setListCheckedPosition(pos);
                        regionStr = "深圳市，";
                        pros_list.clear();
                        companys_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        pros_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        companys_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_GUIGE;
                        HasTatal = false;
                        specs_list.clear();
                        specs_list.add("6901028942881");
                        specs_list.add("6901028942973");
                        specs_list.add("6901028942911");
                        specs_list.add("6901028942850");
                        specs_list.add("6901028006415");
                        specs_list.add("6901028942829");
                        specs_list.add("6901028057080");
                        specs_list.add("6901028006538");
                        specificationStr = "硬精品、硬金尊、软珍品、硬吉祥、硬祥和、软如意、硬晶彩、硬祥云，";
                        // Closes the region popup, because in this mode tvRegion opens the company
                        // popup instead.
                        if (popupWindowListViewRegion != null) popupWindowListViewRegion.dismiss();

                        if (StringHelper.isNotEmpty(getSFCompanyListStr))
                            initPopupWindowListViewCompany(getSFCompanyListStr);
                        if (StringHelper.isNotEmpty(getBPSpecListStr))
                            initPopupWindowListViewSpec(getBPSpecListStr);
                    }
                    // A dimension change always resets the date range to the default derived from
                    // maxData.
                    initDate();
                    adapterDimension.notifyDataSetChanged();
                    recyclerPopupWindowDimension.dismiss();
                }
                // Reloads even when the received dimension is empty, keeping the current filters.
                loadList();
            }
        }
    };

    /**
     * All three callbacks do nothing, so confirming, resetting or dismissing the dimension popup
     * has no effect here. Dimension changes are applied only in mBroadcastReceiver.
     */
    private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
        @Override
        public void onConfirm(List<HalfYear> list) {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onDismiss() {

        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityIndustrialAgreementReportUpdate");
        // Paired with the unregister in onDestroy. The receiver must stay registered for the whole
        // activity lifetime.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Builds the request from the current filter fields and refreshes the region and specification
     * labels at the same time. On success it sorts the rows and hands them to setData, which also
     * dismisses the loading dialog.
     */
    public void GetAllocation() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            if (StringHelper.isNotEmpty(regionStr))
                tvRegion.setText(regionStr.substring(0, regionStr.length() - 1));
            // Each list is turned into JSON text by Gson and parsed back into a JSONArray, so the
            // body carries real arrays of strings and not quoted strings.
            jsonObject.put("pros", new JSONArray(GsonHelper.getGson().toJson(pros_list)));
            jsonObject.put("companys", new JSONArray(GsonHelper.getGson().toJson(companys_list)));
            if (StringHelper.isNotEmpty(specificationStr))
                tvSpecifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
            jsonObject.put("specs", new JSONArray(GsonHelper.getGson().toJson(specs_list)));
            jsonObject.put("Area", new JSONArray(GsonHelper.getGson().toJson(area_list)));
            jsonObject.put("Reg", new JSONArray(GsonHelper.getGson().toJson(reg_list)));
            jsonObject.put("mode", mode);
            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            jsonObject.put("HasTatal", HasTatal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAllocationChart)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // An empty payload is treated as an empty array, so setData clears
                                // the chart instead of failing on a null list.
                                if (StringHelper.isEmpty(items))
                                    items = "[]";
                                allocationInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<AllocationInfo>>() {
                                }.getType());
                                // Sorts descending by this-period value, e.g. 120, 80, 95 becomes
                                // 120, 95, 80.
                                Collections.sort(allocationInfos_list, new Comparator<AllocationInfo>() {
                                    @Override
                                    public int compare(AllocationInfo b1, AllocationInfo b2) {
                                        return Double.compare(b2.getAdjustment().getThisPeriod(), b1.getAdjustment().getThisPeriod());
                                    }
                                });
                                // Applies only to the first result after start or after switching
                                // to Region. The rebuilt list holds at most four entries.
                                if (isDefaultSort && !allocationInfos_list.isEmpty()) {
                                    // Slot 0 takes the top row after the sort; slots 1 to 3 take
                                    // the rows whose mode is 深圳, 省内 and 省外. Rows that fill no slot
                                    // are left out.
                                    AllocationInfo allocationInfos[] = new AllocationInfo[4];
                                    allocationInfos[0] = allocationInfos_list.get(0);
                                    //固定顺序：首项为本期最大值，其后依次为“深圳”、“省内”、“省外”
                                    for (AllocationInfo allocationInfo : allocationInfos_list) {
                                        if ("深圳".equalsIgnoreCase(allocationInfo.getMode())) {
                                            allocationInfos[1] = allocationInfo;
                                        }
                                        if ("省内".equalsIgnoreCase(allocationInfo.getMode())) {
                                            allocationInfos[2] = allocationInfo;
                                        }
                                        if ("省外".equalsIgnoreCase(allocationInfo.getMode())) {
                                            allocationInfos[3] = allocationInfo;
                                        }
                                    }
                                    allocationInfos_list = new ArrayList<>();
                                    // Empty slots are skipped, so a response missing one of the
                                    // three names yields fewer bars instead of null entries.
                                    for (AllocationInfo allocationInfo : allocationInfos) {
                                        if (allocationInfo != null)
                                            allocationInfos_list.add(allocationInfo);
                                    }
                                    // Later reloads keep the plain descending order until Region
                                    // is chosen again.
                                    isDefaultSort = false;
                                }

                                setData();
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // Failure dismisses the loading dialog here, because setData is
                                // not reached.
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });

    }

    public void initDate() {
        // Date.getMonth() is zero-based, hence the +1 for the picker's maximum month.
        Date cD = TimeHelper.getDateByString(maxData);

        dialogUtil.setMaxYear(cD.getYear());
        dialogUtil.setMaxMonth(cD.getMonth() + 1);
        dialogUtil.setMaxDay(cD.getDate());
        if (StringHelper.isNotEmpty(maxData)) {
            // A maxData like "YYYY-MM-DDThh:mm:ss" gives the range from "YYYY-01-01" to
            // "YYYY-MM-DD": the start of that year up to the max date.
            startTime = maxData.substring(0, 4) + "-01-01";
            endTime = maxData.split("T")[0];
        } else {
            startTime = "";
            endTime = "";
        }
        // The confirmed range is also reset, so a later cancel restores this default and not an
        // older choice.
        oldStarTime = startTime;
        oldEndTime = endTime;
        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        tvDate.setText(startTime + "\n" + endTime);
    }

    private void setTime() {
        // The first callback runs once per picked date and records it by choseType. Nothing is
        // applied until ok().
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String hourAndMin, int choseType) {
                chosechoseType = choseType;
                mchosedTime = hourAndMin;
                switch (chosechoseType) {
                    case 0:
                        mstarTime = mchosedTime;
                        break;
                    case 1:
                        mendTime = mchosedTime;
                        break;
                }
            }
        }, new DialogUtils.DialogCallBack() {
            @Override
            public void ok() {
                // 点击确定时回调
                chosechoseType = 0;
                // If the user confirms without picking an end date, the current end date is kept.
                if (TextUtils.isEmpty(mendTime)) {// 若是没选结束日期
                    mendTime = endTime;
                    oldEndTime = endTime;
                }
                // 判断结束日期是否早于开始日期
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date s = sdf.parse(mstarTime);
                    Date e = sdf.parse(mendTime);
                    long startL = s.getTime();
                    long endL = e.getTime();
                    long ss = endL - startL;
                    boolean endB = ss < 0;// false为开始时间不晚于结束时间
                    // An end date before the start is rejected: the picker returns to the last
                    // confirmed range, and neither the range nor the chart changes.
                    if (endB) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);

                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // 赛选结束，保存时间
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);

                tvDate.setText(mstarTime + "\n" + mendTime);
                // The request range is updated only after validation, so loadList always sends a
                // checked range.
                startTime = mstarTime;
                endTime = mendTime;
                loadList();
            }

            @Override
            public void cancel() {
                //取消时回调
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });
    }

    /**
     * Fetches the sales-area tree the first time tvRegion is tapped in region mode, caches it,
     * builds the region popup and shows it.
     */
    public void GetSalesAreaList() {
        showLoading();
        OkHttpUtils
                .get()
                .url(APIConstant.GetSalesAreaAndBcom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback may arrive after the activity has started finishing, so it
                        // returns before touching dialogs or views.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // The flag and the cache are set before the popup is built, so a
                                // mode switch can rebuild the popup from getSalesAreaListStr.
                                isGetRegionListFinish = true;
                                getSalesAreaListStr = items;
                                initPopupWindowListViewRegion(items);
                                showRegionDialog();
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                showExitDialog(msg);
                            }
                        });
                    }
                });

    }

    /**
     * Fetches the company list, used by tvRegion in specification mode. The body sends zero for
     * both IsTransaction and IsMarketPricer.
     */
    private void GetSFCompanyList() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsTransaction", 0);
            jsonObject.put("IsMarketPricer", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetSFCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetSFCompanyListFinish = true;
                        getSFCompanyListStr = items;
                        initPopupWindowListViewCompany(items);
                        // Opens the popup straight away, since this fetch only starts from a tap
                        // that wanted to open it.
                        showAreaDialog();
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * Fetches the specification list on the first tap of tvSpecifications, in either mode. The
     * popup limit depends on the mode at build time.
     */
    private void GetBPSpecList() {
        showLoading();
        OkHttpUtils
                .get()
                .url(APIConstant.GetBPSpecList)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetBPSpecListFinish = true;
                        getBPSpecListStr = items;
                        initPopupWindowListViewSpec(items);
                        showSpecificationDialog();
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * One-time chart setup. Taps, double taps and pinch zoom are disabled, so the chart is
     * display-only.
     */
    public void setChart() {

        chartBar.getDescription().setEnabled(false);

        chartBar.setMaxVisibleValueCount(40);

        chartBar.setPinchZoom(false);

        chartBar.setDrawGridBackground(false);
        chartBar.setDrawBarShadow(false);

        chartBar.setDrawValueAboveBar(true);

        chartBar.setHighlightFullBarEnabled(false);
        chartBar.setDoubleTapToZoomEnabled(false);
        chartBar.setHighlightPerTapEnabled(false);

        chartBar.setNoDataText(getString(R.string.no_chart_data));

        YAxis leftAxis = chartBar.getAxisLeft();

        // Bars start at zero. The 35% headroom leaves space for the value labels drawn above the
        // tallest bar.
        leftAxis.setAxisMinimum(0f);

        leftAxis.setSpaceTop(35f);

        YAxis rightAxis = chartBar.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = chartBar.getXAxis();
        // Granularity 1 with centred labels puts each label in the middle of its one-unit group.
        // The formatter receives the group index i.
        xLabels.setGranularity(1f);
        xLabels.setAxisMinimum(0f);
        xLabels.setCenterAxisLabels(true);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawLabels(true);
        xLabels.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Indexes outside the current rows, such as the tick at the axis maximum, get an
                // empty label.
                if (value >= allocationInfos_list.size() || value < 0) {
                    return "";
                }
                // The value is truncated to an int index and shows that row's mode name under its
                // group.
                return allocationInfos_list.get((int) value).getMode();
            }
        });


        // The legend sits below the chart and lists the two data set labels side by side.
        Legend l = chartBar.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(20f);
    }

    public void setData() {
        // The widths add to one x unit: 0.30 + 2 × (0.00 + 0.35) = 1.00. So each group spans
        // exactly one axis step, matching the label granularity.
        float groupSpace = 0.30f;
        float barSpace = 0.00f;
        float barWidth = 0.35f;
        if (allocationInfos_list.size() == 0) {
            // Null data makes the chart show its no-data text.
            chartBar.setData(null);
        } else {

            // One label per row; false lets the axis space them instead of forcing the count.
            chartBar.getXAxis().setLabelCount(allocationInfos_list.size(), false);
            ArrayList<BarEntry> yVals = new ArrayList<>();
            ArrayList<BarEntry> yVals1 = new ArrayList<>();

            // Entry i of both sets comes from the same row, so the sets always have equal sizes,
            // which grouping relies on.
            for (int i = 0; i < allocationInfos_list.size(); i++) {
                yVals.add(new BarEntry(i,
                        (float) allocationInfos_list.get(i).getAdjustment().getThisPeriod())); //本期
                yVals1.add(new BarEntry(i,
                        (float) allocationInfos_list.get(i).getAdjustment().getLastPeriod())); //同期
            }

            // After the first draw, the two existing sets are reused and only their values are
            // replaced. Colours, labels and the formatter stay.
            if (chartBar.getData() != null && chartBar.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
                BarDataSet set2 = (BarDataSet) chartBar.getData().getDataSetByIndex(1);
                set1.setValues(yVals);
                set2.setValues(yVals1);
                chartBar.getData().notifyDataChanged();
                chartBar.notifyDataSetChanged();
            } else {
                BarDataSet set1;
                set1 = new BarDataSet(yVals, "本期（箱）");
                set1.setColors(new int[]{getResources().getColor(R.color.blue)});
                BarDataSet set2;
                set2 = new BarDataSet(yVals1, "同期（箱）");
                set2.setColors(new int[]{getResources().getColor(R.color.red)});

                data = new BarData(set1, set2);
                data.setValueTextColor(Color.BLACK);
                data.setValueTextSize(textSize);
                // Rounds and then drops the decimal part, e.g. 12.6 becomes 13, formatted as
                // "13.0" and shown as "13".
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return super.getFormattedValue(Math.round(value)).split("\\.")[0];
                    }
                });
                chartBar.setData(data);
            }

            // Bar width and axis maximum are set on every call, because the row count can change
            // between loads. Four rows give an x range of 0 to 4.
            chartBar.getBarData().setBarWidth(barWidth);
            chartBar.getXAxis().setAxisMaximum(allocationInfos_list.size());

            // groupBars places both sets from x = 0 and has to run after the bar width is set, or
            // the groups would not fill their one-unit slots.
            chartBar.groupBars(0, groupSpace, barSpace);


        }
        chartBar.invalidate();

        // Ends the loading dialog shown by GetAllocation, whether or not there were rows.
        dismissDialog();
    }

    @OnClick({R.id.tv_date, R.id.tv_region, R.id.tv_specifications, R.id.tv_dimension, R.id.btn1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // Closes every list popup before opening the picker, so only one overlay is
                // visible.
                if (popupWindowListViewCompany != null) popupWindowListViewCompany.dismiss();
                if (popupWindowListViewRegion != null) popupWindowListViewRegion.dismiss();
                if (popupWindowListViewSpec != null) popupWindowListViewSpec.dismiss();
                setTime();
                break;
            case R.id.tv_region:
                // tvRegion opens the sales-area tree in region mode and the company list in
                // specification mode. Each is fetched on first use and reused after that.
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU) {
                    if (isGetRegionListFinish)
                        showRegionDialog();
                    else
                        GetSalesAreaList();
                } else {
                    if (isGetSFCompanyListFinish)
                        showAreaDialog();
                    else
                        GetSFCompanyList();
                }
                break;
            case R.id.tv_specifications:
                if (isGetBPSpecListFinish)
                    showSpecificationDialog();
                else
                    GetBPSpecList();
                break;
            case R.id.tv_dimension:
                showDimensionDialog();
                break;
            case R.id.btn1:
                //设置数字字体大小
                textSize += 5f;
                if (textSize > 20f) textSize = 10f;
                if (data != null) data.setValueTextSize(textSize);
                chartBar.invalidate();
                break;
        }
    }

    public void initPopupWindowListViewRegion(String items) {
        // Built with the mode at call time. It is rebuilt on a switch back to Region, which drops
        // earlier selections.
        popupWindowListViewRegion = new ListViewPopupWindow<SalesAreaAndBcomInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_REGION, false, 3, 8, mode);
        popupWindowListViewRegion.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                // Rebuilds the region filters from scratch: level 1 goes to Reg, level 2 to Area,
                // and level 0 adds only its caption.
                area_list.clear();
                reg_list.clear();
                regionStr = "";
                ArrayList<SalesAreaAndBcomInfo> salesAreaInfo_list = (ArrayList) list;
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();
                for (SalesAreaAndBcomInfo salesAreaAndBcomInfo : salesAreaInfo_list) {
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 1) {
                        reg_list.add(salesAreaAndBcomInfo.getID());
                    }
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 2) {
                        area_list.add(salesAreaAndBcomInfo.getID());
                    }
                    levelItemlevelList.add(salesAreaAndBcomInfo.getLevelItemlevel());
                    regionStr = regionStr + salesAreaAndBcomInfo.getCaption() + ",";
                }
                //若无合计，字段值为false
                HasTatal = levelItemlevelList.contains(0);
                loadList();

            }
        });
    }

    public void initPopupWindowListViewCompany(String items) {
        // Company popup used in specification mode. onConfirm reads only the first selected item.
        popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY, false, 3, 1);
        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                pros_list.clear();
                companys_list.clear();
                regionStr = "";
                // A level-0 pick adds only its name, leaving both pros and companys empty.
                SFCompanyInfo info = (SFCompanyInfo) ((ArrayList) list).get(0);
                if (info.getLevelItemlevel() == 1) {
                    pros_list.add(info.getCode());
                    regionStr = regionStr + info.getName() + ",";
                }
                if (info.getLevelItemlevel() == 2) {
                    companys_list.add(info.getCode());
                    regionStr = regionStr + info.getName() + ",";
                }
                if (info.getLevelItemlevel() == 0) {
                    regionStr = regionStr + info.getName() + ",";
                }
                loadList();
            }
        });

    }

    public void initPopupWindowListViewSpec(String items) {
        // Region mode allows up to 998 specifications, specification mode up to 8. The limit is
        // fixed when the popup is built, so a mode switch must rebuild it.
        if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU) {
            limitSize = 998;
        } else {
            limitSize = 8;
        }
        popupWindowListViewSpec = new ListViewPopupWindow<BPSpecInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_SPEC, false, 3, limitSize, mode);
        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                specs_list.clear();
                specificationStr = "";
                ArrayList<BPSpecInfo> bpSpecInfos_list = (ArrayList) list;
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();
                for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                    // Items without a speccode add nothing to the request or the label, but their
                    // level still counts toward HasTatal.
                    if (bpSpecInfo.getSpeccode() != null) {
                        specs_list.add(bpSpecInfo.getSpeccode());
                        specificationStr = specificationStr + bpSpecInfo.getSpecname() + ",";
                    }
                    levelItemlevelList.add(bpSpecInfo.getLevelItemlevel());
                }
                // Only specification mode takes HasTatal from this popup; region mode takes it
                // from the region popup.
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_GUIGE) HasTatal = levelItemlevelList.contains(0);
                loadList();
            }
        });

    }

    /**
     * Toggles the region popup under tvRegion after closing the spec popup, so the two never
     * overlap.
     */
    public void showRegionDialog() {
        if (popupWindowListViewSpec != null) popupWindowListViewSpec.dismiss();
        if (popupWindowListViewRegion != null) {
            if (popupWindowListViewRegion.isShowing()) {
                popupWindowListViewRegion.dismiss();
            } else {
                popupWindowListViewRegion.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    /**
     * Closes all three list popups, then shows the dimension list under tvDimension with the empty
     * listenerYear callbacks.
     */
    public void showDimensionDialog() {
        if (popupWindowListViewCompany != null) popupWindowListViewCompany.dismiss();
        if (popupWindowListViewRegion != null) popupWindowListViewRegion.dismiss();
        if (popupWindowListViewSpec != null) popupWindowListViewSpec.dismiss();
        if (adapterDimension != null) {
            recyclerPopupWindowDimension.setAdapter(2, adapterDimension, listenerYear, null);
            recyclerPopupWindowDimension.showAsDropDown(tvDimension, 0, 1);
        }
    }

    /**
     * Toggles the company popup, anchored under tvRegion like the region popup it replaces in
     * specification mode.
     */
    public void showAreaDialog() {
        if (popupWindowListViewSpec != null) popupWindowListViewSpec.dismiss();
        if (popupWindowListViewCompany != null) {
            if (popupWindowListViewCompany.isShowing()) {
                popupWindowListViewCompany.dismiss();
            } else {
                popupWindowListViewCompany.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    /**
     * Closes the region and company popups, then toggles the spec popup under tvSpecifications.
     */
    public void showSpecificationDialog() {
        if (popupWindowListViewCompany != null) popupWindowListViewCompany.dismiss();
        if (popupWindowListViewRegion != null) popupWindowListViewRegion.dismiss();
        if (popupWindowListViewSpec != null) {
            if (popupWindowListViewSpec.isShowing()) {
                popupWindowListViewSpec.dismiss();
            } else {
                popupWindowListViewSpec.showAsDropDown(tvSpecifications, 0, 3);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mBroadcastReceiver is set when the field is initialised, so this removes the
        // registration made in onCreate before the activity is torn down.
        if (mBroadcastReceiver != null) getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
