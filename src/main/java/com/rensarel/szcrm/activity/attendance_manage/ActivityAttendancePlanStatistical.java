/*
 * Shows a paged list of attendance statistics posted to GetMarketStatistics and filtered by
 * department, staff member, date range and state. Pull-to-refresh resets pageIndex to 1 and
 * load-more advances it; both call getPlanStatistical, which sends the current filter fields and
 * fills or extends the adapter. The filter pickers return through onActivityResult (request codes
 * 1, 2 and 3), and the state popup sets posState. Each filter change calls loadList, which shows
 * the loading dialog and restarts at page 1. Choosing a department clears the staff filter, and
 * choosing a staff member clears the department. The response callback relies on the swipeHelper
 * assigned in onResume.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendancePlanStatistical;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarketStatistics;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Object 考勤管理--签到统计
 */
public class ActivityAttendancePlanStatistical extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Holds the rows: page 1 replaces its contents and later pages are appended.
     */
    private AdapterAttendancePlanStatistical adapter;
    private ListPopupWindow popupWindow;
    private ListPopupAdapter<StateBean> popupAdapter;
    /**
     * Popup rows in the fixed order all, attendance, rest; posState indexes this list, and the
     * request derives its state value from that index.
     */
    private List<StateBean> listState;
    /**
     * Empty until the date picker returns a range; both are sent together as the two-element
     * "time" array.
     */
    private String startTime = "", endTime = "";
    /**
     * A null dpm means no department filter, and an empty unitId is sent.
     */
    private UnitByUserId dpm;
    /**
     * A null user means no staff filter, and an empty staffId is sent.
     */
    private GetUser user;
    private TextView tv_department, tv_date, tv_state,
            tv_user;
    private View line1, line2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private SwipeHelper swipeHelper;
    /**
     * pageIndex is 1-based; posState starts at 0, the "all" entry, to match the popup's initial
     * selection.
     */
    private int pageIndex = 1, posState;
    /**
     * Rows requested per page; also passed to closeLoadMore together with the server total.
     */
    private final int pageSize = 20;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_plan_statistical);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();

        // The loading dialog shown here is dismissed in either callback of getPlanStatistical.
        showLoading("");
        //如果不是一般用户就可以筛选部门和姓名
        com.rensarel.szcrm.bean.common.UserRole role = UserUtil.getUserRole(this);
        // Only non-common users have the department and staff filters and their separators made
        // visible; common users keep the layout's default visibility.
        if (!UserUtil.isCommonUser(role)) {
            tv_department.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_user.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        // The first request starts at page 1 with every filter empty and state index 0.
        onRefresh();
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_department = (TextView) findViewById(R.id.tv_department);
        line1 = findViewById(R.id.line1);
        tv_user = (TextView) findViewById(R.id.tv_user);
        line2 = findViewById(R.id.line2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_state = (TextView) findViewById(R.id.tv_state);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);

        // Both the swipe-to-refresh and auto-load listeners route to this activity's onRefresh and
        // onLoadMore.
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // All four filter labels are handled in onClick.
        tv_department.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_state.setOnClickListener(this);

        title.setText(R.string.attendance_count);
        //listView
        adapter = new AdapterAttendancePlanStatistical(this, R.layout.item_adapter_attendance_plan_statistical);
        listView.setAdapter(adapter);
        listView.setSelector(R.color.transparent);
        /**
         * popupWindow*/
        listState = new ArrayList<>();
        // The order of these entries matters, because getPlanStatistical sends 2 - posState as the
        // state.
        listState.add(new StateBean(getString(R.string.all)));
        listState.add(new StateBean(getString(R.string.attendance)));
        listState.add(new StateBean(getString(R.string.rest)));

        popupAdapter = new ListPopupAdapter<>(this);

        // Marks entry 0 as selected, matching the initial posState.
        popupAdapter.setDataAndRefresh(listState, 0);

        popupWindow = new ListPopupWindow(ActivityAttendancePlanStatistical.this, popupAdapter, shadowView);

        popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
        popupWindow.setAdapter(popupAdapter);
    }

    @Override
    protected void loadList() {
        super.loadList();

        // Used by every filter change so that new criteria always reload from the first page.
        showLoading("");
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched again on each resume; both callbacks use this instance.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, so the success callback replaces the list instead
        // of appending to it.
        pageIndex = 1;
        getPlanStatistical();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested with the same filters as before.
        pageIndex++;
        getPlanStatistical();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes used here: 1 department, 2 staff member, 3 date range; onActivityResult
        // handles each one.
        switch (v.getId()) {
            case R.id.tv_date:
                startActivityForResult(new Intent(this,
                        ActivityDatePicker.class), 3);
                break;
            case R.id.tv_user:
                startActivityForResult(new Intent(this,
                        ActivityChooseUser.class)
                        .putExtra("unlimitedVisibility", true), 2);
                break;
            case R.id.tv_department:
                startActivityForResult(new Intent(this,
                        ActivityChooseDpm.class)
                        .putExtra("url", APIConstant.GetMarketUnit), 1);
                break;
            case R.id.tv_state:
                // Drops the state list just below tv_state, offset by 1 pixel vertically.
                popupWindow.showAsDropDown(tv_state, 0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 考勤情况-考勤统计
     */
    private void getPlanStatistical() {
        // Captures the page this request was made for, so the callback can tell whether pageIndex
        // has moved on since.
        final int requestPage = pageIndex;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unitId", dpm == null ? "" : dpm.getUnitId());//组织机构ID
            // Absent filters are sent as empty strings rather than being omitted.
            jsonObject.put("staffId", user == null ? "" : user.getSysUserId());//用户ID
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(startTime);
            jsonArray.put(endTime);
            jsonObject.put("time", jsonArray);//日期
            // Maps the popup index to the state value: index 0 (all) sends 2, index 1 sends 1 and
            // index 2 (rest) sends 0.
            jsonObject.put("state", 2 - posState);//状态
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMarketStatistics)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The items string is parsed as a JSON array of MarketStatistics rows.
                        List<MarketStatistics> list = GsonHelper.getGson().fromJson(items,
                                new TypeToken<List<MarketStatistics>>() {
                                }.getType());
                        // A response for a page other than the current pageIndex is outdated and
                        // is dropped.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        // Page 1 replaces the adapter contents, as on a refresh or a new filter;
                        // later pages append.
                        if (pageIndex == 1) {
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        // The dialog and swipe state are finished only for the current page's
                        // response; an outdated response returns before reaching this point.
                        dismissDialog();
                        setEmptyView(listView, "0", R.mipmap.img_nodata, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A failure leaves pageIndex unchanged, ends the swipe state and shows the
                        // server message.
                        dismissDialog();
                        swipeHelper.onError();
                        showExitDialog(msg);
                    }
                }));
    }

    /**
     * popupWindow点击事件
     */
    private ListPopupWindow.OnPopupItemClickListener onPopupItemClickListener = new ListPopupWindow.OnPopupItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Set before loadList so that the reload sends the newly chosen state.
            posState = position;

            popupAdapter.setDataAndRefresh(listState, position);

            // The label shows the chosen entry's text through getData.
            tv_state.setText(popupAdapter.getItem(position).getData());

            popupWindow.dismiss();

            loadList();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 only triggers a reload with the current filters.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadList();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // An OK result with no data clears the department filter.
            if (data != null) {
                String obj = data.getStringExtra("unit");
                dpm = GsonHelper.getGson().fromJson(obj, UnitByUserId.class);
            } else {
                dpm = null;
            }
            tv_department.setText(dpm == null ? "" : dpm.getUnitName());
            // Department and staff filters exclude each other, so picking a department clears the
            // staff member.
            user = null;
            tv_user.setText("");
            loadList();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                String obj = data.getStringExtra("user");
                user = GsonHelper.getGson().fromJson(obj, GetUser.class);
            } else {
                user = null;
            }
            tv_user.setText(user != null ? user.getFullName() : "");
            // Picking a staff member in turn clears the department.
            dpm = null;
            tv_department.setText("");
            loadList();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                // Shows characters at indexes 5 through 9 of the start and end values on two
                // lines, so both strings must be at least 10 characters long.
                String strStartTime = startTime.substring(5, 10) + "\n" + endTime.substring(5, 10);
                tv_date.setText(strStartTime);
            } else {
                // An OK result with no data clears the date range, and empty strings are sent
                // again.
                startTime = "";
                endTime = "";
                tv_date.setText("");
            }
            loadList();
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

    /**
     * 实体类-状态
     */
    private class StateBean implements ListPopupAdapter.ListPopupExtra {
        String text;

        StateBean(String text) {
            this.text = text;
        }

        @Override
        public String getData() {
            return text;
        }
    }
}
