/*
 * Lists attendance plans page by page, filtered by department, user and a year-month range; every
 * filter change reloads from page one. Roles other than the common user see the department and
 * user filters and the add button, while common users have the user filter fixed to themselves.
 * The filters live in the dpm, user, startTime and endTime fields and go into each request.
 * Picking a department clears the user and picking a user clears the department. Tapping a row
 * opens the plan details, a long press passes the row to the adapter's onDelClick for non-common
 * roles, and OK results from the edit and details screens reload the list.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendancePlan;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkePlan;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.bean.common.UserRole;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.DrawableCompatTextView;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.dialog.DatePickerDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划内容列表
 */
public class ActivityAttendancePlan extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener {

    /**
     * Filter labels; the department and user labels and their divider lines stay hidden unless the
     * role is not a common user.
     */
    private DrawableCompatTextView tv_department, tv_user, tv_date;
    private View line1, line2;
    private SwipeRefreshLayout swipeRefreshLayout;

    private AdapterAttendancePlan adapter;

    private SwipeHelper swipeHelper;

    private AutoLoadListView listView;

    /**
     * 1-based page number; shared with the response callback to decide between replacing and
     * appending.
     */
    private int pageIndex = 1;

    private final int pageSize = 20;

    /**
     * A null value means no department filter and is sent as an empty DepartmentId.
     */
    private UnitByUserId dpm;

    /**
     * A null value means no user filter and is sent as an empty UserId; for common users onReady
     * sets it to the signed-in user.
     */
    private GetUser user;

    private UserRole role;

    /**
     * Either a yyyy-MM month or empty for an unlimited range; onTimeSet always sets or clears it
     * together with endTime.
     */
    private String startTime = "";

    private String endTime = "";

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_plan);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        showLoading("");

        // The role must be known before the first request, since it decides filter visibility,
        // whether user is preset, and what the adapter is given.
        role = UserUtil.getUserRole(this);

        if (!UserUtil.isCommonUser(role)) {
            tv_user.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_department.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            // Common users cannot pick a user, so their own id becomes the fixed filter.
            User u = UserUtil.getUser(getActivity());
            user = new GetUser(u.getUserId(), u.getFullName(), u.getMobilePhone());
        }
        adapter.setRole(role);

        // Runs after user is set, so a common user's first request is already filtered to
        // themselves.
        onRefresh();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_department = (DrawableCompatTextView) findViewById(R.id.tv_department);
        line1 = findViewById(R.id.line1);
        tv_user = (DrawableCompatTextView) findViewById(R.id.tv_user);
        line2 = findViewById(R.id.line2);
        tv_date = (DrawableCompatTextView) findViewById(R.id.tv_date);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        tv_department.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_date.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);

        adapter = new AdapterAttendancePlan(this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        title.setText(getString(R.string.attendance_plan_detail));
        setRightButtonImage(R.mipmap.img_add_white);
        // Kept invisible here; onReady reveals it only for roles other than the common user.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        // Shows the loading dialog and then restarts from page 1; every filter change and every OK
        // result goes through here.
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
        getPlanList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the page after the last loaded one is asked for.
        pageIndex++;
        getPlanList();
    }

    private void getPlanList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null filters become empty strings instead of being left out of the body.
            jsonObject.put("UserId", user == null ? "" : user.getSysUserId());
            jsonObject.put("DepartmentId", dpm == null ? "" : dpm.getUnitId());
            jsonObject.put("StartDate", startTime);
            jsonObject.put("EndDate", endTime);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // The exception is only printed, and the request still goes out with the fields
            // already added.
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetMarkePlanList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        List<MarkePlan> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MarkePlan>>() {
                        }.getType());
                        // Page 1 replaces the list, so a refresh discards earlier pages; later
                        // pages append.
                        if (pageIndex == 1) adapter.setListAndRefresh(list);
                        else adapter.addListAndRefresh(list);

                        adapter.closeAll();
                        dismissDialog();
                        setEmptyView(listView, "0", R.mipmap.img_empty_attendance_plan, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                DatePickerDialog.Builder builder = new DatePickerDialog.Builder();
                builder
                        .setTitle(getString(R.string.choose_time_range))
                        .showUnlimitedButton(true)
                        .setDefaultDate(TimeHelper.getStringToDate(startTime, "yyyy-MM"), TimeHelper.getStringToDate(endTime, "yyyy-MM"))
                        .build()
                        .show(this, TimePickerView.Type.YEAR_MONTH, new DatePickerDialog.TimeSetListener() {
                            @Override
                            public void onCancel() { }

                            @Override
                            public void onTimeSet(Date startDate, Date endDate) {
                                // If either date is null, both bounds are cleared and the label is
                                // emptied, which removes the date filter.
                                if (startDate != null && endDate != null) {
                                    startTime = TimeHelper.formattingTime(startDate, "yyyy-MM");
                                    endTime = TimeHelper.formattingTime(endDate, "yyyy-MM");
                                    // Start and end months are shown on two lines, for example a
                                    // start of 2019-03 and an end of 2019-05 give
                                    // "2019-03\n2019-05".
                                    String time = startTime + "\n" + endTime;
                                    tv_date.getTextView().setText(time);
                                } else {
                                    startTime = "";
                                    endTime = "";
                                    tv_date.getTextView().setText("");
                                }
                                // Reloads on every confirmed choice, including clearing the range;
                                // onCancel leaves the filter and the list unchanged.
                                loadList();
                            }
                        });
                break;
            case R.id.rightButton:
                // Request codes route results in onActivityResult: 0 for the edit screen, 1 for
                // details, 2 for the department picker and 3 for the user picker.
                startActivityForResult(new Intent(this, ActivityAttendancePlanEdit.class), 0);
                break;
            case R.id.tv_user:
                startActivityForResult(new Intent(this, ActivityChooseUser.class).putExtra("unlimitedVisibility", true), 3);
                break;
            case R.id.tv_department:
                startActivityForResult(new Intent(this, ActivityChooseDpm.class).putExtra("url", APIConstant.GetMarketUnit), 2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The role is forwarded so the details screen receives the same role this list uses.
        startActivityForResult(new Intent(this, ActivityAttendancePlanDetails.class)
                .putExtra("id", adapter.getItem(position).getMarketPlanId())
                .putExtra("name", adapter.getItem(position).getUserName())
                .putExtra("role", role), 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Always returns true, so the long press is consumed and no item click follows it, even
        // for common users where nothing else happens.
        if (!UserUtil.isCommonUser(role)) adapter.onDelClick(position);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the filters untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                case 1:
                    loadList();
                    break;
                case 2:
                    // An OK result without data clears the department filter.
                    if (data != null) {
                        String str = data.getStringExtra("unit");
                        dpm = GsonHelper.getGson().fromJson(str, UnitByUserId.class);
                    } else {
                        dpm = null;
                    }
                    tv_department.getTextView().setText(dpm != null ? dpm.getUnitName() : "");
                    // Choosing a department drops any user filter, so the next request filters by
                    // department alone.
                    user = null;
                    tv_user.getTextView().setText("");
                    loadList();
                    break;
                case 3:
                    if (data != null) {
                        String str = data.getStringExtra("user");
                        user = GsonHelper.getGson().fromJson(str, GetUser.class);
                    } else {
                        user = null;
                    }
                    tv_user.getTextView().setText(user != null ? user.getFullName() : "");
                    // Choosing a user drops the department filter, the mirror of the department
                    // case above.
                    dpm = null;
                    tv_department.getTextView().setText("");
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
