/*
 * Lists customers matching a search, fetched page by page from the GetCustomersInfoList endpoint
 * and shown in an AutoLoadListView inside a SwipeRefreshLayout. onCreateView binds the views, and
 * initViews wires the refresh, load-more and row-click listeners, builds the adapter over the
 * shared data list and requests page 1. Changing the search keys with setSearchKey, pulling to
 * refresh, or receiving result code 0X100 from a detail screen clears data, resets pageIndex to 1
 * and requests again. onLoadMore advances pageIndex instead. Each successful response appends
 * rows, updates the total-count text and hands paging state to SwipeHelper.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.FragmentTextModeAdapter;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.customer_information.CustormerInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTextMode extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_text_mode, container, false);
        findId(view);
        initViews();
        return view;
    }

    /**
     * The view stays null until onCreateView runs. setSearchKey checks it to know whether data and
     * the adapter exist yet. Before that point only the keys are stored, and the first request
     * from initViews picks them up.
     */
    private View view;

    void findId(View v) {
        swipeTarget = (AutoLoadListView) v.findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        searchTotal = (TextView) v.findViewById(R.id.searchTotal);
    }

    AutoLoadListView swipeTarget;
    SwipeRefreshLayout swipeRefreshLayout;

    private List<CustormerInfo> data;
    private FragmentTextModeAdapter fragmentTextModeAdapter;
    private String searchKey;
    private String salesAreasID;
    private String salesAreasCompany = "";
    private String districtAndCounty = "";
    private int keyType = 0;
    private int kyeCustomer = 0;

    public void setSearchKey(String searchKey, String salesAreasID, String salesAreasCompany, String districtAndCounty, int keyType, int kyeCustomer) {
        this.searchKey = searchKey;
        this.salesAreasID = salesAreasID;
        this.salesAreasCompany = salesAreasCompany;
        this.districtAndCounty = districtAndCounty;
        this.keyType = keyType;
        this.kyeCustomer = kyeCustomer;
        // When the views already exist, new keys mean a new result set, so old rows are dropped
        // and paging restarts at page 1 with the loading dialog.
        if (view != null) {
            data.clear();
            fragmentTextModeAdapter.notifyDataSetChanged();
            pageIndex = 1;
            getCustomersInfoList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request callbacks call into swipeHelper, which is fetched here for the current
        // refresh layout and list on each resume.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // 客户类型 2、维护客户 1、POS客户 3、COM客户
                switch (data.get(position).getCustomerType()) {
                    case 1:
                        intent = new Intent(getActivity(), ActivityPosDetailInfo.class);
                        intent.putExtra("customersInfoId", data.get(position).getId());
                        break;
                    case 2:
                        intent = new Intent(getActivity(), ActivityCustomerMaintainInfoDetailAndModify.class);
                        intent.putExtra("customersInfoId", data.get(position).getId());
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ActivityCompanyInformationDetailAndModify.class);
                        intent.putExtra("customersInfoId", data.get(position).getId());
                        break;
                }
                if (intent != null) {
                    // The detail screen is started with code 0X100. onActivityResult reloads when
                    // the result code returned is also 0X100.
                    startActivityForResult(intent, 0X100);
                }
            }
        });

        // The adapter holds this same list object, so every later change clears or appends in
        // place and then notifies, rather than replacing the list.
        data = new ArrayList<CustormerInfo>();
        fragmentTextModeAdapter = new FragmentTextModeAdapter(getActivity(), data);
        swipeTarget.setAdapter(fragmentTextModeAdapter);
        getCustomersInfoList(true);
    }

    // 添加搜索的结果总数
    TextView searchTotal;

    private SwipeHelper swipeHelper;

    private int pageIndex = 1;
    /**
     * Each request asks for 10 rows, and the page number and size are sent as pageIndex and
     * pageSize.
     */
    private int pageSize = 10;

    private void getCustomersInfoList(boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        // Lat, Lng and distance are always sent as 0, so results are filtered only by the name,
        // type, area, district, org and customer keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", searchKey);
            jsonObject.put("Type", keyType);
            jsonObject.put("AreaId", salesAreasID);
            jsonObject.put("DistrictId", districtAndCounty);
            jsonObject.put("OrgId", salesAreasCompany);
            jsonObject.put("Customer", kyeCustomer);
            jsonObject.put("Lat", 0);
            jsonObject.put("Lng", 0);
            jsonObject.put("distance", 0);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captures the page this request asked for, so onFailure can roll back only if nothing has
        // moved pageIndex since. For example, if load-more for page 3 fails while pageIndex is
        // still 3, it drops back to 2 and the next load-more retries page 3. If a refresh has
        // already reset it to 1, it is left alone.
        final int requestedPage = pageIndex;
        OkHttpUtils.postString().url(APIConstant.GetCustomersInfoList).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(
                new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        List<CustormerInfo> CustormerInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<CustormerInfo>>() {
                        }.getType());
                        // Rows are appended. Every page-1 request follows a clear, so after a
                        // reload the list holds exactly the first page.
                        data.addAll(CustormerInfos);
                        searchTotal.setVisibility(View.VISIBLE);
                        searchTotal.setText(String.format(getString(R.string.serach_total), total));
                        fragmentTextModeAdapter.notifyDataSetChanged();
                        setEmptyView(swipeTarget, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        // This passes the current pageIndex, pageSize and the server total, for
                        // example 3, 10 and 25, for SwipeHelper to decide about further loading.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                        if (requestedPage > 1 && pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // swipeHelper is only set in onResume, so it is null if the view goes away before the
        // first resume, and cleanup is skipped then.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent, and onFailure restores it if that request
        // fails.
        pageIndex = pageIndex + 1;
        getCustomersInfoList(false);
    }

    @Override
    public void onRefresh() {
        // Rows are cleared and the change is notified before the request, so old results disappear
        // at once. No dialog is shown, because the swipe indicator already shows progress.
        data.clear();
        fragmentTextModeAdapter.notifyDataSetChanged();
        pageIndex = 1;
        getCustomersInfoList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code, not the request code. Any screen started from here
        // that returns 0X100 causes a full reload from page 1, with the dialog.
        switch (resultCode) {
            case 0X100:
                this.data.clear();
                fragmentTextModeAdapter.notifyDataSetChanged();
                pageIndex = 1;
                getCustomersInfoList(true);
                break;
        }
    }
}
