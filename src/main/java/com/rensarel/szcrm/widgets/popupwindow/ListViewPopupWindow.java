/*
 * Builds a full-screen popup that lists hierarchical items parsed from a JSON string, can
 * pre-check some of them, and hands the checked items to a listener on confirm. Each constructor
 * stores its arguments and then calls initView. initView inflates the layout, settles the
 * selection value, creates the LevelAdapter and calls initData, which parses items into the bean
 * class chosen by type, loads them into the adapter and seeds its checked list. setData swaps in a
 * new JSON string and rebuilds through the same path. Parsed bean lists are cast to T, so T must
 * match the bean class for the given type.
 */
package com.rensarel.szcrm.widgets.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.adapter.attendance_manage.LevelItem;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.data_analysis.BPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.JPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.MarketPriceSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.bean.data_analysis.SalesAreaAndBcomInfo;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListViewPopupWindow<T extends LevelItem> extends PopupWindow implements View.OnClickListener {
    /**
     * Pushed to the adapter only when the selection value resolves to 3; otherwise it is never
     * read.
     */
    private int  limitSize;
    private Activity mContext;
    private LevelAdapter<T> levelAdapter;
    private String items;
    /**
     * Picks the bean class and the default checks in initData, and the toast shown in onClick.
     */
    private int type;
    /**
     * The first flag hides the bottom buttons and forces selection value 1; canChooseNull lets
     * confirm pass with nothing checked.
     */
    private boolean isActivityMarketPriceReport, canChooseNull;
    private Listener<T> listener;
    /**
     * Selection value handed to the adapter. It starts at 2, but initView overrides it, so only 3
     * survives from a constructor argument, and only without the report flag.
     */
    private int TYPE_MULTI_SELECT = 2;
    /**
     * Forwarded to the adapter when the selection value is 3, and it steers the default checks for
     * the BENPIN spec and JP company chart types. It stays zero unless the seven-argument
     * constructor is used.
     */
    private int mode;

    /**
     * Leaves limitSize and mode at zero and the selection value at 2 before initView resolves it.
     */
    public ListViewPopupWindow(Activity context
            , String items
            , int type
            , boolean isActivityMarketPriceReport) {
        mContext = context;
        this.items = items;
        this.type = type;
        this.isActivityMarketPriceReport = isActivityMarketPriceReport;
        initView();
    }

    /**
     * Sets the selection value and the limit; mode stays zero.
     */
    public ListViewPopupWindow(Activity context
                    , String items
                    , int type
                    , boolean isActivityMarketPriceReport
                    , int typeMultiSelect
            , int limitSize) {
        mContext = context;
        this.items = items;
        this.type = type;
        this.isActivityMarketPriceReport = isActivityMarketPriceReport;
        this.TYPE_MULTI_SELECT = typeMultiSelect;
        this.limitSize = limitSize;
        initView();
    }

    public ListViewPopupWindow(Activity context
            , String items
            , int type
            , boolean isActivityMarketPriceReport
            , int typeMultiSelect
            ,int limitSize, int mode) {
        mContext = context;
        this.items = items;
        this.type = type;
        this.isActivityMarketPriceReport = isActivityMarketPriceReport;
        this.TYPE_MULTI_SELECT = typeMultiSelect;
        this.limitSize = limitSize;
        this.mode = mode;
        initView();
    }

    /**
     * Without a listener, a successful confirm still dismisses the popup, but the checked items go
     * nowhere.
     */
    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * Defaults to false, so confirm with nothing checked is blocked unless this is enabled.
     */
    public void setCanChooseNull(boolean canChooseNull) {
        this.canChooseNull = canChooseNull;
    }

    public void initView() {
        // The activity's decor view is passed only to supply layout params; the view is not
        // attached to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_list_view, (ViewGroup) mContext
                .getWindow().getDecorView(), false);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_reset = (Button) view.findViewById(R.id.btn_reset);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        ListView lv_listview = (ListView) view.findViewById(R.id.lv_listview);
        LinearLayout ll_botton_bar = (LinearLayout) view.findViewById(R.id.ll_botton_bar);

        // Resolves the selection value. With the report flag it is always 1 and the bottom bar is
        // hidden. Otherwise any value other than 3 becomes 2, so a constructor value of 5 becomes
        // 2, and a value of 3 with the report flag becomes 1.
        if (isActivityMarketPriceReport) {
            TYPE_MULTI_SELECT = 1;
            ll_botton_bar.setVisibility(View.GONE);
        } else {
            if(TYPE_MULTI_SELECT != 3 ){
                TYPE_MULTI_SELECT = 2;
            }
            ll_botton_bar.setVisibility(View.VISIBLE);

        }
        // The limit, modular type and mode reach the adapter only when the resolved value is 3.
        levelAdapter = new LevelAdapter<>(mContext, R.layout.choose_brand_apecifications_item_layout, TYPE_MULTI_SELECT, null);
        if(TYPE_MULTI_SELECT == 3 ){
            levelAdapter.setLimitSize(limitSize);
            levelAdapter.setModularType(type);
            levelAdapter.setMode(mode);
        }
        lv_listview.setAdapter(levelAdapter);

        btn_confirm.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        // initData runs last, after the adapter exists and is attached to the list view.
        initData();
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        // Each branch parses items with Gson into the bean list for that type and loads it at
        // level 0 through getAllDataAndSetLevel; the casts to List<T> are unchecked.
        switch (type) {
            case APPConstants.TYPE_DATA_ANALYSIS_COMPANY:
                ArrayList<SFCompanyInfo> sfCompanyInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>() {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) sfCompanyInfos_list, 0, false, true);

                //选择市场价格上报 子项
                if (isActivityMarketPriceReport) {
                    // In report mode, clicking a row with no children broadcasts its code and name
                    // under the action ActivityMarketPriceReportUpdateMessage; clicking a row that
                    // has children sends nothing.
                    levelAdapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            SFCompanyInfo sfCompanyInfo = (SFCompanyInfo) levelAdapter.getItem(position);
                            if (sfCompanyInfo.getChildlist() == null || sfCompanyInfo.getChildlist().size() == 0) {
                                Intent mIntent = new Intent("ActivityMarketPriceReportUpdateMessage");
                                mIntent.putExtra("data", sfCompanyInfo.getCode());
                                mIntent.putExtra("text", sfCompanyInfo.getName());
                                mContext.sendBroadcast(mIntent);
                            }
                        }
                    });
                }
                break;
            case APPConstants.TYPE_DATA_ANALYSIS_BP_SPEC:
                // Wraps the parsed specs under one synthetic parent labelled 全部规格, so the adapter
                // gets a single root with every spec as its child.
                BPSpecInfo bpSpecInfo = new BPSpecInfo();
                bpSpecInfo.setSpecname("全部规格");
                ArrayList<BPSpecInfo> bpSpecInfo_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BPSpecInfo>>() {
                }.getType());
                bpSpecInfo.setChildlist(bpSpecInfo_list);
                ArrayList<BPSpecInfo> bpSpecInfos_list = new ArrayList<>();
                bpSpecInfos_list.add(bpSpecInfo);
                levelAdapter.getAllDataAndSetLevel((List<T>) bpSpecInfos_list, 0, false, true);
                break;
            case APPConstants.TYPE_DATA_ANALYSIS_JP_SPEC:
                ArrayList<JPSpecInfo> jpSpecInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<JPSpecInfo>>() {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) jpSpecInfos_list, 0, false, true);
                break;
            case APPConstants.TYPE_DATA_ANALYSIS_MARKET_SPEC:
                ArrayList<MarketPriceSpecInfo> marketPriceSpecInfos_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<MarketPriceSpecInfo>>() {
                }.getType());
                // This branch alone passes false as the last argument to getAllDataAndSetLevel.
                levelAdapter.getAllDataAndSetLevel((List<T>) marketPriceSpecInfos_list, 0, false, false);
                break;
            case APPConstants.TYPE_DATA_ANALYSIS_REGION:
                ArrayList<SalesAreaInfo> salesAreaInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SalesAreaInfo>>() {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) salesAreaInfos, 0, false, true);

                break;
            case APPConstants.TYPE_DATA_CHART_BENPIN_REGION:

                ArrayList<SalesAreaAndBcomInfo> salesAreaAndBcomInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SalesAreaAndBcomInfo>>() {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) salesAreaAndBcomInfos, 0, false, true);
                ArrayList<SalesAreaAndBcomInfo> defaultCheckedSalesAreaAndBcomInfo = new ArrayList<SalesAreaAndBcomInfo>();
                // Pre-checks the first top-level entry and all of its children, so the parsed list
                // needs at least one entry. For example, a root with 3 children yields 4 checked
                // items, with the children first and the root last.
                defaultCheckedSalesAreaAndBcomInfo.addAll(salesAreaAndBcomInfos.get(0).getChildren());
                defaultCheckedSalesAreaAndBcomInfo.add(salesAreaAndBcomInfos.get(0));
                levelAdapter.setList_Checked((ArrayList<T>) defaultCheckedSalesAreaAndBcomInfo);
                break;
            case APPConstants.TYPE_DATA_CHART_BENPIN_SPEC:

                // Fixed codes that are matched against each spec's getSpeccode when mode is not 1.
                ArrayList<String> specs_list = new ArrayList<>();
                specs_list.add("6901028942881");
                specs_list.add("6901028942973");
                specs_list.add("6901028942911");
                specs_list.add("6901028942850");
                specs_list.add("6901028006415");
                specs_list.add("6901028942829");
                specs_list.add("6901028057080");
                specs_list.add("6901028006538");

                BPSpecInfo bpSpecInfo_chart = new BPSpecInfo();
                bpSpecInfo_chart.setSpecname("全部规格");
                ArrayList<BPSpecInfo> bpSpecInfo_chart_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BPSpecInfo>>() {
                }.getType());
                bpSpecInfo_chart.setChildlist(bpSpecInfo_chart_list);
                ArrayList<BPSpecInfo> bpSpecInfos_chart_list = new ArrayList<>();
                bpSpecInfos_chart_list.add(bpSpecInfo_chart);
                levelAdapter.getAllDataAndSetLevel((List<T>) bpSpecInfos_chart_list, 0, false, true);

                ArrayList<BPSpecInfo> bpSpecInfos_chart_default_list = new ArrayList<>();
                // Mode 1 checks the synthetic parent and every spec. Any other mode checks only
                // the specs whose code appears in specs_list, so if nothing matches, nothing
                // starts checked.
                if(mode == 1){
                    bpSpecInfos_chart_default_list.add(bpSpecInfo_chart);
                    bpSpecInfos_chart_default_list.addAll(bpSpecInfo_chart_list);
                }else{
                    for(BPSpecInfo specInfo : bpSpecInfo_chart_list){
                        if(specs_list.contains(specInfo.getSpeccode())){
                            bpSpecInfos_chart_default_list.add(specInfo);
                        }
                    }
                }
                levelAdapter.setList_Checked((ArrayList<T>) bpSpecInfos_chart_default_list);
                break;
            case APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY:
                ArrayList<SFCompanyInfo> sfCompanyInfos_default_list = new ArrayList<>();
                ArrayList<SFCompanyInfo> sfCompanyInfos_chart_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>
                        () {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) sfCompanyInfos_chart_list, 0, false, true);
                // Walks the children of the first parsed company and checks every child whose code
                // equals SZ_BUSINESS_COMPANY_ID, ignoring case. This needs at least one top-level
                // company with a child list.
                for(SFCompanyInfo sfCompanyInfo : sfCompanyInfos_chart_list.get(0).getChildlist()){
                    if(APPConstants.SZ_BUSINESS_COMPANY_ID.equalsIgnoreCase(sfCompanyInfo.getCode())){
                        sfCompanyInfos_default_list.add(sfCompanyInfo);
                    }
                }
                levelAdapter.setList_Checked((ArrayList<T>) sfCompanyInfos_default_list);
                break;
            case APPConstants.TYPE_DATA_CHART_JP_COMPANY:
                ArrayList<SFCompanyInfo> sfCompanyInfos_jp_default_list = new ArrayList<>();
                ArrayList<SFCompanyInfo> sfCompanyInfos_jp_chart_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SFCompanyInfo>>
                        () {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) sfCompanyInfos_jp_chart_list, 0, false, true);
                // The default list holds the first company followed by its children, but it is
                // applied only when mode is 2; in other modes nothing starts checked.
                sfCompanyInfos_jp_default_list.add(sfCompanyInfos_jp_chart_list.get(0));
                sfCompanyInfos_jp_default_list.addAll(sfCompanyInfos_jp_chart_list.get(0).getChildlist());
                if(mode == 2){
                    levelAdapter.setList_Checked((ArrayList<T>) sfCompanyInfos_jp_default_list);
                }
                break;
            case APPConstants.TYPE_DATA_CHART_JP_SPEC:
                ArrayList<JPSpecInfo> jpSpecInfos_chart_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<JPSpecInfo>>() {
                }.getType());
                levelAdapter.getAllDataAndSetLevel((List<T>) jpSpecInfos_chart_list, 0, false, true);
                break;

        }

        // Refreshes once after whichever branch ran. A type that matches no case leaves the
        // adapter untouched, which after setData means empty.
        levelAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the items and checks before reparsing, so the defaults from initData replace the
     * previous state rather than adding to it.
     */
    public void setData(String items) {
        this.items = items;
        levelAdapter.clearList();
        levelAdapter.clearCheckedList();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // This is the blocked path: nothing is checked and an empty choice is not allowed.
                if (levelAdapter.getDataChecked().isEmpty() && !canChooseNull) {
                    // Nothing can be picked when every row is disabled, so the popup closes.
                    boolean allDisabled = true;
                    // An empty data list leaves allDisabled true, so that case closes the popup as
                    // well.
                    for (T t : levelAdapter.getData()) {
                        if (!t.isDisabled()) {
                            allDisabled = false;
                        }
                    }

                    if (allDisabled) {
                        dismiss();
                    }

                    // The two company types show the company message, and any other type except 6
                    // shows the spec message. The toasts run even when the popup was just
                    // dismissed above.
                    if (type == APPConstants.TYPE_DATA_ANALYSIS_COMPANY || type == APPConstants.TYPE_DATA_CHART_BENPIN_COMPANY) {
                        ToastUtil.showToastResId(mContext, R.string.province_company_not_null, Toast.LENGTH_LONG);
                    } else if (type != 6) {
                        ToastUtil.showToastResId(mContext, R.string.please_select_spec, Toast.LENGTH_LONG);
                    }

                    // The region type gets its own message in addition to whichever of the
                    // messages above applied.
                    if (type == APPConstants.TYPE_DATA_CHART_BENPIN_REGION) {
                        ToastUtil.showToastResId(mContext, R.string.please_select_region, Toast.LENGTH_LONG);
                    }
                } else {
                    // Passes the adapter's checked list to the listener, then dismisses whether or
                    // not a listener is set.
                    if(listener != null){
                        listener.onConfirm(levelAdapter.getDataChecked());
                    }
                    dismiss();
                }

                break;
            case R.id.btn_reset:
                // Reset only clears the checks; the popup stays open and the listener is not
                // called.
                levelAdapter.clearCheckedList();

                break;
        }
    }



    /**
     * Receives the checked items when confirm gets past the empty-selection check.
     */
    public interface Listener<T> {
        void onConfirm(List<T> checkedList);
    }
}
