/*
 * Shows a paged table of purchase, sales and stock figures as two lists side by side: a narrow
 * left list of row numbers and a wide right list of metric columns, kept at the same scroll
 * position. On start it asks for the company tree and the specification list at the same time. The
 * company reply fills the default region filter and sends the first GetBusinessBSD request, and
 * the loading dialog closes only once all three requests have succeeded. Each filter change
 * (dates, region, specification, display mode or unit) and each header tap updates shared fields
 * such as sort, direction, mode, Unit, startTime and endTime, then calls loadList, which goes back
 * to page 1 and builds the request body again from those fields. Load-more appends later pages
 * under the same fields, and every row received is kept so that a rotation can rebuild both
 * adapters.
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
import android.os.Build;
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
import com.rensarel.szcrm.adapter.data_analysis.AdapterPurchaseAndSaleOfGoods;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.BusinessBSDInfo;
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
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.rensarel.szcrm.widgets.popupwindow.ListViewPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the swipe layout's refresh listener and the right list's load-more listener. Both
 * paths end in GetBusinessBSD and differ only in how they set pageIndex.
 */
public class ActivityPurchaseAndSaleOfGoods extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    /**
     * Container for the fixed row-number header. setLayoutParams gives it between 0.2 and 0.35 of
     * the screen width, depending on orientation and font size.
     */
    private LinearLayout ll_title;
    /**
     * Each metric group has one container. updateView shows or hides it by its label in
     * name_checked_list, and setLayoutParams sets its width.
     */
    private LinearLayout ll_sales_num;
    private LinearLayout ll_sales_volume;
    private LinearLayout ll_dx_structure;
    private LinearLayout ll_quantity_purchased;
    private LinearLayout ll_stock;
    private LinearLayout ll_inventory_ratio;

    //表头
    private TextView tv_sales_num_this_period;
    private TextView tv_sales_num_increment;
    /**
     * Group title. Tapping it opens the metric chooser dialog, and the unit callback rewrites its
     * text each time Unit changes. The this-period, increment, last-period and proportion views
     * around it are the sort headers.
     */
    private TextView tv_sales_num;
    private TextView tv_sales_num_last_period;
    private TextView tv_sales_num_proportion;

    private TextView tv_sales_volume_this_period;
    private TextView tv_sales_volume_increment;
    private TextView tv_sales_volume;
    private TextView tv_sales_volume_last_period;
    private TextView tv_sales_volume_proportion;

    private TextView tv_dx_structure_this_period; // 经销结构_本期
    private TextView tv_dx_structure_increment;    // 经销结构_整体增量
    /**
     * Its text is rewritten to a 商业结构 label with a unit, and updateView toggles the group by the
     * label "商业结构", so that string, not 经销结构, has to match the chooser's names.
     */
    private TextView tv_dx_structure;  // 经销结构
    private TextView tv_dx_structure_last_period;  // 经销结构_同期
    private TextView tv_dx_structure_proportion;  // 经销结构_占比

    private TextView tv_quantity_purchased_this_period;
    private TextView tv_quantity_purchased_increment;
    private TextView tv_quantity_purchased;
    private TextView tv_quantity_purchased_last_period;
    private TextView tv_quantity_purchased_proportion;

    private TextView tv_stock_this_period; //商业库存
    private TextView tv_stock_increment;  //商业库存
    private TextView tv_stock;  //商业库存
    private TextView tv_stock_last_period;  //商业库存
    private TextView tv_stock_proportion;  //商业库存

    /**
     * This group has only three sort headers and no proportion column, so its sort codes are 21,
     * 22 and 23.
     */
    private TextView tv_inventory_ratio_this_period; //存销比
    private TextView tv_inventory_ratio_increment;  //存销比
    private TextView tv_inventory_ratio;    //存销比
    private TextView tv_inventory_ratio_last_period;   //存销比



    /**
     * Text size in sp, shared by all headers and both adapters. btn1 cycles it 14 → 17 → 20 → 14,
     * and setLayoutParams picks the narrower widths only at 14.
     */
    private int fontSize = 14;


    private View shadowView;
    private AdapterPurchaseAndSaleOfGoods left_adapter;
    private AdapterPurchaseAndSaleOfGoods right_adapter;
    public static final int CHOOSE_SPECIFICATION = 2;
    /**
     * POSITIVE and REVERSE are values of currentDirection. A header tap sends REVERSE as direction
     * 0 with a down arrow, and POSITIVE as direction 1 with an up arrow.
     */
    public static final int POSITIVE = 1;         //正序
    public static final int REVERSE = 0;          //倒序
    public static final int PROVINCE = 2;
    public static final int REQUEST_CODE_PROVINCE = 102;

    /**
     * Set from the display-mode index that AllocationScreenPop returns, or from
     * onPopupItemClickListener, and sent as "mode" with every request.
     */
    private int mode = 0;   //范围类型
    /**
     * Held as yyyy-MM-dd strings. initDate fills them from maxData, and the date dialog's ok
     * replaces both before it reloads.
     */
    private String startTime = "";  //开始时间
    private String endTime = "";    //结束时间

    private ListView lv_left_listview;
    private AutoLoadListView lv_right_listView;
    /**
     * Rebuilt from pros_list and companys_list on each request, except when the whole-country flag
     * is set; then empty strings are sent in their place.
     */
    private JSONArray pros;
    private JSONArray companys;
    /**
     * The current region selection. It starts as a copy of the defaults built from the company
     * list, and each region confirm clears and refills it.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    private ArrayList<String> pros_default_list = new ArrayList();//默认全部选中
    private ArrayList<String> companys_list = new ArrayList<>();
    private ArrayList<String> companys_default_list = new ArrayList();//默认全部选中
    /**
     * Rebuilt from specs_list on each request. specs_list stays empty until the first
     * specification confirm, so the first requests send an empty specs array.
     */
    private JSONArray specs;
    private ArrayList<String> specs_list = new ArrayList<String>();
    private AllocationScreenPop allocationScreenPop;


    private String sort = "0";  //排序字段(0默认;1本期销量;2同期销量;3整体增量;4整体销量占比;5本期销售额;6同期销售额;7销售额整体增量;8销售额整体销量占比;9本期经销结构;10同期经销结构;11经销结构整体增量;12经销结构整体销量占比;13本期购进量;14同期购进量;15购进量整体增量;16购进量整体销量占比;17本期商业库存;18同期商业库存;19商业库存整体增量;20商业库存整体销量占比;21本期存销比;22同期存销比;23存销比整体增量)
    /**
     * Sent as "direction". It starts at 1 while sort is "0"; after that each header tap sets it to
     * 0 for REVERSE or 1 for POSITIVE.
     */
    private int direction = 1;  //排序方向
    /**
     * AllocationScreenPop gives a unit index. Index 0 maps to 1, index 2 maps to 2, and any other
     * index maps to 0. The three values pick three header label sets.
     */
    private int Unit = 1;       //单位  1 万箱 2元 0箱
    /**
     * Built by the region confirm as names each followed by a comma. GetBusinessBSD drops the last
     * character before showing it, so "A,B," is shown as "A,B".
     */
    private String regionStr = "";
    private String specificationStr = "";

    /**
     * Footer on the left list only. It is made visible while the right list's loading footer is in
     * TheEnd, so the left list's bottom follows the right list's end row.
     */
    private View footer_view;
    private TextView tv_region;
    private TextView tv_specifications;


    private ArrayList<String> field = new ArrayList<>();

    /**
     * Starts at 0, which equals REVERSE. It only has meaning together with currentCliclId, which
     * says which header it belongs to.
     */
    private int currentDirection; //当前排序方向

    /**
     * Labels of the checked metric groups. It starts as just "销量", so the landscape widths, which
     * need more than one entry, are off at first. Both adapters and the chooser dialog get it when
     * they are built; updateView replaces the reference.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();
    private SwipeHelper swipeHelper;
    /**
     * Every row received since the last page-1 load, in order of arrival. onConfigurationChanged
     * builds new adapters from it so that already loaded pages survive a rotation.
     */
    private ArrayList<BusinessBSDInfo> all_businessBSDInfos_list = new ArrayList<>();


    /**
     * Resource id of the header that owns the current sort, or 0 before any header tap. A second
     * tap on the same id flips the direction; a tap on another id starts it at REVERSE.
     */
    private int currentCliclId = 0;
    /**
     * Kept so that onConfigurationChanged can dismiss the chooser and open a new one if it is
     * showing.
     */
    private DialogDataAnalysisBuyingAndSelling dialog = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Intent extra. initDate takes its first four characters and the part before "T" for the
     * default range, and initViews uses it to cap the date picker.
     */
    private String maxData = "";

    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Picked values from the time dialog, held until ok. They are not cleared after ok, so in a
     * later session an unpicked side keeps its earlier pick instead of the current range.
     */
    private String mchosedTime; //选中的时间
    private int chosechoseType; //选中的时间类型 0开始/1结束
    private String mstarTime;  //开始时间
    private String mendTime;   //结束时间
    /**
     * The last accepted range. The picker is reset to these values when a pick is cancelled or
     * rejected for ending before it starts.
     */
    private String oldStarTime = "";  //旧开始时间
    private String oldEndTime = "";   //旧结束时间

    /**
     * Page number starting at 1. onRefresh sets it to 1 and onLoadMore increments it. A failed
     * request steps it back by one, but never below 1, so the next load-more asks for the same
     * page again.
     */
    private int pageIndex = 1;
    private int pageSize = 30;

    /**
     * Set by the region confirm when a picked item has code "1". GetBusinessBSD reads it and
     * clears it, so only that one request sends empty region fields; later pages and refreshes
     * send the lists again.
     */
    private boolean isWholeCountry;
    /**
     * Set when a picked specification has a null speccode. Unlike isWholeCountry it is not cleared
     * by a request, only by the next specification confirm.
     */
    private boolean isWholeSpecifications;

    /**
     * Created only after their list requests succeed. onClick null-checks both because a tap can
     * come before the reply.
     */
    private ListViewPopupWindow popupWindowListViewCompany;
    private ListViewPopupWindow popupWindowListViewSpec;
    /**
     * True while the matching list is idle. In onScroll only the list that is moving pushes its
     * position to the other, so the idle list does not send it back.
     */
    private boolean isLeftScrollStop = true;
    private boolean isRightScrollStop = true;
    /**
     * Starts from the intent extra (default 1) and later takes newConfig.orientation.
     * setLayoutParams compares it with ORIENTATION_LANDSCAPE.
     */
    private int orientation;

    /**
     * Each flag is set by its request's success and never cleared. After the first full load, a
     * later GetBusinessBSD success alone is enough for hideLoading to close the dialog.
     */
    private boolean isGetBusinessBSDFinish;
    private boolean isGetBPSpecListFinish;
    private boolean isGetSFCompanyListFinish;

    // 显示方式
    private String[] displayModes;


    /**
     * The layout must be set before initViews looks up views, and listeners before any data
     * arrives. The two list requests run in parallel. The first table request is sent from the
     * company list's success, not from here.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_purchase_and_sale_of_goods);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // This dialog stays open until hideLoading sees all three finish flags set, or a list
        // request fails and dismisses it.
        showLoading("");
        initViews();
        addEventListener();
        registerBoradcastReceiver();
        //加载所属公司的数据
        GetSFCompanyList();
        //加载规格数据
        GetBPSpecList();
    }

    /**
     * Every filter and sort change ends here. It shows the loading dialog and restarts from page 1
     * through onRefresh.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    /**
     * The SwipeHelper is taken on each resume. The GetBusinessBSD callbacks use it to stop the
     * refresh spinner and settle the load-more footer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lv_right_listView);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // maxData caps the picker and seeds the default range. orientation falls back to 1 when
        // the extra is missing.
        maxData = getIntent().getStringExtra("maxData");
        orientation = getIntent().getIntExtra("orientation", 1);
        Date date = TimeHelper.getDateByString(maxData);
        dialogUtil.setMaxYear(date.getYear());
        // Date.getMonth is zero-based, so 1 is added before it is passed on as the maximum month.
        dialogUtil.setMaxMonth(date.getMonth() + 1);
        dialogUtil.setMaxDay(date.getDate());
        // The first checked group. The landscape branch of setLayoutParams needs more than one, so
        // the widths start in portrait proportions.
        name_checked_list.add("销量");
        shadowView = findViewById(R.id.shadowView);
        // Labels for popupWindow. Items 0 and 1 become mode 0 and 1, and item 2 becomes mode 3 in
        // onPopupItemClickListener.
        listSearchTime = new ArrayList<SearchTimeBean>();
        listSearchTime.add(new SearchTimeBean(getString(R.string.province)));
        listSearchTime.add(new SearchTimeBean(getString(R.string.city)));
        listSearchTime.add(new SearchTimeBean(getString(R.string.specifications)));
        popupAdapter = new ListPopupAdapter<SearchTimeBean>(this);
        popupAdapter.setDataAndRefresh(listSearchTime, 0);
        popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
        popupWindow.setAdapter(popupAdapter);
        // Caps the popup's height at 500 pixels so a long list scrolls inside it.
        popupWindow.setMaxHeightPixels(500);
        title.setText(getString(R.string.purchase_and_sale_of_goods));
        Button btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        // The swipe layout wraps the right list; onResume pairs both in SwipeHelper for refresh
        // and load-more.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);//表头
        ll_sales_num = (LinearLayout) findViewById(R.id.ll_sales_num);//销量
        ll_sales_volume = (LinearLayout) findViewById(R.id.ll_sales_volume);//销售额
        ll_dx_structure = (LinearLayout) findViewById(R.id.ll_dx_structure);//经销结构
        ll_quantity_purchased = (LinearLayout) findViewById(R.id.ll_quantity_purchased);//购进量
        ll_stock = (LinearLayout) findViewById(R.id.ll_stock);//商业库存
        ll_inventory_ratio = (LinearLayout) findViewById(R.id.ll_inventory_ratio);//存销比

        //销量
        tv_sales_num_this_period = (TextView) findViewById(R.id.tv_sales_num_this_period);
        tv_sales_num_increment = (TextView) findViewById(R.id.tv_sales_num_increment);
        tv_sales_num = (TextView) findViewById(R.id.tv_sales_num);
        tv_sales_num_last_period = (TextView) findViewById(R.id.tv_sales_num_last_period);
        tv_sales_num_proportion = (TextView) findViewById(R.id.tv_sales_num_proportion);

        //销售额
        tv_sales_volume_this_period = (TextView) findViewById(R.id.tv_sales_volume_this_period);
        tv_sales_volume_increment = (TextView) findViewById(R.id.tv_sales_volume_increment);
        tv_sales_volume = (TextView) findViewById(R.id.tv_sales_volume);
        tv_sales_volume_last_period = (TextView) findViewById(R.id.tv_sales_volume_last_period);
        tv_sales_volume_proportion = (TextView) findViewById(R.id.tv_sales_volume_proportion);

        //经销结构
        tv_dx_structure_this_period = (TextView) findViewById(R.id.tv_dx_structure_this_period);
        tv_dx_structure_increment = (TextView) findViewById(R.id.tv_dx_structure_increment);
        tv_dx_structure = (TextView) findViewById(R.id.tv_dx_structure);
        tv_dx_structure_last_period = (TextView) findViewById(R.id.tv_dx_structure_last_period);
        tv_dx_structure_proportion = (TextView) findViewById(R.id.tv_dx_structure_proportion);

        //购进量
        tv_quantity_purchased_this_period = (TextView) findViewById(R.id.tv_quantity_purchased_this_period);
        tv_quantity_purchased_increment = (TextView) findViewById(R.id.tv_quantity_purchased_increment);
        tv_quantity_purchased = (TextView) findViewById(R.id.tv_quantity_purchased);
        tv_quantity_purchased_last_period = (TextView) findViewById(R.id.tv_quantity_purchased_last_period);
        tv_quantity_purchased_proportion = (TextView) findViewById(R.id.tv_quantity_purchased_proportion);

        //商业库存
        tv_stock_this_period = (TextView) findViewById(R.id.tv_stock_this_period);
        tv_stock_increment = (TextView) findViewById(R.id.tv_stock_increment);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_stock_last_period = (TextView) findViewById(R.id.tv_stock_last_period);
        tv_stock_proportion = (TextView) findViewById(R.id.tv_stock_proportion);

        //存销比
        tv_inventory_ratio_this_period = (TextView) findViewById(R.id.tv_inventory_ratio_this_period);
        tv_inventory_ratio_increment = (TextView) findViewById(R.id.tv_inventory_ratio_increment);
        tv_inventory_ratio = (TextView) findViewById(R.id.tv_inventory_ratio);
        tv_inventory_ratio_last_period = (TextView) findViewById(R.id.tv_inventory_ratio_last_period);


        //配置筛选区
        tv_display_mode = (TextView) findViewById(R.id.tv_display_mode);//显示方式
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);//序号
        tv_display_mode_title = (TextView) findViewById(R.id.tv_display_mode_title);//显示方式
        tv_date = (TextView) findViewById(R.id.tv_date);//日期
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);//规格
        tv_region = (TextView) findViewById(R.id.tv_region);//区域

        //列表
        lv_right_listView = (AutoLoadListView) findViewById(R.id.swipe_target);//数据列表
        // The left list shows only row numbers; its scroll position is tied to the right list's in
        // addEventListener.
        lv_left_listview = (ListView) findViewById(R.id.lv_left_listview);//序号列表

        // Inflated with a null parent and added as the left list's footer. It starts hidden; the
        // right list's onScroll toggles it.
        footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view_market_price_report, null);
        lv_left_listview.addFooterView(footer_view);
        footer_view.setVisibility(View.GONE);


        // Must be loaded before the popup callback can run, because that callback indexes this
        // array with the chosen display mode.
        displayModes = getResources().getStringArray(R.array.displayMode);
        //配件筛选窗口初始化
        allocationScreenPop = new AllocationScreenPop(tv_display_mode, this, new AllocationScreenPop.ChosedData() {
            @Override
            public void chosedData(int variableDisplayModeIndex, int variableUnitsIndex) {
                mode = variableDisplayModeIndex;
                // Turns the popup's unit index into the request's Unit. For example, index 0 gives
                // 1 (万箱 labels), index 2 gives 2 (箱 and 元 labels), and index 1 keeps the initial 0
                // (箱 with 万元).
                int newUnit  = 0;
                if (variableUnitsIndex == 0){
                    newUnit = 1;
                }else if(variableUnitsIndex == 2){
                    newUnit = 2;
                }
                Unit = newUnit;
                // The right adapter formats values by Unit. It has to be set before the labels
                // change and before the reload, so that rows drawn now match the new labels.
                right_adapter.setUnit(Unit);
                tv_display_mode_title.setText(displayModes[variableDisplayModeIndex]);
                // One label set per Unit. Unit 0 and Unit 2 both use 箱 for counts but differ in
                // the money unit, and the 商业结构 label drops 万 only for Unit 2.
                if (Unit == 0) {
                    tv_sales_num.setText("销量(箱)");
                    tv_sales_volume.setText("销售额(万元)");
                    tv_quantity_purchased.setText("购进量（箱）");
                    tv_stock.setText("商业库存（箱）");
                    tv_dx_structure.setText("商业结构(万元/箱)");
                } else if (Unit == 1) {
                    tv_sales_num.setText("销量(万箱)");
                    tv_sales_volume.setText("销售额(亿元)");
                    tv_quantity_purchased.setText("购进量（万箱）");
                    tv_stock.setText("商业库存（万箱）");
                    tv_dx_structure.setText("商业结构(万元/箱)");
                } else if (Unit == 2) {
                    tv_sales_num.setText("销量(箱)");
                    tv_sales_volume.setText("销售额(元)");
                    tv_quantity_purchased.setText("购进量（箱）");
                    tv_stock.setText("商业库存（箱）");
                    tv_dx_structure.setText("商业结构(元/箱)");
                }
                loadList();
            }
        });

        // Screen width in pixels, given to both adapters for sizing their columns.
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        setLayoutParams();
        // The boolean tells the right adapter (true) from the left one (false). Both start with
        // null data and are filled later through setDatas.
        right_adapter = new AdapterPurchaseAndSaleOfGoods(getActivity(), null, true, width, name_checked_list, orientation);
        left_adapter = new AdapterPurchaseAndSaleOfGoods(getActivity(), null, false, width, name_checked_list, orientation);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        // Runs last because it needs dialogUtil and tv_date, which are set up above.
        initDate();

    }

    public void initDate() {
        // When maxData is present it must be at least four characters long, or substring fails. A
        // value shaped like yyyy-MM-ddTHH:mm:ss gives the range yyyy-01-01 to yyyy-MM-dd. A value
        // without "T" is used whole as the end.
        if (StringHelper.isNotEmpty(maxData)) {
            startTime = maxData.substring(0, 4) + "-01-01";
            endTime = maxData.split("T")[0];
        } else {
            startTime = "";
            endTime = "";
        }
        // Seeds the old values so that a rejected or cancelled first pick goes back to this
        // default range.
        oldStarTime = startTime;
        oldEndTime = endTime;
        dialogUtil.setStarTime(startTime);
        dialogUtil.setEndTime(endTime);
        tv_date.setText(startTime + "\n" + endTime);
    }

    public void addEventListener() {


        // Filter views and every sort header share onClick, which tells them apart by id.
        tv_date.setOnClickListener(this);//日期
        tv_specifications.setOnClickListener(this);//规格
        tv_region.setOnClickListener(this);//区域
        tv_display_mode.setOnClickListener(this);//显示方式

        // The group title among each group's views opens the chooser dialog; the other four change
        // the sort.
        tv_sales_num_this_period.setOnClickListener(this);//销量
        tv_sales_num_increment.setOnClickListener(this);//销量
        tv_sales_num.setOnClickListener(this);//销量
        tv_sales_num_last_period.setOnClickListener(this);//销量
        tv_sales_num_proportion.setOnClickListener(this);//销量

        tv_sales_volume_this_period.setOnClickListener(this);//销售额
        tv_sales_volume_increment.setOnClickListener(this);//销售额
        tv_sales_volume.setOnClickListener(this);//销售额
        tv_sales_volume_last_period.setOnClickListener(this);//销售额
        tv_sales_volume_proportion.setOnClickListener(this);//销售额

        tv_dx_structure_this_period.setOnClickListener(this);//经销结构
        tv_dx_structure_increment.setOnClickListener(this);//经销结构
        tv_dx_structure.setOnClickListener(this);//经销结构
        tv_dx_structure_last_period.setOnClickListener(this);//经销结构
        tv_dx_structure_proportion.setOnClickListener(this);//经销结构

        tv_quantity_purchased_this_period.setOnClickListener(this);//购进量
        tv_quantity_purchased_increment.setOnClickListener(this);//购进量
        tv_quantity_purchased.setOnClickListener(this);//购进量
        tv_quantity_purchased_last_period.setOnClickListener(this);//购进量
        tv_quantity_purchased_proportion.setOnClickListener(this);//购进量

        tv_stock_this_period.setOnClickListener(this);//商业库存
        tv_stock_increment.setOnClickListener(this);//商业库存
        tv_stock.setOnClickListener(this);//商业库存
        tv_stock_last_period.setOnClickListener(this);//商业库存
        tv_stock_proportion.setOnClickListener(this);//商业库存

        tv_inventory_ratio_this_period.setOnClickListener(this);//存销比
        tv_inventory_ratio_increment.setOnClickListener(this);//存销比
        tv_inventory_ratio.setOnClickListener(this);//存销比
        tv_inventory_ratio_last_period.setOnClickListener(this);//存销比

        // Pull-to-refresh calls onRefresh and the list's load-more calls onLoadMore. Both go
        // through GetBusinessBSD with the current filters.
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_right_listView.setOnLoadMoreListener(this);
        // Handles the left list. The right list gets the inline listener below, which also
        // contains the load-more check.
        MyScrollListener mListener = new MyScrollListener();
        // Keeps the left list on the same row and pixel offset as the right list, and starts
        // load-more when the last row comes into view.
        lv_right_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Marks the right list as moving, so its onScroll pushes position to the left list
                // until it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isRightScrollStop = true;
                } else {
                    isRightScrollStop = false;
                }
                // At the start of a touch and when scrolling stops, the left list is set to the
                // right list's first visible row and top offset, so the two end up aligned after a
                // fling.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        int top = subView.getTop();
                        int position = view.getFirstVisiblePosition();
                        lv_left_listview.setSelectionFromTop(position, top);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the left footer only in the TheEnd state, so the left list gets its end
                // row when the right list does.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd){
                    footer_view.setVisibility(View.VISIBLE);
                }else{
                    footer_view.setVisibility(View.GONE);
                }

                // Only while the right list is moving. The left list is then positioned with
                // firstVisibleItem and the child's top offset, for example row 12 at -40 px.
                if (!isRightScrollStop) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        int top = subView.getTop();
                        lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                    }
                }

                // No new request while one is running or after the last page.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.Loading
                        || lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                // Fires when the last item is visible, the list is not empty, and it holds more
                // than its header and footer views. For example, first 20 + visible 10 ≥ total 30
                // triggers; a total equal to the header plus footer count means no data rows, so
                // nothing happens.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != lv_right_listView.getHeaderViewsCount() + lv_right_listView.getFooterViewsCount()
                        && lv_right_listView.mLoadMoreListener != null) {
                    // The footer is set to Loading before the call, so that the next onScroll
                    // calls return at the check above and do not ask again.
                    lv_right_listView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    lv_right_listView.mLoadMoreListener.onLoadMore();
                }
            }
        });
        lv_left_listview.setOnScrollListener(mListener);
    }

    /**
     * The same mirroring in the other direction, from the left list to the right one. It has no
     * load-more part, because only the right list loads pages.
     */
    private class MyScrollListener implements AbsListView.OnScrollListener {


        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Marks the left list as moving, so that its onScroll drives the right list.
            if (scrollState == SCROLL_STATE_IDLE) {
                isLeftScrollStop = true;
            } else {
                isLeftScrollStop = false;
            }

            // When a touch starts and when scrolling stops, the right list is aligned to the left
            // list's first visible row and offset.
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                View subView = view.getChildAt(0);
                if (subView != null) {
                    int top = subView.getTop();
                    int position = view.getFirstVisiblePosition();
                    lv_right_listView.setSelectionFromTop(position, top);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only while the left list is moving, so the right list, which is idle, does not echo
            // the change back.
            if (!isLeftScrollStop) {
                View subView = view.getChildAt(0);
                if (subView != null) {
                    int top = subView.getTop();
                    lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
                }
            }

        }
    }

    /**
     * Builds the JSON body from the shared filter, sort and paging fields and posts it. On success
     * it either replaces the rows (page 1) or appends them (later pages) in both adapters. Callers
     * set pageIndex first: onRefresh sets 1, onLoadMore increments it.
     */
    public void GetBusinessBSD() {
        // Six "1" strings, sent as the "field" array with every request. Nothing in this class
        // changes them.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        JSONObject jsonObject = new JSONObject();
        try {
            // Whole-country mode sends empty strings for both region keys and clears the flag
            // right away. From then on, requests send the lists again.
            if (isWholeCountry) {//全国
                isWholeCountry = false;
                tv_region.setText("全国");
                jsonObject.put("pros", "");
                jsonObject.put("companys", "");
            } else {
                // Gson turns each list into a JSON string array, which is parsed back into a
                // JSONArray so it nests as an array and not as a quoted string.
                pros = new JSONArray(GsonHelper.getGson().toJson(pros_list));
                companys = new JSONArray(GsonHelper.getGson().toJson(companys_list));
                // Drops the trailing comma that the region confirm leaves. With regionStr empty
                // the label keeps its current text.
                if (StringHelper.isNotEmpty(regionStr)) {
                    tv_region.setText(regionStr.substring(0, regionStr.length() - 1));
                }
                jsonObject.put("pros", pros);
                jsonObject.put("companys", companys);
            }


            // Whole-specification mode sends empty strings for "brds" and "specs". Otherwise
            // "brds" is still empty and "specs" carries the selected codes.
            if (isWholeSpecifications) {
                tv_specifications.setText("全部规格");
                jsonObject.put("brds", "");
                jsonObject.put("specs", "");
            } else {
                specs = new JSONArray(GsonHelper.getGson().toJson(specs_list));
                if (StringHelper.isNotEmpty(specificationStr)) {
                    tv_specifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
                }
                jsonObject.put("brds", "");
                jsonObject.put("specs", specs);
            }

            // The remaining keys come straight from the fields that the filters and headers set. A
            // JSONException here is only printed, and the body is sent as it stands.
            jsonObject.put("mode", mode);
            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            jsonObject.put("sort", sort);
            jsonObject.put("direction", direction);
            jsonObject.put("field", jsonArray);
            jsonObject.put("Unit", Unit);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted as a string body with the media type from resources. The callbacks run after the
        // request, so the fields may have changed by then.
        OkHttpUtils.postString()
                .url(APIConstant.GetBusinessBSD)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed page other than page 1 rolls pageIndex back, so the next
                        // load-more asks for the same page again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        // Shows the right list's empty state, if it has no rows, inside the swipe
                        // layout's parent.
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        showExitDialog(R.string.network_not_activated);


                    }

                    @Override
                    public void onResponse(String response) {
                        // Stops the refresh indicator before the body is parsed, whether the
                        // result is success or failure.
                        swipeHelper.onComplete();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // The table flag lets hideLoading close the dialog, and the sort
                                // and filter headers that onLoadMore disabled are enabled again.
                                isGetBusinessBSDFinish = true;
                                isEnableClick(true);
                                hideLoading();
                                // An empty items string becomes "[]", so Gson returns an empty
                                // list and not null, and the addAll and setDatas calls below still
                                // work.
                                items = StringHelper.isEmpty(items) ? "[]" : items;
                                ArrayList<BusinessBSDInfo> businessBSDInfos_list = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<BusinessBSDInfo>>() {
                                        }.getType());
                                // Page 1 replaces the rows kept for rotation; later pages are
                                // added after them.
                                if (pageIndex == 1) {
                                    all_businessBSDInfos_list.clear();
                                }
                                all_businessBSDInfos_list.addAll(businessBSDInfos_list);
                                // Only the new page is passed. The adapters use pageIndex to
                                // decide whether to replace or append.
                                right_adapter.setDatas(pageIndex, businessBSDInfos_list);
                                left_adapter.setDatas(pageIndex, businessBSDInfos_list);
                                // Decides from pageIndex, pageSize (30) and total whether more
                                // pages remain. For example, page 2 with a total of 45 means 60 ≥
                                // 45, so the list may reach TheEnd.
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);

                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // Same rollback as in onError when the server answers but reports
                                // a failure.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                showExitDialog(msg);
                            }
                        });
                        // Runs after dealResponse for both outcomes, so the empty view follows the
                        // current rows.
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                    }
                });

    }

    /**
     * Closes the loading dialog only when all three requests have succeeded at least once. Calls
     * made earlier leave it open.
     */
    public void hideLoading() {
        if (isGetBusinessBSDFinish && isGetBPSpecListFinish && isGetSFCompanyListFinish) {
            dismissDialog();
        }
    }

    /**
     * Receives the chooser's result. It applies the checked metric names through updateView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the update action is handled. Any other action registered below arrives and is
            // ignored. The "data" extra is cast to ArrayList<String>.
            if (intent.getAction().equals("ActivityPurchaseAndSaleOfGoodsUpdateMessage")) {
                updateView((ArrayList<String>) intent.getSerializableExtra("data"));
            }
        }
    };

    /**
     * Registered in onReady and unregistered in onDestroy, so it is active for the whole life of
     * the activity.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityPurchaseAndSaleOfGoodsUpdateMessage");
        myIntentFilter.addAction("32");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its shared views first; ids not listed below fall through to
        // default.
        super.onClick(v);
        switch (v.getId()) {
            // Closes both list popups before the date dialog opens, so that only one chooser is on
            // screen.
            case R.id.tv_date:
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                setTime();
                break;
            // Acts as a toggle: the first tap shows the region popup below tv_region (offset 3
            // px), the next tap hides it. It does nothing until the company list has arrived.
            case R.id.tv_region:      //地点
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
            // The same toggle for specifications. It is null until GetBPSpecList succeeds.
            case R.id.tv_specifications: //规格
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
            // Closes the list popups, then opens the display-mode and unit chooser, whose callback
            // reloads.
            case R.id.tv_display_mode: //显示方式
                if (popupWindowListViewCompany != null) {
                    popupWindowListViewCompany.dismiss();
                }
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                allocationScreenPop.showPopu();
                break;

            // Any group title opens a new chooser dialog with the current checked names. It is
            // stored in dialog so that a rotation can recreate it.
            case R.id.tv_sales_num://销量
            case R.id.tv_sales_volume://销售额
            case R.id.tv_dx_structure://经销结构
            case R.id.tv_quantity_purchased://购进量
            case R.id.tv_stock://商业库存
            case R.id.tv_inventory_ratio://存销比
                dialog = new DialogDataAnalysisBuyingAndSelling(this, name_checked_list, "ActivityPurchaseAndSaleOfGoods");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            // Each sort header follows the same steps. For example, the first tap here after
            // another header sets currentCliclId, REVERSE, sort "1" and direction 0 with a down
            // arrow. A second tap flips to POSITIVE, direction 1 and an up arrow, and a third tap
            // flips back. clearColorAndArrow runs first so that only this header keeps black text
            // and an arrow.
            case R.id.tv_sales_num_this_period: //销量_本期
                if (currentCliclId == R.id.tv_sales_num_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_this_period;
                    currentDirection = REVERSE;
                }
                // Within each group the codes run this period, last period, increment, proportion;
                // for sales that is 1, 2, 3, 4. The switch lists them in a different order, so
                // each case sets its own code.
                sort = "1";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    // setCompoundDrawables draws a drawable with the bounds it has, so the bounds
                    // are set to the image's minimum size first; without them the arrow would have
                    // zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_num_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales increment sends code 3. A tap coming from a different header always starts at
            // descending.
            case R.id.tv_sales_num_increment: //销量_整体增量
                if (currentCliclId == R.id.tv_sales_num_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_increment;
                    currentDirection = REVERSE;
                }
                sort = "3";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_num_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales last period sends code 2 and uses the same flip-on-repeat rule.
            case R.id.tv_sales_num_last_period: //销量_同期
                if (currentCliclId == R.id.tv_sales_num_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_last_period;
                    currentDirection = REVERSE;
                }
                sort = "2";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_num_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales proportion sends code 4.
            case R.id.tv_sales_num_proportion: //销量_整体销量占比
                if (currentCliclId == R.id.tv_sales_num_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_proportion;
                    currentDirection = REVERSE;
                }
                sort = "4";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_num_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_num_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // The sales amount group uses codes 5 to 8; this period is 5.
            case R.id.tv_sales_volume_this_period: //销售额_本期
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
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_volume_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales amount increment sends code 7.
            case R.id.tv_sales_volume_increment: //销售额_整体增量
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_volume_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales amount last period sends code 6.
            case R.id.tv_sales_volume_last_period: //销售额_同期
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_volume_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Sales amount proportion sends code 8.
            case R.id.tv_sales_volume_proportion: //销售额_整体销量占比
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_sales_volume_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_sales_volume_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // The structure group uses codes 9 to 12; this period is 9.
            case R.id.tv_dx_structure_this_period://经销结构_本期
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_dx_structure_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Structure increment sends code 11.
            case R.id.tv_dx_structure_increment://经销结构_整体增量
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_dx_structure_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Structure last period sends code 10.
            case R.id.tv_dx_structure_last_period://经销结构_同期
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_dx_structure_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Structure proportion sends code 12.
            case R.id.tv_dx_structure_proportion://经销结构_整体销量占比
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
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_dx_structure_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_dx_structure_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // The purchase quantity group uses codes 13 to 16; this period is 13.
            case R.id.tv_quantity_purchased_this_period://购进量_本期
                if (currentCliclId == R.id.tv_quantity_purchased_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_this_period;
                    currentDirection = REVERSE;
                }
                sort = "13";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_quantity_purchased_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Purchase quantity increment sends code 15.
            case R.id.tv_quantity_purchased_increment://购进量_整体增量
                if (currentCliclId == R.id.tv_quantity_purchased_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_increment;
                    currentDirection = REVERSE;
                }
                sort = "15";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_quantity_purchased_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Purchase quantity last period sends code 14.
            case R.id.tv_quantity_purchased_last_period://购进量_同期
                if (currentCliclId == R.id.tv_quantity_purchased_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_last_period;
                    currentDirection = REVERSE;
                }
                sort = "14";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_quantity_purchased_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Purchase quantity proportion sends code 16.
            case R.id.tv_quantity_purchased_proportion://购进量_整体销量占比
                if (currentCliclId == R.id.tv_quantity_purchased_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_proportion;
                    currentDirection = REVERSE;
                }
                sort = "16";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_quantity_purchased_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_quantity_purchased_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // The stock group uses codes 17 to 20; this period is 17.
            case R.id.tv_stock_this_period://商业库存_本期
                if (currentCliclId == R.id.tv_stock_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_this_period;
                    currentDirection = REVERSE;
                }
                sort = "17";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_stock_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Stock increment sends code 19.
            case R.id.tv_stock_increment://商业库存_整体增量
                if (currentCliclId == R.id.tv_stock_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_increment;
                    currentDirection = REVERSE;
                }
                sort = "19";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_stock_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Stock last period sends code 18.
            case R.id.tv_stock_last_period://商业库存_同期
                if (currentCliclId == R.id.tv_stock_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_last_period;
                    currentDirection = REVERSE;
                }
                sort = "18";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_stock_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Stock proportion sends code 20.
            case R.id.tv_stock_proportion://商业库存_整体销量占比
                if (currentCliclId == R.id.tv_stock_proportion) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_proportion;
                    currentDirection = REVERSE;
                }
                sort = "20";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_stock_proportion.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_stock_proportion.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // The stock-to-sales ratio group has three headers: this period 21, last period 22,
            // increment 23.
            case R.id.tv_inventory_ratio_this_period://存销比_本期
                if (currentCliclId == R.id.tv_inventory_ratio_this_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_inventory_ratio_this_period;
                    currentDirection = REVERSE;
                }
                sort = "21";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_this_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_inventory_ratio_this_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Ratio increment sends code 23.
            case R.id.tv_inventory_ratio_increment://存销比_整体增量
                if (currentCliclId == R.id.tv_inventory_ratio_increment) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_inventory_ratio_increment;
                    currentDirection = REVERSE;
                }
                sort = "23";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_increment.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_inventory_ratio_increment.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;
            // Ratio last period sends code 22, the last sortable code.
            case R.id.tv_inventory_ratio_last_period://存销比_同期
                if (currentCliclId == R.id.tv_inventory_ratio_last_period) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_inventory_ratio_last_period;
                    currentDirection = REVERSE;
                }
                sort = "22";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 0;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_inventory_ratio_last_period.setCompoundDrawables(null, null, drawable, null);
                    direction = 1;
                }
                tv_inventory_ratio_last_period.setTextColor(getResources().getColor(R.color.black));
                loadList();
                break;



            // Cycles the font size 14 → 17 → 20 → 14. A value outside these three would stay
            // unchanged.
            case R.id.btn1:
                switch (fontSize) {
                    case 14:
                        fontSize = 17;
                        break;
                    case 17:
                        fontSize = 20;
                        break;
                    case 20:
                        fontSize = 14;
                        break;
                }
                // Column widths are recomputed before the text grows, because setLayoutParams
                // widens the groups for any size other than 14.
                setLayoutParams();
                tv_serial_number.setTextSize(fontSize);
                tv_display_mode_title.setTextSize(fontSize);
                tv_sales_num.setTextSize(fontSize);
                tv_sales_num_this_period.setTextSize(fontSize);
                tv_sales_num_increment.setTextSize(fontSize);
                tv_sales_num_last_period.setTextSize(fontSize);
                tv_sales_num_proportion.setTextSize(fontSize);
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
                tv_quantity_purchased.setTextSize(fontSize);
                tv_quantity_purchased_this_period.setTextSize(fontSize);
                tv_quantity_purchased_increment.setTextSize(fontSize);
                tv_quantity_purchased_last_period.setTextSize(fontSize);
                tv_quantity_purchased_proportion.setTextSize(fontSize);
                tv_stock.setTextSize(fontSize);
                tv_stock_this_period.setTextSize(fontSize);
                tv_stock_increment.setTextSize(fontSize);
                tv_stock_last_period.setTextSize(fontSize);
                tv_stock_proportion.setTextSize(fontSize);
                tv_inventory_ratio.setTextSize(fontSize);
                tv_inventory_ratio_this_period.setTextSize(fontSize);
                tv_inventory_ratio_increment.setTextSize(fontSize);
                tv_inventory_ratio_last_period.setTextSize(fontSize);
                // Both adapters take the new size and redraw their visible rows. The sort, data
                // and scroll position stay the same.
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
     * Resets every sort header to the title color with no arrow. Group titles are left alone,
     * because they are not sort headers.
     */
    public void clearColorAndArrow() {
        tv_sales_num_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_num_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_num_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_num_proportion.setTextColor(getResources().getColor(R.color.color_title));

        tv_sales_volume_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_sales_volume_proportion.setTextColor(getResources().getColor(R.color.color_title));

        tv_dx_structure_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_dx_structure_proportion.setTextColor(getResources().getColor(R.color.color_title));

        tv_quantity_purchased_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_quantity_purchased_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_quantity_purchased_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_quantity_purchased_proportion.setTextColor(getResources().getColor(R.color.color_title));

        tv_stock_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_stock_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_stock_last_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_stock_proportion.setTextColor(getResources().getColor(R.color.color_title));

        tv_inventory_ratio_this_period.setTextColor(getResources().getColor(R.color.color_title));
        tv_inventory_ratio_increment.setTextColor(getResources().getColor(R.color.color_title));
        tv_inventory_ratio_last_period.setTextColor(getResources().getColor(R.color.color_title));

        // Drawables are removed from every sort header as well, so a previous sort's arrow does
        // not remain on another column.
        tv_sales_num_this_period.setCompoundDrawables(null, null, null, null);
        tv_sales_num_increment.setCompoundDrawables(null, null, null, null);
        tv_sales_num_last_period.setCompoundDrawables(null, null, null, null);
        tv_sales_num_proportion.setCompoundDrawables(null, null, null, null);

        tv_sales_volume_this_period.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_increment.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_last_period.setCompoundDrawables(null, null, null, null);
        tv_sales_volume_proportion.setCompoundDrawables(null, null, null, null);

        tv_dx_structure_this_period.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_increment.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_last_period.setCompoundDrawables(null, null, null, null);
        tv_dx_structure_proportion.setCompoundDrawables(null, null, null, null);

        tv_quantity_purchased_this_period.setCompoundDrawables(null, null, null, null);
        tv_quantity_purchased_increment.setCompoundDrawables(null, null, null, null);
        tv_quantity_purchased_last_period.setCompoundDrawables(null, null, null, null);
        tv_quantity_purchased_proportion.setCompoundDrawables(null, null, null, null);

        tv_stock_this_period.setCompoundDrawables(null, null, null, null);
        tv_stock_increment.setCompoundDrawables(null, null, null, null);
        tv_stock_last_period.setCompoundDrawables(null, null, null, null);
        tv_stock_proportion.setCompoundDrawables(null, null, null, null);

        tv_inventory_ratio_this_period.setCompoundDrawables(null, null, null, null);
        tv_inventory_ratio_increment.setCompoundDrawables(null, null, null, null);
        tv_inventory_ratio_last_period.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Opens the range picker. The first callback records each side as the user picks it, and the
     * second decides on ok or cancel whether to apply the range and reload.
     */
    private void setTime() {
        dialogUtil.choseTimeSlotDialog(getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {

            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                // choseType 0 is the start and 1 is the end. Each pick overwrites only its own
                // side.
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
                chosechoseType = 0;
                // With no end picked, the current endTime is used and also recorded as the old
                // end.
                if (TextUtils.isEmpty(mendTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    String month;
                    if (mMonth < 10) {
                        month = "0" + mMonth;
                    } else {
                        month = "" + mMonth;
                    }
                    String day;
                    if (mDay < 10) {
                        day = "0" + mDay;
                    } else {
                        day = "" + mDay;
                    }
                    mendTime = endTime;
                    oldEndTime = endTime;
                }
                // With no start picked, the current startTime is used.
                if (TextUtils.isEmpty(mstarTime)) {
                    mstarTime = startTime;
                }
                // Both sides are parsed as yyyy-MM-dd. A negative difference means the end comes
                // before the start; an end one day earlier than the start gives -86,400,000 ms.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = sdf.parse(mstarTime);
                    Date endDate = sdf.parse(mendTime);
                    long startL = startDate.getTime();
                    long endL = endDate.getTime();
                    long time = endL - startL;
                    // A rejected range resets the picker to the last accepted values and returns
                    // without reloading, so the table keeps its old range.
                    if (time < 0) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);
                        dialogUtil.setStarTime(oldStarTime);
                        dialogUtil.setEndTime(oldEndTime);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reached also when parsing fails, because the catch only prints. The picked
                // strings are then accepted unchecked.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime);
                dialogUtil.setEndTime(mendTime);
                // The label shows start and end on two lines, as initDate does.
                tv_date.setText(mstarTime + "\n" + mendTime);
                startTime = mstarTime;
                endTime = mendTime;
                // Restarts from page 1 with the new range.
                loadList();
            }

            @Override
            public void cancel() {
                dialogUtil.setStarTime(oldStarTime);
                dialogUtil.setEndTime(oldEndTime);
            }
        });


    }

    /*
    * 获取所属公司
    * */
    private void GetSFCompanyList() {
        // Asks for the company tree with IsTransaction 1 and IsMarketPricer 0. On success it
        // builds the default region selection, creates the region popup, and sends the first table
        // request.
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
                        // The first of the three flags. hideLoading closes nothing until the other
                        // two are set as well.
                        isGetSFCompanyListFinish = true;
                        hideLoading();
                        ArrayList<SFCompanyInfo> sfCompanyInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>() {
                        }.getType());

                        // Builds the default selection. An entry with lev "1" adds its code to
                        // pros_default_list and its child codes to companys_default_list. An entry
                        // with lev "0" is skipped, and any other entry adds its own code to
                        // companys_default_list.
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

                        // The working lists start as copies of the defaults, so the first request
                        // covers every region that was found.
                        pros_list.addAll(pros_default_list);
                        companys_list.addAll(companys_default_list);

                        // The popup gets the raw items JSON and parses its own list. Its confirm
                        // replaces the working lists.
                        popupWindowListViewCompany = new ListViewPopupWindow(ActivityPurchaseAndSaleOfGoods.this, items, APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
                        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                // Rebuilds the region selection from the confirmed items in two
                                // passes. The first pass finds the whole-country item and the
                                // parents; the second adds leaves not already covered by a picked
                                // parent.
                                pros_list.clear();
                                companys_list.clear();
                                regionStr = "";
                                isWholeCountry = false;
                                ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    // Code "1" turns on whole-country mode for the next request.
                                    // That item is not added to the lists.
                                    if (sfCompanyInfo.getCode().equals("1")) {
                                        isWholeCountry = true;
                                    } else {
                                        // Any picked item with children counts as a parent. Its
                                        // code goes to pros_list and its name to regionStr.
                                        if (sfCompanyInfo.getChildren() != null && !sfCompanyInfo.getChildren().isEmpty()) {
                                            pros_list.add(sfCompanyInfo.getCode());
                                            regionStr += sfCompanyInfo.getName() + ",";
                                        }
                                    }
                                }

                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    // The second pass looks only at leaves, that is, items with no
                                    // children.
                                    if (sfCompanyInfo.getChildren() == null || sfCompanyInfo.getChildren().size() == 0) {
                                        if (pros_list != null && pros_list.size() != 0) {
                                            // With parents picked, a leaf is added unless its
                                            // parent is among them, but a leaf with lev "2" is
                                            // added anyway. For example, picking P and its child C
                                            // (lev other than "2") gives pros_list [P] and skips
                                            // C. A child D of an unpicked parent Q is added to
                                            // companys_list.
                                            if (!pros_list.contains(sfCompanyInfo.getPId()) || sfCompanyInfo.getLev().equals("2")) {
                                                companys_list.add(sfCompanyInfo.getCode());
                                                regionStr += sfCompanyInfo.getName() + ",";
                                            }
                                        } else {
                                            // With no parent picked, every picked leaf is added.
                                            companys_list.add(sfCompanyInfo.getCode());
                                            regionStr += sfCompanyInfo.getName() + ",";
                                        }
                                    }
                                }
                                // The new selection takes effect at once, from page 1.
                                loadList();
                            }
                        });
                        // Sends the first table request, after the lists above are filled, so that
                        // it carries the default region.
                        loadList();

                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A failure closes the loading dialog and shows the exit dialog with the
                        // server message. The table request is not sent.
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }


    /*
   * 获取规格
   * */
    private void GetBPSpecList() {
        // Fetches the specification list with a GET. On success it creates the specification
        // popup, whose confirm sets the specification filter and reloads.
        OkHttpUtils.get()
                .url(APIConstant.GetBPSpecList)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The second flag for hideLoading.
                        isGetBPSpecListFinish = true;
                        hideLoading();
                        // Like the region popup, it gets the raw items JSON and builds its own
                        // list.
                        popupWindowListViewSpec = new ListViewPopupWindow(ActivityPurchaseAndSaleOfGoods.this, items, APPConstants.TYPE_DATA_ANALYSIS_BP_SPEC, false);
                        popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                // Each confirm starts from an empty selection, so items that are
                                // no longer picked drop out.
                                specs_list.clear();
                                specificationStr = "";
                                isWholeSpecifications = false;
                                ArrayList<BPSpecInfo> bpSpecInfos_list = (ArrayList<BPSpecInfo>) list;
                                for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                                    // An item with a null speccode turns on whole-specification
                                    // mode. The other items still add their codes and names, but
                                    // GetBusinessBSD sends empty strings while the flag is set.
                                    if (bpSpecInfo.getSpeccode() == null) {
                                        isWholeSpecifications = true;
                                    } else {
                                        specs_list.add(bpSpecInfo.getSpeccode());
                                        specificationStr += bpSpecInfo.getSpecname() + ",";
                                    }
                                }
                                // Reloads from page 1 with the new selection.
                                loadList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // Same failure handling as the company list: dismiss the dialog and show
                        // the message.
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * Turns the filters and sort headers on or off together. onLoadMore calls it with false and a
     * successful table response with true. The group titles are left as they are.
     */
    public void isEnableClick(boolean isEnableClick) {
        tv_date.setEnabled(isEnableClick);
        tv_region.setEnabled(isEnableClick);
        tv_specifications.setEnabled(isEnableClick);
        tv_display_mode.setEnabled(isEnableClick);

        tv_sales_num_this_period.setEnabled(isEnableClick);
        tv_sales_num_increment.setEnabled(isEnableClick);
        tv_sales_num_last_period.setEnabled(isEnableClick);
        tv_sales_num_proportion.setEnabled(isEnableClick);

        tv_sales_volume_this_period.setEnabled(isEnableClick);
        tv_sales_volume_increment.setEnabled(isEnableClick);
        tv_sales_volume_last_period.setEnabled(isEnableClick);
        tv_sales_volume_proportion.setEnabled(isEnableClick);

        tv_dx_structure_this_period.setEnabled(isEnableClick);
        tv_dx_structure_increment.setEnabled(isEnableClick);
        tv_dx_structure_last_period.setEnabled(isEnableClick);
        tv_dx_structure_proportion.setEnabled(isEnableClick);

        tv_quantity_purchased_this_period.setEnabled(isEnableClick);
        tv_quantity_purchased_increment.setEnabled(isEnableClick);
        tv_quantity_purchased_last_period.setEnabled(isEnableClick);
        tv_quantity_purchased_proportion.setEnabled(isEnableClick);

        tv_stock_this_period.setEnabled(isEnableClick);
        tv_stock_increment.setEnabled(isEnableClick);
        tv_stock_last_period.setEnabled(isEnableClick);
        tv_stock_proportion.setEnabled(isEnableClick);

        tv_inventory_ratio_this_period.setEnabled(isEnableClick);
        tv_inventory_ratio_increment.setEnabled(isEnableClick);
        tv_inventory_ratio_last_period.setEnabled(isEnableClick);
    }

    /**
     * Applies the chooser's checked labels. The list reference is replaced, the right adapter is
     * told, each group container is shown only if its label is present, and the column widths are
     * recomputed.
     */
    public void updateView(ArrayList<String> name_checked_list) {
        this.name_checked_list = name_checked_list;
        // The right adapter draws the metric columns, so it needs the new labels to match the
        // visible header groups.
        right_adapter.setName_checked_list(name_checked_list);
        right_adapter.notifyDataSetChanged();

        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        // Each group is matched by its exact label. A chooser label that differs leaves that group
        // hidden.
        if (name_checked_list.contains("销量")) {
            ll_sales_num.setVisibility(View.VISIBLE);
        } else {
            ll_sales_num.setVisibility(View.GONE);
        }

        if (name_checked_list.contains("销售额")) {
            ll_sales_volume.setVisibility(View.VISIBLE);
        } else {
            ll_sales_volume.setVisibility(View.GONE);
        }

        if (name_checked_list.contains("商业结构")) {
            ll_dx_structure.setVisibility(View.VISIBLE);
        } else {
            ll_dx_structure.setVisibility(View.GONE);
        }
        if (name_checked_list.contains("购进量")) {
            ll_quantity_purchased.setVisibility(View.VISIBLE);
        } else {
            ll_quantity_purchased.setVisibility(View.GONE);
        }
        if (name_checked_list.contains("商业库存")) {
            ll_stock.setVisibility(View.VISIBLE);
        } else {
            ll_stock.setVisibility(View.GONE);
        }
        if (name_checked_list.contains("存销比")) {
            ll_inventory_ratio.setVisibility(View.VISIBLE);
        } else {
            ll_inventory_ratio.setVisibility(View.GONE);
        }
        // Runs after the visibility changes, because with more than one label and in landscape the
        // narrower landscape widths apply.
        setLayoutParams();
    }

    /**
     * Reloads from page 1 after any returned activity result, whether the result is OK or not.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
            }
        }
        loadList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts an int 1 under "tag" before the superclass saves its own state.
        outState.putInt("tag", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * Wraps a label so that ListPopupAdapter can show it through getData.
     */
    private class SearchTimeBean implements ListPopupAdapter.ListPopupExtra {

        SearchTimeBean(String text) {
            this.text = text;
        }

        String text;

        @Override
        public String getData() {
            return text;
        }
    }

    private List<SearchTimeBean> listSearchTime;
    private ListPopupWindow popupWindow;
    private ListPopupAdapter<SearchTimeBean> popupAdapter;
    private TextView tv_display_mode;
    private TextView tv_serial_number;
    private TextView tv_display_mode_title;
    private TextView tv_date;

    /**
     * Handles a pick in popupWindow. It marks the item as selected, puts its label on both
     * display-mode views, sets mode, reloads and closes.
     */
    private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListener = new ListPopupWindow.OnPopupItemClickListener() {
        @Override
        public void onItemClick(int position) {
            popupAdapter.setDataAndRefresh(listSearchTime, position);
            tv_display_mode.setText(popupAdapter.getItem(position).getData());
            tv_display_mode_title.setText(popupAdapter.getItem(position).getData());
            // Positions 0 and 1 are sent as the same mode value, and position 2 is sent as 3. Any
            // other position leaves mode unchanged.
            switch (position) {
                case 0:
                case 1:
                    mode = position;
                    break;
                case 2:
                    mode = 3;
                    break;
            }
            loadList();
            popupWindow.dismiss();
        }
    };

    /**
     * Pull-to-refresh and loadList both come here. Setting page 1 makes the success path clear the
     * stored rows.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetBusinessBSD();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request. A failure rolls this back.
        pageIndex++;
        // Locks the filters and sort headers while a page loads, so that a sort change does not
        // mix with an append. A successful response enables them again.
        isEnableClick(false);
        GetBusinessBSD();
    }

    /**
     * Rebuilds whatever depends on orientation and width. It reopens the chooser if it is showing,
     * recomputes the column widths, and creates new adapters from all stored rows with the current
     * font size and unit.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //获取屏幕宽度
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The open chooser is dismissed and a new one is shown with the same checked names, so it
        // is laid out for the new configuration.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = new DialogDataAnalysisBuyingAndSelling(this, name_checked_list, "ActivityPurchaseAndSaleOfGoods");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // Updated before setLayoutParams and before the adapters are built, because both read it.
        orientation = newConfig.orientation;
        setLayoutParams();
        // The new adapters start with every page loaded so far, so rows already fetched stay
        // visible without a new request.
        right_adapter = new AdapterPurchaseAndSaleOfGoods(getActivity(), all_businessBSDInfos_list, true, width, name_checked_list, orientation);
        left_adapter = new AdapterPurchaseAndSaleOfGoods(getActivity(), all_businessBSDInfos_list, false, width, name_checked_list, orientation);
        left_adapter.setFontSize(fontSize);
        right_adapter.setFontSize(fontSize);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        right_adapter.setUnit(Unit);
    }

    @Override
    protected void onDestroy() {
        // swipeHelper exists only after onResume. Its onError and destroy calls release it from
        // the swipe layout and the list before the activity goes away.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lv_right_listView);
        }
        // Pairs with registerBoradcastReceiver in onReady.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Sets each group's width as a fraction of the screen width. Wider fractions are used for the
     * larger fonts, and narrower ones in landscape when more than one group is checked.
     */
    public void setLayoutParams() {
        //获取屏幕宽度
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Landscape fractions apply only when more than one group is checked. A single group in
        // landscape gets the portrait widths.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && name_checked_list.size() > 1) {
            //横屏
            if (fontSize != 14) {
                // Larger font in landscape: groups at 0.8, structure at 0.7, title at 0.3. With a
                // width of 2000 px the sales group is 1600 px.
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // Font 14 in landscape: groups at 0.7, structure at 0.6, title at 0.2.
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), ViewGroup.LayoutParams.MATCH_PARENT));
            }

        } else {
            //竖屏
            if (fontSize != 14) {
                // Larger font in portrait: every group at full width and the title at 0.35. With a
                // width of 1080 px the title is 378 px.
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.35), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // Font 14 in portrait: sales amount at 1.1 (1188 px on a 1080 px screen),
                // structure at 0.9, the others at 1.0, and the title at 0.25.
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_inventory_ratio.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.25), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
