/*
 * Lists comment messages on work logs, loaded from the server in pages of twenty. Refreshing,
 * either by pulling or on each onResume, goes back to page one and replaces the rows. Scrolling to
 * the end asks for the next page and appends it. The adapter holds the same list object, so the
 * activity edits it in place and then calls notifyDataSetChanged. A tap opens the job log detail
 * for that row. The adapter's delete callback posts a delete request and removes the row locally.
 * SwipeHelper is taken in onResume and destroyed in onDestroy.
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
import com.rensarel.szcrm.activity.Job_log.ActivityJobLogDetail;
import com.rensarel.szcrm.adapter.message_list.AdapterWorkLogCommentsList;
import com.rensarel.szcrm.adapter.message_list.MessageDelete;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.WorkLogComments;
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

/** 工作日志评论消息 */
public class WorkLogCommentsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter: it is cleared, appended to and trimmed in place, never reassigned.
     */
    private ArrayList<WorkLogComments> mylist = new ArrayList<>();
    private AdapterWorkLogCommentsList adapter;
    /**
     * One-based page sent to the server; onRefresh resets it to 1 and onLoadMore raises it.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Stays null until the first onResume; the fetch callbacks and onDestroy depend on it.
     */
    private SwipeHelper swipeHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log_comments_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        showLoading("");
        title.setText(getString(R.string.work_log_comments));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        adapter = new AdapterWorkLogCommentsList(WorkLogCommentsListActivity.this, mylist, new MessageDelete() {
            @Override
            public void DeleteItem(int postion) {
                // The id must be taken before the row is removed, or the lookup at this position
                // would hit the entry that moved up. The local removal does not wait for the
                // server reply.
                deleteData(mylist.get(postion).getMS_SM_DAYVISITId());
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
                Intent intent = new Intent(getActivity(), ActivityJobLogDetail.class);
                // The log detail screen receives the id under the extra key MS_SM_DAYVISITId.
                intent.putExtra("MS_SM_DAYVISITId", mylist.get(position).getMS_SM_DAYVISITId());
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
        OkHttpUtils.postString().url(APIConstant.GetWorkLogMessageList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(obj.toString()).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int flag) {
                ArrayList<WorkLogComments> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<WorkLogComments>>() {
                }.getType());
                // On page 1 the old rows are dropped first, so a refresh never duplicates them;
                // later pages are appended. For example, 40 rows shown plus a third page of 7
                // gives 47.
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
                // SwipeHelper receives the page just loaded, the page size and the server total
                // once the refresh state is completed.
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int flag) {
                dismissDialog();
                // A failed next-page request steps pageIndex back, so a retry asks for the same
                // page: a page 2 failure returns it to 1. Page 1 is never lowered below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipeHelper.onError();
                showExitDialog(msg);
            }
        }));
    }


    /* 删除Item */
    public void deleteData(String MS_SM_DAYVISITId) {
        // Posts the id as MS_SM_DAYVISITId. Either outcome only shows a toast and leaves the list
        // untouched.
        JSONObject obj = new JSONObject();
        try {
            obj.put("MS_SM_DAYVISITId", MS_SM_DAYVISITId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteLogMessage)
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
        // Each return to the screen reloads from page one, for example after the log detail is
        // closed.
        onRefresh();
        // The fetch started on the previous line delivers its callbacks later, and they use the
        // helper assigned here.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLeaveThatData();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the fetch and goes back if that request fails.
        pageIndex += 1;
        getLeaveThatData();
    }

    @Override
    protected void onDestroy() {
        // The helper exists only after onResume has run, so it is checked for null before
        // teardown.
        if(swipeHelper!=null){
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }
}
