/*
 * Shows a paged, two-pane table of commercial purchase, sales and stock figures. The left ListView
 * holds row labels and the right AutoLoadListView holds the metric columns; both are fed the same
 * pages by two instances of one adapter and kept scrolled together by paired scroll listeners. On
 * start it requests the first page and, in parallel, three filter sources: display options, a
 * region tree and a specification tree. Each source builds a popup whose confirm callback rewrites
 * the filter fields and calls loadList. Every filter, sort, date or mode change goes through
 * loadList, which resets pageIndex to 1 and posts GetJPBusinessBSD. Scrolling to the end raises
 * pageIndex and posts the same request for the next page. Visible metric groups follow a broadcast
 * list of checked names, and column widths are recomputed from screen width, orientation, font
 * size and that list.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.annotation.TargetApi;
import android.app.Dialog;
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_analysis.AdapterCommercialGoodsPurchaseAndSale;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.JPBusinessBSDInfo;
import com.rensarel.szcrm.bean.data_analysis.JPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.MoreDropData;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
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
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品购销
 */
public class ActivityCommercialGoodsPurchaseAndSale extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    public static final String LEV_COMPANY = "0";
    public static final String LEV_TOBACCO = "1";
    public static final String LEV_BRAND = "2";
    public static final String LEV_SPECIFICATIONS = "3";

    public static final int REQUEST_CODE_PROVINCE = 102;
    public static final int REQUEST_CODE_SPECIFICATION = 103;

    public static final int REVERSE = 0; // 逆序
    public static final int POSITIVE = 1; // 正序

    public static final int PROVINCE = 2; // 省份
    public static final int SPECIFICATION = 3; //规格

    /**
     * Column group for the row-label header. setLayoutParams sizes it to between 0.2 and 0.35 of
     * the screen width, depending on orientation, font size and how many metrics are checked.
     */
    private LinearLayout ll_title; // 指标名称顶部
    private TextView tv_serial_number; //序号
    private TextView tv_display_mode; //显示模式(下 拉框)
    private TextView tv_display_mode_title;//显示模式(标题)
    private TextView tv_date; //时间
    private TextView tv_specifications; //规格
    private TextView tv_region; //区域

    /**
     * Each of the five metric groups has a title TextView and four sortable sub-headers. Tapping
     * the title opens the metric picker, and the group's LinearLayout is shown or hidden by
     * updateView according to the checked names.
     */
    private LinearLayout ll_sales_num; // 销量顶部
    private TextView tv_sales_num_this_period; //本期
    private TextView tv_sales_num_increment; //增速
    private TextView tv_sales_num; //销量(标题)
    private TextView tv_sales_num_last_period; //上期
    private TextView tv_sales_num_proportion; // 占比

    private LinearLayout ll_sales_volume; // 销售额 头部
    private TextView tv_sales_volume_this_period; //本期
    private TextView tv_sales_volume_increment; //增速
    private TextView tv_sales_volume; //销售额(标题)
    private TextView tv_sales_volume_last_period; //上期
    private TextView tv_sales_volume_proportion; //占比

    private LinearLayout ll_dx_structure; //顶部
    private TextView tv_dx_structure_this_period; //本期
    private TextView tv_dx_structure_increment; //增速
    private TextView tv_dx_structure; //商业结构(标题)
    private TextView tv_dx_structure_last_period; //上期
    private TextView tv_dx_structure_proportion; //占比

    private LinearLayout ll_quantity_purchased; //顶部
    private TextView tv_quantity_purchased_this_period; //本期
    private TextView tv_quantity_purchased_increment; //增速
    private TextView tv_quantity_purchased; //购进量(标题)
    private TextView tv_quantity_purchased_last_period; //上期
    private TextView tv_quantity_purchased_proportion; //占比

    private LinearLayout ll_stock; //顶部
    private TextView tv_stock_this_period; //本期
    private TextView tv_stock_increment; //增速
    private TextView tv_stock; //商业库存(标题)
    private TextView tv_stock_last_period; //上期
    private TextView tv_stock_proportion; //占比

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Right-hand list with the metric columns. Its scroll listener drives paging and keeps the
     * left list aligned row for row.
     */
    private AutoLoadListView lv_right_listView; //右侧List
    /**
     * Left-hand list with row labels. footer_view is added to it so that it can show an end footer
     * when the right list has no more pages.
     */
    private ListView lv_left_listview; //左侧List

    private TextView tv_right_title; // 右侧顶部头
    /**
     * Shown only while the right list's loading footer is in the TheEnd state; it is hidden in
     * every other state.
     */
    private View footer_view; // 左侧脚view

    /**
     * Both adapters are the same class, and the boolean passed at construction selects the right
     * (true) or left (false) pane. Every page is handed to both with the same pageIndex, so their
     * row positions line up.
     */
    private AdapterCommercialGoodsPurchaseAndSale left_adapter; //左侧适配器
    private AdapterCommercialGoodsPurchaseAndSale right_adapter; //右侧适配器

    /**
     * Options parsed from the GetDropData reply and handed to the display-mode popup when it is
     * built.
     */
    private MoreDropData moreDropData;

    /**
     * Starts from the intent extra "orientation" (default 1, which is
     * Configuration.ORIENTATION_PORTRAIT) and is replaced by config.orientation on every
     * configuration change. setLayoutParams and both adapters branch on it.
     */
    private int orientation;//方向
    /**
     * Set when the confirmed region list contains code "1". While it is true, GetJPBusinessBSD
     * sends pros and companys as empty strings instead of arrays and labels the region "全国".
     */
    private boolean isWholeCountry;//判断是否是全国

    private CommercialGoodsPurchaseAndSalePop commercialGoodsPurchaseAndSalePop;
    /**
     * Rebuilt from pros_list and companys_list on every request unless isWholeCountry is set, so
     * edits to the lists take effect on the next load.
     */
    private JSONArray prosJSONArray;
    private JSONArray companysJSONArray;
    /**
     * Rebuilt from their lists by Gson on every request. An empty list serialises to [], so the
     * keys that are sent still appear with empty arrays.
     */
    private JSONArray brdsJSONArray;
    private JSONArray specsJSONArray;
    private JSONArray indsJSONArray;

    /**
     * Picker scratch state. hourAndMin stores each picked value into mstarTime or mendTime
     * according to chosechoseType (0 start, 1 end), and ok() validates the pair and copies it into
     * startTime and endTime. mstarTime and mendTime keep their values between openings of the
     * picker.
     */
    private String mchosedTime;
    private int chosechoseType;
    private String mstarTime;//开始时间
    private String mendTime;//结束时间

    /**
     * Text size in sp, as TextView.setTextSize(float) uses. btn1 cycles it 14, 17, 20 and back to
     * 14, and any value other than 14 selects the wider column widths in setLayoutParams.
     */
    private int fontSize = 14;

    private SwipeHelper swipeHelper;
    /**
     * Entries for the simple display-mode popup. The position of a picked entry is stored directly
     * as mode.
     */
    private List<SearchTimeBean> listSearchTime;
    private ListPopupAdapter<SearchTimeBean> popupAdapter;
    private ListPopupWindow popupWindow;

    private View shadowView;
    /**
     * Labels from R.array.displayMode_jingpin, indexed by the display-mode index that the
     * drop-data popup reports, so that array must cover every index the popup can return.
     */
    private String[] displayModes;

    /**
     * Sent as "mode" in each table request. It is set either from the simple popup position or
     * from the drop-data popup's display-mode index, whichever was used last.
     */
    private int mode = 0; // 显示模式
    /**
     * Sent as starttime/endtime in yyyy-MM form. Both are initialised from maxData and replaced
     * only when the picker's ok() passes its order check.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Region filter codes: pros_list holds selected items that have children, and companys_list
     * holds selected leaf items. Both are cleared and refilled on each region confirm.
     */
    private ArrayList<String> pros_list = new ArrayList<>(); // 大区省
    private ArrayList<String> companys_list = new ArrayList<>();
    /**
     * Specification filter codes, cleared and refilled on each specification confirm. brds_list is
     * cleared there and consulted when deciding whether a Lev "3" item is added.
     */
    private ArrayList<String> brds_list = new ArrayList<>(); // 品牌
    private ArrayList<String> specs_list = new ArrayList<>();//规格
    /**
     * Codes of selected Lev "0" specification items, sent as "inds".
     */
    private ArrayList<String> inds_list = new ArrayList<>();

    /**
     * Sort code sent with every request. Each of the twenty sub-headers sets its own code from "1"
     * to "20" in onClick, and the starting value "1" is the code of the sales this-period header.
     */
    private String sort = "1"; // 排序方式
    /**
     * 0 is paired with the down arrow and 1 with the up arrow. After each sub-header tap it is
     * copied from currentDirection.
     */
    private int direction = 0; // 排序方向
    /**
     * Set from the drop-data popup, where units index 0 maps to 1, index 2 maps to 2 and any other
     * index maps to 0. The value is also handed to right_adapter and drives the header titles.
     */
    private int Unit = 1; // 单位 0：箱，1：万箱,2：元
    /**
     * Optional filters from the drop-data popup. Each is rebuilt from scratch on every popup
     * confirm and added to the request only when non-empty, so with no choices the key is left out
     * rather than sent empty.
     */
    private JSONArray priceTypeJSONArray = new JSONArray();
    private JSONArray priceSectionJSONArray = new JSONArray();
    private JSONArray fineIdentityJSONArray = new JSONArray();//卷烟档次

    /**
     * Comma-terminated display names built by the confirm callbacks. GetJPBusinessBSD drops the
     * last character before showing them, so "A,B," is shown as "A,B".
     */
    private String regionStr = "";
    private String specificationStr = "";

    /**
     * Both values come from the launching intent. maxData is read as yyyyMM (a four-digit year,
     * then the month), and only the part of updateData before "T" is displayed.
     */
    private String maxData = "";
    private String updateData = "";
    /**
     * Handles the simple display-mode list. It marks the chosen row, shows its label in both mode
     * views, stores its index as mode and reloads from page 1 before closing the popup.
     */
    private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListener = new ListPopupWindow.OnPopupItemClickListener() {
        @Override
        public void onItemClick(int position) {
            popupAdapter.setDataAndRefresh(listSearchTime, position);
            tv_display_mode.setText(popupAdapter.getItem(position).getData());
            tv_display_mode_title.setText(popupAdapter.getItem(position).getData());
            mode = position;
            // Runs before dismiss, so the loading dialog is already up when the popup closes.
            loadList();
            popupWindow.dismiss();
        }
    };

    /**
     * Id of the sub-header tapped last and its direction. Tapping the same header again flips the
     * direction, and tapping a different header starts that header at 0.
     */
    private int currentCliclId = 0;
    private int currentDirection;
    /**
     * Metric picker dialog, kept in this field so onConfigurationChanged can recreate it when it
     * is showing.
     */
    private DialogDataAnalysisBuyingAndSelling dialog = null;
    /**
     * Month-range picker. Its upper bounds are set in initViews, and its start and end are always
     * set as yyyy-MM-01 strings.
     */
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Last accepted range. It is used to restore the picker after a cancel or a rejected range.
     */
    private String oldStarTime = "";
    private String oldEndTime = "";

    /**
     * Region and specification popups exist only after their lists have loaded, so every use in
     * onClick checks for null first.
     */
    private ListViewPopupWindow popupWindowListViewCompany;
    private ListViewPopupWindow popupWindowListViewSpec;
    private PopupWindow popupWindowPrompt;

    /**
     * Views and listeners must exist before loadList, because the request and its callbacks write
     * to views. The four requests then run concurrently. The loading dialog shown by loadList is
     * dismissed by hideLoading only once both the table request and GetDropData have succeeded.
     */
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_commercial_goods_purchase_and_sale);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        addEventListener();
        registerBoradcastReceiver();
        loadList();
        GetDropData();
        GetSFCompanyList();
        GetJPSpecList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // swipeHelper is fetched again on every resume. The table callbacks call onComplete and
        // closeLoadMore on it, so they depend on this assignment.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lv_right_listView);
    }

    /**
     * Rows from all loaded pages in list order, cleared when page 1 arrives. Left-list taps index
     * into it, and onConfigurationChanged rebuilds both adapters from it.
     */
    private ArrayList<JPBusinessBSDInfo> all_jPBusinessBSDInfos_list = new ArrayList<>();
    /**
     * Checked metric names, starting as just "销量". updateView replaces the list, and
     * setLayoutParams reads its size.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();
    /**
     * Completion flags set in the success callbacks. hideLoading reads only the table and
     * drop-data flags. Nothing resets them to false, so once both are true every later success
     * dismisses the dialog.
     */
    private boolean isGetDropDataFinish;
    private boolean isGetJPBusinessBSDFinish;
    private boolean isGetSFCompanyListFinish;
    private boolean isGetJPSpecListFinish;

    @Override
    protected void initViews() {
        super.initViews();
        //方向
        orientation = getIntent().getIntExtra("orientation", 1);
        //最大年月
        maxData = getIntent().getStringExtra("maxData");
        //最新跟新日期
        updateData = getIntent().getStringExtra("updateData");

        // maxData is split as yyyyMM. The first four characters give the year, which is handed to
        // the picker minus 1900, and the remainder gives the month. For year Y and month M this
        // yields max year Y-1900 and max month M, while max day is fixed at 31.
        dialogUtil.setMaxYear(Integer.parseInt(maxData.substring(0, 4)) - 1900);
        dialogUtil.setMaxMonth(Integer.parseInt(maxData.substring(4, maxData.length())));
        dialogUtil.setMaxDay(31);

        //默认销量
        name_checked_list.add("销量");
        shadowView = findViewById(R.id.shadowView);
        // The order of these five entries defines the mode index: 0 province, 1 city, 2 brand, 3
        // specifications, 4 industrial company, according to their string resources.
        listSearchTime = new ArrayList<>();
        //省份
        listSearchTime.add(new SearchTimeBean(getString(R.string.province)));
        //市级
        listSearchTime.add(new SearchTimeBean(getString(R.string.city)));
        //品牌
        listSearchTime.add(new SearchTimeBean(getString(R.string.brand)));
        //规格
        listSearchTime.add(new SearchTimeBean(getString(R.string.specifications)));
        //工业公司
        listSearchTime.add(new SearchTimeBean(getString(R.string.industrial_company)));

        popupAdapter = new ListPopupAdapter<>(this);
        // Row 0 starts selected, matching the initial mode of 0.
        popupAdapter.setDataAndRefresh(listSearchTime, 0);
        popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setMaxHeightPixels(600);
        title.setText(getString(R.string.commercial_goods_purchase_and_sale));

        // btn1 cycles the table font size through onClick.
        Button btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_sales_num = (LinearLayout) findViewById(R.id.ll_sales_num);
        ll_sales_volume = (LinearLayout) findViewById(R.id.ll_sales_volume);
        ll_dx_structure = (LinearLayout) findViewById(R.id.ll_dx_structure);
        ll_quantity_purchased = (LinearLayout) findViewById(R.id.ll_quantity_purchased);
        ll_stock = (LinearLayout) findViewById(R.id.ll_stock);

        tv_display_mode = (TextView) findViewById(R.id.tv_display_mode);
        tv_display_mode_title = (TextView) findViewById(R.id.tv_display_mode_title);
        tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_specifications = (TextView) findViewById(R.id.tv_specifications);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_sales_num_this_period = (TextView) findViewById(R.id.tv_sales_num_this_period);
        tv_sales_num_increment = (TextView) findViewById(R.id.tv_sales_num_increment);
        tv_sales_num = (TextView) findViewById(R.id.tv_sales_num);
        tv_sales_num_last_period = (TextView) findViewById(R.id.tv_sales_num_last_period);
        tv_sales_num_proportion = (TextView) findViewById(R.id.tv_sales_num_proportion);

        tv_sales_volume_this_period = (TextView) findViewById(R.id.tv_sales_volume_this_period);
        tv_sales_volume_increment = (TextView) findViewById(R.id.tv_sales_volume_increment);
        tv_sales_volume = (TextView) findViewById(R.id.tv_sales_volume);
        tv_sales_volume_last_period = (TextView) findViewById(R.id.tv_sales_volume_last_period);
        tv_sales_volume_proportion = (TextView) findViewById(R.id.tv_sales_volume_proportion);

        tv_dx_structure_this_period = (TextView) findViewById(R.id.tv_dx_structure_this_period);
        tv_dx_structure_increment = (TextView) findViewById(R.id.tv_dx_structure_increment);
        tv_dx_structure = (TextView) findViewById(R.id.tv_dx_structure);
        tv_dx_structure_last_period = (TextView) findViewById(R.id.tv_dx_structure_last_period);
        tv_dx_structure_proportion = (TextView) findViewById(R.id.tv_dx_structure_proportion);

        tv_quantity_purchased_this_period = (TextView) findViewById(R.id.tv_quantity_purchased_this_period);
        tv_quantity_purchased_increment = (TextView) findViewById(R.id.tv_quantity_purchased_increment);
        tv_quantity_purchased = (TextView) findViewById(R.id.tv_quantity_purchased);
        tv_quantity_purchased_last_period = (TextView) findViewById(R.id.tv_quantity_purchased_last_period);
        tv_quantity_purchased_proportion = (TextView) findViewById(R.id.tv_quantity_purchased_proportion);

        tv_stock_this_period = (TextView) findViewById(R.id.tv_stock_this_period);
        tv_stock_increment = (TextView) findViewById(R.id.tv_stock_increment);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_stock_last_period = (TextView) findViewById(R.id.tv_stock_last_period);
        tv_stock_proportion = (TextView) findViewById(R.id.tv_stock_proportion);


        tv_right_title = (TextView) findViewById(R.id.tv_right_title);

        lv_right_listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        lv_left_listview = (ListView) findViewById(R.id.lv_left_listview);

        tv_right_title.setVisibility(View.VISIBLE);
        // Only the date part before "T" of updateData is shown, under a fixed label and on a new
        // line.
        tv_right_title.setText("最后更新时间\n" + updateData.split("T")[0]);

        // The footer is added before setAdapter and starts hidden. The right list's scroll
        // listener shows it once paging reaches its end.
        footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view_market_price_report, null);
        lv_left_listview.addFooterView(footer_view);
        footer_view.setVisibility(View.GONE);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Widths are applied before the adapters exist, using the initial orientation and the
        // one-entry checked list.
        setLayoutParams();
        // Adapters start with no rows, which arrive through setDatas from GetJPBusinessBSD. Both
        // adapters share name_checked_list, the screen width and the orientation.
        right_adapter = new AdapterCommercialGoodsPurchaseAndSale(getActivity(), null, true, width, name_checked_list, orientation);
        left_adapter = new AdapterCommercialGoodsPurchaseAndSale(getActivity(), null, false, width, name_checked_list, orientation);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        //设置起始时间

        if (StringHelper.isNotEmpty(maxData)) {
            startTime = maxData.substring(0, 4) + "-01";
            endTime = maxData.substring(0, 4) + "-" + maxData.substring(4, maxData.length());
        } else {
            startTime = "";
            endTime = "";
        }

        // The initial range counts as accepted, so a cancel before any change restores it.
        oldStarTime = startTime;
        oldEndTime = endTime;
        // The picker works on full days, so "-01" is appended to each yyyy-MM end.
        dialogUtil.setStarTime(startTime + "-01");
        dialogUtil.setEndTime(endTime + "-01");

        tv_date.setText(startTime + "\n" + endTime);
    }

    /**
     * Routes taps on the four filter views, the five group titles and the twenty sub-headers to
     * onClick. It then installs the paging and sync listener on the right list and the mirroring
     * listener on the left list, and makes left rows open a prompt.
     */
    public void addEventListener() {

        tv_date.setOnClickListener(this);
        tv_specifications.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_display_mode.setOnClickListener(this);

        tv_sales_num_this_period.setOnClickListener(this);
        tv_sales_num_increment.setOnClickListener(this);
        tv_sales_num.setOnClickListener(this);
        tv_sales_num_last_period.setOnClickListener(this);
        tv_sales_num_proportion.setOnClickListener(this);
        tv_sales_volume_this_period.setOnClickListener(this);
        tv_sales_volume_increment.setOnClickListener(this);
        tv_sales_volume.setOnClickListener(this);
        tv_sales_volume_last_period.setOnClickListener(this);
        tv_sales_volume_proportion.setOnClickListener(this);

        tv_dx_structure_this_period.setOnClickListener(this);
        tv_dx_structure_increment.setOnClickListener(this);
        tv_dx_structure.setOnClickListener(this);
        tv_dx_structure_last_period.setOnClickListener(this);
        tv_dx_structure_proportion.setOnClickListener(this);
        tv_quantity_purchased_this_period.setOnClickListener(this);
        tv_quantity_purchased_increment.setOnClickListener(this);
        tv_quantity_purchased.setOnClickListener(this);
        tv_quantity_purchased_last_period.setOnClickListener(this);
        tv_quantity_purchased_proportion.setOnClickListener(this);

        tv_stock_this_period.setOnClickListener(this);
        tv_stock_increment.setOnClickListener(this);
        tv_stock.setOnClickListener(this);
        tv_stock_last_period.setOnClickListener(this);
        tv_stock_proportion.setOnClickListener(this);

        // Pull-to-refresh calls onRefresh, and the right list's load-more callback calls
        // onLoadMore.
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_right_listView.setOnLoadMoreListener(this);

        MyScrollListener mListener = new MyScrollListener();
        // Besides aligning the left list, this listener triggers paging itself through the right
        // list's mLoadingFooter and mLoadMoreListener.
        lv_right_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // isRightScrollStop is false while the right list moves, which lets onScroll copy
                // each frame to the left list.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isRightScrollStop = true;
                } else {
                    isRightScrollStop = false;
                }
                // When scrolling stops or a touch scroll begins, the left list is snapped to the
                // right list's first visible row and pixel offset. For example, row 12 with a top
                // of -40 places the left list's row 12 40 px above its top edge.
                if (scrollState == SCROLL_STATE_IDLE
                        || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        final int top = subView.getTop();
                        final int position = view.getFirstVisiblePosition();
                        lv_left_listview.setSelectionFromTop(position, top);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The left footer appears only once paging has reached TheEnd. Otherwise it is
                // hidden, and the right list's loading-footer view is removed from the left list;
                // removeFooterView simply returns false if that view was never added.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    footer_view.setVisibility(View.VISIBLE);
                } else {
                    footer_view.setVisibility(View.GONE);
                    lv_left_listview.removeFooterView(lv_right_listView.mLoadingFooter.getView());
                }

                // Copying happens only while the right list is being scrolled. Each callback
                // copies its first visible row and that row's top offset.
                if (!isRightScrollStop) {
                    View subView = view.getChildAt(0);
                    if (subView != null) {
                        final int top = subView.getTop();
                        lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
                // No page is requested while one is loading or after the end has been reached.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.Loading
                        || lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                // Asks for the next page once the last item is visible, the list holds more than
                // its header and footer views, and a listener is set. For example, with 30 rows
                // and one footer, a first visible item of 21 with 10 visible gives 21+10 >= 31 and
                // triggers. The footer is set to Loading first, so further callbacks stop at the
                // check above.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != lv_right_listView.getHeaderViewsCount() + lv_right_listView.getFooterViewsCount()
                        && lv_right_listView.mLoadMoreListener != null) {

                    lv_right_listView.mLoadingFooter.setState(LoadingFooter.State.Loading);
                    lv_right_listView.mLoadMoreListener.onLoadMore();
                }
            }
        });
        // The left list uses the mirror listener, so scrolling either side moves the other.
        lv_left_listview.setOnScrollListener(mListener);

        lv_left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击左侧列表的脚view时没有对应数据
                if (position >= all_jPBusinessBSDInfos_list.size()) {
                    return;
                }
                // Shows the tapped row's getMode() text in a cancelable prompt. Positions map
                // directly into all_jPBusinessBSDInfos_list because it holds every loaded page in
                // the same order as the list.
                Dialog dialog = new Dialog(ActivityCommercialGoodsPurchaseAndSale.this, R.style.genaralDialog);
                dialog.getWindow().setContentView(R.layout.pop_prompt);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                TextView prompt = (TextView) dialog.findViewById(R.id.tv_prompt);
                prompt.setText(all_jPBusinessBSDInfos_list.get(position).getMode());
                dialog.show();

            // The width is set after show(). Screens taller than wide get 90 percent and others 50
            // percent; for example, 1080 px wide in portrait gives 972 px and 2160 px wide in
            // landscape gives 1080 px.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics =new DisplayMetrics();
                  display.getMetrics (metrics);
                  int width = metrics.widthPixels;
                  int height = metrics.heightPixels;
                if (height > width) {
                    lp.width = (int) (width * 0.9); // 宽度
                } else {
                    lp.width = (int) (width * 0.5); // 宽度
                }
            dialog.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Registered in onReady and unregistered in onDestroy. Of the two actions, only the first is
     * handled by the receiver below.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ActivityCommercialGoodsPurchaseAndSaleUpdateMessage");
        myIntentFilter.addAction("33");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra "data" carries the new checked metric names as a serializable ArrayList of
            // strings, which updateView applies.
            if (intent.getAction().equals("ActivityCommercialGoodsPurchaseAndSaleUpdateMessage")) {
                ArrayList<String> name_checked_list = (ArrayList<String>) intent.getSerializableExtra("data");
                updateView(name_checked_list);
            }
        }
    };

    /**
     * Builds the JSON query from the current filters, sort, date range, unit and page, posts it,
     * and merges the reply into both adapters. It also sets the region and specification labels
     * from regionStr and specificationStr, so those labels change only when a request is made.
     * onRefresh calls it with pageIndex 1, and onLoadMore calls it with the next page.
     */
    public void GetJPBusinessBSD() {
        // Five "1" entries, sent unchanged as "field" on every request.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        JSONObject jsonObject = new JSONObject();
        try {
            // isWholeCountry stays set until the region selection is confirmed again, so every
            // page of the query uses the same filter. For the whole
            // country, pros and companys are sent as empty strings, not arrays.
            if (isWholeCountry) {
                tv_region.setText("全国");
                jsonObject.put("pros", "");
                jsonObject.put("companys", "");
            } else {
                // The lists are copied into fresh JSONArrays through Gson, so each request carries
                // the lists as they stand at that moment.
                prosJSONArray = new JSONArray(GsonHelper.getGson().toJson(pros_list));
                companysJSONArray = new JSONArray(GsonHelper.getGson().toJson(companys_list));
                if (StringHelper.isNotEmpty(regionStr)) {
                    tv_region.setText(regionStr.substring(0, regionStr.length() - 1));
                }
                jsonObject.put("pros", prosJSONArray);
                jsonObject.put("companys", companysJSONArray);
            }
            brdsJSONArray = new JSONArray(GsonHelper.getGson().toJson(brds_list));
            specsJSONArray =new JSONArray(GsonHelper.getGson().toJson(specs_list));
            indsJSONArray =new JSONArray(GsonHelper.getGson().toJson(inds_list));
            // Shown without the trailing comma. An empty string leaves the current label in place.
            if (StringHelper.isNotEmpty(specificationStr)) {
                tv_specifications.setText(specificationStr.substring(0, specificationStr.length() - 1));
            }

            // inds and specs are always sent, as [] when nothing was chosen.
            jsonObject.put("inds", indsJSONArray);
            jsonObject.put("specs", specsJSONArray);
            jsonObject.put("mode", mode);
            // Dates go out as yyyy-MM strings, and sort as a numeric string from "1" to "20".
            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            jsonObject.put("sort", sort);
            jsonObject.put("direction", direction);
            jsonObject.put("field", jsonArray);
            jsonObject.put("Unit", Unit);
            // These three are added only when non-empty, so without drop-data choices the keys are
            // absent rather than empty arrays.
            if (priceTypeJSONArray.length() != 0) {
                jsonObject.put("PriceType", priceTypeJSONArray);
            }

            if (priceSectionJSONArray.length() != 0) {
                jsonObject.put("PriceSection", priceSectionJSONArray);
            }

            if (fineIdentityJSONArray.length() != 0) {
                jsonObject.put("FineIdentity", fineIdentityJSONArray);
            }

            // pageIndex is 1-based, and pageSize is fixed at 30.
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetJPBusinessBSD)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error, the page counter steps back so that the next
                        // load-more asks for the same page again. Page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        // The empty view is set on error as well, so a failed first load still
                        // shows the empty state behind the dialog.
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeHelper.onComplete();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error_code) {
                                // Success marks the table as loaded, re-enables the headers that
                                // onLoadMore disabled, and dismisses the dialog if drop data has
                                // also arrived.
                                isGetJPBusinessBSDFinish = true;
                                isEnableClick(true);
                                hideLoading();
                                // An empty items string is parsed as an empty page instead of
                                // failing.
                                if (StringHelper.isEmpty(items)) {
                                    items = "[]";
                                }
                                ArrayList<JPBusinessBSDInfo> jpBusinessBSDInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<JPBusinessBSDInfo>>() {
                                }.getType());
                                // Page 1 replaces the accumulated rows and later pages append,
                                // keeping all_jPBusinessBSDInfos_list aligned with list positions.
                                if(pageIndex == 1){
                                    all_jPBusinessBSDInfos_list.clear();
                                }
                                all_jPBusinessBSDInfos_list.addAll(jpBusinessBSDInfos_list);
                                // Only the new page is handed to the adapters, together with
                                // pageIndex.
                                right_adapter.setDatas(pageIndex, jpBusinessBSDInfos_list);
                                left_adapter.setDatas(pageIndex, jpBusinessBSDInfos_list);
                                // closeLoadMore receives the page, the page size and the server
                                // total; for example, page 2 of size 30 with a total of 45.
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error_code) {
                                // A server-side failure also steps pageIndex back for any page
                                // after the first, then shows the message.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                showExitDialog(msg);
                            }
                        });
                        // Empty-view handling runs after both success and failure.
                        setEmptyView(lv_right_listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                    }
                });
    }

    /**
     * Sets the enabled state of the date, region, specification and display-mode views and of the
     * twenty sortable sub-headers. The five group titles are not touched. onLoadMore disables the
     * views, and a successful page enables them again.
     */
    public void isEnableClick(boolean isEnablify) {
        tv_date.setEnabled(isEnablify);
        tv_region.setEnabled(isEnablify);
        tv_specifications.setEnabled(isEnablify);
        tv_display_mode.setEnabled(isEnablify);
        tv_sales_num_this_period.setEnabled(isEnablify);
        tv_sales_num_increment.setEnabled(isEnablify);
        tv_sales_num_last_period.setEnabled(isEnablify);
        tv_sales_num_proportion.setEnabled(isEnablify);
        tv_sales_volume_this_period.setEnabled(isEnablify);
        tv_sales_volume_increment.setEnabled(isEnablify);
        tv_sales_volume_last_period.setEnabled(isEnablify);
        tv_sales_volume_proportion.setEnabled(isEnablify);
        tv_dx_structure_this_period.setEnabled(isEnablify);
        tv_dx_structure_increment.setEnabled(isEnablify);
        tv_dx_structure_last_period.setEnabled(isEnablify);
        tv_dx_structure_proportion.setEnabled(isEnablify);
        tv_quantity_purchased_this_period.setEnabled(isEnablify);
        tv_quantity_purchased_increment.setEnabled(isEnablify);
        tv_quantity_purchased_last_period.setEnabled(isEnablify);
        tv_quantity_purchased_proportion.setEnabled(isEnablify);
        tv_stock_this_period.setEnabled(isEnablify);
        tv_stock_increment.setEnabled(isEnablify);
        tv_stock_last_period.setEnabled(isEnablify);
        tv_stock_proportion.setEnabled(isEnablify);
    }

    /**
     * Dismisses only when both the table request and GetDropData have succeeded, whichever
     * finishes last. The region and specification callbacks also call it, but their flags are not
     * part of the condition.
     */
    public void hideLoading() {
        if (isGetJPBusinessBSDFinish && isGetDropDataFinish) {
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The region and specification popups close each other before opening, and the date and
        // display-mode taps close both, so at most one of those two popups is up at a time.
        switch (v.getId()) {
            case R.id.tv_date:
                if(popupWindowListViewCompany != null){
                    popupWindowListViewCompany.dismiss();
                }
                if(popupWindowListViewSpec != null){
                    popupWindowListViewSpec.dismiss();
                }
                setTime();
                break;
            case R.id.tv_region:
                if(popupWindowListViewSpec != null){
                    popupWindowListViewSpec.dismiss();
                }
                if(popupWindowListViewCompany != null){
                    // Tapping the region view while its popup is open closes it; the specification
                    // view behaves the same way below.
                    if(popupWindowListViewCompany.isShowing()){
                        popupWindowListViewCompany.dismiss();
                    }else {
                        popupWindowListViewCompany.showAsDropDown(tv_region,0,3);
                    }
                }
                break;
            case R.id.tv_specifications:
                if(popupWindowListViewCompany != null){
                    popupWindowListViewCompany.dismiss();
                }
                if(popupWindowListViewSpec != null){
                    if(popupWindowListViewSpec.isShowing()){
                        popupWindowListViewSpec.dismiss();
                    }else {
                        popupWindowListViewSpec.showAsDropDown(tv_specifications,0,3);
                    }
                }
                break;
            case R.id.tv_display_mode:
                if(popupWindowListViewCompany != null){
                    popupWindowListViewCompany.dismiss();
                }
                if(popupWindowListViewSpec != null){
                    popupWindowListViewSpec.dismiss();
                }
                // commercialGoodsPurchaseAndSalePop is created in GetDropData's success callback.
                commercialGoodsPurchaseAndSalePop.showPopu();
                break;
            // All five group titles open the metric picker with the current checked names. The
            // picker cannot be closed by an outside touch.
            case R.id.tv_sales_num:
            case R.id.tv_sales_volume:
            case R.id.tv_dx_structure:
            case R.id.tv_quantity_purchased:
            case R.id.tv_stock:
                dialog = new DialogDataAnalysisBuyingAndSelling(this,name_checked_list,"ActivityCommercialGoodsPurchaseAndSale");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;

            // All sort headers follow one pattern. A repeat tap flips currentDirection, and a new
            // header starts at 0 with a down arrow. All headers are reset, this one gets its arrow
            // and black text, sort and direction are set, and the table reloads from page 1. Sales
            // this period sends "1".
            case R.id.tv_sales_num_this_period:
                if (currentCliclId == R.id.tv_sales_num_this_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_this_period;
                    currentDirection = 0;
                }
                sort = "1";
                clearColorAndArrow();
                if (currentDirection == 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_straight_down);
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
            // Within each group, the codes run this period, last period, increment, proportion;
            // for sales that is 1, 2, 3, 4, so the increment header sends "3".
            case R.id.tv_sales_num_increment:
                if (currentCliclId == R.id.tv_sales_num_increment) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_increment;
                    currentDirection = 0;
                }
                sort = "3";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // Sales last period sends "2".
            case R.id.tv_sales_num_last_period:
                if (currentCliclId == R.id.tv_sales_num_last_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_last_period;
                    currentDirection = 0;
                }
                sort = "2";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // Sales proportion sends "4".
            case R.id.tv_sales_num_proportion:
                if (currentCliclId == R.id.tv_sales_num_proportion) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_num_proportion;
                    currentDirection = 0;
                }
                sort = "4";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // The sales amount group uses codes 5 to 8: this period "5", last period "6",
            // increment "7", proportion "8".
            case R.id.tv_sales_volume_this_period:
                if (currentCliclId == R.id.tv_sales_volume_this_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_this_period;
                    currentDirection = 0;
                }
                sort = "5";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_sales_volume_increment:
                if (currentCliclId == R.id.tv_sales_volume_increment) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_increment;
                    currentDirection = 0;
                }
                sort = "7";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_sales_volume_last_period:
                if (currentCliclId == R.id.tv_sales_volume_last_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_last_period;
                    currentDirection = 0;
                }
                sort = "6";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_sales_volume_proportion:
                if (currentCliclId == R.id.tv_sales_volume_proportion) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_sales_volume_proportion;
                    currentDirection = 0;
                }
                sort = "8";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // The commercial structure group uses codes 9 to 12 in the same order.
            case R.id.tv_dx_structure_this_period:
                if (currentCliclId == R.id.tv_dx_structure_this_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_this_period;
                    currentDirection = 0;
                }
                sort = "9";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_dx_structure_increment:
                if (currentCliclId == R.id.tv_dx_structure_increment) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_increment;
                    currentDirection = 0;
                }
                sort = "11";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_dx_structure_last_period:
                if (currentCliclId == R.id.tv_dx_structure_last_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_last_period;
                    currentDirection = 0;
                }
                sort = "10";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_dx_structure_proportion:
                if (currentCliclId == R.id.tv_dx_structure_proportion) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_dx_structure_proportion;
                    currentDirection = 0;
                }
                sort = "12";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // The purchase quantity group uses codes 13 to 16 in the same order.
            case R.id.tv_quantity_purchased_this_period:
                if (currentCliclId == R.id.tv_quantity_purchased_this_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_this_period;
                    currentDirection = 0;
                }
                sort = "13";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_quantity_purchased_increment:
                if (currentCliclId == R.id.tv_quantity_purchased_increment) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_increment;
                    currentDirection = 0;
                }
                sort = "15";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_quantity_purchased_last_period:
                if (currentCliclId == R.id.tv_quantity_purchased_last_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_last_period;
                    currentDirection = 0;
                }
                sort = "14";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_quantity_purchased_proportion:
                if (currentCliclId == R.id.tv_quantity_purchased_proportion) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_quantity_purchased_proportion;
                    currentDirection = 0;
                }
                sort = "16";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            // The stock group uses codes 17 to 20, so the last header, stock proportion, sends
            // "20".
            case R.id.tv_stock_this_period:
                if (currentCliclId == R.id.tv_stock_this_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_this_period;
                    currentDirection = 0;
                }
                sort = "17";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_stock_increment:
                if (currentCliclId == R.id.tv_stock_increment) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_increment;
                    currentDirection = 0;
                }
                sort = "19";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_stock_last_period:
                if (currentCliclId == R.id.tv_stock_last_period) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_last_period;
                    currentDirection = 0;
                }
                sort = "18";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.tv_stock_proportion:
                if (currentCliclId == R.id.tv_stock_proportion) {
                    if (currentDirection == 0) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                } else {
                    currentCliclId = R.id.tv_stock_proportion;
                    currentDirection = 0;
                }
                sort = "20";
                clearColorAndArrow();
                if (currentDirection == 0) {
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
            case R.id.btn1:
                // The font cycles 14 to 17 to 20 and back to 14. Widths are recomputed first,
                // because setLayoutParams picks its fractions from fontSize.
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
                // Both adapters take the new size and are refreshed, so rows already loaded are
                // redrawn at it.
                left_adapter.setFontSize(fontSize);
                right_adapter.setFontSize(fontSize);
                left_adapter.notifyDataSetChanged();
                right_adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 清除所有颜色，清除所有箭头
     */
    public void clearColorAndArrow() {
        // Resets all twenty sub-headers to color_title and removes their right-hand drawables.
        // onClick then marks only the tapped header.
        tv_sales_num_this_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_num_increment.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_num_last_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_num_proportion.setTextColor(getResources().getColor(R.color.color_title
        ));

        tv_sales_volume_this_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_volume_increment.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_volume_last_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_sales_volume_proportion.setTextColor(getResources().getColor(R.color.color_title
        ));

        tv_dx_structure_this_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_dx_structure_increment.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_dx_structure_last_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_dx_structure_proportion.setTextColor(getResources().getColor(R.color.color_title
        ));

        tv_quantity_purchased_this_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_quantity_purchased_increment.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_quantity_purchased_last_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_quantity_purchased_proportion.setTextColor(getResources().getColor(R.color.color_title
        ));

        tv_stock_this_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_stock_increment.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_stock_last_period.setTextColor(getResources().getColor(R.color.color_title
        ));
        tv_stock_proportion.setTextColor(getResources().getColor(R.color.color_title
        ));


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
    }

    public void updateView(ArrayList<String> name_checked_list) {
        // Stores the new checked list and hands it to the right adapter only. It then shows each
        // metric group whose title string is in the list and recomputes widths, since
        // setLayoutParams depends on the list size.
        this.name_checked_list = name_checked_list;
        right_adapter.setName_checked_list(name_checked_list);
        right_adapter.notifyDataSetChanged();
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Matching is by exact string, so these five titles must equal the names that arrive in
        // the broadcast.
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
        setLayoutParams();
    }

    private void setTime() {
        // The first callback records each value as the user switches between start and end. The
        // second callback applies the values on ok or discards them on cancel.
        dialogUtil.choseTimeSlotDialog(getActivity(), false, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int choseYear, int month, int day, String chosedTime, int choseType) {
                // choseType 0 targets the start and 1 targets the end. Other values only update
                // the scratch fields.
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
                // Resets the target to start for the next opening of the picker.
                chosechoseType = 0;
                // If no start month was picked, the current start month is kept.
                if (TextUtils.isEmpty(mstarTime)) {
                    mstarTime = startTime;
                }
                if (TextUtils.isEmpty(mendTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH) + 1;
                    String tempMonth = "";
                    if (mMonth < 10) {
                        tempMonth = "0" + mMonth;
                    } else {
                        tempMonth = mMonth + "";
                    }
                    mendTime = endTime;

                    oldEndTime = endTime;
                }

                // Both values are parsed as yyyy-MM, and DateFormat.parse ignores characters after
                // the match. An end earlier than the start, such as start Y-05 and end Y-03, is
                // rejected with a toast. The picker then returns to the last accepted range
                // without a reload.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date start = null;
                Date end = null;
                try {
                    start = sdf.parse(mstarTime);
                    end = sdf.parse(mendTime);

                    long startL = start.getTime();
                    long endL = end.getTime();

                    if (endL - startL < 0) {
                        //开始时间需要小于结束时间;
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);
                        dialogUtil.setStarTime(oldStarTime + "-01");
                        dialogUtil.setEndTime(oldEndTime + "-01");
                        return;
                    }
                } catch (ParseException e) {
                    // A parse failure is only printed, and execution continues to accept the
                    // values.
                    e.printStackTrace();
                }
                // The accepted pair becomes the restore point for later cancels and rejections.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime(mstarTime + "-01");
                dialogUtil.setEndTime(mendTime + "-01");

                // Only the first seven characters, the yyyy-MM part, go into the request and the
                // label.
                startTime = mstarTime.substring(0, 7);
                endTime = mendTime.substring(0, 7);
                tv_date.setText(startTime + "\n" + endTime);
                loadList();
            }

            @Override
            public void cancel() {
                // Cancel puts the picker back to the last accepted range and leaves startTime and
                // endTime unchanged.
                dialogUtil.setStarTime(oldStarTime + "-01");
                dialogUtil.setEndTime(oldEndTime + "-01");
            }
        });
    }

    public void GetDropData() {
        // Requests the display-option data with a fixed three-entry "Show" array. On success it
        // builds the display-mode popup, whose callback turns the user's choices into mode, Unit
        // and the three optional filter arrays and then reloads.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("1");
        jsonArray.put("1");
        jsonArray.put("1");
        try {
            jsonObject.put("Show", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetDropData)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error_code) {
                        // The drop-data flag is set before the parse, so hideLoading can dismiss
                        // even if the table request succeeded first.
                        isGetDropDataFinish = true;
                        hideLoading();
                        moreDropData = GsonHelper.getGson().fromJson(items, MoreDropData.class);
                        displayModes = getResources().getStringArray(R.array.displayMode_jingpin);
                        // The popup receives the parsed MoreDropData and tv_display_mode. Each
                        // success replaces any earlier popup instance.
                        commercialGoodsPurchaseAndSalePop = new CommercialGoodsPurchaseAndSalePop(moreDropData, tv_display_mode, ActivityCommercialGoodsPurchaseAndSale.this, new CommercialGoodsPurchaseAndSalePop.ChosedData() {
                            @Override
                            public void chosedData(int variableDisplayModeIndex, int variableUnitsIndex, Map<Integer, String> choosePriceType, Map<Integer, String> choosePriceSection, Map<Integer, String> chooseFineIdentity, String down, String up) {
                                // The popup's display-mode index becomes mode and also indexes
                                // displayModes for the title.
                                mode = variableDisplayModeIndex;
                                // Units index 0 gives Unit 1, index 2 gives Unit 2, and any other
                                // index gives Unit 0.
                                Unit = variableUnitsIndex==0?1:variableUnitsIndex==2?2:0;
                                right_adapter.setUnit(Unit);
                                tv_display_mode_title.setText(displayModes[variableDisplayModeIndex]);

                                // The three filter arrays are replaced, not merged, so only the
                                // choices from this confirm are sent.
                                priceTypeJSONArray = new JSONArray();
                                priceSectionJSONArray = new JSONArray();
                                fineIdentityJSONArray = new JSONArray();
                                // The header titles carry the unit in their text. Units 0 and 2
                                // both show boxes for quantities but differ in the money unit, and
                                // only unit 2 changes the structure title.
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
                                // Only the keys of choosePriceType are sent, each as a string; the
                                // map values are not used.
                                if (choosePriceType != null && choosePriceType.size() > 0) {
                                    Set<Integer> keySets = choosePriceType.keySet();
                                    for (Integer keySet : keySets) {
                                        priceTypeJSONArray.put(""+keySet);
                                    }
                                }
                                // Each selected section label becomes one bound object. Text
                                // containing "以下" gives Up only, "以上" gives Down only, and
                                // anything else is split on "-" into Down and Up. For example,
                                // "100-200" becomes {Down:100, Up:200} and "50以下" becomes {Up:50}.
                                if (choosePriceSection != null && choosePriceSection.size() > 0) {
                                    ArrayList<String> strings = new ArrayList<>();
                                    Set<Map.Entry<Integer, String>> entries = choosePriceSection.entrySet();
                                    for (Map.Entry<Integer, String> entry : entries) {
                                        String value = entry.getValue();
                                        if (value.contains("以下")) {
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("Up", Double.parseDouble(value.substring(0, value.indexOf("以下"))));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            priceSectionJSONArray.put(json);
                                        } else if (value.contains("以上")) {
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("Down", Double.parseDouble(value.substring(0, value.indexOf("以上"))));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            priceSectionJSONArray.put(json);
                                        } else {
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("Down", Double.parseDouble(value.split("-")[0]));
                                                json.put("Up", Double.parseDouble(value.split("-")[1]));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            priceSectionJSONArray.put(json);
                                        }
                                    }
                                }
                                // A typed range becomes one more object. Each bound is added only
                                // if present and numeric, and the object is sent only if at least
                                // one bound survives; for example, down "10" with an empty up
                                // gives {Down:10}.
                                JSONObject json = new JSONObject();
                                if (StringHelper.isNotEmpty(down)) {
                                    try {
                                        json.put("Down", Double.parseDouble(down));
                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (StringHelper.isNotEmpty(up)) {
                                    try {
                                        json.put("Up", Double.parseDouble(up));
                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (json.length() != 0) {
                                    priceSectionJSONArray.put(json);
                                }
                                // Fine identity, like price type, sends the selected keys as
                                // strings.
                                if (chooseFineIdentity != null && chooseFineIdentity.size() > 0) {
                                    Set<Integer> keySets = chooseFineIdentity.keySet();
                                    for (Integer keySet : keySets) {
                                        fineIdentityJSONArray.put(""+keySet);
                                    }
                                }
                                loadList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error_code) {
                        // A failure dismisses the loading dialog whatever the state of the table
                        // request, then shows msg.
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }

    private void GetSFCompanyList() {
        // Fetches the region tree with IsTransaction and IsMarketPricer both 0, and builds the
        // region popup from the raw items string. Its confirm callback rewrites the region filter
        // and reloads.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsTransaction", 0);
            jsonObject.put("IsMarketPricer", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetSFCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error_code) {
                        isGetSFCompanyListFinish = true;
                        hideLoading();
                        popupWindowListViewCompany = new ListViewPopupWindow<SFCompanyInfo>(ActivityCommercialGoodsPurchaseAndSale.this, items, APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false);
                        popupWindowListViewCompany.setListener(new ListViewPopupWindow.Listener() {
                            @Override
                            public void onConfirm(List list) {
                                // Each confirm starts from empty lists, an empty label and a
                                // cleared whole-country flag.
                                pros_list.clear();
                                companys_list.clear();
                                regionStr = "";
                                isWholeCountry = false;
                                ArrayList<SFCompanyInfo> sfCompanyInfos_list = (ArrayList<SFCompanyInfo>) list;
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    // Code "1" marks the whole country. The lists below are still
                                    // filled, but requests ignore them while it is set.
                                    if (sfCompanyInfo.getCode().equals("1")) {
                                        isWholeCountry = true;
                                    } else {
                                        // First pass: items that have children become province
                                        // codes in pros_list and are named in regionStr.
                                        if (sfCompanyInfo.getChildren() != null && !sfCompanyInfo.getChildren().isEmpty()) {
                                            pros_list.add(sfCompanyInfo.getCode());
                                            regionStr = regionStr + sfCompanyInfo.getName() + ",";
                                        }
                                    }
                                }
                                // The second pass handles leaves only. When provinces were chosen,
                                // a leaf is added unless its parent is one of them, except that
                                // Lev "2" leaves are always added. With no provinces, every leaf
                                // is added. For example, province P selected with child X, whose
                                // Lev is not "2", and child Y with Lev "2" gives pros [P] and
                                // companys [Y].
                                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                                    if (sfCompanyInfo.getChildren() != null && sfCompanyInfo.getChildren().size() != 0) {
                                        continue;
                                    }
                                    // 已选省份下的子项只有 Lev 为 "2" 时才单独加入
                                    if (pros_list != null && pros_list.size() != 0) {
                                        if (!pros_list.contains(sfCompanyInfo.getPId()) || sfCompanyInfo.getLev().equals("2")) {
                                            companys_list.add(sfCompanyInfo.getCode());
                                            regionStr = regionStr + sfCompanyInfo.getName() + ",";
                                        }
                                    } else {
                                        companys_list.add(sfCompanyInfo.getCode());
                                        regionStr = regionStr + sfCompanyInfo.getName() + ",";
                                    }
                                }
                                // Reloads from page 1, and GetJPBusinessBSD then refreshes the
                                // region label from regionStr.
                                loadList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error_code) {
                        dismissDialog();
                        showExitDialog(msg);
                    }
                }));
    }


    private void GetJPSpecList() {
        // Loads the specification tree with a GET and builds the specification popup. Its confirm
        // callback rewrites brds_list, specs_list, inds_list and the label, then reloads.
        OkHttpUtils.get().url(APIConstant.GetJPSpecList)
                .build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error_code) {
                isGetJPSpecListFinish = true;
                hideLoading();
                popupWindowListViewSpec = new ListViewPopupWindow<JPSpecInfo>(ActivityCommercialGoodsPurchaseAndSale.this, items, APPConstants.TYPE_DATA_ANALYSIS_JP_SPEC, false);
                popupWindowListViewSpec.setListener(new ListViewPopupWindow.Listener() {
                    @Override
                    public void onConfirm(List list) {
                        brds_list.clear();
                        specs_list.clear();
                        inds_list.clear();
                        specificationStr = "";
                        // Any selected item with code "0" means all specifications. Both sent
                        // lists are then empty and specificationStr stays blank.
                        boolean isAll = false;
                        ArrayList<JPSpecInfo> jpSpecInfos_list = (ArrayList<JPSpecInfo>) list;
                        for (JPSpecInfo jpSpecInfo : jpSpecInfos_list) {
                            if (jpSpecInfo.getCode().equals("0")) {
                                isAll = true;
                            }
                        }
                        if (!isAll) {
                            for (JPSpecInfo jpSpecInfo : jpSpecInfos_list) {
                                // Lev "0" items go into inds_list unless their parent code is
                                // already in it.
                                if (jpSpecInfo.getLev().equals("0")) {
                                    if (inds_list != null && !inds_list.contains(jpSpecInfo.getPId())) {
                                        inds_list.add(jpSpecInfo.getCode());
                                        specificationStr = specificationStr + jpSpecInfo.getName() + ",";
                                    }
                                }
                                // Lev "3" items go into specs_list unless brds_list is non-empty
                                // and already holds their parent.
                                if (jpSpecInfo.getLev().equals("3")) {
                                    if (brds_list != null && brds_list.size() != 0) {
                                        if (!brds_list.contains(jpSpecInfo.getPId())) {
                                            specs_list.add(jpSpecInfo.getCode());
                                            specificationStr = specificationStr + jpSpecInfo.getName() + ",";
                                        }
                                    } else {
                                        specs_list.add(jpSpecInfo.getCode());
                                        specificationStr = specificationStr + jpSpecInfo.getName() + ",";
                                    }
                                }
                            }
                        } else {
                            inds_list = new ArrayList<String>();
                            specs_list = new ArrayList<String>();
                        }
                        loadList();
                    }
                });
            }

            @Override
            public void onFailure(String items, int total, String msg, int error_code) {
                dismissDialog();
                showExitDialog(msg);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are accepted without reading data. The table reloads after every
        // result, including cancels.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PROVINCE:
                    break;
                case REQUEST_CODE_SPECIFICATION:
                    break;
            }
        }
        loadList();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tag", 1);
        super.onSaveInstanceState(outState);
    }

    /**
     * 1-based page counter shared by onRefresh, onLoadMore and the error paths that step it back.
     */
    private int pageIndex = 1;
    private int pageSize = 30;

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh and every filter change arrive here and start over at page 1.
        pageIndex = 1;
        GetJPBusinessBSD();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The counter is raised before the request, and the error paths step it back. Headers stay
        // disabled until this page succeeds.
        pageIndex++;
        isEnableClick(false);
        GetJPBusinessBSD();
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // A showing metric dialog is replaced by a fresh one with the same checked names.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog = new DialogDataAnalysisBuyingAndSelling(this,name_checked_list,"ActivityCommercialGoodsPurchaseAndSale");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        // The new orientation feeds both setLayoutParams and the rebuilt adapters.
        orientation = config.orientation;
        setLayoutParams();

        // Both adapters are rebuilt on all rows loaded so far with the current width. They are
        // then given the current font size, and the right one is given the unit, before being
        // attached.
        right_adapter = new AdapterCommercialGoodsPurchaseAndSale(getActivity(), all_jPBusinessBSDInfos_list, true, width, name_checked_list, orientation);
        left_adapter = new AdapterCommercialGoodsPurchaseAndSale(getActivity(), all_jPBusinessBSDInfos_list, false, width, name_checked_list, orientation);
        left_adapter.setFontSize(fontSize);
        right_adapter.setFontSize(fontSize);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
        right_adapter.setUnit(Unit);
    }

    @Override
    protected void onDestroy() {
        // The swipe helper is released first, then the receiver registered in onReady is
        // unregistered.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lv_right_listView);
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    public void setLayoutParams() {
        // Sizes each group as a fraction of the screen width. Landscape with more than one checked
        // metric uses 0.6 to 0.8 per group and 0.2 to 0.3 for the label column; every other case
        // uses 0.9 to 1.3 and 0.25 to 0.35. Font sizes other than 14 take the values of the first
        // branch in each case. For example, a 1080 px wide portrait screen at size 14 makes the
        // sales group 1188 px and the label column 270 px.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && name_checked_list.size() > 1) {
            if (fontSize != 14) {
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.3), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.8), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.6), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.7), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.2), ViewGroup.LayoutParams.MATCH_PARENT));
            }

        } else {
            if (fontSize != 14) {
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.2), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.0), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.35), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ll_sales_num.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_sales_volume.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.3), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_dx_structure.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.9), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_quantity_purchased.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_stock.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1.1), ViewGroup.LayoutParams.MATCH_PARENT));
                ll_title.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.25), ViewGroup.LayoutParams.MATCH_PARENT));
            }

        }
    }

    /**
     * Popup row that wraps one label; getData returns it for display.
     */
    private class SearchTimeBean implements ListPopupAdapter.ListPopupExtra {
        String text;

        SearchTimeBean(String text) {
            this.text = text;
        }

        @Override
        public String getData() {
            return text;
        }

    }

    private boolean isLeftScrollStop = true;
    private boolean isRightScrollStop = true;

    /**
     * Mirrors the right list's sync logic for the left list. While the left list moves, the right
     * list follows its first visible row and offset. It does not trigger paging.
     */
    private class MyScrollListener implements AbsListView.OnScrollListener {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // isLeftScrollStop gates the per-callback copying in onScroll.
            if (scrollState == SCROLL_STATE_IDLE) {
                isLeftScrollStop = true;
            } else {
                isLeftScrollStop = false;
            }
            if (scrollState == SCROLL_STATE_IDLE
                    || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                View subView = view.getChildAt(0);
                if (subView != null) {
                    final int top = subView.getTop();
                    final int position = view.getFirstVisiblePosition();
                    lv_right_listView.setSelectionFromTop(position, top);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (!isLeftScrollStop) {
                View subView = view.getChildAt(0);
                if (subView != null) {
                    final int top = subView.getTop();
                    lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        }
    }
}
