/*
 * Shows a paged list of customer visit records and lets the user narrow it by a date range, a
 * sales area, a business office under that area, and a district under that office. Every load goes
 * through onRefresh or onLoadMore, which set pageIndex and call GetCustomerList. That method posts
 * the current filter fields and hands the parsed rows to the adapter. Pickers are opened with
 * startActivityForResult, and their results are written into the filter fields in
 * onActivityResult; the onResume that follows then reloads from the first page. Deleting a row
 * through a long press also ends in a fresh first-page load.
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
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitMain;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.customer_visit.Customer;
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

/**
 * 摘 要：零售户拜访首页
 */
public class ActivityRetailerVisitMain extends BaseActivity implements AdapterView
        .OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    private TextView tv_date, tv_sales_areas, tv_business_company, tv_district_and_county;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private AdapterRetailerVisitMain adapter;

    /**
     * Both default to the current week's bounds, set in initViews, and become empty strings when
     * the date picker returns no data.
     */
    private String startTime = "", endTime = "";
    private SalesAreaInfo salesAreaInfo;
    private BcomInfo bcomInfo;
    private CityAreaInfo cityAreaInfo;
    /**
     * Filter ids are posted as AreaId, OrgId and CityId; each stays an empty string until its
     * picker returns a choice.
     */
    private String AreaIdAreaId = "", OrgId = "", CityId = "";
    private ArrayList<Customer> customers_list = new ArrayList<>();
    /**
     * pageIndex is the 1-based page shown or being loaded; load-more raises it, and a failed
     * load-more rolls it back.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Created in onResume rather than initViews, so it can still be null in onDestroy.
     */
    private SwipeHelper swipeHelper;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        setContentView(R.layout.activity_retailer_visit_main);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        initViews();
        addEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on return from each picker and from the add and details screens, so
        // the list is requested again with the latest filters whenever the screen comes back.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_county = (TextView) findViewById(R.id.tv_district_and_county);

        adapter = new AdapterRetailerVisitMain(getActivity(), null);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // The first two entries of the returned array become the default start and end of the
        // range.
        final String[] arrTime = TimeHelper.getWeekHeadTail(new Date());
        startTime = arrTime[0];
        endTime = arrTime[1];

        title.setText(getString(R.string.retailer_visit));
        setRightButtonImage(R.mipmap.img_add_white);
    }

    public void addEventListener() {
        tv_date.setOnClickListener(this);
        tv_sales_areas.setOnClickListener(this);
        tv_business_company.setOnClickListener(this);
        tv_district_and_county.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();

        // Shows the loading dialog before resetting to page one; both request callbacks dismiss
        // it.
        showLoading("");
        onRefresh();
    }

    //查询
    public void GetCustomerList() {
        final JSONObject jsonObject = new JSONObject();
        // The requested page is captured so the callbacks can tell whether pageIndex has moved on,
        // for example when a refresh resets it to 1 while page 2 is still in flight.
        final int requestPage = pageIndex;
        try {
            jsonObject.put("AreaId", AreaIdAreaId);
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("CityId", CityId);
            jsonObject.put("StartDate", startTime);
            jsonObject.put("EndDate", endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetCustomerList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A response arriving after the screen has closed is dropped without
                        // touching views.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // Only a failed load-more of the still-current page is undone. If page 3
                        // fails while pageIndex is 3, it goes back to 2, so the next load-more
                        // asks for page 3 again. Page 1 is never rolled back, which would leave
                        // pageIndex at 0.
                        if (requestPage > 1 && requestPage == pageIndex) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // The loading dialog and refresh indicator are cleared before the body is
                        // parsed, so they end on both success and failure.
                        dismissDialog();
                        swipeHelper.onComplete();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int
                                    error) {
                                // Rows for a page that is no longer current are discarded. For
                                // example, if page 2 answers after a pull-to-refresh has set
                                // pageIndex to 1, showing it would mix old rows into the new first
                                // page.
                                if (requestPage != pageIndex) {
                                    return;
                                }
                                // The parsed rows replace what customers_list held; the adapter
                                // gets them with requestPage, and the swipe helper gets the page,
                                // the page size and the server's total count.
                                customers_list = GsonHelper.getGson().fromJson(items, new
                                        TypeToken<ArrayList<Customer>>() {
                                        }.getType());
                                adapter.setDatas(requestPage, customers_list);
                                setEmptyView(listView, "0", (ViewGroup) swipeRefreshLayout
                                        .getParent());

                                swipeHelper.closeLoadMore(requestPage, pageSize, total);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int
                                    error) {
                                // Same rollback rule as onError, for a request that reached the
                                // server but was reported as failed.
                                if (requestPage > 1 && requestPage == pageIndex) {
                                    pageIndex--;
                                }
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date://时间
                // Request code 3 marks the date picker's result in onActivityResult.
                startActivityForResult(new Intent(this, ActivityDatePicker.class), 3);
                break;
            case R.id.tv_sales_areas://销售地区
                // All three area pickers share request code 1 and are told which list to show by
                // the type extra; onActivityResult tells them apart by the result code, matched
                // against the same values 0, 1 and 2.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection
                        .class).putExtra("type", 0), 1);
                break;
            case R.id.tv_business_company://营业所
                // A business office can only be picked inside a chosen sales area, whose region id
                // is passed as R_AREA.
                if (salesAreaInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_sales_areas);
                    return;
                }

                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection
                                .class)
                                .putExtra("type", 1)
                                .putExtra("R_AREA", salesAreaInfo.getREG_SALES_REGIONId()),
                        1);
                break;
            case R.id.tv_district_and_county://地市县
                // Districts are listed for the chosen business office, passed by its code as
                // Z_BCOM.
                if (bcomInfo == null) {
                    ToastUtil.showToast(R.string.please_choose_business_company);
                    return;
                }

                startActivityForResult(new Intent(getActivity(),
                                ActivityCommonSingleSelection.class)
                                .putExtra("type", 2)
                                .putExtra("Z_BCOM", bcomInfo.getC_CODE()),
                        1);
                break;
            case R.id.rightButton://新增
                startActivity(new Intent(getActivity(), ActivityRetailerVisit.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to Customer, and its id is passed to the details screen under
        // the key id.
        Customer customer = (Customer) adapter.getItem(position);
        startActivity(new Intent(getActivity(), ActivityRetailerVisitDetails.class).putExtra("id", customer
                .getId()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long
            id) {
        // The confirmation comes first; whether the record may be deleted is checked only after
        // the user agrees.
        new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确认删除吗？")
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Customer customer = (Customer) adapter.getItem(position);
                        // The record's isDelete flag decides whether removal is allowed; otherwise
                        // only a toast is shown and no request is sent.
                        if (customer.isDelete()) {
                            showLoading("");
                            DeleteCustomer(customer.getId());
                        } else {
                            ToastUtil.showToast("不能删除别人或有评价的拜访！");
                        }
                    }
                }).setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    //删除
    public void DeleteCustomer(String id) {
        // The record id is appended directly to the delete URL and sent as a GET request.
        OkHttpUtils
                .get()
                .url(APIConstant.DeleteCustomer + id)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        ToastUtil.showToast("删除成功！");
                        // A successful delete reloads from page one, so the removed row disappears
                        // and paging restarts.
                        loadList();
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        // Raises the page before requesting it; if the request fails, the callbacks lower it
        // again.
        pageIndex++;
        GetCustomerList();
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page before requesting it; later load-more calls continue
        // from here.
        pageIndex = 1;
        GetCustomerList();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is only created in onResume, hence the null check before releasing it.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The date picker returns the range as startTime and endTime extras; with no data, the
        // range is cleared and empty dates are posted.
        if (requestCode == 3 && resultCode == RESULT_OK) {//时间段
            if (data != null) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                // Characters 5 to 9 of each value are shown on two lines. With a four-digit year
                // followed by month and day, that leaves the month-day part. Each extra must be
                // non-null and at least ten characters long, or substring throws.
                final String time = startTime.substring(5, 10) + "\n" + endTime.substring(5, 10);

                tv_date.setText(time);
            } else {
                startTime = "";
                endTime = "";

                tv_date.setText("");
            }
        }

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 0://销售地区
                        if (data != null) {
                            // The picker returns the chosen item as a Serializable extra named
                            // data, and its region id becomes the AreaId filter.
                            salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            AreaIdAreaId = salesAreaInfo.getREG_SALES_REGIONId();

                            tv_sales_areas.setText(salesAreaInfo.getC_CAPTION());

                            //销售地区不同对应的营业所和地市县也不同，需要清空，然后由用户重新选取
                            OrgId = "";
                            CityId = "";
                            bcomInfo = null;
                            cityAreaInfo = null;

                            tv_business_company.setText("");
                            tv_district_and_county.setText("");
                        }
                        break;
                    case 1://营业所
                        if (data != null) {
                            // The office code becomes OrgId and is also what the district picker
                            // later receives as Z_BCOM.
                            bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            OrgId = bcomInfo.getC_CODE();

                            tv_business_company.setText(bcomInfo.getC_CAPTION());

                            //营业所不同，地市县也不同，需要清空，然后由用户重新选取
                            CityId = "";
                            tv_district_and_county.setText("");
                        }
                        break;
                    case 2://地市县
                        if (data != null) {
                            cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
                            // The district is the last level, so nothing below it needs resetting.
                            CityId = cityAreaInfo.getZ_CITYAREA();
                            tv_district_and_county.setText(cityAreaInfo.getS_CITYAREA());
                        }
                        break;
                }
                break;
        }
    }
}
