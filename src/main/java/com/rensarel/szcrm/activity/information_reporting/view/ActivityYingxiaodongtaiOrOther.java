/*
 * Shows a paged, filterable list for one of four report kinds, chosen by the "type" intent extra,
 * and opens the matching report form or detail screen. Filters are kept in fields: area, company,
 * keyword, date range, brand or specification code, and folder id. A filter change from the
 * selection screens, the date picker, the search box or a bus event calls OnRefresh, which resets
 * paging to page 1 and asks ListViewsPresenter for data; OnLoadMore asks for the next page. The
 * presenter answers through the ReportListViews callbacks. These replace or append rows in
 * whichever of the two adapters this kind uses and re-enable the gesture that was turned off for
 * the load.
 */
package com.rensarel.szcrm.activity.information_reporting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.activity.information_reporting.ActivityChoosePingpaiguige;
import com.rensarel.szcrm.activity.information_reporting.ActivityDownLoad;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportFile;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportImportantInfo;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportYingxiaocelue;
import com.rensarel.szcrm.activity.information_reporting.ActivityReportYingxiaodongtai;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.BaseData;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.ITEMTYPE;
import com.rensarel.szcrm.activity.information_reporting.presenter.ListViewsPresenter;
import com.rensarel.szcrm.activity.information_reporting.view.activityimpl.ReportListViews;
import com.rensarel.szcrm.activity.information_reporting.view.adapter.ExpandableItemAdapterList;
import com.rensarel.szcrm.activity.information_reporting.view.adapter.MyRefreshAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.MvpBaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.Events;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.UserUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Handles both list gestures itself: a pull on SwipeRefreshLayout calls onRefresh and the
 * adapter's load-more trigger calls onLoadMoreRequested, and these forward to OnRefresh and
 * OnLoadMore.
 */
public class ActivityYingxiaodongtaiOrOther extends MvpBaseActivity
        implements ReportListViews, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * The three filter CheckBoxes act as buttons: cbOne picks the sales area, cbTwo the company,
     * and cbThree the date range, brand or specification, or file type, depending on itemtype.
     */
    CheckBox cbOne;
    CheckBox cbTwo;
    CheckBox cbThree;
    RecyclerView mRecycleView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText etSearch;
    ListViewsPresenter listViewsPresenter;
    /**
     * Only one of the two adapters is created, chosen by itemtype, and the other stays null; code
     * that must reach the active one tests myRefreshAdapter for null.
     */
    public MyRefreshAdapter myRefreshAdapter;
    public ExpandableItemAdapterList expandableItemAdapter;
    /**
     * Read once from the "type" extra and switched on throughout; the caller must pass it, because
     * switching on a null enum throws NullPointerException.
     */
    ITEMTYPE itemtype;
    /**
     * pageIndex is 1-based: OnRefresh sets it to 1 and OnLoadMore adds 1 before requesting, so
     * with pagesize 10 the first load-more after a refresh asks for page 2 of 10 rows.
     */
    int pageIndex = 1;
    int pagesize = 10;
    /**
     * Sent with each request; it is false from OnRefresh and true from OnLoadMore.
     */
    boolean isLoadMore = false;

    /**
     * An empty string means no area or company filter, and cbTwo will not open its picker while
     * SalesAreaId is empty.
     */
    String SalesAreaId = "";
    String CompanyId = "";
    /**
     * Stays null until a brand or specification arrives on bus event getGuigeFilter, and it is sent
     * as is for PINGPAIYINGXIAOCELUE.
     */
    String C_CIG_CODE;
    String KeyWord = "";
    /**
     * Start and end of the date filter from ActivityDatePicker; both empty means no range. They
     * are sent only for IMPORTTANTINFO and YINGXIAODONGTAI.
     */
    String Date = "";
    String Date2 = "";

    /**
     * Binds the views by id; it must run before any listener or adapter is set on them below.
     */
    void findid() {
        cbTwo = (CheckBox) findViewById(R.id.cb_two);
        cbOne = (CheckBox) findViewById(R.id.cb_one);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        cbThree = (CheckBox) findViewById(R.id.cb_three);
        etSearch = (EditText) findViewById(R.id.et_search);
        cbTwo = (CheckBox) findViewById(R.id.cb_two);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yingxiaodongtai;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews does all the setup, including the first load.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        itemtype = (ITEMTYPE) getIntent().getSerializableExtra("type");
        findid();
        cbOne.setOnClickListener(this);
        cbTwo.setOnClickListener(this);
        cbThree.setOnClickListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // For each kind this sets the search hint, the cbThree label and the adapter:
        // IMPORTTANTINFO and PINGPAIYINGXIAOCELUE use the expandable adapter, YINGXIAODONGTAI and
        // FILEMANAGE use MyRefreshAdapter.
        switch (itemtype) {
            case IMPORTTANTINFO:
                etSearch.setHint(R.string.shichangimportantinfo_report);
                cbThree.setText(R.string.date);
                expandableItemAdapter = new ExpandableItemAdapterList(null);
                mRecycleView.setAdapter(expandableItemAdapter);
                break;
            case YINGXIAODONGTAI:
                etSearch.setHint(R.string.shangyegongsiyingxiaodongtai);
                cbThree.setText(R.string.date);
                myRefreshAdapter = new MyRefreshAdapter(null, ITEMTYPE.YINGXIAODONGTAI);
                mRecycleView.setAdapter(myRefreshAdapter);
                break;
            case PINGPAIYINGXIAOCELUE:
                etSearch.setHint(R.string.jingzhengpinpaiyinxiaocelue);
                cbThree.setText(R.string.pinpaiguige);
                expandableItemAdapter = new ExpandableItemAdapterList(null);
                mRecycleView.setAdapter(expandableItemAdapter);
                break;
            case FILEMANAGE:
                etSearch.setHint(R.string.filemanage);
                cbThree.setText(R.string.filetype);
                // Only FILEMANAGE shows left_rightButton, which opens the download list built from
                // myRefreshAdapter.
                left_rightButton.setVisibility(View.VISIBLE);
                setLeftRightButtonImage(R.mipmap.img_file_white);
                myRefreshAdapter = new MyRefreshAdapter(null, ITEMTYPE.FILEMANAGE);
                mRecycleView.setAdapter(myRefreshAdapter);
                break;
        }

        // Attaching here, before the OnRefresh call at the end of this method, gives the presenter
        // its view before the first request.
        listViewsPresenter = new ListViewsPresenter();
        listViewsPresenter.attachView(this);
        listViewsPresenter.initFilterThree();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Load-more is wired on whichever adapter was created above.
        BaseQuickAdapter adapter;
        if (myRefreshAdapter == null) {
            adapter = expandableItemAdapter;
        } else {
            adapter = myRefreshAdapter;
        }
        adapter.setOnLoadMoreListener(this);

        // Only YINGXIAODONGTAI rows react to taps. The tapped row object is passed as the
        // "marketingDynamicsInfo" extra, so it has to be Serializable for the cast to succeed.
        mRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemtype == ITEMTYPE.YINGXIAODONGTAI) {
                    Intent intent = new Intent(ActivityYingxiaodongtaiOrOther.this, ActivityReportYingxiaodongtai.class);
                    intent.putExtra("marketingDynamicsInfo", (Serializable) adapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });

        left_rightButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Bound to ActivityEvent.DESTROY, so the subscription ends with the activity. A
        // specification in "guige" wins over a brand in "pinpai"; either way its ID becomes
        // C_CIG_CODE, its name becomes the cbThree label, and the list reloads from page 1.
        RxBus.with(this).setEvent(EventCode.getGuigeFilter).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                Bundle bundle = (Bundle) events.getContent();
                SpecificationsInfo specificationsInfo = (SpecificationsInfo) bundle.getSerializable("guige");
                BrandSpecificationsInfo brandSpecificationsInfo = (BrandSpecificationsInfo) bundle.getSerializable("pinpai");
                if (specificationsInfo != null) {
                    C_CIG_CODE = specificationsInfo.getID();
                    cbThree.setText(specificationsInfo.getC_CIG_MODE());
                } else {
                    C_CIG_CODE = brandSpecificationsInfo.getID();
                    cbThree.setText(brandSpecificationsInfo.getBrand());
                }
                OnRefresh();
            }
        }).create();
        // Event ReportSucessRefresh carries no data and only reloads the first page.
        RxBus.with(this).setEvent(EventCode.ReportSucessRefresh).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                OnRefresh();
            }
        }).create();

        // RxBinding emits the current text on subscribe and then on each edit, and debounce waits
        // for 500 ms without a change, so typing a word triggers one reload. The emission on
        // subscribe causes one more first-page load shortly after the one started at the end of
        // this method.
        RxTextView.textChanges(etSearch).debounce(500, TimeUnit.MILLISECONDS).compose(applySchedulers_ImmeMain()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                KeyWord = charSequence.toString();
                OnRefresh();
            }
        });

        // A user with an assigned area or company starts with that filter preset and its name on
        // the label, before the first load below.
        if (!UserUtil.getUser(this).getR_REG_AREA().isEmpty()) {
            SalesAreaId = UserUtil.getUser(this).getR_REG_AREA();
            cbOne.setText(UserUtil.getUser(this).getS_REG_AREA());
        }
        if (!UserUtil.getUser(this).getZ_BCOM().isEmpty()) {
            CompanyId = UserUtil.getUser(this).getZ_BCOM();
            cbTwo.setText(UserUtil.getUser(this).getS_BCOM());
        }
        // A swipe shows the spinner by itself, but this programmatic first load must turn it on;
        // the presenter callbacks turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        OnRefresh();
    }

    /**
     * Restarts the list at page 1 with the current filters. Load-more stays off until
     * ExPandOnRefresh or RefreshOnRefresh turns it back on, so scrolling to the bottom cannot
     * request page 2 before page 1 arrives. FILEMANAGE sends no keyword or dates, and
     * PINGPAIYINGXIAOCELUE sends C_CIG_CODE in place of dates.
     */
    public void OnRefresh() {
        isLoadMore = false;
        pageIndex = 1;
        switch (itemtype) {
            case IMPORTTANTINFO:
                expandableItemAdapter.setEnableLoadMore(false);
                listViewsPresenter.ImportantInfoLoadData(KeyWord, SalesAreaId, CompanyId, Date, Date2, pageIndex, pagesize, isLoadMore);
                break;
            case YINGXIAODONGTAI:
                myRefreshAdapter.setEnableLoadMore(false);
                listViewsPresenter.YingxiaodongtaiLoadData(KeyWord, SalesAreaId, CompanyId, Date, Date2, pageIndex, pagesize, isLoadMore);
                break;
            case PINGPAIYINGXIAOCELUE:
                expandableItemAdapter.setEnableLoadMore(false);
                listViewsPresenter.PingpaiCelueLoadData(KeyWord, SalesAreaId, CompanyId, C_CIG_CODE, pageIndex, pagesize, isLoadMore);
                break;
            case FILEMANAGE:
                myRefreshAdapter.setEnableLoadMore(false);
                listViewsPresenter.FileManageLoadData(SalesAreaId, CompanyId, SysFolderSetId, pageIndex, pagesize, isLoadMore);
                break;
        }
    }

    /**
     * Requests the next page with the same filters. Pull-to-refresh stays off until a load-more
     * callback turns it back on, so the swipe gesture cannot reset pageIndex while this page is
     * pending.
     */
    void OnLoadMore() {
        isLoadMore = true;
        mSwipeRefreshLayout.setEnabled(false);
        pageIndex++;
        switch (itemtype) {
            case IMPORTTANTINFO:
                listViewsPresenter.ImportantInfoLoadData(KeyWord, SalesAreaId, CompanyId, Date, Date2, pageIndex, pagesize, isLoadMore);
                break;
            case YINGXIAODONGTAI:
                listViewsPresenter.YingxiaodongtaiLoadData(KeyWord, SalesAreaId, CompanyId, Date, Date2, pageIndex, pagesize, isLoadMore);
                break;
            case PINGPAIYINGXIAOCELUE:
                listViewsPresenter.PingpaiCelueLoadData(KeyWord, SalesAreaId, CompanyId, C_CIG_CODE, pageIndex, pagesize, isLoadMore);
                break;
            case FILEMANAGE:
                listViewsPresenter.FileManageLoadData(SalesAreaId, CompanyId, SysFolderSetId, pageIndex, pagesize, isLoadMore);
                break;
        }
    }

    /**
     * Folder filter for FILEMANAGE requests. It is empty by default, is not assigned in this
     * class, and is public, so other code can set it.
     */
    public String SysFolderSetId = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // rightButton opens the new-report form that matches itemtype.
            case R.id.rightButton:
                switch (itemtype) {
                    case IMPORTTANTINFO:
                        startActivity(new Intent(this, ActivityReportImportantInfo.class));
                        break;
                    case YINGXIAODONGTAI:
                        startActivity(new Intent(this, ActivityReportYingxiaodongtai.class));
                        break;
                    case PINGPAIYINGXIAOCELUE:
                        startActivity(new Intent(this, ActivityReportYingxiaocelue.class));
                        break;
                    case FILEMANAGE:
                        startActivity(new Intent(this, ActivityReportFile.class));
                        break;
                }
                break;
            case R.id.left_rightButton:
                Intent intent = new Intent(getActivity(), ActivityDownLoad.class);
                // Reads myRefreshAdapter directly; that adapter exists for FILEMANAGE, the only
                // kind that shows this button.
                intent.putExtra("data", myRefreshAdapter.fileManagementInfos);
                startActivity(intent);
                break;
            case R.id.cb_one:
                // The checked state is reset on each tap, so the CheckBox behaves as a plain
                // button.
                cbOne.setChecked(false);
                // The area and company pickers share request code 1. onActivityResult expects
                // resultCode 0 with a SalesAreaInfo from this picker and resultCode 1 with a
                // BcomInfo from the company picker.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
                break;
            case R.id.cb_two:
                cbTwo.setChecked(false);
                // The company list is requested with the chosen area id in "R_AREA"; without an
                // area the user gets a toast asking for one first.
                if (!SalesAreaId.equals("")) {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", SalesAreaId), 1);
                } else {
                    showToast(getString(R.string.pleasechooseareafirst));
                }
                break;
            case R.id.cb_three:
                cbThree.setChecked(false);
                switch (itemtype) {
                    // Both dated kinds open ActivityDatePicker with type 2 and request code 0, and
                    // its result sets Date and Date2.
                    case IMPORTTANTINFO:
                        Intent intent3 = new Intent(getActivity(), ActivityDatePicker.class);
                        intent3.putExtra("type", 2);
                        startActivityForResult(intent3, 0);
                        break;
                    case YINGXIAODONGTAI:
                        Intent intent2 = new Intent(getActivity(), ActivityDatePicker.class);
                        intent2.putExtra("type", 2);
                        startActivityForResult(intent2, 0);
                        break;
                    case PINGPAIYINGXIAOCELUE:
                        // The simple class name tells the chooser who opened it. Its choice
                        // returns on bus event getGuigeFilter.
                        startActivity(new Intent(getActivity(), ActivityChoosePingpaiguige.class).putExtra("wherefrom", getActivity().getClass().getSimpleName()));
                        break;
                    case FILEMANAGE:
                        // The presenter handles the file-type filter and shows its popup through
                        // the ShowPopThree callback.
                        listViewsPresenter.showPopThree();
                        break;
                }
                break;
        }
    }

    /**
     * Handles the first-page result for the expandable adapter: it replaces all rows, stops the
     * spinner and turns load-more back on after OnRefresh turned it off.
     */
    @Override
    public void ExPandOnRefresh(List<MultiItemEntity> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        expandableItemAdapter.setNewData(data);
        expandableItemAdapter.setEnableLoadMore(true);
    }

    /**
     * Handles a next-page result: it appends the rows and turns pull-to-refresh back on after
     * OnLoadMore turned it off. When isEnd is true, loadMoreEnd stops further requests until a
     * refresh turns load-more on again; otherwise load-more stays armed for the next page.
     */
    @Override
    public void ExPandOnLoadMore(List<MultiItemEntity> data, boolean isEnd) {
        mSwipeRefreshLayout.setEnabled(true);
        expandableItemAdapter.addData(data);
        if (isEnd) {
            expandableItemAdapter.loadMoreEnd();
        } else {
            expandableItemAdapter.loadMoreComplete();
            expandableItemAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Same as ExPandOnRefresh, but for MyRefreshAdapter.
     */
    @Override
    public void RefreshOnRefresh(List<BaseData> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        myRefreshAdapter.setNewData(data);
        myRefreshAdapter.setEnableLoadMore(true);
    }

    /**
     * Same as ExPandOnLoadMore, but for MyRefreshAdapter.
     */
    @Override
    public void RefreshOnLoadMore(List<BaseData> data, boolean isEnd) {
        mSwipeRefreshLayout.setEnabled(true);
        myRefreshAdapter.addData(data);
        if (isEnd) {
            myRefreshAdapter.loadMoreEnd();
        } else {
            myRefreshAdapter.loadMoreComplete();
            myRefreshAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Toggles the popup. When it is hidden, bgView is added to the window's decor view and the
     * popup drops down under cbThree; when it is showing, the tap dismisses it.
     */
    @Override
    public void ShowPopThree(PopupWindow popupWindow, View bgView) {
        if (!popupWindow.isShowing()) {
            ((ViewGroup) getWindow().getDecorView()).addView(bgView);
            popupWindow.showAsDropDown(cbThree, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    public void OnPopDismiss(PopupWindow popupWindow, View bgView) {
        popupWindow.dismiss();
    }

    /**
     * Stops the spinner and shows msg as the empty view of whichever adapter this kind uses.
     */
    @Override
    public void showEmpty(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (myRefreshAdapter == null) {
            setEmptyView(expandableItemAdapter, msg);
        } else {
            setEmptyView(myRefreshAdapter, msg);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccountLoginOtherPlace() {
        // Shows the logout dialog from DialogUtils.
        DialogUtils.getLogoutDialog(this);
    }

    @Override
    public void onRefresh() {
        OnRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        OnLoadMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                break;
            case 1:
                if (data != null) {
                    switch (resultCode) {
                        case 0:
                            // Choosing an area clears CompanyId and resets cbTwo to its default
                            // label, so a company picked under the previous area is not kept.
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            cbOne.setText(salesAreaInfo.getC_CAPTION());
                            SalesAreaId = salesAreaInfo.getREG_SALES_REGIONId();
                            cbTwo.setText("商业公司");
                            CompanyId = "";
                            OnRefresh();
                            break;
                        case 1:
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            cbTwo.setText(bcomInfo.getC_CAPTION());
                            CompanyId = bcomInfo.getC_CODE();
                            OnRefresh();
                            break;
                    }
                }
                break;
            default:
                return;
        }
        // For the date picker, RESULT_OK with no data clears both dates and resets the label. With
        // data, it takes "startTime" and "endTime" as Date and Date2 and shows them on two lines
        // of cbThree; either way the list reloads from page 1.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data == null) {
                    Date = "";
                    Date2 = "";
                    cbThree.setText("日期");
                    OnRefresh();
                } else {
                    String starttime = data.getStringExtra("startTime");
                    String endtime = data.getStringExtra("endTime");
                    Date = starttime;
                    Date2 = endtime;
                    cbThree.setText(starttime + "\n" + endtime);
                    OnRefresh();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here releases the presenter's reference to this activity once it is destroyed.
        listViewsPresenter.detachView();
    }
}
