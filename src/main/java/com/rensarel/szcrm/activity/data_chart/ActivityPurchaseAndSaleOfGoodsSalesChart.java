/*
 * Shows a grouped bar chart of this-period against same-period sales, counted in boxes. The chart
 * can be split by region or by product specification, and the user can narrow it by date range,
 * region or company, and specification. Each filter change rewrites shared fields (the id lists,
 * display strings, mode, HasTatal, startTime and endTime) and then calls loadList, which posts
 * those fields to the chart endpoint. The reply is sorted into businessBSDInfos_list and drawn by
 * setData. The region, company and specification lists are fetched on first tap, cached as raw
 * JSON and turned into popups whose confirm listeners write back into those fields, while a
 * dimension switch arrives as a broadcast that resets the filters to per-mode defaults before
 * reloading.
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
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.BusinessBSDInfo;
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
 * 购销存分析-销售业绩（箱）
 */

public class ActivityPurchaseAndSaleOfGoodsSalesChart extends BaseActivity {

    /**
     * Latest date with data, read from the launching intent. initDate derives both the default
     * range and the picker's upper bound from it, so it must begin with a "yyyy-MM-dd" date
     * followed by a "T" part.
     */
    private String maxData = "";
    /**
     * Last committed range. The picker is put back to these values when its dialog is cancelled or
     * when the chosen end falls before the chosen start.
     */
    private String oldStarTime = "";
    private String oldEndTime = "";
    /**
     * Range actually sent as starttime and endtime. Only initDate and a confirmed, correctly
     * ordered picker choice change it.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Filter lists, each serialised as a JSON array into the request. Region mode fills reg_list
     * and area_list, declared further down. Specification mode fills pros_list or companys_list
     * plus specs_list.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    private ArrayList<String> companys_list = new ArrayList<>();
    private ArrayList<String> specs_list = new ArrayList<>();
    /**
     * Sent as the request's mode field. It also decides whether the region label opens the region
     * list or the company list, and which limit the spec popup gets.
     */
    private int mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU; //1片区 4规格
    /**
     * Comma-terminated display text for the region and specification labels. GetBusinessBSD drops
     * the last character before showing it, so every value must end with a separator.
     */
    private String regionStr = "";
    private String specificationStr = "";
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Picker state: mstarTime and mendTime hold the sides picked in the dialog and are never
     * cleared. A later dialog that changes only one side therefore reuses the other side from the
     * previous pick.
     */
    private int chosechoseType;
    private String mchosedTime;
    private String mendTime;
    private String mstarTime;
    private ListViewPopupWindow popupWindowListViewSpec;
    private ListViewPopupWindow popupWindowListViewRegion;
    private ListViewPopupWindow popupWindowListViewCompany;
    /**
     * Chart rows in display order. The x-axis formatter and setData both index into this list, so
     * it must be replaced before setData runs.
     */
    private ArrayList<BusinessBSDInfo> businessBSDInfos_list = new ArrayList<>();

    @BindView(R.id.tv_dimension)
    TextView tvDimension;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    /**
     * Sent as HasTatal to ask for a total row. The region popup, and in specification mode the
     * spec popup, set it from whether a level-0 item was chosen.
     */
    private boolean HasTatal;
    private int limitSize;
    @BindView(R.id.chart_bar)
    BarChart chartBar;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    private RecyclerPopupWindow recyclerPopupWindowDimension;
    /**
     * Two-entry list for the dimension popup. Its selection comes back through the
     * ActivityIndustrialAgreementReportUpdate broadcast with the item and its position.
     */
    private RecyclerPopupAdapter<HalfYear> adapterDimension;
    private ArrayList<HalfYear> DimensionList = new ArrayList<>();
    /**
     * Kept so the value-size button can resize the labels of the current BarData. Only the create
     * branch of setData replaces it.
     */
    private BarData data;
    @BindView(R.id.shadowView)
    View shadowView;

    /**
     * Raw JSON of each fetched list, kept so a dimension switch can rebuild the matching popup
     * without a new request.
     */
    private String getSalesAreaListStr;
    private String getBPSpecListStr;
    private String getSFCompanyListStr;
    /**
     * True until the first non-empty reply has been reordered into total, 深圳, 省内, 省外. Switching
     * back to region mode sets it again.
     */
    private boolean isDefaultSort;

    /**
     * Set once the matching list has been fetched. Until then a tap on its label fetches the list
     * instead of opening a popup.
     */
    private boolean isGetRegionListFinish;
    private boolean isGetSFCompanyListFinish;
    private boolean isGetBPSpecListFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_and_sale_of_goods_chart);
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        // maxData must be read before initViews, whose initDate parses it.
        maxData = getIntent().getStringExtra("maxData");
        initViews();
        // Registered before the first load and removed again in onDestroy.
        registerBoradcastReceiver();
        // Makes the first reply take the fixed default order.
        isDefaultSort = true;
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.purchase_and_sale_of_goods_chart_title));

        // Region-mode defaults: three region ids and their display string. The string ends with a
        // full-width comma, which is cut off for display like any other separator.
        regionStr = "全国，深圳，省内，省外，";
        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");

        HasTatal = true;

        setChart();
        initDate();
        // The dimension popup and its adapter are built once and reused for every later dimension
        // change.
        recyclerPopupWindowDimension = new RecyclerPopupWindow(ActivityPurchaseAndSaleOfGoodsSalesChart.this, shadowView, true);
        DimensionList.add(new HalfYear("片区", "Region", "Region"));
        DimensionList.add(new HalfYear("规格", "Specifications", "Specifications"));
        adapterDimension = new RecyclerPopupAdapter<>(this, DimensionList, true);
    }

    //注册广播
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityIndustrialAgreementReportUpdate");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dimension changes arrive here rather than through listenerYear, carrying the chosen
            // HalfYear and its list position.
            if (intent.getAction().equals("ActivityIndustrialAgreementReportUpdate")) {
                HalfYear data = (HalfYear) intent.getSerializableExtra("data");
                int pos = intent.getIntExtra("pos", 0);
                // With an empty dimension nothing is reset, but the reload at the end still runs
                // with the current filters.
                if (StringHelper.isNotEmpty(data.getDimension())) {
                    if (data.getDimension().equalsIgnoreCase("Region")) {
                        tvDimension.setText("片区");
                        // Region mode clears every filter list before refilling the defaults. The
                        // company lists stay empty because the company filter belongs to
                        // specification mode.
                        pros_list.clear();
                        companys_list.clear();
                        specs_list.clear();
                        reg_list.clear();
                        area_list.clear();

                        adapterDimension.setListCheckedPosition(pos);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU;
                        HasTatal = true;
                        isDefaultSort = true;

                        // The company popup only belongs to specification mode, so it is closed
                        // when leaving that mode.
                        if (popupWindowListViewCompany != null)
                            popupWindowListViewCompany.dismiss();

                        //初始化数据
                        regionStr = "全国，深圳，省内，省外，";
                        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
                        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
                        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");

                        // specs_list stays empty here, which the label shows as all
                        // specifications.
                        specificationStr = "全规格，";

                        // Popups are rebuilt from the cached JSON because the region and spec
                        // popups take mode when they are constructed.
                        if (StringHelper.isNotEmpty(getSalesAreaListStr)) {
                            initPopupWindowListViewRegion(getSalesAreaListStr);
                        }
                        if (StringHelper.isNotEmpty(getBPSpecListStr)) {
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    } else if (data.getDimension().equalsIgnoreCase("Specifications")) {
                        tvDimension.setText("规格");

                        adapterDimension.setListCheckedPosition(pos);
                        // Specification mode starts with one fixed business company, selected in
                        // both pros_list and companys_list.
                        regionStr = "深圳市，";

                        pros_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        companys_list.clear();

                        pros_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        companys_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_GUIGE;
                        // No total row by default in this mode. The spec popup can turn it back
                        // on.
                        HasTatal = false;

                        //初始化数据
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

                        if (popupWindowListViewRegion != null)
                            popupWindowListViewRegion.dismiss();

                        if (StringHelper.isNotEmpty(getSFCompanyListStr)) {
                            initPopupWindowListViewCompany(getSFCompanyListStr);
                        }
                        if (StringHelper.isNotEmpty(getBPSpecListStr)) {
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    }
                    // Either switch also resets the date range to the default derived from
                    // maxData.
                    initDate();
                    //刷新
                    adapterDimension.notifyDataSetChanged();
                    recyclerPopupWindowDimension.dismiss();
                }
                // Reloads with whatever filters are now set.
                loadList();
            }
        }
    };

    //初始化日期选择的数据
    public void initDate() {
        // getMonth is zero-based, so adding 1 gives the calendar month for the picker.
        Date date = TimeHelper.getDateByString(maxData);
        dialogUtil.setMaxYear(date.getYear());
        dialogUtil.setMaxMonth(date.getMonth() + 1);
        dialogUtil.setMaxDay(date.getDate());

        // The default range runs from January 1 of maxData's year to maxData's date part. For
        // example, "YYYY-MM-DDThh:mm:ss" gives start "YYYY-01-01" and end "YYYY-MM-DD".
        startTime = maxData.substring(0, 4) + "-" + "01" + "-" + "01";
        endTime = maxData.split("T")[0];

        // Records the defaults as committed, so cancelling the picker returns to them.
        oldStarTime = startTime;
        oldEndTime = endTime;

        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        tvDate.setText(startTime + "\n" + endTime);
    }

    //初始化图表
    public void setChart() {
        // 不显示图表的描述信息
        chartBar.getDescription().setEnabled(false);
        // 设置图表上最多只显示40个条目
        chartBar.setMaxVisibleValueCount(40);
        // 禁止双指同时缩放X、Y轴
        chartBar.setPinchZoom(false);
        chartBar.setDrawGridBackground(false);
        chartBar.setDrawBarShadow(false);
        chartBar.setDrawValueAboveBar(true);

        chartBar.setHighlightFullBarEnabled(false);
        // 禁止双击缩放
        chartBar.setDoubleTapToZoomEnabled(false);
        // 点击Entry时不高亮
        chartBar.setHighlightPerTapEnabled(false);

        //设置数据为空时显示的文本
        chartBar.setNoDataText(getString(R.string.no_chart_data));
        // 得到Y轴左侧部分
        YAxis leftAxis = chartBar.getAxisLeft();
        // 设置Y轴为此最小值，默认-Float.MAX_VALUE
        leftAxis.setAxisMinimum(0f);
        // 设置图表顶端到Y轴最大值的留白
        leftAxis.setSpaceTop(35f);
        // 隐藏Y轴右侧部分
        chartBar.getAxisRight().setEnabled(false);

        // 得到X轴
        XAxis xLabels = chartBar.getXAxis();
        // One label per whole x step, matching one group of bars per row.
        xLabels.setGranularity(1f);
        // 设置X轴为此最小值，默认-Float.MAX_VALUE
        xLabels.setAxisMinimum(0f);
        // Centres the labels between ticks so each sits under its group instead of at the group's
        // left edge.
        xLabels.setCenterAxisLabels(true);
        // 设置X轴的位置为底部
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不画X轴的网格线
        xLabels.setDrawGridLines(false);
        // 是否设置画标签，默认true
        xLabels.setDrawLabels(true);

        // Turns an axis position into the row's mode text. The position is truncated to an index,
        // so 2.5 shows row 2, and positions outside 0..size-1 show nothing.
        xLabels.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value >= businessBSDInfos_list.size() || value < 0) {
                    return "";
                } else {
                    return businessBSDInfos_list.get((int) value).getMode();
                }
            }
        });

        // 图例
        Legend l = chartBar.getLegend();
        //左右上下垂直位置
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(20f);
    }

    //加载数据集
    public void setData() {
        // Group width is 2 × (barWidth + barSpace) + groupSpace = 2 × 0.35 + 0 + 0.3 = 1.0. Each
        // row's pair of bars therefore fills exactly one x unit, and an axis maximum equal to the
        // row count fits them all.
        float groupSpace = 0.3f;
        float barSpace = 0f;
        float barWidth = 0.35f;
        // An empty reply clears the chart so the no-data text shows. The next non-empty reply then
        // goes through the create branch.
        if (businessBSDInfos_list.size() == 0) {
            chartBar.setData(null);
        } else {
            chartBar.getXAxis().setLabelCount(businessBSDInfos_list.size(), false);
            // 本期、同期两组数值
            ArrayList<BarEntry> yVals = new ArrayList<>();
            ArrayList<BarEntry> yVals1 = new ArrayList<>();

            // Row i gives x = i in both sets. This period, drawn blue, is the first set and the
            // same period, drawn red, the second, which is their left-to-right order within each
            // group.
            for (int i = 0; i < businessBSDInfos_list.size(); i++) {
                yVals.add(new BarEntry(i, (float) businessBSDInfos_list.get(i).getSales().getThisPeriod()));
                yVals1.add(new BarEntry(i, (float) businessBSDInfos_list.get(i).getSales().getLastPeriod()));
            }

            // Assumes the chart holds the two sets built below, at indexes 0 and 1. Only their
            // values are replaced, and colours, labels and the value formatter are kept.
            if (chartBar.getData() != null && chartBar.getData().getDataSetCount() > 0) {
                // 复用已有的数据集，只更新数值
                BarDataSet set = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
                BarDataSet set1 = (BarDataSet) chartBar.getData().getDataSetByIndex(1);

                set.setValues(yVals);
                set1.setValues(yVals1);

                // 通知数据已经改变
                chartBar.getData().notifyDataChanged();

                // 刷新图表
                chartBar.notifyDataSetChanged();

            } else {
                // 创建 MPAndroidChart 框架的数据集 BarDataSet
                String label = "本期（箱）";
                String lable1 = "同期（箱）";
                BarDataSet set = new BarDataSet(yVals, label);
                set.setColors(new int[]{getResources().getColor(R.color.blue)});
                BarDataSet set1 = new BarDataSet(yVals1, lable1);
                set1.setColors(new int[]{getResources().getColor(R.color.red)});

                data = new BarData(set, set1);
                data.setValueTextColor(Color.BLACK);
                data.setValueTextSize(12f);
                //设置Y轴数据以整型显示
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Shows bar values as whole boxes: 12.6 rounds to 13, and splitting on the
                        // dot drops any ".0" the default float text adds.
                        return super.getFormattedValue(Math.round(value)).split("\\.")[0];
                    }
                });
                chartBar.setData(data);
            }
            // 设置条形图宽度占比0-1
            chartBar.getBarData().setBarWidth(barWidth);
            // 设置横轴显示的范围 maxRange
            chartBar.getXAxis().setAxisMaximum(businessBSDInfos_list.size());
            // 从0开始按组排列柱形
            chartBar.groupBars(0, groupSpace, barSpace);
        }

        // Redraws and closes the loading dialog opened by GetBusinessBSD. This also happens for an
        // empty reply.
        chartBar.invalidate();
        dismissDialog();
    }

    /**
     * Value label size cycled by btn1: 10, 15, 20, then back to 10 because 25 exceeds 20.
     */
    private float textSize = 10f;

    @Override
    protected void loadList() {
        super.loadList();
        GetBusinessBSD();
    }

    @OnClick({R.id.btn1, R.id.tv_date, R.id.tv_region, R.id.tv_specifications, R.id.tv_dimension})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                textSize += 5f;
                if (textSize > 20f)
                    textSize = 10f;
                if (data != null)
                    data.setValueTextSize(textSize);
                chartBar.invalidate();
                break;
            case R.id.tv_region:
                // In region mode the region label opens the region list; in specification mode the
                // same label opens the company list. Each list is fetched on first tap, and the
                // fetch's success callback opens the popup itself.
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU) {
                    if (isGetRegionListFinish) {
                        showRegionDialog();
                    } else {
                        GetSalesAreaList();
                    }
                } else {
                    if (isGetSFCompanyListFinish) {
                        showAreaDialog();
                    } else {
                        GetSFCompanyList();
                    }
                }
                break;

            case R.id.tv_date:
                // Closes the list popups before the date picker opens.
                if (popupWindowListViewCompany != null)
                    popupWindowListViewCompany.dismiss();
                if (popupWindowListViewSpec != null)
                    popupWindowListViewSpec.dismiss();
                setTime();
                break;
            case R.id.tv_specifications:
                if (isGetBPSpecListFinish) {
                    showSpecificationDialog();
                } else {
                    GetBPSpecList();
                }
                break;
            case R.id.tv_dimension:
                showDimensionDialog();
                break;
        }
    }

    /**
     * Builds a new region popup each time it is called, replacing any earlier one along with its
     * listener.
     */
    public void initPopupWindowListViewRegion(String items) {
        popupWindowListViewRegion = new ListViewPopupWindow<SalesAreaAndBcomInfo>(ActivityPurchaseAndSaleOfGoodsSalesChart.this,
                items, APPConstants.TYPE_DATA_CHART_BENPIN_REGION, false, 3, 8, mode);


        popupWindowListViewRegion.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                ArrayList<SalesAreaAndBcomInfo> salesAreaInfo_list = (ArrayList<SalesAreaAndBcomInfo>) list;
                // Confirm replaces the whole region selection. Level-1 ids go to reg_list and
                // level-2 ids to area_list, other levels add only their caption, and every caption
                // is appended to regionStr with a comma.
                area_list.clear();
                reg_list.clear();
                regionStr = "";
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();

                for (SalesAreaAndBcomInfo areaInfo : salesAreaInfo_list) {
                    if (areaInfo.getLevelItemlevel() == 1) {
                        reg_list.add(areaInfo.getID());
                    }
                    if (areaInfo.getLevelItemlevel() == 2) {
                        area_list.add(areaInfo.getID());
                    }
                    levelItemlevelList.add(areaInfo.getLevelItemlevel());
                    regionStr += areaInfo.getCaption() + ",";
                }
                // A chosen level-0 item turns the total row on. For example, picking only two
                // level-1 regions sets HasTatal to false.
                HasTatal = levelItemlevelList.contains(0);
                loadList();
            }

        });
    }

    public void initPopupWindowListViewCompany(String items) {
        popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(ActivityPurchaseAndSaleOfGoodsSalesChart.this,
                items, APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY, false, 3, 1);


        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                ArrayList<SFCompanyInfo> companyInfo_list = (ArrayList<SFCompanyInfo>) list;
                pros_list.clear();
                companys_list.clear();
                regionStr = "";
                // Only the first chosen company is read. A level-1 code goes to pros_list and a
                // level-2 code to companys_list, while level 0 adds only its name and leaves both
                // lists empty.
                SFCompanyInfo businessBSDInfo = companyInfo_list.get(0);
                if (businessBSDInfo.getLevelItemlevel() == 1) {
                    pros_list.add(businessBSDInfo.getCode());
                    regionStr += businessBSDInfo.getName() + ",";
                }

                if (businessBSDInfo.getLevelItemlevel() == 2) {
                    companys_list.add(businessBSDInfo.getCode());
                    regionStr += businessBSDInfo.getName() + ",";
                }

                if (businessBSDInfo.getLevelItemlevel() == 0) {
                    regionStr += businessBSDInfo.getName() + ",";
                }
                loadList();
            }

        });
    }

    public void initPopupWindowListViewSpec(String items) {
        // Region mode passes 998 as the popup's limit argument and specification mode passes 8,
        // the same count as the default spec codes.
        if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU)
            limitSize = 998;
        else
            limitSize = 8;
        popupWindowListViewSpec = new ListViewPopupWindow<BPSpecInfo>(ActivityPurchaseAndSaleOfGoodsSalesChart.this,
                items, APPConstants.TYPE_DATA_CHART_BENPIN_SPEC, false, 3, limitSize, mode);


        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                ArrayList<BPSpecInfo> bpSpecInfo_list = (ArrayList<BPSpecInfo>) list;
                specs_list.clear();
                specificationStr = "";
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();

                for (BPSpecInfo businessBSDInfo : bpSpecInfo_list) {
                    // Items without a spec code add no code or name, but their level still counts
                    // toward HasTatal.
                    if (businessBSDInfo.getSpeccode() != null) {
                        specs_list.add(businessBSDInfo.getSpeccode());
                        specificationStr += businessBSDInfo.getSpecname() + ",";
                    }
                    levelItemlevelList.add(businessBSDInfo.getLevelItemlevel());
                }

                // In region mode HasTatal is owned by the region popup, so a spec choice leaves it
                // unchanged.
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_GUIGE) {
                    HasTatal = levelItemlevelList.contains(0);
                }

                loadList();
            }
        });
    }

    //展示日期的对话框
    private void setTime() {
        // The first callback fires for each picked side: type 0 stores the start, type 1 the end.
        // Nothing is committed until OK.
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                chosechoseType = choseType;
                mchosedTime = chosedTime;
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
                chosechoseType = 0;
                // If only one side was changed, the other falls back to the current range.
                if (TextUtils.isEmpty(mstarTime)) {
                    mstarTime = startTime;
                    oldStarTime = startTime;
                }
                if (TextUtils.isEmpty(mendTime)) {
                    mendTime = endTime;
                    oldEndTime = endTime;
                }
                // Dates are compared at day precision, so equal start and end pass. An end before
                // the start shows a toast, resets the picker to the last committed range and keeps
                // the current query. A text that fails to parse is only logged and is committed
                // anyway.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = sdf.parse(mstarTime);
                    Date endDate = sdf.parse(mendTime);
                    long startL = startDate.getTime();
                    long endL = endDate.getTime();
                    if (endL - startL < 0) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);
                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Commits the range to the picker, the label and the query fields together, then
                // reloads.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);
                tvDate.setText(mstarTime + "\n" + mendTime);

                startTime = mstarTime;
                endTime = mendTime;
                loadList();
            }

            @Override
            public void cancel() {
                // Cancel only restores the picker; startTime and endTime were never changed.
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });

    }

    /**
     * Initialised when the object is constructed, so initViews can fill reg_list even though these
     * fields are declared further down.
     */
    private ArrayList<String> reg_list = new ArrayList<>();
    private ArrayList<String> area_list = new ArrayList<>();

    //购销存分析-销售业绩图表
    public void GetBusinessBSD() {
        // The loading dialog is closed by setData on success, or by the error and failure
        // callbacks.
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // Refreshes the labels from the comma-terminated strings without the final separator.
            // For example, "深圳市，" shows as "深圳市".
            if (StringHelper.isNotEmpty(regionStr)) {
                tvRegion.setText(regionStr.substring(0, regionStr.length() - 1));
            }
            // Each list goes through Gson and back into a JSONArray so the body carries real
            // arrays rather than quoted strings.
            jsonObject.put("pros", new JSONArray(GsonHelper.getGson().toJson(pros_list)));
            jsonObject.put("companys", new JSONArray(GsonHelper.getGson().toJson(companys_list)));
            if (StringHelper.isNotEmpty(specificationStr)) {
                tvSpecifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
            }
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
        OkHttpUtils.postString().url(APIConstant.GetBusinessBSDChart)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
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
                        // A missing payload becomes an empty list, which setData shows as the
                        // no-data text.
                        items = StringHelper.isEmpty(items) ? "[]" : items;
                        businessBSDInfos_list = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<BusinessBSDInfo>>() {
                                }.getType());

                        // Sorts descending by this-period sales.
                        Collections.sort(businessBSDInfos_list, new Comparator<BusinessBSDInfo>() {
                            @Override
                            public int compare(BusinessBSDInfo o1, BusinessBSDInfo o2) {
                                return Double.compare(o2.getSales().getThisPeriod(), o1.getSales().getThisPeriod());
                            }
                        });

                        // 默认排序：合计、深圳、省内、省外
                        if (isDefaultSort && !businessBSDInfos_list.isEmpty()) {
                            BusinessBSDInfo[] businessBSDInfos = new BusinessBSDInfo[4];
                            businessBSDInfos[0] = businessBSDInfos_list.get(0);
                            for (BusinessBSDInfo businessBSDInfo1 : businessBSDInfos_list) {
                                if ("深圳".equalsIgnoreCase(businessBSDInfo1.getMode())) {
                                    businessBSDInfos[1] = businessBSDInfo1;
                                }
                                if ("省内".equalsIgnoreCase(businessBSDInfo1.getMode())) {
                                    businessBSDInfos[2] = businessBSDInfo1;
                                }
                                if ("省外".equalsIgnoreCase(businessBSDInfo1.getMode())) {
                                    businessBSDInfos[3] = businessBSDInfo1;
                                }
                            }

                            businessBSDInfos_list = new ArrayList<>();
                            for (BusinessBSDInfo sortedInfo : businessBSDInfos) {
                                if (sortedInfo != null)
                                    businessBSDInfos_list.add(sortedInfo);
                            }

                            // Applied once per reset. Later replies in the same dimension keep the
                            // plain descending order.
                            isDefaultSort = false;
                        }
                        setData();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                });

            }
        });
    }

    //获取片区列表
    public void GetSalesAreaList() {
        showLoading();
        OkHttpUtils.get().url(APIConstant.GetSalesAreaAndBcom).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks can arrive after the screen has closed, and then they do nothing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                dismissDialog();
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                dismissDialog();
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Caches the list, builds the popup and opens it at once, so the tap that
                        // started the fetch still gets its popup.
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


    //获取公司列表
    private void GetSFCompanyList() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // The company request always sends these two flags as 0.
            jsonObject.put("IsTransaction", 0);
            jsonObject.put("IsMarketPricer", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetSFCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // Same pattern as the region fetch: cache the list, build the popup, then open it
                // for the tap that triggered the fetch.
                isGetSFCompanyListFinish = true;
                getSFCompanyListStr = items;
                initPopupWindowListViewCompany(items);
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

    //获取规格列表
    private void GetBPSpecList() {
        showLoading();
        OkHttpUtils.get().url(APIConstant.GetBPSpecList).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // Builds the spec popup with the current mode's limit. After a dimension switch
                // the receiver rebuilds it from getBPSpecListStr.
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
     * Toggles the region popup below its label after closing the spec popup. Does nothing until
     * the list has been fetched.
     */
    public void showRegionDialog() {
        if (popupWindowListViewSpec != null)
            popupWindowListViewSpec.dismiss();
        if (popupWindowListViewRegion != null) {
            if (popupWindowListViewRegion.isShowing()) {
                popupWindowListViewRegion.dismiss();
            } else {
                popupWindowListViewRegion.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    /**
     * Closes every list popup, then shows the two-entry dimension popup below its label. The
     * choice is handled by the broadcast receiver, not by listenerYear.
     */
    public void showDimensionDialog() {
        if (popupWindowListViewCompany != null)
            popupWindowListViewCompany.dismiss();
        if (popupWindowListViewRegion != null)
            popupWindowListViewRegion.dismiss();
        if (popupWindowListViewSpec != null)
            popupWindowListViewSpec.dismiss();
        if (adapterDimension != null) {
            recyclerPopupWindowDimension.setAdapter(2, adapterDimension, listenerYear, null);
            recyclerPopupWindowDimension.showAsDropDown(tvDimension, 0, 1);
        }
    }

    /**
     * Toggles the company popup below the region label, which this popup shares with the region
     * popup in specification mode.
     */
    public void showAreaDialog() {
        if (popupWindowListViewSpec != null)
            popupWindowListViewSpec.dismiss();
        if (popupWindowListViewCompany != null) {
            if (popupWindowListViewCompany.isShowing()) {
                popupWindowListViewCompany.dismiss();
            } else {
                popupWindowListViewCompany.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    /**
     * Closes the region and company popups so only the spec popup can be open, then toggles it.
     */
    public void showSpecificationDialog() {
        if (popupWindowListViewCompany != null)
            popupWindowListViewCompany.dismiss();
        if (popupWindowListViewRegion != null)
            popupWindowListViewRegion.dismiss();
        if (popupWindowListViewSpec != null) {
            if (popupWindowListViewSpec.isShowing()) {
                popupWindowListViewSpec.dismiss();
            } else {
                popupWindowListViewSpec.showAsDropDown(tvSpecifications, 0, 3);
            }
        }
    }

    //维度选择弹窗的回调，选择结果通过广播处理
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

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before the activity goes away.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
