/*
 * Shows agreement figures for one half-year as a stacked bar chart of remaining versus used
 * quantity per row, with the same rows in a scrollable table below, filtered by area,
 * specification and either the region or the specification dimension. The current filter state
 * lives in the activity's ID lists, label strings, mode, year and HasTatal fields. Each filter
 * change rewrites that state and calls loadList, which runs GetAgreement to post it to the server.
 * The response list then feeds both the table adapter and setData. The option list behind each
 * filter popup is fetched on the first tap and cached as raw JSON so the popups can be rebuilt
 * later. Half-year and dimension picks come back through a broadcast that mBroadcastReceiver
 * handles.
 */
package com.rensarel.szcrm.activity.data_chart;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_chart.ScrollablePanelAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.AgreementInfo;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.data_analysis.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.DragView;
import com.rensarel.szcrm.widgets.ScrollablePanelChart;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below that ends up in the request starts at the region dimension's defaults, which
 * initViews sets before the first load.
 */
public class ActivityIndustrialAgreementChart extends BaseActivity {
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.chart_bar)
    BarChart chartBar;
    @BindView(R.id.scrollable_panel)
    ScrollablePanelChart scrollablePanel;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.drag_view)
    DragView dragView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_dimension)
    TextView tvDimension;
    @BindView(R.id.shadowView)
    View shadowView;

    /**
     * Built on the first non-empty load and kept, so the btn1 text-size toggle can change value
     * text without rebuilding the chart data.
     */
    private BarData data;
    /**
     * HasTatal is sent unchanged as the request's HasTatal key. isScrollDown records whether the
     * table panel is open, and it also decides whether the scroll view's touch listener swallows
     * touches.
     */
    private boolean HasTatal, isScrollDown;
    /**
     * The half-year worked out from the device clock, used to pre-check the matching entry once
     * the year list arrives.
     */
    private HalfYear mHalfYear;
    private RecyclerPopupAdapter<HalfYear> adapterYear, adapterDimension;
    /**
     * YearList grows by addAll on every GetSemiAnnualList success. DimensionList holds the two
     * fixed dimension options.
     */
    private ArrayList<HalfYear> YearList = new ArrayList<>(), DimensionList = new ArrayList<>();
    /**
     * ID lists serialized into the request's pros, companys and specs arrays.
     */
    private ArrayList<String> pros_list = new ArrayList<>(), companys_list = new ArrayList<>(), specs_list = new ArrayList<>();
    /**
     * reg_list holds picked level-1 region IDs and area_list picked level-2 IDs, sent as Reg and
     * Area.
     */
    private ArrayList<String> area_list = new ArrayList<>(), reg_list = new ArrayList<>();
    /**
     * Label texts for the area and specification views. Each ends with one separator character,
     * which GetAgreement drops before display.
     */
    private String regionStr = "", specificationStr = "";
    /**
     * mode is sent as the request's mode and picks which popups the area tap opens.
     * listCheckedPosition is the index of the current half-year in YearList. Total is the server's
     * row total, which the year popup uses for paging.
     */
    private int mode = APPConstants.TYPE_DATA_CHART_MODE_PIANQU,listCheckedPosition,limitSize,Total;
    /**
     * The three *Str fields cache the raw JSON of each option list, so a dimension switch can
     * rebuild the popups without a refetch. dimension is passed to the table adapter.
     */
    private String year = "", getSalesAreaListStr,getSFCompanyListStr,getBPSpecListStr,dimension;
    /**
     * Replaced wholesale on each response. Index i is the bar's x position and also picks its
     * x-axis label.
     */
    private ArrayList<AgreementInfo> agreementInfos_list = new ArrayList<>();
    private ListViewPopupWindow popupWindowListViewRegion, popupWindowListViewCompany, popupWindowListViewSpec;
    private RecyclerPopupWindow recyclerPopupWindow,recyclerPopupWindowDimension;
    /**
     * Value text size for the bars, cycled 10, 15, 20 by btn1.
     */
    private float textSize = 10f;
    private ScrollablePanelAdapter scrollablePanelAdapter = new ScrollablePanelAdapter(getActivity());
    /**
     * Once a fetch flag is true, a tap shows the cached popup instead of fetching again.
     * isDefaultSort asks the next agreement response to be reordered into fixed slots.
     */
    private boolean isGetSemiAnnualListFinish,isGetRegionListFinish,isGetSFCompanyListFinish,isGetBPSpecListFinish,isDefaultSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industrial_agreement_chart);
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // initViews must run first: it seeds the default filters and, through GetHalfYear, sets
        // year before the first request.
        initViews();
        // The receiver is registered before any popup can send a half-year or dimension pick.
        registerBoradcastReceiver();
        // Set so that the first response is reordered into the four default region slots.
        isDefaultSort=true;
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.industrial_agreement_chart_title);
        // Default area label for region mode. Its full-width commas include a trailing one that
        // GetAgreement strips.
        regionStr = "全国，深圳，省内，省外，";
        // Three fixed region IDs preselected as level-1 regions. The broadcast's Region branch
        // re-seeds the same three.
        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");
        HasTatal = true;
        // Both popup windows share shadowView.
        recyclerPopupWindow = new RecyclerPopupWindow(this, shadowView, true);
        recyclerPopupWindowDimension = new RecyclerPopupWindow(this, shadowView, true);
        // Besides returning the value, GetHalfYear writes this.year and tvHalfYear, so the first
        // request carries the current half-year.
        mHalfYear = GetHalfYear();
        setChart();
        // Dimension options reuse the HalfYear bean. The receiver tells a dimension pick from a
        // year pick by whether getDimension() is non-empty.
        DimensionList.add(new HalfYear("片区", "Region", "Region"));
        DimensionList.add(new HalfYear("规格", "Specifications", "Specifications"));
        adapterDimension = new RecyclerPopupAdapter<>(this, DimensionList, true);
        // Returning true consumes the event, so while the table is open the outer scroll view
        // cannot be dragged by hand.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isScrollDown;
            }
        });
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The chart's minimum height is the screen height less 110dp, so the chart fills the first
        // screen and the table sits below it. For example, on a 2000-pixel screen where 110dp is
        // 330px, the minimum is 1670px.
        chartBar.setMinimumHeight(outMetrics.heightPixels - DensityUtil.dip2px(getActivity(), 110));
        scrollablePanel.setPanelAdapter(scrollablePanelAdapter);
        // Matches the default region mode set in the field initializer.
        dimension="Region";
        dragView.setImageResource(R.mipmap.img_pivot_table);
    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The action string must equal the one the popups broadcast and the one checked in
        // onReceive.
        myIntentFilter.addAction("ActivityIndustrialAgreementReportUpdate");
        // From Android 13 a runtime receiver needs an export flag. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ActivityIndustrialAgreementReportUpdate")) {
                HalfYear halfYear = (HalfYear) intent.getSerializableExtra("data");
                int pos=intent.getIntExtra("pos",0);
                // A non-empty dimension means a dimension pick. Otherwise the intent carries a
                // half-year pick.
                if (StringHelper.isNotEmpty(halfYear.getDimension())) {

                    if (halfYear.getDimension().equalsIgnoreCase("Region")) {
                        tvDimension.setText("片区");
                        // All five ID lists are cleared before re-seeding, so no selection from
                        // the other mode carries into the new request.
                        pros_list.clear();
                        companys_list.clear();
                        specs_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        adapterDimension.setListCheckedPosition(pos);
                        // Region mode sends HasTatal true and asks for the default four-slot
                        // ordering on the next response.
                        mode=APPConstants.TYPE_DATA_CHART_MODE_PIANQU;
                        HasTatal=true;
                        isDefaultSort=true;
                        // The company popup belongs to the other mode, so it is closed if open.
                        if (popupWindowListViewCompany!=null){
                            popupWindowListViewCompany.dismiss();
                        }
                        regionStr = "全国，深圳，省内，省外，";
                        reg_list.add("AD9D5650-1F30-4C6D-98F2-9CE098F7EFE9");
                        reg_list.add("947709F1-A077-447D-896B-E9981A9617BD");
                        reg_list.add("78C09D51-BB1C-45BD-A100-AC02826E36DD");
                        // Only the label is reset here. specs_list stays empty after the clear
                        // above.
                        specificationStr="全规格，";
                        // Rebuilds the region popup from cached JSON with the new mode. If the
                        // list was never fetched, it is built on the first tap instead.
                        if (StringHelper.isNotEmpty(getSalesAreaListStr)){
                            initPopupWindowListViewRegion(getSalesAreaListStr);
                        }
                        // The spec popup is rebuilt because initPopupWindowListViewSpec picks its
                        // limitSize from mode, which has just changed.
                        if (StringHelper.isNotEmpty(getBPSpecListStr)){
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    } else if (halfYear.getDimension().equalsIgnoreCase("Specifications")) {
                        tvDimension.setText("规格");
                        // Specification mode seeds one area: both pros and companys get
                        // SZ_BUSINESS_COMPANY_ID. HasTatal stays false until the spec popup's
                        // confirm sees a level-0 pick.
                        regionStr="深圳市,";
                        pros_list.clear();
                        companys_list.clear();
                        reg_list.clear();
                        area_list.clear();
                        pros_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        companys_list.add(APPConstants.SZ_BUSINESS_COMPANY_ID);
                        adapterDimension.setListCheckedPosition(pos);
                        mode=APPConstants.TYPE_DATA_CHART_MODE_GUIGE;
                        HasTatal=false;
                        specs_list.clear();
                        // Eight fixed spec codes preselected for this mode. The label text below
                        // names eight items.
                        specs_list.add("6901028942881");
                        specs_list.add("6901028942973");
                        specs_list.add("6901028942911");
                        specs_list.add("6901028942850");
                        specs_list.add("6901028006415");
                        specs_list.add("6901028942829");
                        specs_list.add("6901028057080");
                        specs_list.add("6901028006538");
                        // This label uses 、 between names and a trailing comma, and GetAgreement
                        // strips only that last comma.
                        specificationStr = "硬精品、硬金尊、软珍品、硬吉祥、硬祥和、软如意、硬晶彩、硬祥云,";
                        if (popupWindowListViewRegion!=null) {
                            popupWindowListViewRegion.dismiss();
                        }
                        // The company popup is built from cached JSON if the list has been fetched
                        // before.
                        if (StringHelper.isNotEmpty(getSFCompanyListStr)){
                            initPopupWindowListViewCompany(getSFCompanyListStr);
                        }
                        if (StringHelper.isNotEmpty(getBPSpecListStr)){
                            initPopupWindowListViewSpec(getBPSpecListStr);
                        }
                    }
                    // Stored after either branch and handed to the table adapter on the next
                    // response.
                    dimension=halfYear.getDimension();
                    // GetHalfYear resets year and tvHalfYear to the current half-year, so a
                    // dimension switch drops any earlier year pick. The year adapter's check is
                    // moved back to listCheckedPosition to match.
                    mHalfYear = GetHalfYear();
                    if (adapterYear!=null){
                        adapterYear.setListCheckedPosition(listCheckedPosition);
                    }
                    adapterDimension.notifyDataSetChanged();
                    recyclerPopupWindowDimension.dismiss();
                } else {
                    // A year pick changes only year and its label. The area and spec filters stay
                    // as they are.
                    tvHalfYear.setText(halfYear.getText());
                    year = halfYear.getValue();
                    adapterYear.setListCheckedPosition(pos);
                    adapterYear.notifyDataSetChanged();
                    recyclerPopupWindow.dismiss();
                }
                // Both kinds of pick reload with the updated state.
                loadList();
            }
        }
    };

    /**
     * Returns the current half-year and, as side effects, writes the year field and the half-year
     * label.
     */
    private HalfYear GetHalfYear() {
        HalfYear halfYear = new HalfYear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // Calendar months are zero-based, hence the +1 above. Months 1–6 count as the first half,
        // and July onward falls in the second half. The value is the four-digit year followed by 1
        // or 2.
        if (month <= 6) {
            halfYear.setText(year + "上半年");
            halfYear.setValue(year + "1");
            tvHalfYear.setText(year + "上半年");
            this.year = year + "1";
        } else {
            halfYear.setText(year + "下半年");
            halfYear.setValue(year + "2");
            tvHalfYear.setText(year + "下半年");
            this.year = year + "2";
        }
        return halfYear;
    }


    /**
     * Every callback is empty. This activity reacts to half-year and dimension picks in
     * mBroadcastReceiver instead.
     */
    private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
        @Override
        public void onReset() {

        }

        @Override
        public void onConfirm(List<HalfYear> list) {
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * One-time chart configuration, called from initViews before any data exists.
     */
    public void setChart() {
        //for关闭图表描述
        chartBar.getDescription().setEnabled(false);

        //for设置图表上最多绘制数值的条目数
        chartBar.setMaxVisibleValueCount(40);

        //for设置是否可以在x/y轴捏合放大和缩小
        chartBar.setPinchZoom(false);

        //for禁用/启用此轴内的网格背景。背景是在实际图表绘制之前绘制的。
        chartBar.setDrawGridBackground(false);

        //for启用/禁用绘制条形的阴影
        chartBar.setDrawBarShadow(false);

        //for启用/禁用它们各自的栏上方的所有条目值的绘制
        chartBar.setDrawValueAboveBar(false);

        //for设置在图表被点击时尝试高亮显示完整堆叠中的单个条目（而不是堆叠的特定部分）
        chartBar.setHighlightFullBarEnabled(false);

        //for如果启用，则在双击之后发生缩放
        chartBar.setDoubleTapToZoomEnabled(false);

        //for如果启用，则在点击时发生高亮显示
        chartBar.setHighlightPerTapEnabled(false);

        //for设置在图表空时要显示的信息
        chartBar.setNoDataText(getString(R.string.no_chart_data));

        // The left axis starts at zero so stacked bars rise from the baseline. The right axis is
        // hidden.
        chartBar.getAxisLeft().setAxisMinimum(0f);
        chartBar.getAxisRight().setEnabled(false);

        XAxis xLabels = chartBar.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawLabels(true);
        // Granularity 1 keeps labels on whole x values, which match the bar indices set in
        // setData.
        xLabels.setGranularity(1f);
        xLabels.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
               // Maps an x value to the mode text of the row at that index, truncating with an int
               // cast. With four rows, 2.0 gives row 2's mode, while 4 or -1 gives an empty label.
               return (value>=agreementInfos_list.size()||value<0)?"":agreementInfos_list.get((int)value).getMode();
            }
        });

        //for设置图例
        Legend legend = chartBar.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(20f);

    }

    public void setData(){
        // An empty list clears the chart, so the no-data text set in setChart shows.
        if (agreementInfos_list.size()== 0) {
            chartBar.setData(null);
        }else{
            // One label per row. Passing false does not force the count.
            chartBar.getXAxis().setLabelCount(agreementInfos_list.size(),false);
            ArrayList<BarEntry> yVals = new ArrayList<>();
            for (int i = 0; i < agreementInfos_list.size(); i++) {
                // Each row becomes one stacked bar, with surplus at the bottom and the implemented
                // count on top. An empty string counts as 0. For example, surplus "120" and count
                // "30" give a bar of height 150 split 120/30.
                float val1 =Float.parseFloat(StringHelper.isNotEmpty(agreementInfos_list.get(i).getSurplus())? agreementInfos_list.get(i).getSurplus():"0");
                float val2 =Float.parseFloat(StringHelper.isNotEmpty(agreementInfos_list.get(i).getImplementCount())? agreementInfos_list.get(i).getImplementCount():"0");
                yVals.add(new BarEntry(i, new float[]{val1, val2}));
            }
            // After the first load the existing set is reused, keeping its colors, stack labels
            // and formatter. Only the values are swapped, and both notify calls are needed so the
            // chart recomputes its bounds.
            if (chartBar.getData() != null &&
                    chartBar.getData().getDataSetCount() > 0) {
                BarDataSet set = (BarDataSet) chartBar.getData().getDataSetByIndex(0);
                set.setValues(yVals);
                chartBar.getData().notifyDataChanged();
                chartBar.notifyDataSetChanged();
            }else {
                // First load: the colors follow the stack order, red for remaining and green for
                // used, and the stack labels drive the legend.
                BarDataSet set = new BarDataSet(yVals, "");
                int[] colors=new int[]{getResources().getColor(R.color.red),getResources().getColor(R.color.green)};
                set.setColors(colors);
                set.setStackLabels(new String[]{"协议剩余量（箱）" , "协议已使用量（箱）"});
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set);
                data = new BarData(dataSets);
                data.setValueTextSize(textSize);
                data.setValueTextColor(Color.BLACK);
                // Rounds, then cuts everything after the dot. For example, 37.6 rounds to 38,
                // which formats as "38.0" and is shown as "38".
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return super.getFormattedValue(Math.round(value)).split("\\.")[0];
                    }
                });
                chartBar.setData(data);
            }
        }
        // Redraws in every case and ends the loading dialog that GetAgreement opened.
        chartBar.invalidate();
        dismissDialog();
    }


    @OnClick({R.id.tv_specifications, R.id.tv_dimension, R.id.tv_half_year, R.id.tv_area, R.id.drag_view, R.id.btn1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_specifications:
                // The first tap fetches the list, and the success callback opens the popup. Later
                // taps toggle the cached popup.
                if (isGetBPSpecListFinish){
                    showSpecificationDialog();
                }else {
                    GetBPSpecList();
                }

                break;
            case R.id.tv_dimension:
                showDimensionDialog();
                break;
            case R.id.tv_half_year:
                if (isGetSemiAnnualListFinish){
                    showHalfYearDialog();
                }else {
                    GetSemiAnnualList();
                }
                break;
            case R.id.tv_area:
                // The area label opens the region tree in region mode and the company list in
                // specification mode, each with its own fetch flag.
                if (mode == APPConstants.TYPE_DATA_CHART_MODE_PIANQU) {
                    if (isGetRegionListFinish){
                        showRegionDialog();
                    }else {
                        GetSalesAreaList();
                    }
                } else {
                    if (isGetSFCompanyListFinish){
                        showAreaDialog();
                    }else {
                        GetSFCompanyList();
                    }
                }
                break;
            case R.id.drag_view:
                // Hiding the table scrolls to the top. Showing it posts the scroll to the bottom
                // so it runs after the panel has been laid out.
                if (isScrollDown) {
                    scrollablePanel.setVisibility(View.GONE);
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else {
                    scrollablePanel.setVisibility(View.VISIBLE);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                // Flipped last. This also switches the scroll view's touch blocking set in
                // initViews.
                isScrollDown = !isScrollDown;
                break;
            case R.id.btn1:
                // Cycles the value text through 10, 15, 20 and back to 10.
                textSize = textSize + 5f;
                if (textSize > 20f) {
                    textSize = 10f;
                }
                // data stays null until the first non-empty load. The stored textSize is applied
                // when data is built.
                if (data != null) {
                    data.setValueTextSize(textSize);
                }
                chartBar.invalidate();
                break;
        }
    }


    public void showDimensionDialog() {
        // The list popups are closed first so only one dropdown is open at a time.
        if (popupWindowListViewCompany!=null){
            popupWindowListViewCompany.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            popupWindowListViewRegion.dismiss();
        }
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        if (adapterDimension != null) {
            // Passes 2, the number of dimension options, where the year popup passes Total, and
            // gives no load-more callback.
            recyclerPopupWindowDimension.setAdapter(2, adapterDimension, listenerYear, null);
            recyclerPopupWindowDimension.showAsDropDown(tvDimension, 0, 1);
        }
    }


    public void showHalfYearDialog() {

        if (popupWindowListViewCompany!=null){
            popupWindowListViewCompany.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            popupWindowListViewRegion.dismiss();
        }
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        if (adapterYear != null) {
            // Total plus the load-more callback let the popup ask for more rows through
            // GetSemiAnnualList, which appends to YearList and opens this dialog again.
            recyclerPopupWindow.setAdapter(Total, adapterYear, listenerYear, new RecyclerPopupWindow.PopListLoadMore() {
                @Override
                public void LoadDate() {
                    GetSemiAnnualList();
                }
            });
            recyclerPopupWindow.showAsDropDown(tvHalfYear, 0, 1);
        }
    }

    public void showAreaDialog() {
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        // Toggles: tapping while the list is open closes it.
        if (popupWindowListViewCompany != null) {
            if (popupWindowListViewCompany.isShowing()) {
                popupWindowListViewCompany.dismiss();
            } else {
                popupWindowListViewCompany.showAsDropDown(tvArea, 0, 3);
            }
        }
    }


    public void showRegionDialog() {
        if (popupWindowListViewSpec != null) {
            popupWindowListViewSpec.dismiss();
        }
        // Same toggle for the region tree, after closing the spec popup.
        if (popupWindowListViewRegion != null) {
            if (popupWindowListViewRegion.isShowing()) {
                popupWindowListViewRegion.dismiss();
            } else {
                popupWindowListViewRegion.showAsDropDown(tvArea, 0, 3);
            }
        }
    }

    public void showSpecificationDialog() {
        if (popupWindowListViewCompany!=null){
            popupWindowListViewCompany.dismiss();
        }
        if (popupWindowListViewRegion != null) {
            popupWindowListViewRegion.dismiss();
        }
        // Toggles the spec popup after closing the two area popups.
        if (popupWindowListViewSpec != null) {
            if (popupWindowListViewSpec.isShowing()) {
                popupWindowListViewSpec.dismiss();
            } else {
                popupWindowListViewSpec.showAsDropDown(tvSpecifications, 0, 3);
            }
        }
    }

    /**
     * Every filter change ends here. GetAgreement reads the current filter fields at call time.
     */
    @Override
    protected void loadList() {
        super.loadList();
        GetAgreement();
    }

    public void initPopupWindowListViewRegion(String items) {
        // Built with the current mode, so a later mode switch rebuilds it from
        // getSalesAreaListStr.
        popupWindowListViewRegion = new ListViewPopupWindow<SalesAreaAndBcomInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_REGION, false, 3, 8, mode);
        popupWindowListViewRegion.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List salesAreaInfos) {
                // A confirm replaces the whole region selection and its label.
                area_list.clear();
                reg_list.clear();
                regionStr = "";
                ArrayList<SalesAreaAndBcomInfo> salesAreaInfo_list = (ArrayList<SalesAreaAndBcomInfo>) salesAreaInfos;
                ArrayList<Integer>levelItemlevelList=new ArrayList<>();
                for (SalesAreaAndBcomInfo salesAreaAndBcomInfo : salesAreaInfo_list) {
                    // Level-1 picks go to reg_list and level-2 picks to area_list. Every pick's
                    // caption goes into the label whatever its level.
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 1) {
                        reg_list.add(salesAreaAndBcomInfo.getID());
                    }
                    if (salesAreaAndBcomInfo.getLevelItemlevel() == 2) {
                        area_list.add(salesAreaAndBcomInfo.getID());
                    }
                    levelItemlevelList.add(salesAreaAndBcomInfo.getLevelItemlevel());
                    regionStr += salesAreaAndBcomInfo.getCaption() + ",";
                }
                // HasTatal is true only if a level-0 item was picked. For example, picks at levels
                // 0 and 1 give true, while picks only at level 2 give false.
                HasTatal=levelItemlevelList.contains(0)?true:false;
                loadList();
            }
        });
    }

    public void initPopupWindowListViewCompany(String items) {
        popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY, false, 3, 1);
        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List sfcompanyInfos) {
                pros_list.clear();
                companys_list.clear();
                regionStr="";
                ArrayList<SFCompanyInfo> sfCompanyInfo_list = (ArrayList<SFCompanyInfo>) sfcompanyInfos;
                // Only the first confirmed item is used. A level-0 pick adds just its name, so
                // both ID lists go out empty.
                SFCompanyInfo sfCompanyInfo = sfCompanyInfo_list.get(0);
                if (sfCompanyInfo.getLevelItemlevel() == 1) {
                    pros_list.add(sfCompanyInfo.getCode());
                    regionStr+=sfCompanyInfo.getName()+",";
                }
                if (sfCompanyInfo.getLevelItemlevel() == 2) {
                    companys_list.add(sfCompanyInfo.getCode());
                    regionStr+=sfCompanyInfo.getName()+",";
                }
                if (sfCompanyInfo.getLevelItemlevel() == 0) {
                    regionStr+=sfCompanyInfo.getName()+",";
                }
                loadList();
            }
        });
    }

    public void initPopupWindowListViewSpec(String items) {
        // The limit passed to the spec popup is 998 in region mode and 8 in specification mode.
        if (mode==APPConstants.TYPE_DATA_CHART_MODE_PIANQU){
            limitSize=998;
        }else {
            limitSize=8;
        }
        popupWindowListViewSpec = new ListViewPopupWindow<BPSpecInfo>(this, items, APPConstants.TYPE_DATA_CHART_BENPIN_SPEC, false, 3, limitSize,mode);
        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
            @Override
            public void onConfirm(List BPSpecInfos) {
                specs_list.clear();
                specificationStr="";
                ArrayList<BPSpecInfo> bpSpecInfos_list = (ArrayList<BPSpecInfo>) BPSpecInfos;
                ArrayList<Integer>levelItemlevelList=new ArrayList<>();
                for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                    // An item whose speccode is null adds no code or name, but its level is still
                    // recorded below.
                    if (bpSpecInfo.getSpeccode()!=null) {
                        specs_list.add(bpSpecInfo.getSpeccode());
                        specificationStr += bpSpecInfo.getSpecname()+",";
                    }
                    levelItemlevelList.add(bpSpecInfo.getLevelItemlevel());
                }
                // Only in specification mode do spec picks set HasTatal. In region mode the region
                // popup decides it.
                if (mode==APPConstants.TYPE_DATA_CHART_MODE_GUIGE){
                    HasTatal=levelItemlevelList.contains(0)?true:false;
                }
                loadList();
            }
        });
    }


    public void GetSemiAnnualList() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for the first page with a page size of 998, the same size later handed to
            // LoadMore.
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 998);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetYear)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Set on success only, so a failed fetch is retried on the next tap.
                        isGetSemiAnnualListFinish=true;
                        ArrayList<HalfYear> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HalfYear>>() {
                        }.getType());
                        Total=total;
                        // Appends the new page and builds a fresh adapter over the whole list.
                        YearList.addAll(list);
                        adapterYear = new RecyclerPopupAdapter<>(ActivityIndustrialAgreementChart.this, YearList, true);
                        // Checks the entry whose value matches the current half-year. If several
                        // match, listCheckedPosition keeps the last one.
                        for (int i = 0; i < YearList.size(); i++) {
                            if (mHalfYear.getValue().equalsIgnoreCase(YearList.get(i).getValue())) {
                                adapterYear.checkItem(YearList.get(i));
                                listCheckedPosition=i;
                            }
                        }
                        adapterYear.notifyDataSetChanged();
                        adapterYear.LoadMore(total,998);
                        // The fetch came from a tap, so the popup opens as soon as the data is in.
                        showHalfYearDialog();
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
     * GET with no body. It uses a plain StringCallback and skips UI work once the activity is
     * finishing.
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
                                public void onSuccess(String items, int total, String msg,int error) {
                                    isGetRegionListFinish=true;
                                    // Cached so the receiver's Region branch can rebuild the popup
                                    // without another request.
                                    getSalesAreaListStr=items;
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

    private void GetSFCompanyList() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // Both request flags are sent as 0.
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
                        isGetSFCompanyListFinish=true;
                        // Cached for the Specifications branch of the receiver.
                        getSFCompanyListStr= items;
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

    private void GetBPSpecList() {
        showLoading();
        OkHttpUtils
                .get()
                .url(APIConstant.GetBPSpecList)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetBPSpecListFinish=true;
                        // Cached so either dimension switch can rebuild the spec popup for the new
                        // mode.
                        getBPSpecListStr= items;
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

     public void GetAgreement() {
            // The labels are refreshed here from the label strings, so they change at the same
            // moment the request goes out.
            showLoading();
            JSONObject jsonObject = new JSONObject();
            try {
                if (StringHelper.isNotEmpty(regionStr)){
                    // Drops the last character, the trailing separator. For example, "深圳市," is
                    // shown as "深圳市".
                    tvArea.setText(regionStr.substring(0,(regionStr.length()-1)));
                }
                // Each list goes through Gson to JSON text and back into a JSONArray so it nests
                // as an array, not as a string. An empty list becomes [].
                jsonObject.put("pros", new JSONArray(GsonHelper.getGson().toJson(pros_list)));
                jsonObject.put("companys", new JSONArray(GsonHelper.getGson().toJson(companys_list)));
                if (StringHelper.isNotEmpty(specificationStr)){
                    tvSpecifications.setText(specificationStr.substring(0,(specificationStr.length()-1)));
                }
                jsonObject.put("specs", new JSONArray(GsonHelper.getGson().toJson(specs_list)));
                jsonObject.put("Area", new JSONArray(GsonHelper.getGson().toJson(area_list)));
                jsonObject.put("Reg", new JSONArray(GsonHelper.getGson().toJson(reg_list)));
                jsonObject.put("mode", mode);
                jsonObject.put("year", year);
                // mode, year and HasTatal are read from the fields at the moment of this call.
                jsonObject.put("HasTatal", HasTatal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils
                    .postString()
                    .url(APIConstant.GetAgreementChart)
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
                                    // A missing or empty items string is parsed as an empty array,
                                    // which leads setData down its no-data branch.
                                    String s = StringHelper.isEmpty(items) ? "[]" : items;
                                    agreementInfos_list = GsonHelper.getGson().fromJson(s,new TypeToken<ArrayList<AgreementInfo>>() {}.getType());
                                    // On the first response after a reset to the region view, the
                                    // list is rebuilt into four fixed slots. Slot 0 keeps whatever
                                    // the server returned first, and slots 1 to 3 take the entries
                                    // whose mode is 深圳, 省内 and 省外, in that order. Any other entry
                                    // is dropped, and a slot is left out if no entry matches its
                                    // mode.
                                    if (isDefaultSort && !agreementInfos_list.isEmpty()){
                                        AgreementInfo[] infoListAgreement=new AgreementInfo[4];
                                        infoListAgreement[0]=agreementInfos_list.get(0);
                                        for (AgreementInfo agreementInfo : agreementInfos_list) {
                                           if ("深圳".equalsIgnoreCase(agreementInfo.getMode())){
                                               infoListAgreement[1]=agreementInfo;
                                           }
                                            if ("省内".equalsIgnoreCase(agreementInfo.getMode())){
                                                infoListAgreement[2]=agreementInfo;
                                            }
                                            if ("省外".equalsIgnoreCase(agreementInfo.getMode())){
                                                infoListAgreement[3]=agreementInfo;
                                            }
                                        }
                                        agreementInfos_list=new ArrayList<AgreementInfo> ();
                                        for (AgreementInfo info : infoListAgreement) {
                                            if (info != null) {
                                                agreementInfos_list.add(info);
                                            }
                                        }
                                        // Cleared after one use. Later filter changes keep the
                                        // server's order until the receiver's Region branch sets
                                        // it again.
                                        isDefaultSort=false;
                                    }
                                    // The table and the chart get the same list. setData closes
                                    // the loading dialog.
                                    scrollablePanelAdapter.setAgreementInfos(agreementInfos_list);
                                    scrollablePanelAdapter.setDimension(dimension);
                                    scrollablePanel.notifyDataSetChanged();
                                    setData();
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    // Closes the loading dialog opened at the start of
                                    // GetAgreement and shows the server message.
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });
                        }
                    });
        }
    @Override
    protected void onDestroy() {
        // Pairs with registerBoradcastReceiver, which registers the receiver in onCreate.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }
}
