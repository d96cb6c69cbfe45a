/*
 * Shows a paged report table of allocation figures as two list views side by side: a fixed left
 * column and a right list of metric columns, kept in step by their scroll listeners. On start it
 * requests the region tree and the spec list; the region request's success copies its default
 * codes into the filters and makes the first data request, and the loading dialog closes only
 * after all three requests have succeeded once. Region, spec, date range, display mode, unit and
 * sort choices are held in fields, and loadList is the single path that resets to page one and
 * serializes them all into GetAllocation's JSON body. Pull-to-refresh and the right list's
 * scroll-to-end also go through onRefresh and onLoadMore, and a broadcast from the column chooser
 * decides which metric groups are shown and how wide they are.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_analysis.AdapterIndustrialAllocationReport;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.AllocationInfo;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.TimePickerDialogUtilsNew;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.autoload.LoadingFooter;
import com.rensarel.szcrm.widgets.dialog.DialogDataAnalysisBuyingAndSelling;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工商调拨分析报表
 */
public class ActivityIndustrialAllocationReport extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener{

    //显示模式
    private AllocationScreenPop allocationScreenPop;
    /**
     * Labels from R.array.displayMode, indexed by the display-mode index that the screening popup
     * reports; the chosen label is written into tv_display_mode_title.
     */
    private String[] displayModes;
    /**
     * Header containers. The four metric groups (quantity, sales, dx structure, biz structure) are
     * shown or hidden by updateView, and setLayoutParams sizes them together with ll_title.
     */
    LinearLayout ll_main_title_height;
    LinearLayout ll_title_height;
    LinearLayout ll_biz_structure;
    LinearLayout ll_dx_structure;
    LinearLayout ll_sales_volume;
    LinearLayout ll_title;
    LinearLayout ll_provocative_quantity;

    /**
     * Group titles. Tapping any of the four opens the column chooser dialog, and the unit choice
     * rewrites three of their texts.
     */
    TextView tv_biz_structure;
    TextView tv_dx_structure;
    TextView tv_sales_volume;
    TextView tv_provocative_quantity;
    /**
     * The sixteen sortable sub-headers. Each maps to a sort code: codes 1 to 4 for quantity, 5 to
     * 8 for sales, 9 to 12 for dx structure and 13 to 16 for biz structure, in the order this
     * period, last period, increment, proportion.
     */
    TextView tv_biz_structure_proportion;
    TextView tv_biz_structure_last_period;
    TextView tv_biz_structure_increment;
    TextView tv_biz_structure_this_period;
    TextView tv_dx_structure_proportion;
    TextView tv_dx_structure_last_period;
    TextView tv_dx_structure_increment;
    TextView tv_dx_structure_this_period;
    TextView tv_sales_volume_proportion;
    TextView tv_sales_volume_last_period;
    TextView tv_sales_volume_increment;
    TextView tv_sales_volume_this_period;
    TextView tv_provocative_quantity_proportion;
    TextView tv_provocative_quantity_last_period;
    TextView tv_provocative_quantity_increment;
    TextView tv_provocative_quantity_this_period;
    //显示模式的标题
    TextView tv_display_mode_title;
    //列表固定行
    TextView tv_serial_number;
    /**
     * Filter bar. Tapping opens the mode popup, the region and spec popups, or the date picker;
     * the region, spec and date labels are rewritten when a new selection is applied.
     */
    TextView tv_display_mode;
    TextView tv_region;
    TextView tv_specifications;
    TextView tv_date;
    //下拉刷新
    SwipeRefreshLayout swipeRefreshLayout;
    //左右两边ListView
    ListView lv_left_listview;
    /**
     * The right list drives paging: its scroll listener fires onLoadMore, and the left list only
     * follows its scroll position.
     */
    AutoLoadListView lv_right_listView;
    /**
     * Both adapters use the same class. The boolean passed at construction picks the right
     * (metric) side or the left (fixed) side, and both must receive the same pages so that their
     * rows line up.
     */
    private AdapterIndustrialAllocationReport right_adapter;
    private AdapterIndustrialAllocationReport left_adapter;
    //设置字体大小变量
    private int fontSize = 14;
    //左右列表是否停止滚动
    private boolean isLeftScrollStop = true;
    /**
     * True while the right list is idle. onScroll copies the right list's position to the left one
     * only while this is false, so the list the user is moving drives the other and the two don't
     * push each other back.
     */
    private boolean isRightScrollStop = true;
    //模式
    private int mode = 0;
    //开始结束时间
    private String startTime = "";
    private String endTime = "";
    //选区区域时候用
    private JSONArray pros;
    /**
     * Rebuilt from companys_list on each request that is not whole-country; it is sent as
     * "companys".
     */
    private JSONArray companys;
    /**
     * Province codes sent as "pros". They start as the defaults from the region response and are
     * rebuilt from scratch on each popup confirm.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    /**
     * Filled once from the level "1" entries of the region response and copied into pros_list
     * before the first data load.
     */
    private ArrayList<String> pros_default_list = new ArrayList<>();
    /**
     * Company codes sent as "companys". They start as the defaults and are replaced by the leaf
     * selections on each popup confirm.
     */
    private ArrayList<String> companys_list = new ArrayList<>();
    /**
     * The children of level "1" entries plus every entry whose level is neither "0" nor "1", taken
     * from the region response.
     */
    private ArrayList<String> companys_default_list = new ArrayList<>();
    //选区规格时候用
    private JSONArray specs;
    /**
     * Spec codes sent as "specs". The list starts empty, so requests made before any spec confirm
     * send an empty array.
     */
    private ArrayList<String> specs_list = new ArrayList<>();
    //选中显示的列名
    private ArrayList<String> name_checked_list = new ArrayList<>();
    //排序的字段编号
    private String sort = "0";
    //排序的方向 0降 1升
    private int direction = 1;
    //左侧列表的脚布局
    View footer_view;
    //获取区域列表
    private ListViewPopupWindow popupWindowListViewCompany;
    //获取规格列表
    private ListViewPopupWindow popupWindowListViewSpec;
    /**
     * Set when a confirmed region selection contains the item with code "1". GetAllocation then
     * sends empty strings for pros and companys and labels the region 全国. It starts false, so the
     * first load sends the default lists.
     */
    private boolean isWholeCountry;
    /**
     * Set when a confirmed spec selection contains an item whose speccode is null. GetAllocation
     * then sends empty strings and labels the spec 全部规格.
     */
    private boolean isWholeSpecifications;
    //单位编号 0箱/万元 1万箱/亿元 2箱/元
    private int Unit = 1;
    //显示区域
    private String regionStr = "";
    /**
     * Comma-joined names of the confirmed specs, ending in a trailing comma that GetAllocation
     * cuts off before showing the text, so "A,B," is shown as "A,B".
     */
    private String specificationStr = "";
    /**
     * Taken from the intent, with portrait as the default, and replaced in onConfigurationChanged.
     * setLayoutParams uses it to choose a width branch, and the adapters receive it at
     * construction.
     */
    private int orientation;
    //时间选择最大值
    private String maxData = "";
    /**
     * View id of the last sort header tapped. Tapping the same header again flips
     * currentDirection; tapping a different one starts that header at REVERSE.
     */
    private int currentCliclId = 0;
    /**
     * Date-range picker. Its maximum comes from maxData, and its start and end are always reset to
     * either the applied range or the old range after a dialog closes.
     */
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Set from each picker callback and reset to 0 in ok. It uses the same 0/1 values as REVERSE
     * and POSITIVE to tell a start pick from an end pick.
     */
    private int chosechoseType;
    /**
     * The latest value reported by the picker, before it is routed to mstarTime or mendTime.
     */
    private String mchosedTime;
    /**
     * Pending start and end of the range. Only ok copies them into startTime and endTime, and they
     * are not cleared afterwards, so a later ok sees the values from the last picks.
     */
    private String mstarTime;
    private String mendTime;
    /**
     * Serves two purposes: as a picker choseType, 0 means the start date and 1 the end date; as a
     * sort direction, 0 is sent for descending and 1 for ascending, with a down arrow for 0 and an
     * up arrow for 1.
     */
    public static final int REVERSE = 0;
    public static final int POSITIVE = 1;
    /**
     * The last range actually applied. It is pushed back into the picker on cancel or when the
     * chosen end falls before the start.
     */
    private String oldStarTime = "";
    private String oldEndTime = "";
    /**
     * Column chooser. It is kept as a field so that onConfigurationChanged can rebuild it while it
     * is showing.
     */
    private DialogDataAnalysisBuyingAndSelling dialog = null;
    //正反判断
    private int currentDirection;
    /**
     * Taken in onResume. The GetAllocation callbacks call it without a null check, so it has to be
     * set before the first data response arrives.
     */
    private SwipeHelper swipeHelper;
    /**
     * All rows received since the last page-one load. onConfigurationChanged rebuilds both
     * adapters from this list so that loaded pages survive rotation.
     */
    private ArrayList<AllocationInfo> all_allocationInfos_list = new ArrayList<>();
    //分页
    private int pageIndex = 1;
    /**
     * Rows per request. closeLoadMore receives it together with pageIndex and the server total to
     * decide whether more pages remain.
     */
    private int pageSize = 30;
    //是否请求过所有网络请求标识
    private boolean isGetAllocationFinish;
    /**
     * These three flags are set on the first success of each request and never reset. After the
     * first round, hideLoading therefore closes the dialog as soon as any one of them succeeds.
     */
    private boolean isGetBPSpecListFinish;
    private boolean isGetSFCompanyListFinish;

    /**
     * Binds every view field. It must run before initViews and addEventListener, which use these
     * fields directly. The right list is the view with id swipe_target.
     */
    void findId() {
        ll_main_title_height = (LinearLayout) findViewById(R.id.ll_main_title_height);
        ll_title_height = (LinearLayout) findViewById(R.id.ll_title_height);
        ll_biz_structure = (LinearLayout) findViewById(R.id.ll_biz_structure);
        ll_dx_structure = (LinearLayout) findViewById(R.id.ll_dx_structure);
        ll_sales_volume = (LinearLayout) findViewById(R.id.ll_sales_volume);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_provocative_quantity = (LinearLayout) findViewById(R.id.ll_provocative_quantity);


        tv_biz_structure = (TextView) findViewById(R.id.tv_biz_structure);
        tv_dx_structure = (TextView) findViewById(R.id.tv_dx_structure);
        tv_sales_volume = (TextView) findViewById(R.id.tv_sales_volume);
        tv_provocative_quantity = (TextView) findViewById(R.id.tv_provocative_quantity);

        tv_biz_structure_proportion = (TextView) findViewById(R.id.tv_biz_structure_proportion);
        tv_biz_structure_last_period = (TextView) findViewById(R.id.tv_biz_structure_last_period);
        tv_biz_structure_increment = (TextView) findViewById(R.id.tv_biz_structure_increment);
        tv_biz_structure_this_period = (TextView) findViewById(R.id.tv_biz_structure_this_period);


        tv_dx_structure_proportion = (TextView) findViewById(R.id.tv_dx_structure_proportion);
        tv_dx_structure_last_period = (TextView) findViewById(R.id.tv_dx_structure_last_period);
        tv_dx_structure_increment = (TextView) findViewById(R.id.tv_dx_structure_increment);
        tv_dx_structure_this_period = (TextView) findViewById(R.id.tv_dx_structure_this_period);

        tv_sales_volume_proportion = (TextView) findViewById(R.id.tv_sales_volume_proportion);
        tv_sales_volume_last_period = (TextView) findViewById(R.id.tv_sales_volume_last_period);
        tv_sales_volume_increment = (TextView) findViewById(R.id.tv_sales_volume_increment);
        tv_sales_volume_this_period = (TextView) findViewById(R.id.tv_sales_volume_this_period);

        tv_provocative_quantity_proportion = (TextView) findViewById(R.id.tv_provocative_quantity_proportion);
        tv_provocative_quantity_last_period = (TextView) findViewById(R.id.tv_provocative_quantity_last_period);
        tv_provocative_quantity_increment = (TextView) findViewById(R.id.tv_provocative_quantity_increment);
        tv_provocative_quantity_this_period = (TextView) findViewById(R.id.tv_provocative_quantity_this_period);

        tv_display_mode_title = (TextView) findViewById(R.id.tv_display_mode_title);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        tv_display_mode = (TextView) findViewById(R.id.tv_display_mode);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);
        tv_date = (TextView) findViewById(R.id.tv_date);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        lv_left_listview = (ListView) findViewById(R.id.lv_left_listview);
        lv_right_listView = (AutoLoadListView) findViewById(R.id.swipe_target);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_industrial_allocation_report);
        findId();
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        showLoading("");
        initViews();
        addEventListener();
        registerBoradcastReceiver();
        GetSFCompanyList();
        GetBPSpecList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    @Override
    protected void onResume() {
        // Fetches the swipe helper for the refresh layout and the right list on each resume.
        // onDestroy cleans it up.
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lv_right_listView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        maxData = getIntent().getStringExtra("maxData");
        orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        Date date = TimeHelper.getDateByString(maxData);
        // Date.getMonth is zero-based, hence the +1 to give the picker a month from 1 to 12;
        // getDate is the day of the month.
        dialogUtil.setMaxYear(date.getYear());
        dialogUtil.setMaxMonth(date.getMonth() + 1);
        dialogUtil.setMaxDay(date.getDate());
        // The column list starts with the quantity column only. With a single entry,
        // setLayoutParams always takes its second, full-width branch.
        name_checked_list.add("调拨量");
        title.setText(getString(R.string.industrial_allocation_report));
        Button btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        //上划加载更多
        lv_right_listView.setOnLoadMoreListener(this);
        //脚布局
        footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view_market_price_report, null);
        lv_left_listview.addFooterView(footer_view);
        footer_view.setVisibility(View.GONE);
        //显示模式
        displayModes = getResources().getStringArray(R.array.displayMode);
        // The popup reports a display-mode index and a unit index. Both are stored, the header
        // texts are changed to match, and the data is reloaded.
        allocationScreenPop = new AllocationScreenPop(tv_display_mode, this, new AllocationScreenPop.ChosedData() {
            @Override
            public void chosedData(int variableDisplayModeIndex, int variableUnitsIndex) {
                mode = variableDisplayModeIndex;
                // The unit index becomes the unit code sent to the server: 0 maps to 1 (万箱/亿元), 2
                // maps to 2 (箱/元), and any other value, such as 1, maps to 0 (箱/万元).
                int Unit = variableUnitsIndex == 0 ? 1 : variableUnitsIndex == 2 ? 2 : 0;
                ActivityIndustrialAllocationReport.this.Unit = Unit;
                // Only the right adapter needs the unit, since only it shows the metric values.
                right_adapter.setUnit(ActivityIndustrialAllocationReport.this.Unit);
                tv_display_mode_title.setText(displayModes[variableDisplayModeIndex]);
                if (ActivityIndustrialAllocationReport.this.Unit == 0) {
                    tv_provocative_quantity.setText("调拨量(箱)");
                    tv_sales_volume.setText("销售额(万元)");
                    tv_dx_structure.setText("工业结构(不含税)(万元/箱)");
                } else if (ActivityIndustrialAllocationReport.this.Unit == 1) {
                    tv_provocative_quantity.setText("调拨量(万箱)");
                    tv_sales_volume.setText("销售额(亿元)");
                    tv_dx_structure.setText("工业结构(不含税)(万元/箱)");
                } else if (ActivityIndustrialAllocationReport.this.Unit == 2) {
                    tv_provocative_quantity.setText("调拨量(箱)");
                    tv_sales_volume.setText("销售额(元)");
                    tv_dx_structure.setText("工业结构(不含税)(元/箱)");
                }
                loadList();
            }
        });
        //初始化两个适配器
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        setLayoutParams();
        right_adapter = new AdapterIndustrialAllocationReport(getActivity(), null, true, width, name_checked_list, orientation);
        left_adapter = new AdapterIndustrialAllocationReport(getActivity(), null, false, width, name_checked_list, orientation);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        initDate();
    }

    /**
     * Sets the default range: the start is the first of January of maxData's year, taken from its
     * first four characters, and the end is the part of maxData before "T". An empty maxData
     * leaves both blank. The values are recorded as the applied range and shown in the picker and
     * in the two-line date label.
     */
    public void initDate() {
      if (StringHelper.isNotEmpty(maxData)){
            startTime = maxData.substring(0, 4) + "-01-01";
            endTime = maxData.split("T")[0];
        }else {
          startTime = "";
          endTime = "";
      }
        oldStarTime = startTime;
        oldEndTime = endTime;
        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        tv_date.setText(startTime + "\n" + endTime);
    }

    /**
     * Listens for the column chooser's result. Two actions are registered, but onReceive acts only
     * on the update message. The receiver is unregistered in onDestroy.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityIndustrialAllocationReportUpdateMessage");
        myIntentFilter.addAction("36");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //创建广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The checked column names arrive in the "data" extra as a serialized ArrayList of
            // strings.
            if (intent.getAction().equals("ActivityIndustrialAllocationReportUpdateMessage")) {
                ArrayList<String> never_name_checked_list = (ArrayList<String>) intent.getSerializableExtra("data");
                updateView(never_name_checked_list);
            }
        }
    };

    /**
     * Replaces the checked column list and shows each metric group only if its exact Chinese name
     * is in the list. The right adapter receives the new list because its cells depend on it.
     * setLayoutParams runs last because its width branch depends on how many columns are checked.
     */
    public void updateView(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
        right_adapter.setName_checked_list(name_checked_list);
        right_adapter.notifyDataSetChanged();
        if (name_checked_list.contains("调拨量")) {
            ll_provocative_quantity.setVisibility(View.VISIBLE);
        } else {
            ll_provocative_quantity.setVisibility(View.GONE);
        }
        if (name_checked_list.contains("销售额")) {
            ll_sales_volume.setVisibility(View.VISIBLE);
        } else {
            ll_sales_volume.setVisibility(View.GONE);

        }
        if (name_checked_list.contains("工业结构(不含税)")) {
            ll_dx_structure.setVisibility(View.VISIBLE);
        } else {
            ll_dx_structure.setVisibility(View.GONE);

        }
        if (name_checked_list.contains("商业结构")) {
            ll_biz_structure.setVisibility(View.VISIBLE);
        } else {
            ll_biz_structure.setVisibility(View.GONE);

        }
        setLayoutParams();
    }

    /**
     * Makes the filter bar, the group titles and the sixteen sort headers clickable through
     * onClick, and attaches the paired scroll listeners. The right list's listener also carries
     * the load-more trigger.
     */
    public void addEventListener() {
        tv_date.setOnClickListener(this);
        tv_specifications.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_display_mode.setOnClickListener(this);
        tv_provocative_quantity_this_period.setOnClickListener(this);
        tv_provocative_quantity_increment.setOnClickListener(this);
        tv_provocative_quantity_last_period.setOnClickListener(this);
        tv_provocative_quantity_proportion.setOnClickListener(this);
        tv_sales_volume_this_period.setOnClickListener(this);
        tv_sales_volume_increment.setOnClickListener(this);
        tv_sales_volume_last_period.setOnClickListener(this);
        tv_sales_volume_proportion.setOnClickListener(this);
        tv_dx_structure_this_period.setOnClickListener(this);
        tv_dx_structure_increment.setOnClickListener(this);
        tv_dx_structure_last_period.setOnClickListener(this);
        tv_dx_structure_proportion.setOnClickListener(this);
        tv_biz_structure_this_period.setOnClickListener(this);
        tv_biz_structure_increment.setOnClickListener(this);
        tv_biz_structure_last_period.setOnClickListener(this);
        tv_biz_structure_proportion.setOnClickListener(this);
        tv_provocative_quantity.setOnClickListener(this);
        tv_sales_volume.setOnClickListener(this);
        tv_dx_structure.setOnClickListener(this);
        tv_biz_structure.setOnClickListener(this);
        MyScrollListener mListener = new MyScrollListener();
        lv_right_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            @TargetApi(21)
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The state is recorded so onScroll knows whether the right list is the one being
                // moved.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isRightScrollStop = true;
                } else {
                    isRightScrollStop = false;
                }
                // 停止或触摸滚动时同步位置
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // 获取第一个子view
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        // 获取要滚动的距离
                        int top = subView.getTop();
                        int position = view.getFirstVisiblePosition();
                        // 左边的view滚动
                        lv_left_listview.setSelectionFromTop(position, top);
                    }
                }
            }

            @Override
            @TargetApi(21)
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The left footer follows the right loading footer: it is visible only in the
                // TheEnd state.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    footer_view.setVisibility(View.VISIBLE);
                } else {
                    footer_view.setVisibility(View.GONE);
                }
                // During a fling or drag of the right list, every scroll frame copies the right
                // list's position to the left list.
                if (!isRightScrollStop) {
                    // 获取第一个子view
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        // 获取要滚动的距离
                        int top = subView.getTop();
                        lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
                // No new page is requested while one is loading or after the last page has
                // arrived.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.Loading
                        || lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Triggers when the last row is visible, the list isn't empty, and it holds more
                // than its header and footer views. For example, with 30 rows and one footer,
                // totalItemCount is 31, so first 20 plus 11 visible reaches 31 and loads. The
                // footer is set to Loading first, so later scroll frames return early until that
                // load ends.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != lv_right_listView.getHeaderViewsCount() + lv_right_listView.getFooterViewsCount()
                        && lv_right_listView.mLoadMoreListener != null) {
                    lv_right_listView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    lv_right_listView.mLoadMoreListener.onLoadMore();
                }
            }

        });
        lv_left_listview.setOnScrollListener(mListener);
    }

    /**
     * 获取区域
     */
    private void GetSFCompanyList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsTransaction", 1);
            jsonObject.put("IsMarketPricer", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetSFCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetSFCompanyListFinish = true;
                        hideLoading();
                        ArrayList<SFCompanyInfo> sfCompanyInfos_list = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<SFCompanyInfo>>() {
                                }.getType());
                        // Level "1" entries give a province code, and their children give company
                        // codes. Entries at other levels except "0" give company codes directly,
                        // and level "0" entries are skipped.
                        for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                            if (sfCompanyInfo.getLev().equals("1")) {
                                pros_default_list.add(sfCompanyInfo.getCode());
                                if (sfCompanyInfo.getChildlist() != null && sfCompanyInfo.getChildlist().size() > 0) {
                                    for (SFCompanyInfo companyInfo : sfCompanyInfo.getChildlist()) {
                                        companys_default_list.add(companyInfo.getCode());
                                    }
                                }
                            } else {
                                if (!sfCompanyInfo.getLev().equals("0")) {
                                    companys_default_list.add(sfCompanyInfo.getCode());
                                }
                            }
                        }
                        // 把默认值设置为查询的值
                        pros_list.addAll(pros_default_list);
                        companys_list.addAll(companys_default_list);
                        // The popup builds its own list from the raw items JSON. Its confirm
                        // callback replaces the active region filter.
                        popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(ActivityIndustrialAllocationReport.this, items,
                                APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
                        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                // First pass over the confirmed items: the item with code "1"
                                // means the whole country, and any item with children counts as a
                                // province, with its name added to the label.
                                pros_list.clear();
                                companys_list.clear();
                                regionStr = "";
                                isWholeCountry = false;
                                ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    if (sfCompanyInfo.getCode().equals("1")) {
                                        isWholeCountry = true;
                                    } else if (sfCompanyInfo.getChildren() != null && !sfCompanyInfo.getChildren().isEmpty()) {
                                        pros_list.add(sfCompanyInfo.getCode());
                                        regionStr += sfCompanyInfo.getName() + ",";
                                    }
                                }
                                // Second pass over the leaves only. With no province selected,
                                // every leaf is added. Otherwise a leaf is added only if its
                                // parent is not a selected province or its level is "2". For
                                // example, with province P selected, a child of P at another level
                                // is left out because P covers it, while a level "2" child of P is
                                // still added.
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    if (sfCompanyInfo.getChildren() != null && sfCompanyInfo.getChildren().size() != 0) {
                                        continue;
                                    }
                                    if (pros_list == null || pros_list.size() == 0) {
                                        companys_list.add(sfCompanyInfo.getCode());
                                        regionStr += sfCompanyInfo.getName() + ",";
                                    } else if (!pros_list.contains(sfCompanyInfo.getPId()) || sfCompanyInfo.getLev().equals("2")) {
                                        companys_list.add(sfCompanyInfo.getCode());
                                        regionStr += sfCompanyInfo.getName() + ",";
                                    }
                                }
                                loadList();
                            }
                        });
                        //按默认值加载数据
                        loadList();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * 获取规格
     */
    private void GetBPSpecList() {
        OkHttpUtils.get()
                .url(APIConstant.GetBPSpecList)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        isGetBPSpecListFinish = true;
                        hideLoading();
                        popupWindowListViewSpec = new ListViewPopupWindow<BPSpecInfo>(ActivityIndustrialAllocationReport.this, items, APPConstants.TYPE_DATA_ANALYSIS_BP_SPEC, false);
                        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List data) {
                                specs_list.clear();
                                specificationStr = "";
                                isWholeSpecifications = false;
                                // The confirmed specs replace the old ones: an item with a null
                                // speccode means all specs, and each other item adds its code and
                                // name.
                                ArrayList<BPSpecInfo> bpSpecInfos_list = (ArrayList<BPSpecInfo>) data;
                                for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                                    if (bpSpecInfo.getSpeccode() == null) {
                                        isWholeSpecifications = true;
                                    } else {
                                        specs_list.add(bpSpecInfo.getSpeccode());
                                        specificationStr += bpSpecInfo.getSpecname() + ",";
                                    }

                                }
                                loadList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }
    /**
     * 获取调拨量
     */
    public void GetAllocation(){
        JSONObject jsonObject = new JSONObject();
        try {
            //选择区域
            if (isWholeCountry) {
                tv_region.setText("全国");
                jsonObject.put("pros", "");
                jsonObject.put("companys", "");
            } else {
                // The code lists are serialized with Gson and parsed back into JSONArrays, so they
                // are sent as JSON arrays rather than strings.
                pros = new JSONArray(GsonHelper.getGson().toJson(pros_list));
                companys = new JSONArray(GsonHelper.getGson().toJson(companys_list));
                // The label is updated only when a confirm has produced names. The default first
                // load leaves the region label as the layout set it.
                if (StringHelper.isNotEmpty(regionStr)) {
                    //截取最后一个逗号
                    tv_region.setText(regionStr.substring(0, regionStr.length() - 1));
                }

                jsonObject.put("pros", pros);
                jsonObject.put("companys", companys);
            }
            //选择规格
            if (isWholeSpecifications) {
                tv_specifications.setText("全部规格");
                jsonObject.put("brds", "");
                jsonObject.put("specs", "");
            } else {
                specs = new JSONArray(GsonHelper.getGson().toJson(specs_list));
                if (StringHelper.isNotEmpty(specificationStr)) {
                    //截取最后一个逗号
                    tv_specifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
                }
                jsonObject.put("brds", "");
                jsonObject.put("specs", specs);
            }
            // Sort code "0" and direction 1 apply until a sort header is tapped; pageIndex and
            // pageSize select the slice of rows.
            jsonObject.put("mode", mode);
            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            jsonObject.put("sort", sort);
            jsonObject.put("direction", direction);
            jsonObject.put("Unit", Unit);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetAllocation)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The swipe helper's refresh state is ended before the body is parsed, on
                        // success and on failure alike.
                        swipeHelper.onComplete();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                isGetAllocationFinish = true;
                                // Re-enables the controls that onLoadMore disabled for the load.
                                isEnableClick(true);
                                hideLoading();
                                // An empty items string is parsed as "[]" so that Gson yields an
                                // empty list, which the loops below can use.
                                String s = StringHelper.isEmpty(items) ? "[]" : items;
                                ArrayList<AllocationInfo> allocationInfos_list = GsonHelper.getGson().fromJson(s,
                                        new TypeToken<ArrayList<AllocationInfo>>() {
                                        }.getType());
                                // A page-one response starts the accumulated list over; later
                                // pages are appended to it.
                                if (pageIndex == 1) {
                                    all_allocationInfos_list.clear();
                                }
                                all_allocationInfos_list.addAll(allocationInfos_list);
                                // Both adapters receive the same page number with only the new
                                // rows, so the left and right rows stay paired.
                                right_adapter.setDatas(pageIndex, allocationInfos_list);
                                left_adapter.setDatas(pageIndex, allocationInfos_list);
                                // Ends or keeps load-more depending on pageIndex, pageSize and the
                                // server total.
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // A server-side failure rolls back a load-more page in the same
                                // way as a network error.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                showExitDialog(msg);
                            }
                        });
                        // Runs after every response so that an empty table shows the empty view.
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                    }
                });
    }

    /**
     * Closes the loading dialog only when the data, spec and region requests have each succeeded
     * at least once. The first responses to arrive therefore leave the dialog up for the others.
     */
    public void hideLoading() {
        if (isGetAllocationFinish && isGetBPSpecListFinish && isGetSFCompanyListFinish) {
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                setTime();
                break;
            case R.id.tv_region:
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                if (popupWindowListViewCompany != null) {
                    if (popupWindowListViewCompany.isShowing()) {
                        popupWindowListViewCompany.dismiss();
                    } else {
                        popupWindowListViewCompany.showAsDropDown(tv_region, 0, 3);
                    }
                }
                break;
            case R.id.tv_specifications:
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    if (popupWindowListViewSpec.isShowing()) {
                        popupWindowListViewSpec.dismiss();
                    } else {
                        popupWindowListViewSpec.showAsDropDown(tv_specifications, 0, 3);
                    }
                }
                break;
            case R.id.tv_display_mode:
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                allocationScreenPop.showPopu();
                break;
            // Any group title opens a fresh column chooser with the current checked list; its
            // result comes back through the broadcast receiver.
            case R.id.tv_sales_volume:
            case R.id.tv_dx_structure:
            case R.id.tv_provocative_quantity:
            case R.id.tv_biz_structure:
                dialog = new DialogDataAnalysisBuyingAndSelling(ActivityIndustrialAllocationReport.this, name_checked_list, "ActivityIndustrialAllocationReport");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            // The pattern for each sort header: a first tap starts at REVERSE (down arrow,
            // descending); a second tap on the same header switches to POSITIVE (up arrow,
            // ascending), and a third switches back. Tapping another header starts over at REVERSE
            // there.
            case R.id.tv_sales_volume_this_period:
                if (currentCliclId == R.id.tv_sales_volume_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_this_period;
                    currentDirection = REVERSE;
                }
                sort = "5";
                // Clears the colour and arrow of all sixteen headers, so only the tapped one is
                // left marked.
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    // setCompoundDrawables uses the drawable's own bounds, so setBounds must come
                    // first or the arrow would have zero size.
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_sales_volume_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_sales_volume_increment:
                if (currentCliclId == R.id.tv_sales_volume_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_increment;
                    currentDirection = REVERSE;
                }
                sort = "7";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_sales_volume_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales group codes: this period 5, last period 6, increment 7, proportion 8.
            case R.id.tv_sales_volume_last_period:
                if (currentCliclId == R.id.tv_sales_volume_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_last_period;
                    currentDirection = REVERSE;
                }
                sort = "6";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_sales_volume_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_sales_volume_proportion:
                if (currentCliclId == R.id.tv_sales_volume_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_proportion;
                    currentDirection = REVERSE;
                }
                sort = "8";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_sales_volume_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Dx structure codes: this period 9, last period 10, increment 11, proportion 12.
            case R.id.tv_dx_structure_this_period:
                if (currentCliclId == R.id.tv_dx_structure_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_this_period;
                    currentDirection = REVERSE;
                }
                sort = "9";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_dx_structure_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_dx_structure_increment:
                if (currentCliclId == R.id.tv_dx_structure_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_increment;
                    currentDirection = REVERSE;
                }
                sort = "11";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_dx_structure_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_dx_structure_last_period:
                if (currentCliclId == R.id.tv_dx_structure_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_last_period;
                    currentDirection = REVERSE;
                }
                sort = "10";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_dx_structure_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_dx_structure_proportion:
                if (currentCliclId == R.id.tv_dx_structure_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_proportion;
                    currentDirection = REVERSE;
                }
                sort = "12";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_dx_structure_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Quantity codes: this period 1, last period 2, increment 3, proportion 4.
            case R.id.tv_provocative_quantity_this_period:
                if (currentCliclId == R.id.tv_provocative_quantity_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_provocative_quantity_this_period;
                    currentDirection = REVERSE;
                }
                sort = "1";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_provocative_quantity_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_provocative_quantity_increment:
                if (currentCliclId == R.id.tv_provocative_quantity_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_provocative_quantity_increment;
                    currentDirection = REVERSE;
                }
                sort = "3";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_provocative_quantity_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_provocative_quantity_last_period:
                if (currentCliclId == R.id.tv_provocative_quantity_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_provocative_quantity_last_period;
                    currentDirection = REVERSE;
                }
                sort = "2";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_provocative_quantity_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_provocative_quantity_proportion:
                if (currentCliclId == R.id.tv_provocative_quantity_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_provocative_quantity_proportion;
                    currentDirection = REVERSE;
                }
                sort = "4";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_provocative_quantity_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_provocative_quantity_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Biz structure codes: this period 13, last period 14, increment 15, proportion 16.
            case R.id.tv_biz_structure_this_period:
                if (currentCliclId == R.id.tv_biz_structure_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_biz_structure_this_period;
                    currentDirection = REVERSE;
                }
                sort = "13";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_biz_structure_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_biz_structure_increment:
                if (currentCliclId == R.id.tv_biz_structure_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_biz_structure_increment;
                    currentDirection = REVERSE;
                }
                sort = "15";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_biz_structure_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_biz_structure_last_period:
                if (currentCliclId == R.id.tv_biz_structure_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_biz_structure_last_period;
                    currentDirection = REVERSE;
                }
                sort = "14";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_biz_structure_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            case R.id.tv_biz_structure_proportion:
                if (currentCliclId == R.id.tv_biz_structure_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_biz_structure_proportion;
                    currentDirection = REVERSE;
                }
                sort = "16";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_biz_structure_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = POSITIVE;
                }
                tv_biz_structure_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Each tap cycles the font size 14, 17, 20, then back to 14. Any other value would
            // stay as it is.
            case R.id.btn1:
                //设置字体大小
                switch (fontSize) {
                    case 14:
                        fontSize += 3;
                        break;
                    case 17:
                        fontSize += 3;
                        break;
                    case 20:
                        fontSize = 14;
                        break;
                    default:
                        break;
                }
                // setLayoutParams runs before the text sizes because its widths change when the
                // font size is not 14.
                setLayoutParams();
                tv_serial_number.setTextSize(fontSize);
                tv_display_mode_title.setTextSize(fontSize);
                tv_provocative_quantity.setTextSize(fontSize);
                tv_provocative_quantity_this_period.setTextSize(fontSize);
                tv_provocative_quantity_increment.setTextSize(fontSize);
                tv_provocative_quantity_last_period.setTextSize(fontSize);
                tv_provocative_quantity_proportion.setTextSize(fontSize);
                tv_sales_volume.setTextSize(fontSize);
                tv_sales_volume_this_period.setTextSize(fontSize);
                tv_sales_volume_increment.setTextSize(fontSize);
                tv_sales_volume_last_period.setTextSize(fontSize);
                tv_sales_volume_proportion.setTextSize(fontSize);
                tv_dx_structure.setTextSize(fontSize);
                tv_dx_structure_this_period.setTextSize(fontSize);
                tv_dx_structure_increment.setTextSize(fontSize);
                tv_dx_structure_last_period.setTextSize(fontSize);
                tv_dx_structure_proportion.setTextSize(fontSize);
                tv_biz_structure.setTextSize(fontSize);
                tv_biz_structure_this_period.setTextSize(fontSize);
                tv_biz_structure_increment.setTextSize(fontSize);
                tv_biz_structure_last_period.setTextSize(fontSize);
                tv_biz_structure_proportion.setTextSize(fontSize);
                // The adapters draw the row cells, so they need the new size and a redraw as well.
                left_adapter.setFontSize(fontSize);
                right_adapter.setFontSize(fontSize);
                left_adapter.notifyDataSetChanged();
                right_adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 恢复箭头状态
     */
    public void clearColorAndArrow() {
        tv_provocative_quantity_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_provocative_quantity_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_provocative_quantity_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_provocative_quantity_proportion.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_proportion.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_proportion.setTextColor(getResources().getColor(R.color.color_title));
        tv_biz_structure_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_biz_structure_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_biz_structure_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_biz_structure_proportion.setTextColor(getResources().getColor(R.color.color_title));
        tv_provocative_quantity_this_period.setCompoundDrawables(null, null, null, null);
        tv_provocative_quantity_increment.setCompoundDrawables(null, null, null, null);
        tv_provocative_quantity_last_period.setCompoundDrawables(null, null, null, null);
        tv_provocative_quantity_proportion.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_this_period.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_increment.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_last_period.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_proportion.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_this_period.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_increment.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_last_period.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_proportion.setCompoundDrawables(null, null, null, null);
        tv_biz_structure_this_period.setCompoundDrawables(null, null, null, null);
        tv_biz_structure_increment.setCompoundDrawables(null, null, null, null);
        tv_biz_structure_last_period.setCompoundDrawables(null, null, null, null);
        tv_biz_structure_proportion.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置时间
     */
    private void setTime() {
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                chosechoseType = choseType;
                mchosedTime = chosedTime;
                // A choseType of 0 sets the pending start and 1 sets the pending end; any other
                // value is ignored.
                switch (chosechoseType) {
                    case REVERSE:
                        mstarTime = mchosedTime;
                        break;
                    case POSITIVE:
                        mendTime = mchosedTime;
                        break;
                }

            }
        }, new DialogUtils.DialogCallBack() {
            @Override
            public void ok() {
                chosechoseType = 0;
                // If no start or end date was picked, the range keeps the date currently applied.
                if (TextUtils.isEmpty(mstarTime)) {
                    mstarTime = startTime;
                    oldStarTime = startTime;
                }
                if (TextUtils.isEmpty(mendTime)) {
                    mendTime = endTime;
                    oldEndTime = endTime;
                }
                // 规定时间格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long startL = 0;
                long endL = 0;
                try {
                    Date startDate;
                    Date endDate;
                    startDate = sdf.parse(mstarTime);
                    endDate = sdf.parse(mendTime);
                    startL = startDate.getTime();
                    endL = endDate.getTime();

                    // The end must not be before the start; equal dates give a difference of 0 and
                    // are accepted. On a reversed range, the picker is reset and the method
                    // returns without changing startTime or endTime.
                    if (endL - startL < 0) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);
                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The accepted range becomes the applied range: the picker, the two-line label and
                // the request fields are updated before the reload.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);
                tv_date.setText(mstarTime + "\n" + mendTime);
                startTime = mstarTime;
                endTime = mendTime;
                loadList();
            }

            @Override
            public void cancel() {
                // Cancelling keeps the applied range and discards the picker's changes.
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores an int marker under "tag" before the base class saves its state.
        outState.putInt("tag", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns the filter bar and the sixteen sort headers on or off together. The group titles and
     * btn1 are not affected. onLoadMore disables them and a successful response enables them
     * again.
     */
    public void isEnableClick(boolean enable) {
        tv_date.setEnabled(enable);
        tv_region.setEnabled(enable);
        tv_specifications.setEnabled(enable);
        tv_display_mode.setEnabled(enable);
        tv_provocative_quantity_this_period.setEnabled(enable);
        tv_provocative_quantity_increment.setEnabled(enable);
        tv_provocative_quantity_last_period.setEnabled(enable);
        tv_provocative_quantity_proportion.setEnabled(enable);
        tv_sales_volume_this_period.setEnabled(enable);
        tv_sales_volume_increment.setEnabled(enable);
        tv_sales_volume_last_period.setEnabled(enable);
        tv_sales_volume_proportion.setEnabled(enable);
        tv_dx_structure_this_period.setEnabled(enable);
        tv_dx_structure_increment.setEnabled(enable);
        tv_dx_structure_last_period.setEnabled(enable);
        tv_dx_structure_proportion.setEnabled(enable);
        tv_biz_structure_this_period.setEnabled(enable);
        tv_biz_structure_increment.setEnabled(enable);
        tv_biz_structure_last_period.setEnabled(enable);
        tv_biz_structure_proportion.setEnabled(enable);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetAllocation();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        pageIndex++;
        isEnableClick(false);
        GetAllocation();
    }

    @Override
    protected void onDestroy() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lv_right_listView);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = new DialogDataAnalysisBuyingAndSelling(ActivityIndustrialAllocationReport.this, name_checked_list, "ActivityIndustrialAllocationReport");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        // The new orientation must be stored before setLayoutParams and the adapter constructors
        // read it.
        orientation = newConfig.orientation;
        setLayoutParams();
        //初始化两个适配器
        right_adapter = new AdapterIndustrialAllocationReport(getActivity(), all_allocationInfos_list, true, width, name_checked_list, orientation);
        left_adapter = new AdapterIndustrialAllocationReport(getActivity(), all_allocationInfos_list, false, width, name_checked_list, orientation);
        left_adapter.setFontSize(fontSize);
        right_adapter.setFontSize(fontSize);

        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        right_adapter.setUnit(Unit);
    }

    /**
     * Sizes the metric groups and the fixed title column as fractions of the screen width; casting
     * to int truncates. For example, at a width of 1920 in landscape, with two or more columns and
     * font 14, quantity gets 1152, sales and both structure groups 1344, and the title 384. In
     * portrait at a width of 1080 with font 14, the title gets 324, sales 1188 and the other
     * groups 1080.
     */
    public void setLayoutParams() {
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The narrower, side-by-side widths are used only in landscape with at least two checked
        // columns. With a single column, or in portrait, each group takes the full width or more
        // and scrolls horizontally.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && name_checked_list.size() > 1) {
            //横向 选择两项或者两项以上
            if (fontSize != 14) {
                ll_provocative_quantity.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ll_provocative_quantity.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            if (fontSize != 14) {
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.4), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_provocative_quantity.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_provocative_quantity.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
                ll_biz_structure.setLayoutParams(new LinearLayout.LayoutParams(width * 1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    }
    /**
     * 左侧列表滚动时同步右侧列表
     */
    private class MyScrollListener implements AbsListView.OnScrollListener {
        @Override
        @TargetApi(21)
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                isLeftScrollStop = true;
            } else {
                isLeftScrollStop = false;
            }
            // 停止或触摸滚动时同步位置
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                // 获取第一个子view
                View subView = view.getChildAt(0);
                if (subView != null) {
                    // 获取要滚动的距离
                    int top = subView.getTop();
                    int position = view.getFirstVisiblePosition();
                    // 右边的view滚动
                    lv_right_listView.setSelectionFromTop(position, top);
                }
            }
        }

        @Override
        @TargetApi(21)
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // While the left list is moving, each scroll frame copies its position to the right
            // list. When the right list is the one moving, this flag is true and the right list's
            // listener does the copying instead.
            if (!isLeftScrollStop) {
                // 获取第一个子view
                View subView = view.getChildAt(0);
                if (subView != null) {
                    // 获取要滚动的距离
                    int top = subView.getTop();
                    lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        }
    }
}
