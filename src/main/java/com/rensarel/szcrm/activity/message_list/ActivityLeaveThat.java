/*
 * Shows a paged list of leave and instruction messages and lets the user open or delete one. Each
 * time the screen resumes, onRefresh sets pageIndex to 1 and getLeaveThatData posts a page
 * request. Swipe-to-refresh also starts again at page 1, while load-more raises pageIndex before
 * requesting. On success, page 1 replaces mList and later pages are appended to it, and mList is
 * the list the adapter displays. A swipe delete removes the row locally at once and sends the
 * delete request separately.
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
import com.rensarel.szcrm.activity.attendance_manage.ActivityAttendanceLeaveDetails;
import com.rensarel.szcrm.adapter.message_list.AdapterMessageList;
import com.rensarel.szcrm.adapter.message_list.MessageDelete;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.LeaveMessage;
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
 * 请假和指令
 *
 */
public class ActivityLeaveThat extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private AdapterMessageList adapter;
    /**
     * Backing list handed to the adapter; click and delete positions index straight into it, so it
     * must keep the adapter's order.
     */
    private List<LeaveMessage> mList = new ArrayList<>();
    private SwipeHelper swipeHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page sent with every request: onRefresh resets it to 1, onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Rows per request; also passed to closeLoadMore together with the page number and the server
     * total.
     */
    private final int pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_leave_that);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both callbacks of getLeaveThatData call dismissDialog.
        showLoading("");
        title.setText(getString(R.string.leave_and_instructions));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listView = findViewById(R.id.swipe_target);

        adapter = new AdapterMessageList(ActivityLeaveThat.this, mList, new MessageDelete() {
            @Override
            public void DeleteItem(int position) {
                // The id is read before the row is removed, because after removal this position
                // holds a different item; the row leaves the list whatever the server later
                // answers.
                deleteData(mList.get(position).getMarketExplainId());//删除
                mList.remove(mList.get(position));
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sends the row's MarketExplainId as "id" with request code 0; onResume reloads
                // page 1 when this screen comes back.
                startActivityForResult(new Intent(getActivity(), ActivityAttendanceLeaveDetails.class)
                        .putExtra("id", mList.get(i).getMarketExplainId()), 0);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        listView.setOnLoadMoreListener(this);
    }

    public void getLeaveThatData() {
        // Request body, e.g. {"pageIndex":2,"pageSize":20} for the second page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetLeaveMessage)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int code) {
                        // items is parsed as a JSON array of LeaveMessage.
                        List<LeaveMessage> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<LeaveMessage>>() {
                        }.getType());
                        // Page 1 replaces the list and other pages append, so after pages 1 and 2
                        // of 20 rows each, mList holds 40 rows.
                        if (pageIndex == 1) {
                            mList.clear();
                            mList.addAll(list);
                        } else {
                            mList.addAll(list);
                        }
                        adapter.closeAll();
                        dismissDialog();

                        setEmptyView(listView, "3", R.mipmap.img_no_message, (ViewGroup) swipeRefreshLayout.getParent());
                        adapter.notifyDataSetChanged();
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int code) {
                        dismissDialog();
                        // A failed load-more asks for the same page again next time.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * Posts MarketExplainId as a form parameter to SaveLeaveMessage; either outcome only shows a
     * toast and leaves the list as it is.
     */
    public void deleteData(String id) {
        OkHttpUtils.post().url(APIConstant.SaveLeaveMessage)
                .addParams("MarketExplainId", id)
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int code) {

                        ToastUtil.showToast(getString(R.string.delete_success));
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int code) {
                        ToastUtil.showToast(msg);
                    }
                }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail screen, so the list always
        // goes back to page 1.
        onRefresh();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLeaveThatData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getLeaveThatData();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper is assigned only in onResume, so it stays null if the activity is destroyed
        // before ever resuming.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }
}
