/*
 * Shows the leave requests still waiting for approval as a paged list with pull-to-refresh and
 * load-more. Refresh and load-more differ only in the page number they set before calling
 * getLeaveInfo. Its success callback replaces the adapter's contents for page 1 and appends for
 * later pages, then reports completion to swipeHelper. Tapping a row opens the details screen for
 * a result. An OK result reloads the list and passes OK on to this screen's caller. swipeHelper is
 * assigned in onResume, and both network callbacks rely on that having happened before the
 * response arrives.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceLeave;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.LeaveNotAudited;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 待审批
 */
public class ActivityAttendanceLeaveApprovalWaiting extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private AdapterAttendanceLeave<LeaveNotAudited> adapter;

    /**
     * One-based page number. It is reset to 1 on refresh and raised by one per load-more, and the
     * success callback reads it to choose between replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request and passed to closeLoadMore together with the server's total.
     */
    private final int pageSize = 20;
    /**
     * Rebuilt in onResume from the two list views and used by both request callbacks.
     */
    private SwipeHelper swipeHelper;


    /**
     * The layout is set before initViews so its findViewById calls find the views, and loadList
     * then starts the first fetch.
     */
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_leave_approval_waiting);

        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        adapter = new AdapterAttendanceLeave<>(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        title.setText(getString(R.string.approval_waiting));
    }

    /**
     * Shows the loading dialog and fetches page 1; both success and failure dismiss the dialog.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLeaveInfo();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getLeaveInfo();
    }


    /**
     * The tapped item's getMarketExplainId is sent as the "id" extra, and request code 0 is what
     * onActivityResult checks for.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivityForResult(new Intent(this, ActivityAttendanceLeaveDetails.class)
                .putExtra("id", adapter.getItem(position).getMarketExplainId()), 0);
    }

    /**
     * 获取请假审批信息
     */
    private void getLeaveInfo() {
        // GET request carrying the current page number and page size as string parameters.
        OkHttpUtils.get()
                .url(APIConstant.GetLeaveNotAuditedList)
                .addParams("pageIndex", pageIndex + "")
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The items string is parsed as a JSON array into a list of
                        // LeaveNotAudited.
                        List<LeaveNotAudited> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<LeaveNotAudited>>() {
                        }.getType());
                        // For example, after a refresh and two load-mores pageIndex is 3, so the
                        // new rows are appended below the first 40.
                        if (pageIndex == 1) {
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        dismissDialog();
                        setEmptyView(listView, "0", R.mipmap.img_empty_leave, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        // Receives page, size and server total to decide whether more pages can be
                        // loaded.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        // Stops the refresh or load-more indicator, then shows the server message
                        // in an exit dialog.
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * An OK result from the details screen means an approval was saved, so the list is refetched
     * from page 1 and OK is forwarded to whoever opened this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadList();
            setResult(RESULT_OK);
        }
    }

    /**
     * The next three methods expose the refresh view, load-more list and helper to BaseActivity.
     */
    @Override
    protected SwipeRefreshLayout getRefreshView() {
        return swipeRefreshLayout;
    }

    @Override
    protected AutoLoadListView getLoadMoreView() {
        return listView;
    }

    @Override
    public SwipeHelper getSwipeHelper() {
        return swipeHelper;
    }
}
