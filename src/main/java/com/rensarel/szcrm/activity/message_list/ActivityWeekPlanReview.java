/*
 * Lists week plan review messages fetched from the server a page of twenty at a time. A pull to
 * refresh and every onResume reset to page one, which replaces the list. Reaching the end loads
 * the next page and appends it. The list object is shared with the adapter, so in-place changes
 * followed by notifyDataSetChanged show up directly. Tapping a row opens the plan detail by its
 * id. The adapter's delete callback sends a delete request and drops the row locally. SwipeHelper
 * is obtained in onResume and released in onDestroy.
 */
package com.rensarel.szcrm.activity.message_list;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.plan_summary.ActivityWeeklyPlanDetail;
import com.rensarel.szcrm.adapter.message_list.AdapterWeekPlanReview;
import com.rensarel.szcrm.adapter.message_list.MessageDelete;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.WeekPlanReview;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/** 审核周计划 */
public class ActivityWeekPlanReview extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter holds this same instance; it is cleared, filled and trimmed in place but never
     * reassigned.
     */
    private ArrayList<WeekPlanReview> mylist = new ArrayList<>();
    private AdapterWeekPlanReview adapter;
    /**
     * One-based page number sent with each fetch; onRefresh sets it to 1 and onLoadMore raises it.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Null until the first onResume; the fetch callbacks and onDestroy rely on it.
     */
    private SwipeHelper swipeHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_week_plan_review);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        showLoading("");
        title.setText(getString(R.string.week_plan_review));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        adapter = new AdapterWeekPlanReview(ActivityWeekPlanReview.this, mylist, new MessageDelete() {
            @Override
            public void DeleteItem(int postion) {
                // The id is read before the removal, because removing first would shift later rows
                // and take the id from the wrong entry. The row leaves the list at once, whatever
                // the server answers.
                deleteData(mylist.get(postion).getMS_WORKPLANId());
                mylist.remove(mylist.get(postion));
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityWeeklyPlanDetail.class);
                // The detail screen receives the plan id under the extra key MS_WORKPLANId.
                intent.putExtra("MS_WORKPLANId", mylist.get(position).getMS_WORKPLANId());
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

    }


    /* 数据 */
    public void getLeaveThatData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageIndex", pageIndex);
            obj.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetWeekplanMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(obj.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int flag) {
                ArrayList<WeekPlanReview> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<WeekPlanReview>>() {
                }.getType());
                // Page 1 replaces the current rows, as after a pull or a return to the screen, and
                // any other page appends. For example, with 20 rows shown, a second page of 15
                // brings the list to 35.
                if (pageIndex == 1) {
                    mylist.clear();
                    mylist.addAll(list);
                } else {
                    mylist.addAll(list);
                }
                adapter.closeAll();
                dismissDialog();
                setEmptyView(listView, "3", R.mipmap.img_no_message, (ViewGroup) swipeRefreshLayout.getParent());
                adapter.notifyDataSetChanged();
                swipeHelper.onComplete();
                // The current page, the page size and the server total go to SwipeHelper after the
                // refresh state is completed.
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int flag) {
                dismissDialog();
                // This undoes the increment from onLoadMore so the next attempt asks for the same
                // page. A failed page 3 request leaves pageIndex at 2, while page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipeHelper.onError();
                showExitDialog(msg);
            }
        }));
    }


    /* 删除Item */
    public void deleteData(String r_weekplanid) {
        // Sends the plan id as r_weekplanid. Success or failure only shows a toast and leaves the
        // list as it is.
        JSONObject obj = new JSONObject();
        try {
            obj.put("r_weekplanid", r_weekplanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteMessage)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(obj.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int flag) {
                ToastUtil.showToast(getString(R.string.delete_success));
            }

            @Override
            public void onFailure(String items, int total, String msg, int flag) {
                ToastUtil.showToast(msg);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads page one each time the screen comes back to the front, such as
        // after the detail screen closes.
        onRefresh();
        // The request started just above delivers its callbacks later, and they use the helper set
        // here.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLeaveThatData();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the fetch. It is rolled back if that request fails.
        pageIndex += 1;
        getLeaveThatData();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is set only in onResume, so it can still be null here.
        if(swipeHelper!=null){
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }
}
