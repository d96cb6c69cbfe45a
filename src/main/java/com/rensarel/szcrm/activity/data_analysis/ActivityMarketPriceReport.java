/*
 * Shows a market price report as two side-by-side lists: the left list holds the row labels with
 * checkboxes and the right list holds one price column per date, under a header row of date labels
 * built by addView. The date range, company and spec filters each end in onRefresh, which resets
 * pageIndex to 1 and calls GetMarketPriceList, while onLoadMore moves to the next page of the same
 * query. At startup the company list and spec list are requested first, and the company-list
 * success triggers the first price load. The loading dialog closes only once all three requests
 * have succeeded. Two scroll listeners copy each list's position onto the other so the rows stay
 * aligned.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_analysis.AdapterMarketPriceReport;
import com.rensarel.szcrm.adapter.data_analysis.AdapterMarketPriceReportLeft;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.BrandSpecificationsList;
import com.rensarel.szcrm.bean.data_analysis.MarketPriceSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.MarketPricerfData;
import com.rensarel.szcrm.bean.data_analysis.MarketPricerfInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimePickerDialogUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.autoload.LoadingFooter;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场价查报的界面
 */
public class ActivityMarketPriceReport extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Pull-to-refresh around the right list; its parent is also the container passed to
     * setEmptyView after each price response.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * no_message is shown when the first page comes back empty and hidden when it has rows.
     */
    private RelativeLayout no_message, rl_date, rl_province_company, rl_norms;
    private ImageView imageView;
    private TextView text_date, tv_serial_number, tv_provincial_company, tv_brand, tv_commercial_price, text_region, generate_reports,
            text_no_data, text_province_company, text_norms;
    /**
     * Rebuilt on every price response and on font changes, because noPriceDate and fontSize are
     * handed to its constructor.
     */
    private AdapterMarketPriceReport right_adapter;
    private AutoLoadListView lv_right_listView;
    private ListView lv_left_listview;
    private LinearLayout ll_title_bar_date, ll_left_title;
    private CheckBox checkbox_bb;
    /**
     * Shares MyList with the right adapter; its checked rows feed the statistics screen and are
     * emptied on every refresh.
     */
    private AdapterMarketPriceReportLeft left_adapter;
    /**
     * Cycles 12, 14, 16 and back to 12 on each btn1 click.
     */
    private int fontSize = 12;//字体大小
    /**
     * Capital-C Company is sent only in the spec request and changes only through the broadcast;
     * lowercase company is the filter sent with the price query.
     */
    private String Company = APPConstants.SZ_BUSINESS_COMPANY_ID;//默认查询深圳市的市场价
    /**
     * Header labels in "MM.dd" form, rebuilt by addView from the first row's price times.
     */
    private ArrayList<String> datelist = new ArrayList<>();//时间点
    /**
     * Replaced by each price response; dates listed here are dropped from the header.
     */
    private ArrayList<String> noPriceDate = new ArrayList<>();//没有价格的时间点
    /**
     * Both adapters hold this same instance, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    private ArrayList<MarketPricerfInfo> MyList = new ArrayList<>();//市场价查报
    /**
     * Both hold comma-separated codes with a trailing comma when built from a picker; an empty
     * spec is still sent, an empty company is left out of the query.
     */
    private String spec = "", company = APPConstants.SZ_BUSINESS_COMPANY_ID;//默认规格,公司是深圳市的
    /**
     * Index of the header date column the user last tapped, sent as the sort field.
     */
    private int sort = 0;
    private TimePickerDialogUtils dialogUtil = new TimePickerDialogUtils();
    /**
     * Last accepted range, written back into the dialog when a pick is cancelled or rejected.
     */
    private String oldStarTime = "";//保存旧的开始时间
    private String oldEndTime = "";//保存旧的结束时间
    private String startTime, endTime;
    /**
     * pageSize is fixed at 30; pageIndex is 1-based, reset to 1 by onRefresh and raised by
     * onLoadMore.
     */
    private int pageSize = 30, pageIndex;
    private int chosechoseType;//0为开始时间,1为结束时间
    /**
     * Pending picks reported by the dialog; they are copied into startTime and endTime only after
     * OK passes the order check.
     */
    private String mchosedTime, mstarTime, mendTime;
    /**
     * Obtained in onResume and used to end the refresh spinner and to pass paging numbers after
     * each price response.
     */
    private SwipeHelper swipeHelper;
    private ListViewPopupWindow popupWindowListViewCompany, popupWindowListViewSpec;
    /**
     * Set by a confirmed date range so the next price response rebuilds both adapters; cleared
     * once that is done.
     */
    private boolean newadapter = false;
    /**
     * Placeholder footer for the left list, shown when the right list's loading footer reaches
     * TheEnd so both lists keep the same scrollable height.
     */
    private View footer_view;

    //网络是否加载完成,刷新界面
    private boolean isGetMarketPriceListFinish, isGetBPSpecListFinish, isGetSFCompanyListFinish;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_activity_market_price_report);
        ImmersionStatus.getInstance().setStateColor(ActivityMarketPriceReport.this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        // Stays up until hideLoading sees all three requests finished.
        showLoading("");
        initViews();
        addEventListener();//添加事件监听
        registerBoradcastReceiver();
        // The company-list success calls onRefresh, which starts the first price request.
        GetSFCompanyList();
        // false builds the spec popup without opening it.
        GetMarketPriceSpec(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds the widgets and the two adapters, then sets the default date range.
        title.setText(R.string.market_price_report);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        no_message = (RelativeLayout) findViewById(R.id.no_message);
        imageView = (ImageView) findViewById(R.id.imageView);
        text_no_data = (TextView) findViewById(R.id.text_no_data);
        text_date = (TextView) findViewById(R.id.text_date);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        tv_provincial_company = (TextView) findViewById(R.id.tv_provincial_company);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_commercial_price = (TextView) findViewById(R.id.tv_commercial_price);
        text_province_company = (TextView) findViewById(R.id.text_province_company);
        text_norms = (TextView) findViewById(R.id.text_norms);
        lv_right_listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        lv_left_listview = (ListView) findViewById(R.id.lv_left_listview);
        ll_title_bar_date = (LinearLayout) findViewById(R.id.ll_title_bar_date);
        ll_left_title = (LinearLayout) findViewById(R.id.ll_left_title);
        checkbox_bb = (CheckBox) findViewById(R.id.checkbox_bb);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_province_company = (RelativeLayout) findViewById(R.id.rl_province_company);
        rl_norms = (RelativeLayout) findViewById(R.id.rl_norms);
        rl_date.setOnClickListener(this);
        rl_province_company.setOnClickListener(this);
        rl_norms.setOnClickListener(this);
        // A long press opens the full-screen pickers, whose results come back as 101 and 102.
        rl_province_company.setOnLongClickListener(v -> { startActivityForResult(new Intent(this, ActivityChooseBrandSpecifications.class).putExtra("specifier", ActivityChooseBrandSpecifications.PROVINCE), 102); return true; });
        rl_norms.setOnLongClickListener(v -> { startActivityForResult(new Intent(this, ActivityChooseBrandSpecifications.class).putExtra("specifier", ActivityChooseBrandSpecifications.MARKET_PRICE_SPEC), 101); return true; });
        findViewById(R.id.img_statistical).setOnClickListener(this);
        Button btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_right_listView.setOnLoadMoreListener(this);
        // Both adapters get the same MyList, so a later clear or addAll on it shows up in both
        // lists.
        right_adapter = new AdapterMarketPriceReport(this, MyList, noPriceDate, fontSize);
        left_adapter = new AdapterMarketPriceReportLeft(this, MyList, fontSize);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        //footer_view相当于占位的不可以领取的对象
        footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view_market_price_report, null);
        lv_left_listview.addFooterView(footer_view);
        // Hidden until the right list's loading footer reports TheEnd.
        footer_view.setVisibility(View.GONE);
        // Matches the default company filter.
        text_province_company.setText(R.string.shenzhen_city);
        initDate();//初始化时间
    }

    /**
     * Scroll listener for the left list; the right list gets its own inline listener.
     */
    MyScrollListener mListener;
    //左右listview不能同时滚动的标记
    private boolean isLeftScrollStop = true, isRightScrollStop = true;

    /**
     * 添加事件监听
     */
    public void addEventListener() {
        mListener = new MyScrollListener();
        lv_right_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @TargetApi(21)
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE; any other state marks the right list as moving.
                if (scrollState == 0) {//当停止滚动时
                    isRightScrollStop = true;
                } else {
                    isRightScrollStop = false;
                }
                // On stop or at the start of a touch scroll both lists snap to the first visible
                // row and its pixel offset; for example row 5 with top -20 puts row 5 at -20 in
                // both.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        int top = subView.getTop();
                        int position = view.getFirstVisiblePosition();
                        lv_right_listView.setSelectionFromTop(position, top);
                        lv_left_listview.setSelectionFromTop(position, top);
                    }
                }
            }

            @TargetApi(21)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当firstVisibleItem=0，即位于最顶端时，获取subView.getTop()=0
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {//如果没有加载更多之后，就从新的位置显示
                    footer_view.setVisibility(View.VISIBLE);
                } else {
                    footer_view.setVisibility(View.GONE);
                }

                if (!isRightScrollStop) {//是否停止滚动了
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        int top = subView.getTop();
                        lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
                        lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
                // 判断滚动到底部
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.Loading || lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                // Loads when the last visible item reaches the total, the list is not empty and
                // not just header and footer rows; with 31 items and a visible range from 20
                // covering 11, 20 + 11 = 31 triggers a load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != lv_right_listView.getHeaderViewsCount() + lv_right_listView.getFooterViewsCount() && lv_right_listView.mLoadMoreListener != null) {
                    // The state is set to Loading first so later onScroll calls return early until
                    // the response arrives.
                    lv_right_listView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    lv_right_listView.mLoadMoreListener.onLoadMore();
                }
            }
        });
        lv_left_listview.setOnScrollListener(mListener);
    }

    /**
     * 注册广播接收器
     */
    private void registerBoradcastReceiver() {
        // Registered here and unregistered in onDestroy; onReceive acts only on the first action
        // and ignores the other.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityMarketPriceReportUpdateMessage");
        myIntentFilter.addAction("36");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //监听listview的滚动事件，让两个listview同时滚动
    private class MyScrollListener implements AbsListView.OnScrollListener {
        @TargetApi(21)
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == 0) {//当停止滚动时
                isLeftScrollStop = true;
            } else {
                isLeftScrollStop = false;
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                View subView = view.getChildAt(0);
                if (subView != null) {
                    int top = subView.getTop();
                    int position = view.getFirstVisiblePosition();
                    lv_right_listView.setSelectionFromTop(position, top);
                    lv_left_listview.setSelectionFromTop(position, top);
                }
            }
        }

        @TargetApi(21)
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!isLeftScrollStop) {//是否停止滚动了
                View subView = view.getChildAt(0);
                if (subView != null) {
                    int top = subView.getTop();
                    lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
                    lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        }

    } //end inner class

    //监听广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets both company fields to the sent id, clears the spec filter and its label,
            // closes the company popup and reloads from page 1.
            if (intent.getAction().equals("ActivityMarketPriceReportUpdateMessage")) {
                Company = intent.getStringExtra("data");//公司的company,注意和company区分
                // The spec popup keeps its old contents until the norms click runs
                // GetMarketPriceSpec again with the new Company.
                company = Company;
                text_province_company.setText(intent.getStringExtra("text"));//公司的名称
                text_norms.setText("品牌规格");
                spec = "";
                popupWindowListViewCompany.dismiss();
                onRefresh();
            }
        }
    };


    /**
     * Default range is the first day of the current year to today, zero-padded; month 3 and day 7
     * become 03 and 07.
     */
    public void initDate() {
//        获取当前日期
        Calendar c = Calendar.getInstance();
        int end_year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int end_month = c.get(Calendar.MONTH) + 1;
        int end_day = c.get(Calendar.DAY_OF_MONTH);
        String end_monthStr = end_month < 10 ? "0" + end_month + "" : end_month + "";
        String end_dayStr = end_day < 10 ? "0" + end_day + "" : end_day + "";
        endTime = end_year + "-" + end_monthStr + "-" + end_dayStr;
        startTime = end_year + "-01-01";

        // The old values are seeded so that a cancelled first pick restores this default.
        oldStarTime = startTime;
        oldEndTime = endTime;
        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        // Start and end are shown on two lines.
        text_date.setText(startTime + "\n" + endTime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_date://时间
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                setTime();
                break;
            case R.id.rl_province_company://省公司
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                // The popup is null until the company list has loaded, so earlier clicks do
                // nothing.
                if (popupWindowListViewCompany != null) {
                    if (popupWindowListViewCompany.isShowing()) {
                        popupWindowListViewCompany.dismiss();
                    } else {
                        popupWindowListViewCompany.showAsDropDown(rl_province_company, 0, 3);
                    }
                }
                break;
            case R.id.rl_norms://规格
                // A click while the spec popup is open only closes it.
                if (popupWindowListViewSpec != null) {
                    if (popupWindowListViewSpec.isShowing()) {
                        popupWindowListViewSpec.dismiss();
                        return;
                    }
                }
                // Otherwise the spec list is fetched again with the current Company, and the popup
                // is opened in its success callback.
                showLoading("");
                GetMarketPriceSpec(true);
                break;
            case R.id.img_statistical://价格统计
                // The statistics screen opens only with at least one checked row.
                if (left_adapter.GetChecked().size() > 0) {
                    startActivity(new Intent(ActivityMarketPriceReport.this, ActivityPriceActionStatistics.class)
                            .putExtra("checked", left_adapter.GetChecked()));
                } else {
                    ToastUtil.showToast(R.string.please_select_at_least_one_data);
                }
                break;
            case R.id.btn1://大小
                // Values other than 12, 14 and 16 are left unchanged.
                switch (fontSize) {
                    case 12: {
                        fontSize = 14;
                        break;
                    }
                    case 14: {
                        fontSize = 16;
                        break;
                    }
                    case 16: {
                        fontSize = 12;
                        break;
                    }
                }
                tv_serial_number.setTextSize(fontSize);
                tv_provincial_company.setTextSize(fontSize);
                tv_brand.setTextSize(fontSize);
                tv_commercial_price.setTextSize(fontSize);
                left_adapter.setFontSize(fontSize);
                left_adapter.notifyDataSetChanged();
                // The right adapter is recreated because it takes the font size in its
                // constructor.
                right_adapter = new AdapterMarketPriceReport(this, MyList, noPriceDate, fontSize);
                right_adapter.setFontSize(fontSize);
                lv_right_listView.setAdapter(right_adapter);
                // addView reads MyList.get(0), so the header is rebuilt only when there is data.
                if (MyList.size() > 0) addView();
                break;
        }
    }

    /**
     * The dialog reports each pick through hourAndMin with choseType 0 for the start and 1 for the
     * end; OK checks and applies the range, Cancel restores the last accepted one.
     */
    private void setTime() {
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtils.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                chosechoseType = choseType;
                mchosedTime = chosedTime;
                switch (chosechoseType) {
                    case 0://开始时间
                        mstarTime = mchosedTime;
                        break;
                    case 1://结束时间
                        mendTime = mchosedTime;
                        break;
                }
            }
        }, new DialogUtils.DialogCallBack() {
            @Override
            public void ok() {
                chosechoseType = 0;//每次选择都初始化
                // With no end picked, today in yyyy-MM-dd form is used.
                if (TextUtils.isEmpty(mendTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    String strMonth = mMonth < 10 ? "0" + mMonth + "" : mMonth + "";
                    String strDay = mDay < 10 ? "0" + mDay + "" : mDay + "";
                    mendTime = mYear + "-" + strMonth + "-" + strDay;
                    oldEndTime = mendTime;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = sdf.parse(mstarTime);
                    Date endDate = sdf.parse(mendTime);

                    long startL = startDate.getTime();
                    long endL = endDate.getTime();
                    // The range is rejected only when the end is before the start; equal days pass
                    // with a difference of 0.
                    if (endL - startL < 0) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);
                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);
                text_date.setText(mstarTime + "\n" + mendTime);
                startTime = mstarTime;
                endTime = mendTime;
                // Makes the coming price response rebuild both adapters.
                newadapter = true;
                onRefresh();
            }

            @Override
            public void cancel() {
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 101:
                    // Every returned code goes into the filter, but the label lists only items
                    // that are not a child of another returned item; returning P with children A
                    // and B as [P, A, B] gives spec "P,A,B," and a label of P's mode only.
                    spec = "";
                    String name = "";
                    ArrayList<BrandSpecificationsList> lists = data.getParcelableArrayListExtra("list_SaleGoods");
                    ArrayList<BrandSpecificationsList> list = new ArrayList<>();
                    // Removals go to this copy so the loops over lists are not disturbed.
                    list.addAll(lists);
                    for (BrandSpecificationsList s : lists) {
                        spec += s.getCode() + ",";
                        if (s.getChild().size() > 0) {
                            // For each returned item g, if g matches any child code of s, one
                            // instance of g is removed from the copy.
                            for (BrandSpecificationsList g : lists) {
                                for (BrandSpecificationsList f : s.getChild()) {
                                    if (g.getCode().equals(f.getCode())) {
                                        list.remove(g);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for (BrandSpecificationsList b : list) {
                        name += b.getMode() + " ";
                    }
                    text_norms.setText(name);
                    onRefresh();
                    break;
                case 102:
                    // Same build as the spec case, using getChildlist for children and getName for
                    // the label; Company is not changed, so the spec request keeps its old
                    // company.
                    company = "";
                    String com1 = "";
                    List<SFCompanyInfo> list1 = data.getParcelableArrayListExtra("list_SaleGoods");
                    List<SFCompanyInfo> list2 = new ArrayList<>();
                    list2.addAll(list1);
                    for (SFCompanyInfo s : list1) {
                        company += s.getCode() + ",";
                        if (s.getChildlist().size() > 0) {
                            for (SFCompanyInfo g : list1) {
                                for (SFCompanyInfo f : s.getChildlist()) {
                                    if (g.getCode().equals(f.getCode())) {
                                        list2.remove(g);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    for (SFCompanyInfo b : list2) {
                        com1 += b.getName() + " ";
                    }
                    text_province_company.setText(com1);
                    onRefresh();
                    break;
            }
        }
    }


    /**
     * Fetches the companies for the filter popup and, once it is built, starts the first price
     * load.
     */
    private void GetSFCompanyList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsTransaction", 0);
            jsonObject.put("IsMarketPricer", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils//
                .postString()//
                .url(APIConstant.GetSFCompanyList)//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .content(jsonObject.toString())//
                .build()//
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetSFCompanyListFinish = true;
                        hideLoading();
                        ArrayList<SFCompanyInfo> list1 = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>() {}.getType());
                        //筛选中选择公司的布局
                        popupWindowListViewCompany = new ListViewPopupWindow(ActivityMarketPriceReport.this, items, APPConstants.TYPE_DATA_ANALYSIS_COMPANY, true);
                        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList) list;
                                String region = "";
                                company = "";
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    // Only entries with lev "2" go into the filter; with none,
                                    // company becomes empty and is left out of the price query.
                                    if (sfCompanyInfo.getLev().equals("2")) {//省公司
                                        company += sfCompanyInfo.getCode() + ",";
                                        region += sfCompanyInfo.getName() + ",";
                                    }
                                }
                                // The trailing comma is trimmed, and an empty label stays empty.
                                text_province_company.setText(region.isEmpty() ? region : region.substring(0, region.length() - 1));
                                onRefresh();
                            }
                        });
                        // The first price load runs here, after the company popup exists.
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A failure closes the dialog and shows the exit dialog with the server
                        // message.
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));

    }

    /**
     * isBtnClick false only rebuilds the spec popup; true also opens it below the norms row.
     */
    private void GetMarketPriceSpec(final boolean isBtnClick) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Company", Company);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils//
                .postString()//
                .url(APIConstant.GetMarketPriceSpec)//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .content(jsonObject.toString())//
                .build()//
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetBPSpecListFinish = true;
                        hideLoading();
                        // An open old popup is closed before being replaced so it does not stay on
                        // screen.
                        if (popupWindowListViewSpec != null) {
                            if (popupWindowListViewSpec.isShowing()) {
                                popupWindowListViewSpec.dismiss();
                            }
                        }
                        popupWindowListViewSpec = new ListViewPopupWindow(ActivityMarketPriceReport.this, items, APPConstants.TYPE_DATA_ANALYSIS_MARKET_SPEC, false);
                        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                ArrayList<MarketPriceSpecInfo> marketPriceSpecInfos_list = (ArrayList) list;
                                String specifications = "";
                                spec = "";
                                for (MarketPriceSpecInfo marketPriceSpecInfo : marketPriceSpecInfos_list) {
                                    spec += marketPriceSpecInfo.getCode() + ",";
                                    specifications += marketPriceSpecInfo.getMode() + ",";
                                }
                                // The trailing comma is trimmed; this expects at least one
                                // selected item.
                                text_norms.setText(specifications.substring(0, specifications.length() - 1));
                                onRefresh();
                            }
                        });
                        if (isBtnClick) {
                            if (popupWindowListViewCompany != null) {
                                popupWindowListViewCompany.dismiss();
                            }
                            if (popupWindowListViewSpec != null) {
                                if (popupWindowListViewSpec.isShowing()) {
                                    popupWindowListViewSpec.dismiss();
                                } else {
                                    popupWindowListViewSpec.showAsDropDown(rl_norms, 0, 3);
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * 时间转换
     */
    public String DateConversion(String str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date date = formatter.parse(str, pos);
        return formatter.format(date).substring(5).replaceAll("-", ".");
    }

    /**
     * 添加具体日期的TextView
     */
    public void addView() {
        ArrayList<String> noPriceDateStr_list = new ArrayList<>();
        datelist.clear();
        ll_title_bar_date.setVisibility(View.VISIBLE);
        ll_title_bar_date.removeAllViews();

//时间格式转换
        for (String noPriceDateStr : noPriceDate) {
            noPriceDateStr_list.add(DateConversion(noPriceDateStr));
        }
        for (MarketPricerfInfo.PriceBean priceBean : MyList.get(0).getPrice()) {
            datelist.add(DateConversion(priceBean.getTime()));
        }
        // Removes every label that matches a no-price date after both are in the same "MM.dd"
        // form.
        datelist.removeAll(noPriceDateStr_list);

        for (int i = 0; i < datelist.size(); i++) {
            TextView tv = new TextView(this);
            final int finalI = i;
            // Each label is 80dp wide and 38dp tall, converted to pixels for the current display.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            tv.setLayoutParams(new LinearLayout.LayoutParams(px, DensityUtil.dip2px(getActivity(), 38)));
            tv.setText(datelist.get(i));
            tv.setTextSize(fontSize);
            tv.setTextColor(Color.parseColor("#7d8fb3"));
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLines(2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sort = finalI;
                    onRefresh();
                }
            });
            ll_title_bar_date.addView(tv);
        }
    }

    /**
     * starttime, endtime and company are left out when empty; spec, sort, pageIndex and pageSize
     * are always sent.
     */
    private void GetMarketPriceList() {
        JSONObject jsonObject = new JSONObject();
        try {

            if (startTime != null && !startTime.equals(""))
                jsonObject.put("starttime", startTime);
            if (endTime != null && !endTime.equals(""))
                jsonObject.put("endtime", endTime);
            if (company != null && !company.equals(""))
                jsonObject.put("company", company);
            jsonObject.put("spec", spec);
            jsonObject.put("sort", sort);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils//
                .postString()//
                .url(APIConstant.GetMarketPrice)//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .content(jsonObject.toString())//
                .build()//
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetMarketPriceListFinish = true;
                        isEnableClick(true);
                        hideLoading();
                        // An empty body is replaced by "{}" before parsing.
                        items = StringHelper.isEmpty(items) ? "{}" : items;
                        MarketPricerfData marketPricerfData = GsonHelper.getGson().fromJson(items, MarketPricerfData.class);
                        ArrayList<MarketPricerfInfo> list = marketPricerfData.getMarketPricerfInfo();
                        // A missing list is treated as empty, so page 1 then shows the no-data
                        // state.
                        if (list == null) list = new ArrayList<>();
                        // noPriceDate is reassigned, which is why the right adapter is recreated
                        // below with the new list.
                        noPriceDate = marketPricerfData.getNoPriceDate();
                        // Page 1 replaces the rows and header; later pages only append rows.
                        if (pageIndex == 1) {
                            MyList.clear();
                            MyList.addAll(list);
                            if (MyList.size() > 0) {
                                no_message.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                                text_no_data.setVisibility(View.GONE);
                                ll_left_title.setVisibility(View.VISIBLE);
                                ll_title_bar_date.setVisibility(View.VISIBLE);
                                //防止listview为清除footer_view
                                if (lv_left_listview.getFooterViewsCount() == 0) lv_left_listview.addFooterView(footer_view);
                                addView();
                            } else {
                                // An empty result removes the placeholder footer and hides the
                                // header rows.
                                lv_left_listview.removeFooterView(footer_view);
                                no_message.setVisibility(View.VISIBLE);
                                ll_left_title.setVisibility(View.GONE);
                                ll_title_bar_date.setVisibility(View.GONE);
                            }
                        } else {
                            MyList.addAll(list);
                        }

                        if (newadapter) {
                            right_adapter = new AdapterMarketPriceReport(getActivity(), MyList, noPriceDate, fontSize);
                            left_adapter = new AdapterMarketPriceReportLeft(getActivity(), MyList, fontSize);
                            lv_left_listview.setAdapter(left_adapter);
                            lv_right_listView.setAdapter(right_adapter);
                            newadapter = false;
                        } else {
                            // Only the right adapter needs a new instance for the new noPriceDate;
                            // the left adapter reads MyList directly, so a notify is enough.
                            right_adapter = new AdapterMarketPriceReport(getActivity(), MyList, noPriceDate, fontSize);
                            lv_right_listView.setAdapter(right_adapter);
                            left_adapter.notifyDataSetChanged();
                        }

                        dismissDialog();
                        swipeHelper.onComplete();
                        // The page, page size and server total are handed to swipeHelper.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                        setEmptyView(lv_right_listView, "暂无数据", (ViewGroup) swipeRefreshLayout.getParent());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // A failure ends the swipe state and shows the exit dialog with the
                        // message.
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * 所有请求完成后关闭加载框
     */
    public void hideLoading() {
        if (isGetMarketPriceListFinish && isGetBPSpecListFinish && isGetSFCompanyListFinish) {
            dismissDialog();
        }
    }

    /**
     * 设置按钮是否可以点击
     */
    public void isEnableClick(boolean isEnableClick) {
        rl_date.setEnabled(isEnableClick);
        rl_province_company.setEnabled(isEnableClick);
        rl_norms.setEnabled(isEnableClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on each resume for the current pull-to-refresh layout and right list.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lv_right_listView);
    }

    @Override
    public void onRefresh() {
        showLoading("");
        left_adapter.EmptyCheckedList();//清空被选中的对象
        pageIndex = 1;
        GetMarketPriceList();
    }

    @Override
    public void onLoadMore() {
        // The next page uses the current filters; the answer is appended to MyList.
        pageIndex += 1;
        isEnableClick(false);
        GetMarketPriceList();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is released and the receiver registered in onReady is unregistered before
        // the base class tears down.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lv_right_listView);
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }


}
