/*
 * Shows an agreement report as two lists that scroll together: a fixed left column and a wider
 * right table, both filled by the same adapter class from pages of rows. At start-up three lookups
 * run in parallel: the half-year list, the company tree and the spec list. Each lookup builds its
 * own filter popup. The company lookup then calls loadList, which sends the first report request.
 * Popups, header taps, the font button and broadcasts change shared filter fields (mode, year,
 * region and spec lists, sort, direction) and then call loadList, which resets to page 1. The
 * loading dialog closes only after all four requests have succeeded once.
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
import com.rensarel.szcrm.adapter.data_analysis.AdapterIndustrialAgreementReport;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.AgreementInfo;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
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
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.RecyclerPopupWindow;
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
 * 行业协议报表
 */
public class ActivityIndustrialAgreementReport extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener{
    /**
     * Header and row text size. The btn1 handler cycles it 14 → 17 → 20 → 14, and setLayoutParams
     * gives different column widths for 14 than for the other two sizes.
     */
    private int fontSize = 14;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Display-mode chooser with four entries (province, city, brand, specifications); the index of
     * the entry picked becomes mode.
     */
    private ListPopupWindow popupWindow;//dialog
    /**
     * Null until the company lookup succeeds, so tapping the region label does nothing before
     * then.
     */
    private ListViewPopupWindow popupWindowListViewCompany;//省下钻dialog
    /**
     * Null until the spec lookup succeeds; built with type CHOOSE_SPECIFICATION.
     */
    private ListViewPopupWindow popupWindowListViewSpec;//type下钻dialog
    /**
     * Sent as "mode" in every report request. It is set from the display-mode popup position (0–3)
     * or from AgreementReportPop's callback.
     */
    private int mode = 0;
    private TextView tv_serial_number, tv_display_mode_title, tv_region, tv_select, tv_agreement_year, tv_specifications;
    private TextView tv_display_mode;
    /**
     * Half-year key sent as "year": the four-digit year followed by "1" for the first half or "2"
     * for the second, as built in initDate. For example, month 7 of year YYYY gives "YYYY2".
     */
    private String year = "";
    /**
     * Sent as "starttime" and "endtime". initDate clears both, and only setTime's confirm path
     * fills them with yyyy-MM-dd strings.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Province codes sent in "pros" when the whole-country flag is off. It starts as a copy of
     * pros_default_list and is rebuilt on each region confirm.
     */
    private ArrayList<String> pros_list = new ArrayList<>();
    /**
     * All level-"1" codes from the company tree. It forms the initial region selection, together
     * with companys_default_list.
     */
    private ArrayList<String> pros_default_list = new ArrayList<>();
    private ArrayList<String> companys_list = new ArrayList<>();
    private ArrayList<String> companys_default_list = new ArrayList<>();
    /**
     * Spec codes sent in "specs". It starts empty, so the first request sends an empty JSON array
     * rather than "".
     */
    private ArrayList<String> specs_list = new ArrayList<>();
    /**
     * Sort column sent to the server: "0" until a header is tapped, then "1" to "6" depending on
     * which of the six sortable headers was tapped last.
     */
    private String sort = "0";
    private int direction = 1; // 0逆向 1正向
    TextView tvHalfYear, tvPlanImplementCount, tvPlanSurplus, tvPlanSurplusRate, tvImplementCount, tvSurplus, tvSurplusRate, tvTotalAgreement, tvTotalAgreementKua;
    LinearLayout llTotalAgreement, llTotalAgreementKua, llTitle, llMainTitleHeight;
    /**
     * Selected region names joined with a trailing comma, e.g. "A,B,". GetAgreement drops the last
     * character before showing it.
     */
    private String regionStr = "";
    private String specificationStr = "";
    /**
     * Intent extra read in initViews. It must parse through TimeHelper, start with a four-digit
     * year and have its date part before a "T", because initDate and setTime cut it on that
     * letter.
     */
    private String maxData = "";
    private AdapterIndustrialAgreementReport right_adapter;
    /**
     * HORIZONTAL (2) and VERTICAL (1) have the same values as Android's landscape and portrait
     * orientation codes. This matters because onConfigurationChanged stores newConfig.orientation
     * directly into orientation.
     */
    public static final int HORIZONTAL = 2;
    /**
     * REVERSE and POSITIVE are the values written into direction and currentDirection, and so the
     * "direction" sent with each request.
     */
    public static final int REVERSE = 0;
    public static final int POSITIVE = 1;
    public static final int VERTICAL = 1;
    public static final int PROVINCE = 2;
    public static final int REQUEST_CODE_PROVINCE = 102;
    public static final int CHOOSE_SPECIFICATION = 2;
    /**
     * Current orientation code, taken first from the intent (default VERTICAL) and later from
     * configuration changes; passed to both adapters and read by setLayoutParams.
     */
    private int orientation;
    // 是否某一列的listivew停止滚动
    private boolean isLeftScrollStop = true;
    /**
     * The right list's counterpart of isLeftScrollStop. While it is false, the right list's
     * onScroll keeps dragging the left list along.
     */
    private boolean isRightScrollStop = true;
    /**
     * When true, GetAgreement sends empty strings for "pros" and "companys" and shows the
     * whole-country label. It is set only when a region confirm includes the entry whose code is
     * "1".
     */
    private boolean isWholeCountry;
    /**
     * When true, "brds" and "specs" go out as empty strings. It is set when a spec confirm
     * includes an entry with a null spec code.
     */
    private boolean isWholeSpecifications;
    private View shadowView;
    /**
     * Adapter for the fixed left column. It is built with the flag false, while the right adapter
     * gets true; onConfigurationChanged replaces both.
     */
    private AdapterIndustrialAgreementReport left_adapter;
    private ListView lv_left_listview;
    private AutoLoadListView lv_right_listView;
    /**
     * Names of the visible columns, shared with both adapters and the column dialog. It starts
     * with "协议总量" only. Its size decides in setLayoutParams whether the landscape width rules
     * apply.
     */
    private ArrayList<String> name_checked_list = new ArrayList<>();
    /**
     * Values collected from the time picker in setTime. The old pair holds the last accepted
     * range, so that a cancel or an invalid range can put the picker back.
     */
    private String mstarTime;
    private String mendTime;
    private String oldStarTime = "";
    private String oldEndTime = "";
    private int chosechoseType;
    private String mchosedTime;
    private TimePickerDialogUtilsNew dialogUtil = new TimePickerDialogUtilsNew();
    /**
     * Items behind the display-mode popup; their order gives mode its meaning (0 province, 1 city,
     * 2 brand, 3 specifications).
     */
    private List<SearchTimeBean> listSearchTime;
    /**
     * Every half-year loaded so far, added to page by page and never cleared. AgreementReportPop's
     * callback turns a chosen index back into a value through this list.
     */
    private ArrayList<HalfYear> YearList = new ArrayList<>();
    /**
     * Half-year built from the maxYear extra. It decides which item is checked when the half-year
     * adapter is first created.
     */
    private HalfYear halfYear;
    /**
     * Total count from the last half-year response; passed to the half-year popup together with
     * its adapter.
     */
    private int Total;
    private String maxYear = "";
    private RecyclerPopupAdapter<HalfYear> adapterYear;
    private RecyclerPopupWindow recyclerPopupWindow;
    /**
     * One-based page numbers: pageIndex for report rows, yearPageIndex for the half-year list.
     * pageSize (30) is the row count requested per report page.
     */
    private int pageIndex = 1;
    private int yearPageIndex = 1;
    private int pageSize = 30;
    private JSONArray pros;
    private JSONArray companys;
    private JSONArray specs;
    /**
     * Sort state for header taps. currentCliclId remembers which header was tapped last (0 at
     * first), and currentDirection flips only when the same header is tapped again.
     */
    private int currentDirection;
    private ListPopupAdapter<SearchTimeBean> popupAdapter;
    private String[] displayModes;
    /**
     * Set once each request first succeeds and never reset. hideLoading needs all four to be true
     * before it closes the dialog.
     */
    private boolean isGetAgreementFinish;
    private boolean isGetSemiAnnualListFinish, isGetSFCompanyListFinish, isGetBPSpecListFinish;
    /**
     * Column-chooser dialog. It is kept so that onConfigurationChanged can rebuild it if it is
     * showing during rotation.
     */
    private DialogDataAnalysisBuyingAndSelling dialog = null;
    private AgreementReportPop agreementReportPop;
    /**
     * Every report row loaded so far across pages; cleared when page 1 arrives. Adapters rebuilt
     * on rotation are seeded from it, so loaded rows survive.
     */
    private ArrayList<AgreementInfo> allAgreementInfosList = new ArrayList<>();
    private int currentCliclId = 0;
    /**
     * Created in onResume. The report callbacks use it to stop the refresh spinner and close
     * load-more, and onDestroy releases it.
     */
    private SwipeHelper swipeHelper;

    /**
     * Binds the summary header cells. It must run before initViews, because initViews calls
     * setLayoutParams and initDate, which use llTotalAgreement, llTitle and tvHalfYear.
     */
    void findView() {
        tvHalfYear = ( TextView ) findViewById( R.id.tv_half_year );
        llMainTitleHeight = ( LinearLayout ) findViewById( R.id.ll_main_title_height );
        llTotalAgreementKua = ( LinearLayout ) findViewById( R.id.ll_total_agreement_kua );
        tvSurplusRate = ( TextView ) findViewById( R.id.tv_surplus_rate );
        tvImplementCount = ( TextView ) findViewById( R.id.tv_implement_count );
        tvSurplus = ( TextView ) findViewById( R.id.tv_surplus );
        tvTotalAgreementKua = ( TextView ) findViewById( R.id.tv_total_agreement_kua );
        llTotalAgreement = ( LinearLayout ) findViewById( R.id.ll_total_agreement );
        tvPlanSurplusRate = ( TextView ) findViewById( R.id.tv_plan_surplus_rate );
        tvPlanSurplus = ( TextView ) findViewById( R.id.tv_plan_surplus );
        tvPlanImplementCount = ( TextView ) findViewById( R.id.tv_plan_implement_count );
        tvTotalAgreement = ( TextView ) findViewById( R.id.tv_total_agreement );
        llTitle = ( LinearLayout ) findViewById( R.id.ll_title );
    }

    /**
     * The order matters here. The layout must be set before any findViewById. Views and listeners
     * are set up before the three lookups start. The receiver is registered early so broadcasts
     * from the popups are not lost.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView( R.layout.activity_industrial_agreement_report );
        findView();
        ImmersionStatus.getInstance().setStateColor( getActivity(), R.color.color_theme );
        showLoading( "" );
        initViews();
        addEventListener();
        registerBoradcastReceiver();
        GetSemiAnnualList();
        GetSFCompanyList();
        GetBPSpecList();
    }

    /**
     * A new SwipeHelper is bound on every resume. Report callbacks call swipeHelper, so they
     * expect this to have run first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lv_right_listView);
    }

    // 刷新
    @Override
    protected void loadList() {
        // Shows the loading dialog again, then restarts from page 1 through onRefresh. Once all
        // four flags are set, each later success closes the dialog straight away.
        super.loadList();
        showLoading( "" );
        onRefresh();
    }

    /**
     * Reads maxYear, orientation and maxData from the intent. It limits the date picker to
     * maxData's date, builds the display-mode popup and both adapters, and adds the click
     * listeners for the summary headers.
     */
    @Override
    protected void initViews() {
        super.initViews();
        maxYear = getIntent().getStringExtra( "maxYear" );
        orientation = getIntent().getIntExtra( "orientation", VERTICAL );
        maxData = getIntent().getStringExtra( "maxData" );
        Date date = TimeHelper.getDateByString( maxData );
        // Passes Date's year, month and day to the picker; the month is shifted up by one because
        // Date counts months from zero.
        dialogUtil.setMaxYear( date.getYear() );
        dialogUtil.setMaxMonth( date.getMonth() + 1 );
        dialogUtil.setMaxDay( date.getDate() );
        shadowView = findViewById( R.id.shadowView );
        name_checked_list.add( "协议总量" );
        displayModes = getResources().getStringArray(R.array.displayMode);
        listSearchTime = new ArrayList<>();
        listSearchTime.add(new SearchTimeBean( getString(R.string.province) ));
        listSearchTime.add(new SearchTimeBean( getString(R.string.city) ));
        listSearchTime.add(new SearchTimeBean( getString(R.string.brand) ));
        listSearchTime.add(new SearchTimeBean( getString(R.string.specifications) ));
        popupAdapter = new ListPopupAdapter<>(this);
        popupAdapter.setDataAndRefresh(listSearchTime, 0);
        popupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setMaxHeightPixels(500);
        title.setText(getString(R.string.industrial_agreement_report));
        Button btn1 = ( Button ) findViewById( R.id.btn1 );
        btn1.setOnClickListener( this );
        swipeRefreshLayout = ( SwipeRefreshLayout ) findViewById( R.id.swipeRefreshLayout );
        tv_display_mode = ( TextView ) findViewById( R.id.tv_display_mode );
        tv_serial_number = ( TextView ) findViewById( R.id.tv_serial_number );
        tv_display_mode_title = ( TextView ) findViewById( R.id.tv_display_mode_title );
        tv_select = ( TextView ) findViewById( R.id.tv_select );
        tv_agreement_year = ( TextView ) findViewById( R.id.tv_agreement_year );
        tv_specifications = ( TextView ) findViewById( R.id.tv_specifications );
        tv_region = ( TextView ) findViewById( R.id.tv_region );
        lv_left_listview = ( ListView ) findViewById( R.id.lv_left_listview );
        lv_right_listView = ( AutoLoadListView ) findViewById( R.id.swipe_target );
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Both adapters start with no data and share the same column list and screen width. The
        // boolean tells the right adapter apart from the left one.
        right_adapter = new AdapterIndustrialAgreementReport( getActivity (), null, true, orientation, width, name_checked_list );
        left_adapter = new AdapterIndustrialAgreementReport( getActivity (), null, false, orientation, width, name_checked_list );
        lv_right_listView.setAdapter( right_adapter );
        lv_left_listview.setAdapter( left_adapter );
        swipeRefreshLayout.setOnRefreshListener( this );
        // Must run after tv_agreement_year is bound above, because GetHalfYear writes its label.
        halfYear = GetHalfYear();
        recyclerPopupWindow = new RecyclerPopupWindow(this, shadowView, true);
        setLayoutParams();
        // Footer added to the left list only and hidden at first. The right list's onScroll shows
        // it once the right list's loading footer reaches TheEnd.
        footer_view = LayoutInflater.from( getActivity() ).inflate( R.layout.footer_view_market_price_report, null );
        lv_left_listview.addFooterView( footer_view );
        footer_view.setVisibility( View.GONE );
        findViewById( R.id.tv_total_agreement ).setOnClickListener(this);
        findViewById( R.id.tv_total_agreement_kua ).setOnClickListener(this);
        findViewById( R.id.tv_half_year ).setOnClickListener(this);
        findViewById( R.id.tv_plan_implement_count ).setOnClickListener(this);
        findViewById( R.id.tv_plan_surplus ).setOnClickListener(this);
        findViewById( R.id.tv_plan_surplus_rate ).setOnClickListener(this);
        findViewById( R.id.tv_implement_count ).setOnClickListener(this);
        findViewById( R.id.tv_surplus ).setOnClickListener(this);
        findViewById( R.id.tv_surplus_rate ).setOnClickListener(this);
        initDate();
    }

    /**
     * 初始化时间
     */
    public void initDate() {
        // Picks the current half-year from the device clock. Months 7–12 give suffix "2" and the
        // second-half label; months 1–6 give "1" and the first-half label.
        Calendar c = Calendar.getInstance();
        int year_now = c.get( Calendar.YEAR );
        int month = c.get( Calendar.MONTH ) + 1;
        year = month > 6 ? year_now + "2" : year_now + "1";
        tvHalfYear.setText( month > 6 ? year_now + "下半年" : year_now + "上半年" );
        startTime = "";
        endTime = "";
        // Sets the picker's default range to the first of January of maxData's year through
        // maxData's own date, taken as the text before "T". For example, "YYYY-MM-DDThh:mm" gives
        // "YYYY-01-01" to "YYYY-MM-DD".
        oldStarTime = maxData.substring( 0, 4 ) + "-01-01";
        oldEndTime = maxData.split( "T" )[0];
        dialogUtil.setStarTime( maxData.substring( 0, 4 ) + "-01-01" );
        dialogUtil.setEndTime( maxData.split( "T" )[0] );
    }

    /**
     * 监听事件
     */
    public void addEventListener() {
        // Wires the filter labels to onClick and sets up two-way scroll syncing. The right list
        // has an inline listener that also drives load-more; the left list uses MyScrollListener.
        lv_right_listView.setOnLoadMoreListener( this );
        tv_select.setOnClickListener( this );
        tv_agreement_year.setOnClickListener( this );
        tv_specifications.setOnClickListener( this );
        tv_region.setOnClickListener( this );
        tv_display_mode.setOnClickListener( this );
        MyScrollListener mListener = new MyScrollListener();
        // This listener replaces the one the right list would otherwise run, so it repeats the
        // load-more trigger itself, further down.
        lv_right_listView.setOnScrollListener( new AbsListView.OnScrollListener() {

            @TargetApi(21)
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isRightScrollStop = true;
                } else {
                    isRightScrollStop = false;
                }
                // On idle or a touch drag, copies the right list's first visible position and its
                // top pixel offset onto the left list, so the rows line up.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    View c = view.getChildAt(0);
                    if (c == null) {
                        return;
                    }
                    // 顶部的距离
                    int top = c.getTop();
                    // 最顶部显示的Item的位置,Position
                    int position = view.getFirstVisiblePosition();
                    lv_left_listview.setSelectionFromTop(position, top);
                }
            }

            @TargetApi(21)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Keeps the left footer in step with the right list's end state, so both lists end
                // with a footer once all pages are in.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    footer_view.setVisibility( View.VISIBLE );
                } else {
                    footer_view.setVisibility( View.GONE );
                }
                // During a fling the state stays non-idle, so the left list follows on every
                // scroll frame. When the left list is moved this way its own flag stays true, so
                // it does not push back.
                if (!isRightScrollStop) {
                    View c = view.getChildAt(0);
                    if (c != null) {
                        int top = c.getTop();
                        lv_left_listview.setSelectionFromTop(firstVisibleItem, top);
                    }
                }
                // Returns early while a page is loading or after the last page, so a single scroll
                // cannot start more than one request.
                if (lv_right_listView.mLoadingFooter.getState() == LoadingFooter.State.Loading || lv_right_listView
                                                                                                         .mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Loads more when the last item is visible and the list holds real rows, not just
                // header and footer views. For example, 30 rows plus 1 footer give totalItemCount
                // 31; first visible 20 with 11 visible reaches 31, so the next page is asked for.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && totalItemCount != lv_right_listView.getHeaderViewsCount() + lv_right_listView
                                                                                                                                                                   .getFooterViewsCount()) {
                    if (lv_right_listView.mLoadMoreListener != null) {
                        lv_right_listView.mLoadingFooter.setState( LoadingFooter.State.Loading );
                        lv_right_listView.mLoadMoreListener.onLoadMore();
                    }
                }
            }

        } );
        lv_left_listview.setOnScrollListener(mListener);

    }

    /**
     * Handles two local actions. The "Update" action carries the chosen HalfYear in "data" and its
     * index in "pos". It updates the label, the year key, the selection in the popup and in
     * AgreementReportPop, then reloads and closes the half-year popup. The "UpdateView" action
     * carries the new list of visible column names.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals( "ActivityIndustrialAgreementReportUpdate" )) {
                HalfYear halfYear = ( HalfYear ) intent.getSerializableExtra( "data" );
                int pos = intent.getIntExtra("pos",0);
                List<HalfYear> halfYears_list = new ArrayList<>();
                halfYears_list.add(halfYear);
                tvHalfYear.setText( halfYear.getText() );
                year = halfYear.getValue();
                // agreementReportPop and adapterYear exist only after the first half-year page has
                // loaded, so this branch depends on that request having succeeded.
                agreementReportPop.setYearsIndex(pos);
                adapterYear.setListCheckedPosition(pos);
                adapterYear.notifyDataSetChanged();
                loadList();
                recyclerPopupWindow.dismiss();
            } else if (action.equals( "ActivityIndustrialAgreementReportUpdateView" )) {
                ArrayList<String> name_checked_list = ( ArrayList<String> ) intent.getSerializableExtra( "data" );
                updateView( name_checked_list );
            }

        }
    };

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        // The same receiver instance is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction( "ActivityIndustrialAgreementReportUpdate" );
        myIntentFilter.addAction( "ActivityIndustrialAgreementReportUpdateView" );
        myIntentFilter.addAction( "34" );
        getActivity().registerReceiver( mBroadcastReceiver, myIntentFilter );
    }

    /**
     * 按选中的列更新显示
     */
    public void updateView(ArrayList<String> ll) {
        // Replaces the shared column list and shows or hides the two total-column headers to match
        // it. It then recalculates widths, because setLayoutParams branches on the list's size.
        name_checked_list = ll;
        right_adapter.setName_checked_list( ll );
        right_adapter.notifyDataSetChanged();
        if (ll.contains( "协议总量" )) {
            llTotalAgreement.setVisibility( View.VISIBLE );
        } else {
            llTotalAgreement.setVisibility( View.GONE );
        }
        if (ll.contains( "协议总量(跨)" )) {
            llTotalAgreementKua.setVisibility( View.VISIBLE );
        } else {
            llTotalAgreementKua.setVisibility( View.GONE );
        }

        setLayoutParams();
    }

    /**
     * 获取行业协议报表数据
     */
    public void GetAgreement() {
        // Builds one request from all current filters and the page number. Regions and specs go
        // out either as empty strings (the whole-scope flags) or as JSON arrays made by
        // serializing the code lists with Gson.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isWholeCountry) {
                tv_region.setText( "全国" );
                jsonObject.put( "pros", "" );
                jsonObject.put( "companys", "" );
            } else {
                pros = new JSONArray( GsonHelper.getGson().toJson( pros_list ) );
                companys = new JSONArray( GsonHelper.getGson().toJson( companys_list ) );
                if (StringHelper.isNotEmpty( regionStr )) {
                    // Strips the trailing comma from the joined names, so "A,B," is shown as
                    // "A,B". The label is left unchanged when no names were collected.
                    tv_region.setText( regionStr.substring( 0, regionStr.length() - 1 ) );
                }
                jsonObject.put( "pros", pros );
                jsonObject.put( "companys", companys );
            }
            if (isWholeSpecifications) {
                tv_specifications.setText( "全部规格" );
                jsonObject.put( "brds", "" );
                jsonObject.put( "specs", "" );
            } else {
                specs = new JSONArray( GsonHelper.getGson().toJson( specs_list ) );
                if (StringHelper.isNotEmpty( specificationStr )) {
                    tv_specifications.setText( specificationStr.substring( 0, specificationStr.length() - 1 ) );
                }
                // "brds" is always sent empty; only "specs" carries the spec selection.
                jsonObject.put( "brds", "" );
                jsonObject.put( "specs", specs );
            }
            jsonObject.put( "mode", mode );
            jsonObject.put( "year", year );
            jsonObject.put( "starttime", startTime );
            jsonObject.put( "endtime", endTime );
            jsonObject.put( "sort", sort );
            jsonObject.put( "direction", direction );
            jsonObject.put( "pageIndex", pageIndex );
            jsonObject.put( "pageSize", pageSize );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = APIConstant.GetAgreement;
        OkHttpUtils.postString().url( url ).mediaType( MediaType.parse( getString( R.string.media_type ) ) ).content( jsonObject
                .toString() ).build().execute( new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Steps the page number back after a failed load-more, so the next scroll asks for
                // the same page again. For example, page 3 fails, pageIndex goes back to 2, and
                // the next onLoadMore sends 3 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissDialog();
                swipeHelper.onComplete();
                setEmptyView( lv_right_listView, "0", ( ViewGroup )swipeRefreshLayout.getParent() );
                showExitDialog( R.string.network_not_activated );
            }

            @Override
            public void onResponse(String response) {
                swipeHelper.onComplete();
                ResponseUtil.dealResponse( getActivity(), response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Marks the report as loaded and turns the filter labels back on;
                        // isEnableClick(false) turned them off when load-more started.
                        isGetAgreementFinish = true;
                        isEnableClick(true);
                        hideLoading ();
                        // A null or empty items string is parsed as "[]", so the adapters receive
                        // an empty page instead of a parse failure.
                        items = StringHelper.isEmpty( items ) ? "[]" : items;
                        ArrayList<AgreementInfo> agreementInfos_list = GsonHelper.getGson().fromJson( items, new
                                TypeToken<ArrayList<AgreementInfo>>() {}.getType() );
                        // Page 1 starts a new result set, so the rows kept for rotation are
                        // cleared before the new rows are added.
                        if (pageIndex == 1) {
                            allAgreementInfosList.clear();
                        }
                        allAgreementInfosList.addAll(agreementInfos_list);
                        right_adapter.setDatas( pageIndex, agreementInfos_list );
                        left_adapter.setDatas( pageIndex, agreementInfos_list );
                        // Passes the page, page size and server total to SwipeHelper, which uses
                        // them to decide whether more pages can follow.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showExitDialog( msg );
                    }
                } );
                // Runs after every response, whatever the outcome, so the empty view matches what
                // the right list now holds.
                setEmptyView( lv_right_listView, "0", ( ViewGroup )swipeRefreshLayout.getParent() );// 空视图
            }
        } );
    }

    /**
     * Closes the shared loading dialog only when the report and all three lookups have succeeded
     * at least once. Whichever finishes last is the one that closes it.
     */
    public void hideLoading () {
        if (isGetAgreementFinish && isGetBPSpecListFinish && isGetSFCompanyListFinish && isGetSemiAnnualListFinish) {
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick( v );
        switch (v.getId()) {

            case R.id.tv_region:
                // The region and spec popups close each other, and tapping a label again toggles
                // its own popup.
                if (popupWindowListViewSpec != null) {
                    popupWindowListViewSpec.dismiss();
                }
                if (popupWindowListViewCompany != null) {
                    if (popupWindowListViewCompany.isShowing()) {
                        popupWindowListViewCompany.dismiss();
                    } else {
                        popupWindowListViewCompany.showAsDropDown( tv_region, 0, 3 );
                    }
                }
                break;
            case R.id.tv_specifications:
                if ( null != popupWindowListViewCompany) {
                    popupWindowListViewCompany.dismiss();
                }
                if (null != popupWindowListViewSpec) {
                    if (popupWindowListViewSpec.isShowing()) {
                        popupWindowListViewSpec.dismiss();
                    } else {
                        popupWindowListViewSpec.showAsDropDown( tv_specifications, 0, 3 );
                    }
                }
                break;
            case R.id.tv_display_mode:
                if ( null != popupWindowListViewCompany) {
                    popupWindowListViewCompany.dismiss();
                }
                if (null != popupWindowListViewSpec) {
                    popupWindowListViewSpec.dismiss();
                }
                // The display-mode popup is built in initViews, so unlike the other popups it
                // needs no null check.
                popupWindow.showAsDropDown(tv_display_mode, 0, 1);
                break;
            case R.id.tv_half_year:
                if (null != popupWindowListViewCompany) {
                    popupWindowListViewCompany.dismiss();
                }
                if (null != popupWindowListViewSpec) {
                    popupWindowListViewSpec.dismiss();
                }
                // adapterYear is created on the first successful half-year page, so the popup
                // cannot open before then. The load-more callback asks for the next half-year
                // page.
                if (adapterYear != null) {
                    recyclerPopupWindow.setAdapter(Total, adapterYear, listenerYear, new RecyclerPopupWindow.PopListLoadMore() {
                        @Override
                        public void LoadDate() {
                            GetSemiAnnualList();
                        }
                    } );
                    recyclerPopupWindow.showAsDropDown( tvHalfYear, 0, 1 );
                }
                break;
            case R.id.tv_select:
                // agreementReportPop is created in the half-year callback, so this tap relies on
                // that request having succeeded.
                agreementReportPop.showPopu();
                break;
            case R.id.tv_agreement_year:
                if (null != popupWindowListViewCompany) {
                    popupWindowListViewCompany.dismiss();
                }
                if (null != popupWindowListViewSpec) {
                    popupWindowListViewSpec.dismiss();
                }
                // Same half-year popup as the tv_half_year case, anchored under this label
                // instead. listenerYear's callbacks are empty; the code here that applies a choice
                // and closes the popup is the receiver's "Update" branch.
                if (adapterYear != null) {
                    recyclerPopupWindow.setAdapter(Total, adapterYear, listenerYear, new RecyclerPopupWindow.PopListLoadMore() {
                        @Override
                        public void LoadDate() {
                            GetSemiAnnualList();
                        }
                    } );
                    recyclerPopupWindow.showAsDropDown( tv_agreement_year, 0, 1 );

                }
                break;

            case R.id.tv_total_agreement:
            case R.id.tv_total_agreement_kua:
                // Opens the column chooser with the current column list and this activity's tag
                // string.
                dialog = new DialogDataAnalysisBuyingAndSelling( this, name_checked_list, "ActivityIndustrialAgreementReport" );
                dialog.setCanceledOnTouchOutside( false );
                dialog.show();
                break;

            // The six sort headers share one pattern. Tapping a new header starts in REVERSE with
            // a down arrow; tapping the same header again flips the direction. Each header sends
            // its own sort code, "1" to "6". After clearing the other headers it reloads from page
            // 1.
            case R.id.tv_plan_implement_count:
                if (currentCliclId == R.id.tv_plan_implement_count) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_plan_implement_count;
                    currentDirection = REVERSE;
                }
                sort = "1";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    // setCompoundDrawables draws using the drawable's bounds, so the bounds are
                    // set to its natural size first; without them the arrow would not appear.
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanImplementCount.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanImplementCount.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvPlanImplementCount.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;
            case R.id.tv_plan_surplus:
                if (currentCliclId == R.id.tv_plan_surplus) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_plan_surplus;
                    currentDirection = REVERSE;
                }
                sort = "2";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanSurplus.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanSurplus.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvPlanSurplus.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;
            case R.id.tv_plan_surplus_rate:
                if (currentCliclId == R.id.tv_plan_surplus_rate) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_plan_surplus_rate;
                    currentDirection = REVERSE;
                }
                sort = "3";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanSurplusRate.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvPlanSurplusRate.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvPlanSurplusRate.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;
            case R.id.tv_implement_count:
                if (currentCliclId == R.id.tv_implement_count) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_implement_count;
                    currentDirection = REVERSE;
                }
                sort = "4";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvImplementCount.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvImplementCount.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvImplementCount.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;
            case R.id.tv_surplus:
                if (currentCliclId == R.id.tv_surplus) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_surplus;
                    currentDirection = REVERSE;
                }
                sort = "5";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvSurplus.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvSurplus.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvSurplus.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;

            case R.id.tv_surplus_rate:
                if (currentCliclId == R.id.tv_surplus_rate) {
                    if (currentDirection == REVERSE) {
                        currentDirection = POSITIVE;
                    } else {
                        currentDirection = REVERSE;
                    }
                } else {
                    currentCliclId = R.id.tv_surplus_rate;
                    currentDirection = REVERSE;
                }
                sort = "6";
                clearColorAndArrow();
                if (currentDirection == REVERSE) {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_down );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvSurplusRate.setCompoundDrawables( null, null, drawable, null );
                    direction = REVERSE;
                } else {
                    Drawable drawable = getResources().getDrawable( R.mipmap.arrow_straight_up );
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    tvSurplusRate.setCompoundDrawables( null, null, drawable, null );
                    direction = POSITIVE;
                }
                tvSurplusRate.setTextColor( getResources().getColor( R.color.black ) );
                loadList();
                break;

            case R.id.btn1:
                // Advances the font size around its three-step cycle; any other value would be
                // left as it is.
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

                    default:
                        break;
                }
                setLayoutParams();
                tv_serial_number.setTextSize( fontSize );
                tv_display_mode_title.setTextSize( fontSize );
                tvTotalAgreement.setTextSize( fontSize );
                tvTotalAgreementKua.setTextSize( fontSize );
                // Each sortable header shrinks by its own amount at each size. At 20, for example,
                // plan implement count becomes 12, plan surplus 14 and implement count 11; at 14,
                // every one becomes 11.
                if (fontSize == 17) {
                    tvPlanImplementCount.setTextSize( fontSize - 5 );
                } else if (fontSize == 20) {
                    tvPlanImplementCount.setTextSize( fontSize - 8 );
                } else {
                    tvPlanImplementCount.setTextSize( fontSize - 3 );
                }
                if (fontSize == 20) {
                    tvPlanSurplus.setTextSize( fontSize - 6 );
                } else {
                    tvPlanSurplus.setTextSize( fontSize - 3 );
                }
                if (fontSize == 20) {
                    tvPlanSurplusRate.setTextSize( fontSize - 6 );
                } else {
                    tvPlanSurplusRate.setTextSize( fontSize - 3 );
                }
                if (fontSize == 17) {
                    tvImplementCount.setTextSize( fontSize - 6 );
                } else if (fontSize == 20) {
                    tvImplementCount.setTextSize( fontSize - 9 );
                } else {
                    tvImplementCount.setTextSize( fontSize - 3 );
                }
                if (fontSize == 20) {
                    tvSurplus.setTextSize( fontSize - 8 );
                } else if (fontSize == 17) {
                    tvSurplus.setTextSize( fontSize - 5 );
                } else {
                    tvSurplus.setTextSize( fontSize - 3 );
                }

                if (fontSize == 20) {
                    tvSurplusRate.setTextSize( fontSize - 8 );
                } else if (fontSize == 17) {
                    tvSurplusRate.setTextSize( fontSize - 5 );
                } else {
                    tvSurplusRate.setTextSize( fontSize - 3 );
                }
                // Both adapters receive the new size and are redrawn, so the rows match the
                // headers.
                left_adapter.setFontSize( fontSize );
                right_adapter.setFontSize( fontSize );
                left_adapter.notifyDataSetChanged();
                right_adapter.notifyDataSetChanged();
                break;

        }

    }

    /**
     * 清除排序列的颜色和箭头
     */
    public void clearColorAndArrow() {
        // Resets all six sortable headers to the title colour and removes their arrows, so only
        // the header tapped last stays marked.
        tvPlanImplementCount.setTextColor( getResources().getColor( R.color.color_title ) );
        tvPlanSurplus.setTextColor( getResources().getColor( R.color.color_title ) );
        tvPlanSurplusRate.setTextColor( getResources().getColor( R.color.color_title ) );
        tvImplementCount.setTextColor(  getResources().getColor( R.color.color_title ) );
        tvSurplus.setTextColor( getResources().getColor( R.color.color_title ) );
        tvSurplusRate.setTextColor( getResources().getColor( R.color.color_title ) );

        tvPlanImplementCount.setCompoundDrawables( null, null, null, null );
        tvPlanSurplus.setCompoundDrawables( null, null, null, null );
        tvPlanSurplusRate.setCompoundDrawables( null, null, null, null );
        tvImplementCount.setCompoundDrawables( null, null, null, null );
        tvSurplus.setCompoundDrawables( null, null, null, null );
        tvSurplusRate.setCompoundDrawables( null, null, null, null );

    }


    /**
     * Turns the maxYear extra into a labelled HalfYear from the text after its first four
     * characters. For example, "YYYY1" gives the first-half label and "YYYY2" the second-half
     * label. The same label is also written to tv_agreement_year.
     */
    private HalfYear GetHalfYear() {
        HalfYear halfYear = new HalfYear();
        switch (maxYear.substring( 4, maxYear.length() )) {
            case "1":
                halfYear.setText( maxYear.substring( 0, 4 ) + "上半年" );
                halfYear.setValue( maxYear );
                tv_agreement_year.setText( maxYear.substring( 0, 4 ) + "上半年" );
                break;
            case "2":
                halfYear.setText( maxYear.substring( 0, 4 ) + "下半年" );
                halfYear.setValue( maxYear );
                tv_agreement_year.setText( maxYear.substring( 0, 4 ) + "下半年" );
                break;
        }
        return halfYear;
    }


    /**
     * 获取产业协议半年列表数据
     */
    public void GetSemiAnnualList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for up to 998 half-years per page, starting at yearPageIndex.
            jsonObject.put( "pageIndex", yearPageIndex );
            jsonObject.put( "pageSize", 998 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetYear;
        OkHttpUtils.postString().url( url ).mediaType( MediaType.parse( getString( R.string.media_type ) ) ).content( jsonObject
                .toString() ).build().execute( new MyStringCallback( getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                isGetSemiAnnualListFinish = true;
                hideLoading();
                ArrayList<HalfYear> list = GsonHelper.getGson().fromJson( items, new TypeToken<ArrayList<HalfYear>>() {}.getType() );
                Total = total;
                // Each page is added to YearList. Only the first page creates the adapter and
                // checks the entry whose value matches the half-year from maxYear; later pages
                // just refresh the same adapter.
                YearList.addAll( list );
                if (yearPageIndex == 1) {
                    adapterYear = new RecyclerPopupAdapter<HalfYear>( ActivityIndustrialAgreementReport.this, YearList, true );
                    for (HalfYear t : YearList) {
                        if (halfYear.getValue().equals( t.getValue() )) {
                            adapterYear.checkItem( t );
                        }
                    }
                }
                adapterYear.notifyDataSetChanged();
                adapterYear.LoadMore( total, pageSize );
                // Moves to the next page so the popup's load-more callback asks for new items.
                yearPageIndex++;
                // AgreementReportPop is rebuilt after every page over the whole YearList. Its
                // callback turns a chosen mode index and year index into mode, year and the mode
                // title, then reloads.
                agreementReportPop = new AgreementReportPop( tv_select, YearList, year, ActivityIndustrialAgreementReport.this, new AgreementReportPop.ChosedData() {

                    @Override
                    public void chosedData(int variableDisplayModeIndex, int variableYearsIndex) {
                        mode = variableDisplayModeIndex;
                        year = YearList.get( variableYearsIndex ).getValue();
                        tv_display_mode_title.setText( displayModes[variableDisplayModeIndex] );
                        loadList();
                    }
                } );
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                showExitDialog( msg );
            }
        } ) );
    }

    private void GetSFCompanyList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Requests the company tree with these two fixed flags; the response items are also
            // handed whole to the region popup.
            jsonObject.put( "IsTransaction", 1 );
            jsonObject.put( "IsMarketPricer", 0 );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetSFCompanyList;
        OkHttpUtils.postString().url( url ).mediaType( MediaType.parse( getString( R.string.media_type ) ) ).content( jsonObject
                .toString() ).build().execute( new MyStringCallback( getActivity(), new DealCallBacks() {

            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                isGetSFCompanyListFinish = true;
                hideLoading();
                ArrayList<SFCompanyInfo> sfCompanyInfos_list = GsonHelper.getGson().fromJson( items, new TypeToken<ArrayList<SFCompanyInfo>>
                                                                                                              () {}.getType() );
                // Builds the default scope from the tree. Level-"1" entries count as provinces,
                // and their children are added as companies. Any other level except "0" is added
                // as a company, and level-"0" entries are skipped.
                for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                    if (sfCompanyInfo.getLev().equals( "1" )) {
                        pros_default_list.add( sfCompanyInfo.getCode() );
                        if (sfCompanyInfo.getChildlist() != null && sfCompanyInfo.getChildlist().size() > 0) {
                            for (SFCompanyInfo companyInfo : sfCompanyInfo.getChildlist()) {
                                companys_default_list.add( companyInfo.getCode() );
                            }
                        }
                    } else {
                        if (!sfCompanyInfo.getLev().equals( "0" )) {
                            companys_default_list.add( sfCompanyInfo.getCode() );
                        }
                    }
                }
                // The first report is sent with every default province and company selected.
                pros_list.addAll(pros_default_list);
                companys_list.addAll(companys_default_list);
                popupWindowListViewCompany = new ListViewPopupWindow( ActivityIndustrialAgreementReport.this, items, APPConstants.TYPE_DATA_ANALYSIS_COMPANY, false );
                popupWindowListViewCompany.setListener( new ListViewPopupWindow.Listener() {
                    @Override
                    public void onConfirm(List list) {
                        pros_list.clear();
                        companys_list.clear();
                        regionStr = "";
                        isWholeCountry = false;
                        // Rebuilds the region scope from the popup's checked entries. The entry
                        // with code "1" sets the whole-country flag, and entries that have
                        // children become provinces.
                        ArrayList<SFCompanyInfo> sfCompanyInfos_list = ( ArrayList<SFCompanyInfo> ) list;
                        for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                            if(sfCompanyInfo.getCode().equals( "1" )) {
                                isWholeCountry = true;
                                continue;
                            } else {
                                if (sfCompanyInfo.getChildren() == null || sfCompanyInfo.getChildren().isEmpty()) {
                                    continue;
                                }
                                pros_list.add(sfCompanyInfo.getCode());
                                regionStr = regionStr + sfCompanyInfo.getName() + ",";
                            }
                        }
                        // Second pass over entries without children. With no provinces chosen,
                        // every such entry becomes a company. Otherwise an entry is skipped only
                        // when its parent is a chosen province and its level is not "2". For
                        // example, a level-"3" child of a chosen province is skipped, but a
                        // level-"2" child is still added.
                        for (SFCompanyInfo sfCompanyInfo : sfCompanyInfos_list) {
                            if (sfCompanyInfo.getChildren() == null || sfCompanyInfo.getChildren().size() == 0) {
                            } else {
                                continue;
                            }
                            if (pros_list == null || pros_list.size() == 0) {
                                companys_list.add( sfCompanyInfo.getCode() );
                                regionStr = regionStr + sfCompanyInfo.getName() + ",";
                            } else {
                                if (pros_list.contains( sfCompanyInfo.getPId() ) && !sfCompanyInfo.getLev().equals( "2" )) {

                                } else {
                                    companys_list.add( sfCompanyInfo.getCode() );
                                    regionStr = regionStr + sfCompanyInfo.getName() + ",";
                                }
                            }

                        }
                        loadList();
                    }
                } );
                // This call sends the first report request, so the report waits for the company
                // tree; the first loadList therefore runs only after this lookup succeeds.
                loadList();
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                showExitDialog( msg );
            }
        } ) );
    }

    private void GetBPSpecList() {
        String url = APIConstant.GetBPSpecList;
        // A plain GET; the response items are handed to the spec popup as they are.
        OkHttpUtils.get().url( url ).build().execute( new MyStringCallback( getActivity(), new DealCallBacks() {

            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                isGetBPSpecListFinish = true;
                hideLoading();
                popupWindowListViewSpec = new ListViewPopupWindow( ActivityIndustrialAgreementReport.this, items, CHOOSE_SPECIFICATION,
                        false );
                popupWindowListViewSpec.setListener( new ListViewPopupWindow.Listener() {
                    @Override
                    public void onConfirm(List list) {
                        specs_list.clear();
                        specificationStr = "";
                        isWholeSpecifications = false;
                        ArrayList<BPSpecInfo> bpSpecInfos_list = ( ArrayList<BPSpecInfo> ) list;
                        // An entry with a null spec code stands for all specs and only sets the
                        // flag. The other entries add their code and their name, which is joined
                        // with a trailing comma for the label.
                        for (BPSpecInfo bpSpecInfo : bpSpecInfos_list) {
                            if(bpSpecInfo.getSpeccode() == null) {
                                isWholeSpecifications = true;
                                continue;
                            }
                            specs_list.add( bpSpecInfo.getSpeccode() );
                            specificationStr = specificationStr + bpSpecInfo.getSpecname() + ",";
                        }
                        loadList();
                    }
                } );
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                showExitDialog( msg );
            }
        } ) );
    }

    /**
     * 设置时间
     */
    private void setTime() {
        // Opens the range picker. The first callback stores the start date (type 0) or the end
        // date (type 1). The confirm callback checks the range, applies it to startTime and
        // endTime, and reloads.
        dialogUtil.choseTimeSlotDialog( getActivity(), true, new TimePickerDialogUtilsNew.choseTime() {
            @Override
            public void hourAndMin(int year, int month, int day, String chosedTime, int choseType) {
                chosechoseType = choseType;
                mchosedTime = chosedTime;
                switch (chosechoseType) {
                    case 0: // 开始时间
                        mstarTime = mchosedTime;
                        break;
                    case 1: // 结束时间
                        mendTime = mchosedTime;
                        break;
                }
            }
        }, new DialogUtils.DialogCallBack() {
            @Override
            public void ok() {
                chosechoseType = 0;
                // If no end date was picked, maxData's date part is used as the end.
                if (TextUtils.isEmpty( mendTime )) {
                    Calendar calendar = Calendar.getInstance();
                    int mYear = calendar.get( Calendar.YEAR );
                    int mMonth = calendar.get( Calendar.MONTH ) + 1;
                    int mDay = calendar.get( Calendar.DAY_OF_MONTH );
                    String mMonth_str = "";
                    if (mMonth < 10) {
                        mMonth_str = "0" + mMonth;
                    } else {
                        mMonth_str = mMonth + "";
                    }
                    String mDay_str = "";
                    if (mDay < 10) {
                        mDay_str = "0" + mDay;
                    } else {
                        mDay_str = "" + mDay;
                    }
                    mendTime = maxData.split( "T" )[0];
                    oldEndTime = maxData.split( "T" )[0];
                }
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
                Date startDate = null;
                Date endDate = null;

                try {
                    startDate = sdf.parse( mstarTime );
                    endDate = sdf.parse( mendTime );
                    long startL = startDate.getTime();
                    long endL = endDate.getTime();
                    long between = (endL - startL);
                    // 得到两者的毫秒数
                    if (between < 0) {
                        ToastUtil.showToast(R.string.start_time_need_before_end_time);

                        dialogUtil.setStarTime( oldStarTime );
                        dialogUtil.setEndTime( oldEndTime );
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The range is saved as the new fallback, so a later cancel or invalid choice goes
                // back to it.
                oldStarTime = mstarTime;
                oldEndTime = mendTime;
                dialogUtil.setStarTime( mstarTime );
                dialogUtil.setEndTime( mendTime );
                startTime = mstarTime;
                endTime = mendTime;
                loadList();
            }

            @Override
            public void cancel() {
                // Cancelling puts the picker back to the last accepted range and leaves the report
                // as it is.
                dialogUtil.setStarTime( oldStarTime );
                dialogUtil.setEndTime( oldEndTime );
            }
        } );

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code is handled; the report reloads on every return, whatever the result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            }

        }
        loadList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tag", 1);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and loadList both come here, resetting the page so the success callback
        // replaces the rows instead of appending.
        pageIndex = 1;
        GetAgreement();
    }

    @Override
    public void onLoadMore() {
        // Turns the filter labels off while the next page loads, so the filters cannot change in
        // the middle of paging. The success callback turns them back on.
        pageIndex ++;
        isEnableClick(false);
        GetAgreement();
    }

    public void isEnableClick (boolean isEanble) {
        tvHalfYear.setEnabled(isEanble);
        tv_region.setEnabled(isEanble);
        tv_specifications.setEnabled(isEanble);
        tv_select.setEnabled(isEanble);
    }

    /**
     * Handles rotation in place. The column dialog is rebuilt if it is showing, the new
     * orientation is stored and widths are recalculated. Both adapters are recreated over
     * allAgreementInfosList with the current font size, so loaded rows and the chosen size carry
     * over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = new DialogDataAnalysisBuyingAndSelling(ActivityIndustrialAgreementReport.this,
                    name_checked_list, "ActivityIndustrialAgreementReport" );
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        orientation = newConfig.orientation;
        setLayoutParams();
        right_adapter = new AdapterIndustrialAgreementReport( getActivity(), allAgreementInfosList, true, orientation, width,name_checked_list );
        left_adapter = new AdapterIndustrialAgreementReport( getActivity(), allAgreementInfosList, false, orientation, width,name_checked_list );
        left_adapter.setFontSize(fontSize);
        right_adapter.setFontSize(fontSize);
        lv_right_listView.setAdapter(right_adapter);
        lv_left_listview.setAdapter(left_adapter);
    }



    // 动态改变layoutprams
    public void setLayoutParams() {
        // Sets widths as fractions of the screen width. Landscape with more than one visible
        // column uses its own rules; everything else uses the second branch. For example, at 1000
        // px landscape with two columns and font 14: totals 600 each, title 200. In portrait at
        // font 14: title 300, totals 900.
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        if(orientation == HORIZONTAL && name_checked_list.size() > 1) {
            if(fontSize != 14) {
                llTotalAgreement.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.5), LinearLayout.LayoutParams
                                                                                                                .MATCH_PARENT));
                llTotalAgreementKua.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.6), LinearLayout.LayoutParams
                        .MATCH_PARENT));
                llTitle.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.3),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                llTotalAgreement.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.6), LinearLayout.LayoutParams
                        .MATCH_PARENT));
                llTotalAgreementKua.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.6), LinearLayout.LayoutParams
                        .MATCH_PARENT));
                llTitle.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.2),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }

        } else {
            if (fontSize != 14) {
                llTitle.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.4),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                llTotalAgreement.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.9), LinearLayout.LayoutParams
                        .MATCH_PARENT));
                llTotalAgreementKua.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.9), LinearLayout.LayoutParams
                        .MATCH_PARENT));
            } else {
                llTitle.setLayoutParams( new LinearLayout.LayoutParams( ( int ) (width * 0.3),
                                         LinearLayout.LayoutParams.MATCH_PARENT ) );
                // Landscape with a single visible column, at font 14, uses narrower total columns
                // (0.7) than portrait (0.9).
                if(orientation == HORIZONTAL) {
                    llTotalAgreement.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.7), LinearLayout.LayoutParams
                            .MATCH_PARENT));
                    llTotalAgreementKua.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.7), LinearLayout.LayoutParams
                            .MATCH_PARENT));
                } else {
                    llTotalAgreement.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.9), LinearLayout.LayoutParams
                            .MATCH_PARENT));
                    llTotalAgreementKua.setLayoutParams(new LinearLayout.LayoutParams( ( int ) (width * 0.9), LinearLayout.LayoutParams
                            .MATCH_PARENT));
                }
            }
        }
    }

    private RecyclerPopupWindow.Listener<HalfYear> listenerYear = new RecyclerPopupWindow.Listener<HalfYear>() {
        @Override
        public void onReset() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onConfirm(List<HalfYear> list) {
        }
    };
    private View footer_view;
    /**
     * Uses the tapped index as mode, so the order of listSearchTime fixes the meaning of mode. It
     * shows the chosen label in both the selector and the table title, reloads, and then closes
     * the popup.
     */
    private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListener = new ListPopupWindow.OnPopupItemClickListener() {

        @Override
        public void onItemClick(int position) {
            popupAdapter.setDataAndRefresh(listSearchTime, position);
            tv_display_mode.setText(popupAdapter.getItem(position).getData());
            tv_display_mode_title.setText( popupAdapter.getItem(position).getData() );
            mode = position;
            loadList();
            popupWindow.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Releases SwipeHelper from its views before unregistering the receiver added in
        // registerBoradcastReceiver.
        if ( null != swipeHelper) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lv_right_listView);
        }
        if ( null != mBroadcastReceiver) {
            getActivity().unregisterReceiver( mBroadcastReceiver );
        }
        super.onDestroy();
    }

    /**
     * Wraps one display-mode label so ListPopupAdapter can show it through getData.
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

    /**
     * Mirror of the right list's inline listener, with the roles swapped. It drives the right list
     * from the left list, and its flag lets only the list being scrolled lead, which keeps the two
     * from feeding back into each other.
     */
    private class MyScrollListener implements AbsListView.OnScrollListener {


        @TargetApi(21)
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isLeftScrollStop = true;
            } else {
                isLeftScrollStop = false;
            }
            // On idle or a touch drag, copies the left list's first visible position and top
            // offset onto the right list.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                View c = view.getChildAt(0);
                if (c == null) {
                    return;
                }
                // 顶部的距离
                int top = c.getTop();
                // 最顶部显示的Item的位置,Position
                int position = view.getFirstVisiblePosition();
                lv_right_listView.setSelectionFromTop(position, top);
            }
        }

        @TargetApi(21)
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // During a fling the left flag stays false, so the right list follows on every frame;
            // an empty list returns early.
            if (!isLeftScrollStop) {
                View c = view.getChildAt(0);
                if (c == null) {
                    return;
                }
                int top = c.getTop();
                lv_right_listView.setSelectionFromTop(firstVisibleItem, top);
            }
        }
    }
}
