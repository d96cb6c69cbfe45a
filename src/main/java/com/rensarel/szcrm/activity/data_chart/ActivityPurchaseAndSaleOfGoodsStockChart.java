/*
 * Shows a combined chart of server rows as two bar series (this period's stock amount and sales)
 * plus a line (last period's stock-to-sales ratio), filtered by a date range, a region or store
 * choice and a specification choice. onCreate reads maxData from the intent, initViews seeds the
 * default region IDs and date range, and loadList calls GetBusinessBSD. GetBusinessBSD builds a
 * JSON body from the shared filter lists and fields, posts it, sorts the reply and hands it to
 * setData. Each filter popup is built once its option list has been fetched and cached. Confirming
 * a popup rewrites the shared lists and calls loadList again, while mBroadcastReceiver switches
 * between region mode and specification mode, resets the filters to defaults and reloads.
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

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

// 进销存
public class ActivityPurchaseAndSaleOfGoodsStockChart extends BaseActivity {
    @BindView(R.id.chart_bar)
    CombinedChart chartBar;
    @BindView(R.id.tv_dimension)
    TextView tvDimension;
    @BindView(R.id.shadowView)
    View shadowView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    /**
     * maxData comes from the intent and is dereferenced without a null check, so it must hold at
     * least four characters starting with a yyyy-MM-dd date; initDate takes its year and its part
     * before "T". startTime and endTime are the range sent in the request, and oldStarTime and
     * oldEndTime are the last accepted range that the picker is put back to on cancel or
     * rejection.
     */
    private String maxData = "", oldStarTime = "", oldEndTime = "", startTime = "", endTime = "";
    /**
     * pros_list, companys_list and specs_list are sent as the "pros", "companys" and "specs"
     * arrays; the popups and mBroadcastReceiver rewrite them before each reload.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    private ArrayList<String> companys_list = new ArrayList<>();
    private ArrayList<String> specs_list = new ArrayList<>();
    /**
     * mode picks region mode or specification mode and is sent as "mode"; it also decides which
     * popup tv_region opens and the spec selection limit. chosechoseType keeps the type of the
     * last picker change.
     */
    private int mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU, chosechoseType;
    /**
     * Display strings for tv_region and tv_specifications; each item ends with one separator
     * character, which GetBusinessBSD drops before showing the text.
     */
    private String regionStr = "", specificationStr = "";
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Start and end picks from the time dialog, held here until its ok callback accepts them.
     */
    private String mchosedTime, mstarTime, mendTime;
    /**
     * When true, the next successful response is put into a fixed order (largest stock row first,
     * then the three named rows), after which the flag is cleared.
     */
    private boolean isDefaultSort;

    /**
     * Rows currently charted; a row's index is its group position on the x axis and its x-axis
     * label index.
     */
    private ArrayList<BusinessBSDInfo> businessBSDInfos_list = new ArrayList<>();


    // 选择维度的弹窗
    private RecyclerPopupWindow recyclerPopupWindowDimension;

    /**
     * Options for the dimension popup; mBroadcastReceiver matches getDimension() against "Region"
     * and "Specifications", ignoring case.
     */
    private ArrayList<HalfYear> DimensionList = new ArrayList<>();
    private RecyclerPopupAdapter<HalfYear> adapterDimension;

    /**
     * Each of these popups exists only after its option list has loaded, so every use is guarded
     * by a null check.
     */
    private ListViewPopupWindow popupWindowListViewRegion, popupWindowListViewCompany,
            popupWindowListViewSpec;
    // 存储地区列表、公司列表、规格列表的数据
    private String getSalesAreaListStr, getSFCompanyListStr, getBPSpecListStr;
    /**
     * Each flag is set only after its fetch succeeds; onViewClicked fetches while it is false and
     * shows the cached popup once it is true, so a failed fetch is retried on the next tap.
     */
    private boolean isGetRegionListFinish, isGetSFCompanyListFinish, isGetBPSpecListFinish;
    /**
     * Maximum selectable specifications passed to the spec popup: 998 in region mode, 8 in
     * specification mode.
     */
    private int limitSize;

    /**
     * reg_list holds the IDs of selected level-1 regions and area_list those of level-2 regions;
     * they are sent as "Reg" and "Area".
     */
    private ArrayList<String> reg_list = new ArrayList<>();
    private ArrayList<String> area_list = new ArrayList<>();

    /**
     * Reused across loads; setData replaces its bar and line data each time.
     */
    private CombinedData combinedData = new CombinedData();

    /**
     * Value text size for the bars; btn1 steps it 10 → 15 → 20, and the next step to 25 wraps back
     * to 10.
     */
    private float textSize = 10;

    /**
     * Bar data from the last setData, kept so btn1 can change its text size without rebuilding the
     * chart.
     */
    private BarData data;
    /**
     * Sent as "HasTatal". It defaults to true in region mode and false in specification mode, and
     * the popups recompute it from whether any selected item has level 0.
     */
    private boolean HasTatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_and_sale_of_goods_stock_chart);
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        maxData = getIntent().getStringExtra("maxData");
        // initViews runs after ButterKnife.bind and after maxData is read, because it fills bound
        // views and parses maxData.
        initViews();
        registerBoradcastReceiver();

        // Set before the first load so the first result gets the fixed default ordering.
        isDefaultSort = true;
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getString(R.string.purchase_and_sale_of_goods_chart_title1));
        // Shows the date part of maxData, the text before "T".
        tvRightTitle.setText("最后更新时间\n" + maxData.split("T")[0]);

        // Default region-mode selection: the display text and three region IDs, the same values
        // mBroadcastReceiver restores when it switches back to region mode.
        regionStr += "全国，深圳，省内，省外，";
        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");

        HasTatal = true;
        // Axes and legend are configured before any data arrives; initDate then sets the default
        // range that the first request uses.
        setChart();
        initDate();

        // The dimension popup is created once; showDimensionDialog attaches adapterDimension to it
        // each time it opens.
        recyclerPopupWindowDimension = new RecyclerPopupWindow(this, shadowView, true);
        DimensionList.add(new HalfYear("片区", "Region", "Region"));
        DimensionList.add(new HalfYear("规格", "Specifications", "Specifications"));
        adapterDimension = new RecyclerPopupAdapter<>(this, DimensionList, true);
    }

    /**
     * Handles the dimension switch. For each mode it clears and reseeds the filter lists, sets
     * mode and HasTatal, rebuilds the cached popups for the new mode, resets the date range and
     * reloads.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ActivityIndustrialAgreementReportUpdate")) {
                HalfYear data = (HalfYear) intent.getSerializableExtra("data");
                // pos becomes the checked row in adapterDimension, so the popup marks the chosen
                // dimension the next time it opens.
                int pos = intent.getIntExtra("pos", 0);
                // Filters are reset only for a non-empty dimension, but loadList below runs in
                // either case.
                if (StringHelper.isNotEmpty(data.getDimension())) {
                    if (data.getDimension().equalsIgnoreCase("Region")) {
                        tvDimension.setText("片区");
                        pros_list.clear();
                        companys_list.clear();
                        specs_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        adapterDimension.setListCheckedPosition(pos);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU;
                        HasTatal = true;
                        isDefaultSort = true;
                        // The store popup belongs to specification mode, so it is closed when
                        // returning to region mode.
                        if (popupWindowListViewCompany != null) {
                            popupWindowListViewCompany.dismiss();
                        }
                        regionStr = "全国，深圳，省内，省外，";
                        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
                        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
                        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");
                        // 规格重置为全规格
                        specificationStr = "全规格，";
                        // mode has already been reassigned, which matters because the region popup
                        // constructor and initPopupWindowListViewSpec both read it; the spec popup
                        // is rebuilt to pick up the 998 limit.
                        if (StringHelper.isNotEmpty(getSalesAreaListStr)) {
                            // 片区
                            initPopupWindowListViewRegion(getSalesAreaListStr);
                        }
                        if (StringHelper.isNotEmpty(getBPSpecListStr)) {
                            // 规格
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    } else if (data.getDimension().equalsIgnoreCase("Specifications")) {
                        tvDimension.setText("规格");
                        adapterDimension.setListCheckedPosition(pos);
                        // Specification mode starts with one store: the same company ID goes into
                        // both pros_list and companys_list, and the region lists are emptied.
                        regionStr = "深圳市，";
                        pros_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        companys_list.clear();
                        pros_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        companys_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        mode = APPConstants.TYPE_DATA_CHART_MODE_GUIGE;
                        HasTatal = false;
                        // Seeds eight spec codes alongside the eight names in specificationStr
                        // below, matching the limit of 8 that initPopupWindowListViewSpec applies
                        // in this mode.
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
                        if (popupWindowListViewRegion != null) {
                            popupWindowListViewRegion.dismiss();
                        }

                        // Rebuilding the spec popup here sets limitSize to 8, since mode is
                        // already the specification mode.
                        if (StringHelper.isNotEmpty(getSFCompanyListStr)) {
                            // 门店
                            initPopupWindowListViewCompany(getSFCompanyListStr);
                        }
                        if (StringHelper.isNotEmpty(getBPSpecListStr)) {
                            // 规格
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    }
                    // Every dimension switch also resets the date range to January 1 of maxData's
                    // year through maxData's date.
                    initDate();
                    adapterDimension.notifyDataSetChanged();
                    recyclerPopupWindowDimension.dismiss();
                }
                loadList();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while this
     * activity is alive.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityIndustrialAgreementReportUpdate");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Parses maxData to cap the picker, then sets the range from the first day of maxData's year
     * (its first four characters plus "-01-01") to its date part, and records both as the last
     * accepted range.
     */
    public void initDate() {
        Date date = TimeHelper.getDateByString(maxData);
        dialogUtil.setMaxYear(date.getYear());
        dialogUtil.setMaxMonth(date.getMonth() + 1);
        dialogUtil.setMaxDay(date.getDate());
        startTime = maxData.substring(0, 4) + "-01-01";
        endTime = maxData.split("T")[0];
        oldStarTime = startTime;
        oldEndTime = endTime;
        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        tvDate.setText(startTime + "\n" + endTime);
    }

    public void setChart() {
        chartBar.getDescription().setEnabled(false);
        // MPAndroidChart stops drawing value labels once more than 40 values are visible.
        chartBar.setMaxVisibleValueCount(40);
        // scaling can now only be done on x- and y-axis separately
        chartBar.setPinchZoom(false);
        chartBar.setDrawGridBackground(false);
        chartBar.setDrawBarShadow(false);
        chartBar.setDrawValueAboveBar(true);
        chartBar.setHighlightFullBarEnabled(false);
        // 禁止双击放大
        chartBar.setDoubleTapToZoomEnabled(false);
        // With highlight on tap turned off, tapping a bar or point does not highlight it.
        chartBar.setHighlightPerTapEnabled(false);
        YAxis leftAxis = chartBar.getAxisLeft();

        // 自定义说明文字
        chartBar.setNoDataText(getString(R.string.no_chart_data));
        // Both y axes start at zero with 35% extra space on top; setData later sets explicit
        // maximums for both.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(35f);

        YAxis rightAxis = chartBar.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setSpaceTop(35f);
        rightAxis.setDrawGridLines(false);

        XAxis xLabels = chartBar.getXAxis();
        // A granularity of 1 with centered labels puts one label under each bar group. The
        // formatter truncates the axis value to a row index, so 1.5 shows row 1's getMode(), and
        // values below 0 or at or above the row count show nothing.
        xLabels.setGranularity(1f);
        xLabels.setAxisMinimum(0f);
        xLabels.setCenterAxisLabels(true);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawLabels(true);
        xLabels.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return value >= businessBSDInfos_list.size() || value < 0 ? "" : businessBSDInfos_list.get((int) value).getMode();
            }
        });

        Legend legend = chartBar.getLegend();
        // 图例的垂直对齐方式，BOTTOM表示底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 图例的水平对齐方式，CENTER表示中心
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        // 图例的排列的方式。此处表示横向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 图例是在图表内还是图表外。false表示在图表外
        legend.setDrawInside(false);
        // 图例形状的大小
        legend.setFormSize(8f);
        // 图例中字体到图例形状的距离
        legend.setFormToTextSpace(4f);
        // 图例中条目之间的距离
        legend.setXEntrySpace(20f);
    }

    public void setData() {
        // With no rows, the chart is cleared to show the no-data text, and the method returns
        // before the axis code below, which needs line and bar data.
        if (businessBSDInfos_list.size() == 0) {
            chartBar.setData(null);
            chartBar.invalidate();
            dismissDialog();
            return;
        } else {
            // One label per row; false means the label count is not forced.
            chartBar.getXAxis().setLabelCount(businessBSDInfos_list.size(), false);

            ArrayList<BarEntry> yVals = new ArrayList<>();
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<Entry> lineVals = new ArrayList<>();
            // Row i gives a stock bar and a sales bar at x = i, which groupBars then spreads out,
            // and a ratio point at i + 0.5, the center of group i.
            for (int i = 0; i < businessBSDInfos_list.size(); i++) {
                yVals.add(new BarEntry(i, (float) businessBSDInfos_list.get(i).getStockAmount().getThisPeriod()));
                yVals1.add(new BarEntry(i, (float) businessBSDInfos_list.get(i).getSales().getThisPeriod()));
                lineVals.add(new Entry(0.5f + i, (float) businessBSDInfos_list.get(i).getStockSalesRatio().getLastPeriod()));
            }
            String setLabel, set1Label;
            setLabel = "库存量（箱）";
            set1Label = "商业销量（箱）";
            BarDataSet set, set1;
            LineDataSet lineDataSet;
            // create 3 datasets with different types
            set = new BarDataSet(yVals, setLabel);
            set.setColors(new int[]{getResources().getColor(R.color.blue)});
            set1 = new BarDataSet(yVals1, set1Label);
            set1.setColors(new int[]{getResources().getColor(R.color.red)});
            lineDataSet = new LineDataSet(lineVals, "存销比");

            // Kept in the data field so btn1 can change the text size later.
            data = new BarData(set, set1);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(12);
            // Bar values are rounded and any decimal part is cut off, so 12.6 shows as 13.
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return super.getFormattedValue(Math.round(value)).split("\\.")[0];
                }
            });

            LineData lineData = new LineData();

            lineDataSet.setColor(getResources().getColor(R.color.deep_green));
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(getResources().getColor(R.color.deep_green));
            lineDataSet.setCircleRadius(5f);
            lineDataSet.setFillColor(getResources().getColor(R.color.deep_green));
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueTextSize(10f);
            // The ratio is on a different scale from the case counts, so the line uses the right
            // axis, whose maximum is set from the line data below.
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            lineData.addDataSet(lineDataSet);
            lineData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return super.getFormattedValue(value);
                }
            });
            // Setting bar and line data on the shared combinedData replaces what the previous load
            // put there.
            combinedData.setData(data);
            combinedData.setData(lineData);
            chartBar.setData(combinedData);
        }

        // Group width is 2 × (0.35 + 0) + 0.3 = 1.0, so group i spans i to i + 1, and the ratio
        // points at i + 0.5 sit on group centers.
        float groupSpace = 0.3f;
        float barSpace = 0f;
        float barWidth = 0.35f;

        // The last ratio point is at (n - 1) + 0.5, so adding 0.5 ends the axis at n, the right
        // edge of the last group; with 4 rows it ends at 4.
        chartBar.getXAxis().setAxisMaximum(chartBar.getLineData().getXMax() + 0.5f);
        // Leaves 0.2 above the highest ratio point on the right axis.
        chartBar.getAxisRight().setAxisMaximum(chartBar.getLineData().getYMax() + 0.2f);
        // The left axis ends at the tallest bar.
        chartBar.getAxisLeft().setAxisMaximum(chartBar.getBarData().getYMax());
        chartBar.getBarData().setBarWidth(barWidth);
        // Bar width is set before groupBars, which lays the groups out from x = 0 to match the
        // x-axis minimum of 0.
        chartBar.getBarData().groupBars(0f, groupSpace, barSpace);
        chartBar.invalidate();

        dismissDialog();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Every filter change ends here, so one load uses whatever the shared lists and fields
        // hold at that moment.
        GetBusinessBSD();
    }

    @OnClick({R.id.tv_date, R.id.tv_region, R.id.tv_specifications, R.id.tv_dimension, R.id.btn1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                // Other popups are closed first so they do not stay open under the time picker.
                setTime();
                break;
            case R.id.tv_region:
                // In region mode this filter opens the region popup, otherwise the store popup; on
                // the first tap, or after a failed fetch, it fetches the list, and the fetch shows
                // the popup when it succeeds.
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
            case R.id.btn1:
                // Changes only the bar value text size; the ratio line keeps its own size of 10.
                textSize += 5;
                if (textSize > 20) {
                    textSize = 10;
                }
                if (data != null) {
                    data.setValueTextSize(textSize);
                }
                chartBar.invalidate();
                break;
        }
    }

    // 初始化片区数据
    public void initPopupWindowListViewRegion(String items) {
        // onConfirm puts level-1 IDs into reg_list and level-2 IDs into area_list and adds every
        // selected caption to regionStr. HasTatal is true exactly when some selected item has
        // level 0, so choosing one level-0 and one level-1 item sends one ID in Reg with HasTatal
        // true.
        popupWindowListViewRegion = new ListViewPopupWindow(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_REGION, false, 3, 8, mode);
        popupWindowListViewRegion.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                area_list.clear();
                reg_list.clear();
                regionStr = "";
                ArrayList<SalesAreaAndBcomInfo> salesAreaInfo_list = (ArrayList<SalesAreaAndBcomInfo>) list;
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();
                for (SalesAreaAndBcomInfo salesAreaAndBcomInfo : salesAreaInfo_list) {
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 1) {
                        reg_list.add(salesAreaAndBcomInfo.getID());
                    }
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 2) {
                        area_list.add(salesAreaAndBcomInfo.getID());
                    }
                    levelItemlevelList.add(salesAreaAndBcomInfo.getLevelItemlevel());
                    regionStr += salesAreaAndBcomInfo.getCaption() + ",";
                }
                HasTatal = levelItemlevelList.contains(0) ? true : false;
                loadList();
            }
        });
    }

    // 初始化门店数据
    public void initPopupWindowListViewCompany(String items) {
        // onConfirm reads only the first selected item, so it needs at least one. A level-1 item
        // sends its code in pros_list, a level-2 item in companys_list, and a level-0 item adds
        // only its name and leaves both lists empty.
        popupWindowListViewCompany = new ListViewPopupWindow(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY, false, 3, 1);
        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                pros_list.clear();
                companys_list.clear();
                regionStr = "";
                ArrayList<SFCompanyInfo> sfCompanyInfo_list = (ArrayList<SFCompanyInfo>) list;
                SFCompanyInfo sfCompanyInfo = sfCompanyInfo_list.get(0);
                if (sfCompanyInfo.getLevelItemlevel() == 1) {
                    pros_list.add(sfCompanyInfo.getCode());
                    regionStr += sfCompanyInfo.getName() + ",";
                }
                if (sfCompanyInfo.getLevelItemlevel() == 2) {
                    companys_list.add(sfCompanyInfo.getCode());
                    regionStr += sfCompanyInfo.getName() + ",";
                }
                // 全局
                if (sfCompanyInfo.getLevelItemlevel() == 0) {
                    regionStr += sfCompanyInfo.getName() + ",";
                }
                loadList();
            }
        });
    }

    // 初始化规格数据
    public void initPopupWindowListViewSpec(String items) {
        // The spec limit depends on mode at construction time, which is why mBroadcastReceiver
        // rebuilds this popup after each mode switch.
        if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU) {
            limitSize = 998;
        } else {
            limitSize = 8;
        }
        popupWindowListViewSpec = new ListViewPopupWindow(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_SPEC, false, 3, limitSize, mode);
        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List list) {
                specs_list.clear();
                specificationStr = "";
                // Items with a null spec code add no code or name but still count toward the level
                // check, so a level-0 row sets HasTatal. HasTatal changes here only in
                // specification mode.
                ArrayList<BPSpecInfo> bpSpecInfos_list = (ArrayList<BPSpecInfo>) list;
                ArrayList<Integer> levelItemlevelList = new ArrayList<>();
                for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                    if (bpSpecInfo.getSpeccode() != null) {
                        specs_list.add(bpSpecInfo.getSpeccode());
                        specificationStr += bpSpecInfo.getSpecname() + ",";
                    }
                    levelItemlevelList.add(bpSpecInfo.getLevelItemlevel());
                }
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_GUIGE) {
                    HasTatal = levelItemlevelList.contains(0) ? true : false;
                }
                loadList();
            }
        });
    }

    // 显示全国选择界面
    public void showRegionDialog() {
        // Tapping tv_region toggles the region popup; the spec popup is closed first so only one
        // list shows.
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            if (popupWindowListViewRegion.isShowing()) {
                popupWindowListViewRegion.dismiss();
            } else {
                popupWindowListViewRegion.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    /**
     * Closes every filter popup before showing the dimension list. The guard on adapterDimension
     * keeps the popup from showing without an adapter.
     */
    public void showDimensionDialog() {
        if (popupWindowListViewCompany != null) {
            popupWindowListViewCompany.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            popupWindowListViewRegion.dismiss();
        }
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        if (adapterDimension != null) {
            recyclerPopupWindowDimension.setAdapter(2, adapterDimension, listenerYear, null);
            recyclerPopupWindowDimension.showAsDropDown(tvDimension, 0, 1);
        }
    }

    /**
     * All three callbacks are empty, so confirming, resetting or dismissing the dimension popup
     * does nothing here; in this activity, mode changes only in mBroadcastReceiver.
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

    // 显示门店选择界面
    public void showAreaDialog() {
        // Same toggle as showRegionDialog, anchored to the same view, for the store popup used in
        // specification mode.
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        if (popupWindowListViewCompany != null) {
            if (popupWindowListViewCompany.isShowing()) {
                popupWindowListViewCompany.dismiss();
            } else {
                popupWindowListViewCompany.showAsDropDown(tvRegion, 0, 3);
            }
        }
    }

    // 显示规格选择界面
    public void showSpecificationDialog() {
        // Closes both region-side popups, then toggles the spec popup under tv_specifications.
        if (popupWindowListViewCompany != null) {
            popupWindowListViewCompany.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            popupWindowListViewRegion.dismiss();
        }
        if (popupWindowListViewSpec != null) {
            if (popupWindowListViewSpec.isShowing()) {
                popupWindowListViewSpec.dismiss();
            } else {
                popupWindowListViewSpec.showAsDropDown(tvSpecifications, 0, 3);
            }
        }
    }

    // 设置时间
    private void setTime() {
        // Each picker change is recorded by type: 0 stores the start date and 1 the end date.
        // Nothing is applied until ok.
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day,
                                   String chosedTime, int choseType) {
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
                // An end date that was not picked falls back to the current endTime, in the same
                // way as the start date below.
                chosechoseType = 0;
                if (TextUtils.isEmpty(mendTime)) {
                    mendTime = endTime;
                    oldEndTime = endTime;
                }
                // If no start date was picked, the current start date is kept.
                if (TextUtils.isEmpty(mstarTime)) {
                    mstarTime = startTime;
                    oldStarTime = startTime;
                }
                // 校验开始时间不晚于结束时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = sdf.parse(mstarTime);
                    Date endDate = sdf.parse(mendTime);

                    long startL = startDate.getTime();
                    long endL = endDate.getTime();
                    // The dates are compared as epoch milliseconds; the same day on both ends
                    // gives 0 and is accepted.
                    long diff = endL - startL;

                    if (diff < 0) { // 开始时间>结束时间
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);

                        // A rejected range puts the picker back to the last accepted dates and
                        // returns without reloading.
                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e) {
                    // If a date does not parse, the range is accepted unchecked, since execution
                    // goes on past the catch.
                    e.printStackTrace();
                }
                // Only an accepted range reaches here; it becomes both the last accepted range and
                // the range sent by loadList.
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
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });
    }


    public void GetBusinessBSD() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // The labels are refreshed from the display strings, dropping their final separator,
            // right before the request that uses the same selection.
            if (StringHelper.isNotEmpty(regionStr)) {
                tvRegion.setText(regionStr.substring(0, regionStr.length() - 1));
            }
            // Each list is serialized with Gson and parsed back into a JSONArray so it is nested
            // as an array rather than a string; an empty list becomes [].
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
            // A JSONException in this block is only printed, and the request is still sent with
            // whatever was put before it.
            jsonObject.put("HasTatal", HasTatal);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetBusinessBSDChart)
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
                                String s;
                                if (StringHelper.isEmpty(items)) {
                                    // An empty items string is treated as an empty array, so
                                    // setData clears the chart instead of Gson returning null.
                                    s = "[]";
                                } else {
                                    s = items;
                                }
                                businessBSDInfos_list = GsonHelper.getGson().fromJson(s,
                                        new TypeToken<ArrayList<BusinessBSDInfo>>() {
                                        }.getType());

                                Collections.sort(businessBSDInfos_list, new Comparator<BusinessBSDInfo>() {
                                    @Override
                                    public int compare(BusinessBSDInfo t0, BusinessBSDInfo t1) {
                                        // Sorts by this period's stock, largest first.
                                        return Double.compare(t1.getStockAmount().getThisPeriod(), t0.getStockAmount().getThisPeriod());
                                    }
                                });
                                // 按默认顺序
                                if (isDefaultSort && !businessBSDInfos_list.isEmpty()) {

                                    // Slot 0 takes the largest-stock row after the sort, and slots
                                    // 1–3 take the rows whose getMode() equals "深圳", "省内" and
                                    // "省外". Empty slots are skipped, so if one of those three
                                    // names is missing, three rows remain.
                                    BusinessBSDInfo[] businessBSDInfosArray = new BusinessBSDInfo[4];
                                    businessBSDInfosArray[0] = businessBSDInfos_list.get(0);
                                    for (BusinessBSDInfo businessBSDInfo : businessBSDInfos_list) {
                                        if ("深圳".equalsIgnoreCase(businessBSDInfo.getMode())) {
                                            businessBSDInfosArray[1] = businessBSDInfo;
                                        }
                                        if ("省内".equalsIgnoreCase(businessBSDInfo.getMode())) {
                                            businessBSDInfosArray[2] = businessBSDInfo;
                                        }
                                        if ("省外".equalsIgnoreCase(businessBSDInfo.getMode())) {
                                            businessBSDInfosArray[3] = businessBSDInfo;
                                        }
                                    }
                                    businessBSDInfos_list = new ArrayList<>();

                                    for (BusinessBSDInfo sortedInfo : businessBSDInfosArray) {
                                        if (sortedInfo != null)
                                            businessBSDInfos_list.add(sortedInfo);
                                    }

                                    // Later loads keep plain descending stock order until
                                    // mBroadcastReceiver sets isDefaultSort again on a switch to
                                    // region mode.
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

    public void GetSalesAreaList() {
        showLoading();
        OkHttpUtils
                .get()
                .url(APIConstant.GetSalesAreaAndBcom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks that arrive after the activity has started finishing are
                        // ignored, so no dialog is shown on a closing screen.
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
                                    // The raw list is cached so mBroadcastReceiver can rebuild the
                                    // region popup on a mode switch without fetching again.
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
                    }
                });
    }

    // 获取门店数据
    private void GetSFCompanyList() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body sends both flags as 0.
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
                        // The list string is cached for later rebuilds, and the popup is built
                        // before showAreaDialog, which needs it to exist.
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

    // 获取规格数据
    private void GetBPSpecList() {
        showLoading();
        OkHttpUtils
                .get()
                .url(APIConstant.GetBPSpecList)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The list string is cached so mode switches can rebuild the spec popup
                        // with the right limit without fetching again.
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


    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; unregistering comes before super.onDestroy().
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
