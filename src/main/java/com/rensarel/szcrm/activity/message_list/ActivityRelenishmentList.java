/*
 * Shows a paged list of replenishment messages, with each row opening the monthly replenishment
 * editor for its id. The data type comes from saved instance state when there is one and from the
 * intent otherwise, and it is saved again when state is saved. loadList shows the loading dialog
 * and refreshes from page 1, and it runs from onReady and on every resume. The fetched rows go to
 * the adapter together with the current page index, so this activity keeps no list of its own. The
 * helper, refresh layout and list view are handed back to the base class through getters.
 */
package com.rensarel.szcrm.activity.message_list;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.sales_plan.ActivityMonthlyReplenishmentEdit;
import com.rensarel.szcrm.adapter.message_list.AdapterRelenishmentList;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.MRMessage;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补货信息
 */
public class ActivityRelenishmentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private AdapterRelenishmentList adapter;
    private SwipeHelper swipeHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * Default only; getIntentValue overwrites it from the bundle or the intent before initViews
     * reads it for the title.
     */
    private SalesPlanDataType mDataType = SalesPlanDataType.Replenishment;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tag", 1);
        // Lets a recreated activity restore the title's data type in getIntentValue.
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A saved bundle wins over the intent, so the restored value is used after recreation.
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
        // Must precede initViews, which calls getValue on mDataType.
        getIntentValue(savedInstanceState);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mDataType.getValue());
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listView = findViewById(R.id.swipe_target);

        adapter = new AdapterRelenishmentList(getActivity());
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ActivityMonthlyReplenishmentEdit.class);
            // The row's id comes from the adapter, since the adapter holds the rows.
            intent.putExtra("id", adapter.getItem(position).getId());
            startActivity(intent);
        });
    }

    /**
     * Shows the loading dialog, then reloads page 1 through onRefresh; each callback dismisses the
     * dialog.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetMRMessageList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetMRMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned before loadList, and getSwipeHelper returns null until the first resume.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        loadList();
    }

    private void GetMRMessageList() {
        // Request body, e.g. {"pageIndex":1,"pageSize":100} on refresh.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetMRMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int code) {
                        dismissDialog();
                        List<MRMessage> mrMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<MRMessage>>() {
                        }.getType());
                        // The current pageIndex is passed along with the parsed rows.
                        adapter.setDataAndRefresh(pageIndex, mrMessages);
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int code) {
                        dismissDialog();
                        // A failed load-more steps the page back so the next attempt asks for it
                        // again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));

    }


    /**
     * Hands this screen's helper, refresh layout and list to the base class.
     */
    @Override
    public SwipeHelper getSwipeHelper() {
        return swipeHelper;
    }

    @Override
    protected SwipeRefreshLayout getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    protected AutoLoadListView getLoadMoreView() {
        return listView;
    }
}
