/*
 * Lists agreement or specification change messages for one SalesPlanDataType, read from the
 * "dataType" intent extra or, after recreation, from the saved instance state. The data type
 * chooses the title, the Type code in the JSON page request and the detail screen a tapped row
 * opens. onRefresh and onLoadMore set pageIndex and call GetSpecMessageList. Its callback hands
 * the parsed page and page number to the adapter and reports to the SwipeHelper assigned in
 * onResume. The getter overrides at the end expose the helper and both views to BaseActivity.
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
import com.rensarel.szcrm.activity.sales_plan.ActivityAcrossHalfYearDetails;
import com.rensarel.szcrm.activity.sales_plan.ActivitySalesPlanDetails;
import com.rensarel.szcrm.adapter.message_list.AdapterAgreementChanges;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.SpecMessage;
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
 * 消息盒子-->协议变化
 */
public class ActivityAgreementChanges extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private SalesPlanDataType mDataType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private AutoLoadListView listView;
    private AdapterAgreementChanges adapter;
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * Type code for the request. It starts as "1" and keeps its last value if mDataType matches
     * none of the three cases in GetSpecMessageList.
     */
    private String type="1";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving dataType lets getIntentValue restore the same list kind when the system recreates
        // the activity.
        outState.putInt("tag", 1);
        outState.putSerializable("dataType", mDataType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so its saved dataType takes
        // precedence over the intent extra.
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
        // Must run before initViews, which reads mDataType for the title and the adapter.
        getIntentValue(savedInstanceState);
        initViews();
        GetSpecMessageList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mDataType.getValue());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        // The adapter receives the data type and owns the row list; rows are read back through
        // adapter.getItem.
        adapter=new AdapterAgreementChanges(getActivity(),mDataType);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The two branches use different extra keys, "id" and "Id", and only the sales
                // plan branch also passes the data type.
                if (mDataType == SalesPlanDataType.AcrossHalfYearAgreement){
                    intent.setClass(getActivity(), ActivityAcrossHalfYearDetails.class);
                    intent.putExtra("id", adapter.getItem(i).getId());
                }else{
                    intent.setClass(getActivity(), ActivitySalesPlanDetails.class);
                    intent.putExtra("Id", adapter.getItem(i).getId());
                    intent.putExtra("dataType", mDataType);
                }
                startActivity(intent);
            }
        });
    }



    private void GetSpecMessageList() {
        // request type code sent to the server for each list kind
        if(mDataType==SalesPlanDataType.Agreement){
            type="1";
        }else if(mDataType==SalesPlanDataType.Specification){
            type="2";
        }else if (mDataType==SalesPlanDataType.AcrossHalfYearAgreement){
            type="4";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", type);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A loading dialog is shown before every request, including refreshes and load-more, and
        // both callbacks dismiss it first.
        showLoading("");
        OkHttpUtils.postString().url(APIConstant.GetSpecMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int current_count, String msg, int total) {
                        dismissDialog();
                        List<SpecMessage> specMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<SpecMessage>>() {
                        }.getType());
                        // The page number goes to the adapter along with the rows; this activity
                        // keeps no row list of its own.
                        adapter.setDataAndRefresh(pageIndex, specMessages);
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, current_count);
                    }

                    @Override
                    public void onFailure(String items, int current_count, String msg, int total) {
                        dismissDialog();
                        // A failed load-more rolls pageIndex back so the same page is requested
                        // next time. For example, failing on page 2 returns it to 1, and the next
                        // load-more asks for page 2 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetSpecMessageList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetSpecMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned before onRefresh sends its request, since both callbacks call methods on
        // swipeHelper.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        // onReady also calls GetSpecMessageList, so the first start sends one page-1 request there
        // and another here.
        onRefresh();
    }

    /**
     * These overrides hand the helper and both views to BaseActivity, which declares them.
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
