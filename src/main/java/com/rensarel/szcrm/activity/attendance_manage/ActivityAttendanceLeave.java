/*
 * Shows a paged list of leave explanations, fetched by POST from GetLeaveAuditedList and filtered
 * by user, department and date range. onReady decides which filters a user may change, then
 * onRefresh loads page 1; onLoadMore raises pageIndex, and both go through getLeaveInfo, which
 * replaces or appends adapter rows and updates the pending-approval badge. Pickers and the add,
 * detail and approval screens return through onActivityResult, which updates the filter fields and
 * reloads via loadList. The user and department filters exclude each other: picking one clears the
 * other.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceLeave;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.LeaveAudited;
import com.rensarel.szcrm.bean.attendance_manage.LeaveInfo;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假说明
 */
public class ActivityAttendanceLeave extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener,
        AdapterView.OnItemLongClickListener {

    private TextView tv_approval_wait, tv_user, tv_department, tv_date;
    private View btn_approval_wait, line1, line2;

    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;

    /**
     * Filter state sent with every request; a null user or dpm is sent as an empty string, and the
     * date fields start empty until a range is picked.
     */
    private AdapterAttendanceLeave<LeaveAudited> adapter;
    private LeaveInfo data;
    private GetUser user;
    private UnitByUserId dpm;
    private String startTime = "", endTime = "";

    private SwipeHelper swipeHelper;
    /**
     * One-based page counter: onRefresh resets it to 1, onLoadMore raises it before the request,
     * and a failed later page lowers it again.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_leave);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        showLoading("");
        // Users who are not common users get the user and department pickers; common users instead
        // get a fixed user filter built from the stored account, so every request carries their
        // own id.
        if (!UserUtil.isCommonUser(UserUtil.getUserRole(this))) { // 非普通用户
            tv_user.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_department.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            User u = UserUtil.getUser(getActivity());
            user = new GetUser(u.getUserId(),u.getFullName(),u.getMobilePhone());
        }
        // The first load comes after the user filter is set, so a common user's first request is
        // already filtered.
        onRefresh();
    }

    @Override
    protected void initViews() {
        super.initViews();

        btn_approval_wait = findViewById(R.id.btn_approval_wait);
        tv_approval_wait = ((TextView) findViewById(R.id.tv_approval_wait));
        tv_user = ((TextView) findViewById(R.id.tv_user));
        line1 = findViewById(R.id.line1);
        tv_department = ((TextView) findViewById(R.id.tv_department));
        line2 = findViewById(R.id.line2);
        tv_date = ((TextView) findViewById(R.id.tv_date));
        swipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
        listView = ((AutoLoadListView) findViewById(R.id.swipe_target));

        btn_approval_wait.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        adapter = new AdapterAttendanceLeave<>(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        title.setText(getString(R.string.ask_for_leave_and_instructions));
        setRightButtonImage(R.mipmap.img_add_white);
    }

    /**
     * Reload entry used after every filter change or returning screen: shows the loading dialog
     * and restarts from page 1.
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
        // The request callbacks call swipeHelper, which is assigned here on each resume, after
        // onReady has already sent the first request.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getLeaveInfo();
    }

    @Override
    public void onLoadMore() {
        // If this page fails, onFailure lowers pageIndex again, so the next load-more asks for the
        // same page.
        pageIndex++;
        getLeaveInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_approval_wait:
                // Request codes are 0 for add or detail, 1 for the user picker, 2 for department,
                // 3 for date and 4 for approval; onActivityResult switches on them.
                startActivityForResult(new Intent(this, ActivityAttendanceLeaveApprovalWaiting.class), 4);
                break;
            case R.id.tv_user:
                startActivityForResult(new Intent(this, ActivityChooseUser.class)
                        .putExtra("unlimitedVisibility", true), 1);
                break;
            case R.id.tv_department:
                startActivityForResult(new Intent(this, ActivityChooseDpm.class)
                        .putExtra("url", APIConstant.GetMarketUnit), 2);
                break;
            case R.id.tv_date:
                startActivityForResult(new Intent(this, ActivityDatePicker.class), 3);
                break;
            case R.id.rightButton:
                startActivityForResult(new Intent(this, ActivityAttendanceLeaveAdd.class), 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opened with request code 0, so a RESULT_OK from the detail screen reloads the list the
        // same way an add does.
        startActivityForResult(new Intent(this, ActivityAttendanceLeaveDetails.class)
                .putExtra("id", adapter.getItem(position).getMarketExplainId()), 0);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final LeaveAudited info = adapter.getItem(position);
        // The adapter's delete action is offered only for records in state 2 that the logged-in
        // user created; returning true consumes the long press, so onItemClick does not also fire.
        if (info.getState() == 2
                && UserUtil.getUser(getActivity()).getUserId().equals(info.getUserId())) {  // 是自己发起的
            adapter.onDelClick(position);
        }
        return true;
    }

    /**
     * 获取请假信息
     */
    private void getLeaveInfo() {
        // Captures the page this request was sent for; if pageIndex has moved on by the time the
        // response arrives, the result is ignored.
        final int requestPage = pageIndex;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SysUserId", user == null ? "" : user.getSysUserId());
            jsonObject.put("DepartmentId", dpm == null ? "" : dpm.getUnitId());
            jsonObject.put("StartDate", startTime);
            jsonObject.put("EndDate", endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetLeaveAuditedList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // A response for a page other than the current pageIndex is outdated and
                        // is dropped.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        data = GsonHelper.getGson().fromJson(items, LeaveInfo.class);
                        if (data != null) {
                            // Page 1 replaces the list and sets the pending badge from getSum,
                            // showing it only for a positive count; later pages are appended.
                            if (pageIndex == 1) {
                                int count = data.getSum();
                                if (count > 0){
                                    btn_approval_wait.setVisibility(View.VISIBLE);
                                    tv_approval_wait.setText(String.valueOf(count));
                                } else {
                                    btn_approval_wait.setVisibility(View.GONE);
                                }
                                adapter.setListAndRefresh(data.getLeaveAuditedList());
                            } else {
                                adapter.addListAndRefresh(data.getLeaveAuditedList());
                            }
                        }
                        dismissDialog();
                        // Called after every successful response, whatever page it was.
                        setEmptyView(listView, "0", R.mipmap.img_empty_leave
                                , (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // Page 1 is never lowered, so a failed refresh leaves pageIndex at 1;
                        // unlike onSuccess, this path does not compare requestPage.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        dismissDialog();
                        swipeHelper.onError();
                        showTipsDialog(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change filters or reload; a cancelled picker leaves everything as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 添加
                    loadList();
                    break;
                case 1: // 选择用户
                    if (data != null) {
                        // The user picker returns a GetUser as JSON under "user"; choosing a user
                        // clears the department filter before reloading.
                        user = GsonHelper.getGson().fromJson(data.getStringExtra("user")
                                , GetUser.class);
                    } else {
                        user = null;
                    }
                    tv_user.setText(user == null ? "" : user.getFullName());
                    dpm = null;
                    tv_department.setText("");
                    loadList();
                    break;
                case 2:// 选择部门
                    if (data != null) {
                        // The department picker returns a UnitByUserId as JSON under "unit";
                        // choosing a department clears the user filter.
                        dpm = GsonHelper.getGson()
                                .fromJson(data.getStringExtra("unit"), UnitByUserId.class);
                    } else {
                        dpm = null;
                    }
                    tv_department.setText(dpm == null ? "" : dpm.getUnitName());
                    user = null;
                    tv_user.setText("");
                    loadList();
                    break;
                case 3: // 选择时间
                    if (data != null) {
                        // The chosen range is shown on two lines, start above end; a null Intent
                        // clears both bounds back to empty strings.
                        startTime = data.getStringExtra("startTime");
                        endTime = data.getStringExtra("endTime");
                        String time = startTime + "\n" + endTime;
                        tv_date.setText(time);
                    } else {
                        startTime = "";
                        endTime = "";
                        tv_date.setText("");
                    }
                    loadList();
                    break;
                case 4: // 审批页重新加载列表
                    loadList();
                    break;
            }
        }
    }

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
