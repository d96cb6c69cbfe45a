/*
 * Shows half-year agreement summaries for the logged-in user, 40 rows per page, reusing the
 * agreement-changes layout. The data type is restored from saved state or the intent, and the user
 * is loaded from UserUtil before the views are built. loadList then shows a loading dialog and
 * starts at page 1 through onRefresh. GetHalfYearSpecList posts the user's Btnqx value with the
 * page numbers, hands the parsed page and page number to the adapter, and reports to the
 * SwipeHelper created in onResume. A tap opens the half-year details screen keyed by year, half
 * and company.
 */
package com.rensarel.szcrm.activity.message_list;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.ActivityHalfYearAgreementDetails;
import com.rensarel.szcrm.adapter.message_list.AdapterHalfYearAgreement;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.HalfYearInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息盒子-->半年度协议
 */
public class ActivityHalfYearAgreement extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private SalesPlanDataType mDataType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private AutoLoadListView listView;
    private AdapterHalfYearAgreement adapter;
    /**
     * Loaded once in onReady. GetHalfYearSpecList reads its Btnqx value on every request, so it
     * must be set before the first one.
     */
    private User user;
    private int pageIndex = 1;
    /**
     * Rows per request; it is also passed to closeLoadMore together with the count the server
     * reports.
     */
    private int pageSize = 40;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // dataType is saved so getIntentValue can restore it if the activity is recreated; the
        // "tag" entry is written alongside it.
        outState.putInt("tag", 1);
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            mDataType = (SalesPlanDataType) savedInstanceState.getSerializable("dataType");
        } else {
            mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_agreement_changes);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        // Must come before loadList, since building the request body dereferences user.
        user = UserUtil.getUser(this);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mDataType.getValue());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        // Uses the row layout of the agreement changes list. The adapter holds the rows, which the
        // click handler reads back with getItem.
        adapter = new AdapterHalfYearAgreement(getActivity(), R.layout.item_adapter_agreement_changes_layout);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The details screen receives the data type, a halfYear value built from the row's
                // year and half, and the row's company instead of a row id.
                startActivity(new Intent(getActivity(), ActivityHalfYearAgreementDetails.class)
                        .putExtra("dataType", mDataType)
                        .putExtra("halfYear", adapter.getItem(i).getYear() + adapter.getItem(i).getHalf())
                        .putExtra("company", adapter.getItem(i).getCompany())
                );
            }
        });
    }


    @Override
    protected void loadList() {
        super.loadList();
        // Either callback of the request started by onRefresh dismisses this dialog.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetHalfYearSpecList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetHalfYearSpecList();
    }

    private void GetHalfYearSpecList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // State carries the user's Btnqx value rather than anything taken from a row.
            jsonObject.put("State", user.getBtnqx());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetHalfYearSpecList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int current_count, String msg, int total) {
                        dismissDialog();
                        ArrayList<HalfYearInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HalfYearInfo>>() {
                        }.getType());
                        adapter.setDataAndRefresh(pageIndex, list);
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, current_count);
                    }

                    @Override
                    public void onFailure(String items, int current_count, String msg, int total) {
                        dismissDialog();
                        // Steps back after a failed load-more so the next one retries that page: a
                        // failure on page 4 leaves pageIndex at 3. Page 1 stays 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // Unlike the success path, a failure calls onError rather than onComplete
                        // on the helper.
                        swipeHelper.onError();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        // Runs on every resume after the helper is set, so returning from the details screen
        // reloads page 1. On first start this adds a second page-1 request to the one from
        // loadList.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is only assigned in onResume, so it is null if the activity is destroyed
        // before ever resuming.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }

}
