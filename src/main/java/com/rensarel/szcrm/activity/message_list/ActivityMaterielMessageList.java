/*
 * Shows a paged list of material messages with up to 100 rows per page, titled by the data type
 * passed in the intent. onReady loads page 1, and onResume calls onRefresh again. Load-more raises
 * pageIndex before the same request runs. The parsed page either replaces or extends mylist, the
 * list the adapter shows. Tapping a row opens an editor when its state is "01" and an info screen
 * otherwise.
 */
package com.rensarel.szcrm.activity.message_list;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityMaterialsFor;
import com.rensarel.szcrm.activity.advertising.ActivityMaterialsForInfo;
import com.rensarel.szcrm.adapter.message_list.AdapterMaterielMessageList;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.MaterialMessage;
import com.rensarel.szcrm.myenum.SalesPlanDataType;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料信息
 */

public class ActivityMaterielMessageList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private AdapterMaterielMessageList adapter;
    private SwipeHelper swipeHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the most recently fetched page; mylist accumulates the pages and is what the
     * adapter shows.
     */
    private List<MaterialMessage> materielMessages = new ArrayList<>();
    private List<MaterialMessage> mylist = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Passed with pageIndex to closeLoadMore along with the server total.
     */
    private int pageSize = 100;
    /**
     * Read from the intent extra "dataType"; initViews calls getValue on it, so the intent must
     * carry it.
     */
    private SalesPlanDataType mDataType;


    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_advertising_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // Must run before initViews, which uses mDataType for the title.
        mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        initViews();
        // onResume calls onRefresh as well, which requests page 1 again.
        GetMaterialMessageList();
    }


    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mDataType.getValue());
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listView = findViewById(R.id.swipe_target);

        adapter = new AdapterMaterielMessageList(getActivity(), mylist);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The isEmpty check keeps a null state from reaching equals. A row in state "01"
                // opens ActivityMaterialsFor with isAdd false, and null, empty or any other state
                // (e.g. "02") opens ActivityMaterialsForInfo with type 1.
                if (!TextUtils.isEmpty(mylist.get(i).getState()) && mylist.get(i).getState().equals("01")) {
                    Intent intent = new Intent(getActivity(), ActivityMaterialsFor.class);
                    intent.putExtra("Id",mylist.get(i).getId());
                    intent.putExtra("isAdd", false);// false为编辑
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityMaterialsForInfo.class);
                    intent.putExtra("Id",mylist.get(i).getId());
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success callback clear mylist before adding.
        pageIndex = 1;
        GetMaterialMessageList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onFailure lowers it again if that page fails.
        pageIndex++;
        GetMaterialMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is created only in onResume, so it is null if the screen never resumed.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }

    private void GetMaterialMessageList() {
        // The loading dialog is shown on every request, including refresh and load-more, and both
        // callbacks dismiss it.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetMaterialMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int code) {
                        materielMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<MaterialMessage>>() {
                        }.getType());
                        // Page 1 replaces the shown rows and later pages append, e.g. pages 1 and
                        // 2 of 100 give 200 rows.
                        if (pageIndex == 1) {
                            mylist.clear();
                            mylist.addAll(materielMessages);
                        } else {
                            mylist.addAll(materielMessages);
                        }
                        adapter.notifyDataSetChanged();
                        dismissDialog();
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int code) {
                        // Steps back so the next load-more asks for the page that just failed;
                        // page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        // On failure the helper gets onComplete, closeLoadMore is not called, and
                        // the message appears as a toast.
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));
    }

}
