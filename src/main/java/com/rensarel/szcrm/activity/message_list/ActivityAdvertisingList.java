/*
 * Shows a paged list of advert messages for the data type passed in the intent extra "dataType",
 * fetched by POSTing a JSON page request to the advert message endpoint. onReady builds the views
 * and sends the first request. After that, each onResume, pull-to-refresh or load-more sets
 * pageIndex and calls GetAdvertMessageList again. The response callback replaces or extends
 * mylist, the list given to the adapter, and reports to the SwipeHelper created in onResume.
 * Tapping a row opens the application detail screen, with extra approval flags when the row's
 * state is non-zero.
 */
package com.rensarel.szcrm.activity.message_list;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.advertising.ActivityAdApplicationDetail;
import com.rensarel.szcrm.adapter.message_list.AdapterAdvertisingList;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.AdvertMessage;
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
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAdvertisingList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    /**
     * Holds only the page parsed from the latest successful response; it is reassigned on every
     * success.
     */
    private List<AdvertMessage> advertMessages = new ArrayList<>();
    /**
     * Backing list handed to the adapter in initViews. It is cleared and appended to in place and
     * never reassigned, so the adapter's reference keeps pointing at the rows shown.
     */
    private List<AdvertMessage> mylist = new ArrayList<>();
    private AdapterAdvertisingList adapter;
    private SwipeHelper swipeHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private SalesPlanDataType mDataType;

    /**
     * 1-based page number sent to the server. onRefresh resets it to 1, onLoadMore raises it, and
     * a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 100;


    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_advertising_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // initViews reads mDataType for the title, so this extra must be present before it runs.
        mDataType = (SalesPlanDataType) getIntent().getSerializableExtra("dataType");
        initViews();
        GetAdvertMessageList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mDataType.getValue());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        adapter = new AdapterAdvertisingList(getActivity(), mylist);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mylist != null) {
                    // State must be null or an integer string. Null is read as 0, so a row with no
                    // state opens the view-only branch.
                    String str = mylist.get(i).getState();
                    int num = 0;
                    if (str != null) {
                        num = Integer.parseInt(str);
                    }
                    Log.d("zr", num + " ");
                    if (num == 0) {//我的申请，只能查看
                        Intent intent = new Intent(getActivity(), ActivityAdApplicationDetail.class);
                        intent.putExtra("Id", mylist.get(i).getId());
                        startActivity(intent);
                    } else {//待审批
                        Intent intent = new Intent(getActivity(), ActivityAdApplicationDetail.class);
                        intent.putExtra("Id", mylist.get(i).getId());
                        intent.putExtra("process", num);
                        // True when the row's applicant id equals the logged-in user's id;
                        // getApplicantId must not be null here.
                        intent.putExtra("isMyself",mylist.get(i).getApplicantId().equals(UserUtil.getUser(getActivity()).getUserId()));
                        intent.putExtra("isShowBtn", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetAdvertMessageList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetAdvertMessageList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts from page 1 on every return to the screen, so rows added by earlier load-more
        // calls are replaced by the first page.
        onRefresh();
        // Assigned after the request is sent. The callbacks dereference swipeHelper, so it has to
        // be set before any response is handled.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is only assigned in onResume, so it is still null if the activity is
        // destroyed before ever resuming.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }

    /**
     * Reads pageIndex and pageSize when the body is built, so callers must update pageIndex before
     * calling.
     */
    private void GetAdvertMessageList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetAdvertMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int current_count, String msg, int total) {
                        Log.d("zr", items);
                        advertMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<AdvertMessage>>() {
                        }.getType());
                        // Page 1 replaces the list and later pages append. A refresh at pageIndex
                        // 1 clears mylist and adds its rows, while a load-more at pageIndex 2 adds
                        // up to 100 further rows after them.
                        if (pageIndex == 1) {
                            mylist.clear();
                            mylist.addAll(advertMessages);
                        } else {
                            mylist.addAll(advertMessages);
                        }
                        adapter.notifyDataSetChanged();
                        dismissDialog();
                        swipeHelper.onComplete();
                        // Gives the helper the page number, the page size and the item count the
                        // server reported for this response.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, current_count);
                    }

                    @Override
                    public void onFailure(String items, int current_count, String msg, int total) {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page. For example, a failed page 3 leaves pageIndex at 2, and the
                        // next scroll requests 3 again. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onComplete();
                        ToastUtil.showToast(msg);
                    }
                }));
    }
}
