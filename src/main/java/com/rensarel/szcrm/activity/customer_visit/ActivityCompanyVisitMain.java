/*
 * Shows a paged, filterable list of business-company visits and lets the user add, open and delete
 * them. initViews sets the default date range and onReady runs the first load. Filter choices come
 * back from child screens through onActivityResult, which stores them in fields and reloads.
 * GetBusinessCompanyList posts those fields with pageIndex and pageSize as JSON. onRefresh resets
 * the page to 1 and onLoadMore advances it. Response callbacks compare the page they were sent for
 * with the current one and lower pageIndex again on failure, so a later load-more asks for the
 * same page.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityDatePicker;
import com.rensarel.szcrm.adapter.customer_visit.AdapterCompanyVisitMain;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_visit.BusinessCompany;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompanyVisitMain
        extends BaseActivity
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        AutoLoadListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterCompanyVisitMain adapter;
    private SwipeHelper swipeHelper;

    private TextView tv_date;
    private TextView tv_sales_areas;
    private TextView tv_business_company;

    /**
     * Sent as StartDate and EndDate; initViews fills them, and they are cleared when the date
     * picker returns without data.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Sent as AreaId; it is set from the chosen sales area and stays empty until one is picked.
     */
    private String AreaIdAreaId = "";
    /**
     * Sent as OrgId; it is set from the chosen business company and reset whenever the sales area
     * changes, because a company is picked within a region.
     */
    private String OrgId = "";

    /**
     * Null until a region is chosen, and the business-company picker refuses to open while it is
     * null.
     */
    private SalesAreaInfo salesAreaInfo;
    private BcomInfo bcomInfo;

    private ArrayList<BusinessCompany> businessCompanies_list = new ArrayList<>();
    /**
     * Page numbers start at 1. onRefresh resets this value, onLoadMore raises it, and the failure
     * handlers lower it so the same page is asked for again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_company_visit_main);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        addEventListener();
        // First query uses the default date range with no area or company chosen.
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Response callbacks call swipeHelper.onComplete, so this must be assigned before any list
        // response arrives; onDestroy later passes the same layout and list to destroy.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);

        // Starts with no data; setDatas fills it as pages arrive.
        adapter = new AdapterCompanyVisitMain(getActivity(), null);
        listView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // Elements 0 and 1 become the default start and end of the query range until the date
        // picker changes them.
        String[] arrTime = TimeHelper.getWeekHeadTail(new Date());

        startTime = arrTime[0];
        endTime = arrTime[1];
        title.setText(getString(R.string.company_visit));
        // Clicks on this button reach onClick as R.id.rightButton and open the add screen.
        setRightButtonImage(R.mipmap.img_add_white);
    }

    public void addEventListener() {
        tv_date.setOnClickListener(this);
        tv_sales_areas.setOnClickListener(this);
        tv_business_company.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        // Each reload restarts at page 1 through onRefresh, after showing the loading dialog that
        // the response handlers dismiss.
        onRefresh();
    }

    /**
     * 删除拜访
     */
    public void DeleteBusinessCompany(final String id) {
        // The id is appended to the endpoint URL of a GET. Success closes the loading dialog
        // opened by the long-press handler and reloads from page 1.
        OkHttpUtils.get()
                .url(APIConstant.DeleteBusinessCompany + id)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        ToastUtil.showToast("删除成功！");
                        dismissDialog();
                        loadList();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    /**
     * 拜访查询
     */
    public void GetBusinessCompanyList() {
        // Any JSONException is only printed, so the request is still sent with the fields added
        // before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AreaId", AreaIdAreaId);
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("StartDate", startTime);
            jsonObject.put("EndDate", endTime);

            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captured so the callbacks can tell whether a later refresh or load-more has moved
        // pageIndex on since this request was sent.
        final int requestPage = pageIndex;
        OkHttpUtils.postString()
                .url(APIConstant.GetBusinessCompanyList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all UI work if the activity has gone or is closing when the reply
                        // arrives.
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // A failed load-more moves pageIndex back. For example, page 3 fails and
                        // pageIndex returns to 2, so the next load-more asks for page 3 again.
                        // Nothing is rolled back if a newer request has already changed pageIndex.
                        if (requestPage > 1 && requestPage == pageIndex) pageIndex--;
                        dismissDialog();
                        swipeHelper.onComplete();
                        setEmptyView(listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // Drops a stale reply, such as page 2 arriving after a refresh reset
                        // pageIndex to 1, so it cannot overwrite the newer list.
                        if (requestPage != pageIndex) return;
                        dismissDialog();
                        swipeHelper.onComplete();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                // items is parsed as a JSON array of BusinessCompany. The page
                                // number goes to setDatas with the rows, and pageIndex, pageSize
                                // and the server's total go to closeLoadMore.
                                businessCompanies_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<BusinessCompany>>() {
                                }.getType());
                                adapter.setDatas(pageIndex, businessCompanies_list);
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // Same rollback as onError, with no staleness check because stale
                                // replies have already returned above.
                                if (pageIndex > 1) pageIndex--;
                                showExitDialog(msg);
                            }
                        });
                        // Runs after both success and failure, so the list's empty view is set
                        // after every non-stale reply.
                        setEmptyView(listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                // onActivityResult treats request code 3 as a date-range pick.
                startActivityForResult(new Intent(this, ActivityDatePicker.class), 3);
                break;
            case R.id.tv_sales_areas:
                // type 0 opens the single-selection screen for sales areas. Request code 1 is
                // shared with the company picker and the add screen, and the result code tells the
                // pickers apart.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
                break;
            case R.id.tv_business_company:
                // A company can only be picked within a region, so the region id is passed as
                // R_AREA.
                if (salesAreaInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", salesAreaInfo.getREG_SALES_REGIONId()), 1);
                break;
            case R.id.rightButton:
                // Adding also uses request code 1, so returning from the add screen reloads the
                // list through onActivityResult.
                startActivityForResult(new Intent(getActivity(), ActivityCompanyVisit.class), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same screen used for adding, passing the id, the whole item as JSON and
        // isShowDetail true.
        BusinessCompany businessCompany = (BusinessCompany) adapter.getItem(position);
        startActivity(new Intent(getActivity(), ActivityCompanyVisit.class)
                .putExtra("id", businessCompany.getId())
                .putExtra("data", GsonHelper.getGson().toJson(businessCompany))
                .putExtra("isShowDetail", true));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg("确认删除吗？")
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BusinessCompany businessCompany = (BusinessCompany) adapter.getItem(position);
                        // The item's isDelete flag decides whether deletion is allowed; otherwise
                        // only a toast is shown and nothing is sent.
                        if (businessCompany.isDelete()) {
                            showLoading("");
                            DeleteBusinessCompany(businessCompany.getId());
                        } else {
                            ToastUtil.showToast("不能删除别人的拜访！");
                        }
                    }
                })
                .setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                }).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择开始与结束时间
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                // Takes characters 5 through 9 of each string and shows start above end, so both
                // strings must be at least 10 characters long.
                String time = startTime.substring(5, 10) + "\n" + endTime.substring(5, 10);
                tv_date.setText(time);
            } else {
                // With no data the range is cleared, so the next query sends empty dates.
                startTime = "";
                endTime = "";
                tv_date.setText("");
            }
        }

        if (requestCode == 1) {
            // resultCode 0 is also the value of RESULT_CANCELED, so a cancelled picker reaches the
            // sales-area case and is ignored only because data is null.
            switch (resultCode) {
                case 0://选择销售分区
                    if (data != null) {
                        salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                        // Choosing a new region clears the company filter and its label.
                        AreaIdAreaId = salesAreaInfo.getREG_SALES_REGIONId();
                        tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());
                        //同时初始化业务公司
                        OrgId = "";
                        tv_business_company.setText("");
                    }
                    break;
                case 1://选择业务公司
                    if (data != null) {
                        bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                        OrgId = bcomInfo.getC_CODE();
                        tv_business_company.setText(bcomInfo.getC_CAPTION());
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after every return from a child screen, including cancels and the add screen, and
        // reloads page 1 with the current filters.
        loadList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; the response handlers lower it again if this page
        // fails.
        pageIndex++;
        GetBusinessCompanyList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetBusinessCompanyList();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is only assigned in onResume, so it can still be null here.
        if (swipeHelper != null){
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }
}
