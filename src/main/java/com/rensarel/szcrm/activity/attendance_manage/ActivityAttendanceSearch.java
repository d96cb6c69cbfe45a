/*
 * Shows paged attendance query results posted to GetMarkeStatistics for a date range and an
 * optional department, starting with the current month. A time popup selects this week, this month
 * or a custom range, the custom range coming from a date picker with request code 0; the
 * department picker uses code 1. Each change calls loadList, which restarts at page 1.
 * searchAttendance posts the range, department and page, then replaces or extends the adapter
 * contents and drops responses for outdated pages. Tapping a row opens
 * ActivityAttendanceSearchDetails with the current range, its label and that row's department.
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
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceSearch;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkeStatistics;
import com.rensarel.szcrm.bean.common.UnitByUserId;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.szcrm.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Object 考勤管理--考勤查询
 */
public class ActivityAttendanceSearch extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * Page 1 replaces the adapter contents and later pages are appended.
     */
    private AdapterAttendanceSearch adapter;
    /**
     * Two-element range, start then end: TimeHelper results replace it, while the custom picker
     * overwrites its elements in place.
     */
    private String[] arrTime;
    private ListPopupWindow popupWindow;
    private ListPopupAdapter<SearchTimeBean> popupAdapter;
    /**
     * Entries in the order week, month, custom, which matches the cases in
     * onPopupItemClickListener.
     */
    private List<SearchTimeBean> listSearchTime;
    /**
     * A null dpm means no department filter, and an empty DepartmentId is sent.
     */
    private UnitByUserId dpm;
    private TextView tv_time, tv_department;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private SwipeHelper swipeHelper;
    /**
     * 1-based page counter; onLoadMore advances it, and onFailure steps it back after a failed
     * later page.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_search);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();

        // Shows the loading dialog and requests page 1 for the current month.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_department = (TextView) findViewById(R.id.tv_department);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);

        tv_time.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        title.setText(getString(R.string.attendance_query));
        //listView
        adapter = new AdapterAttendanceSearch(this, R.layout.item_adapter_attendance_search);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setSelector(R.color.transparent);

        // 默认请求本月的考勤
        arrTime = new String[2];
        // The default range is the current month, which matches the popup's initial selection of
        // index 1.
        arrTime = TimeHelper.getMonthHeadTail(new Date());

        //popupWindow
        listSearchTime = new ArrayList<>();
        listSearchTime.add(new SearchTimeBean(getString(R.string.this_week)));
        listSearchTime.add(new SearchTimeBean(getString(R.string.this_month)));
        listSearchTime.add(new SearchTimeBean(getString(R.string.custom)));

        popupAdapter = new ListPopupAdapter<>(this);

        // Highlights "this month" to agree with the default arrTime.
        popupAdapter.setDataAndRefresh(listSearchTime, 1);

        popupWindow = new ListPopupWindow(ActivityAttendanceSearch.this, popupAdapter, shadowView);

        popupWindow.setOnPopupItemClickListener(onPopupItemClickListener);
        popupWindow.setAdapter(popupAdapter);
    }

    @Override
    protected void loadList() {
        super.loadList();

        showLoading("");
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched again on each resume; both request callbacks use this instance.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success callback replace the list.
        pageIndex = 1;
        searchAttendance();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        searchAttendance();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_department:
                // Request code 1 returns the chosen unit to onActivityResult; the endpoint that
                // lists the units is passed as the "url" extra.
                startActivityForResult(new Intent(this,
                        ActivityChooseDpm.class)
                        .putExtra("url", APIConstant.GetMarketUnit), 1);
                break;
            case R.id.tv_time:
                // Shows the time choices just below tv_time, offset by 1 pixel.
                popupWindow.showAsDropDown(tv_time, 0, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 考勤情况类表
     */
    private void searchAttendance() {
        // Captures the page this request was made for, so that the response can be checked against
        // the current pageIndex.
        final int requestPage = pageIndex;
        JSONObject jsonObject = new JSONObject();
        try {
            // The range always comes from arrTime, so it must hold two elements.
            jsonObject.put("StartDate", arrTime[0]);//开始时间
            jsonObject.put("EndDate", arrTime[1]);//结束时间
            // No department filter is sent as an empty string.
            jsonObject.put("DepartmentId", dpm == null ? "" : dpm.getUnitId());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent.
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMarkeStatistics)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The items string is parsed as a JSON array of MarkeStatistics rows.
                        List<MarkeStatistics> list = GsonHelper.getGson().fromJson(items,
                                new TypeToken<List<MarkeStatistics>>() {
                                }.getType());
                        // A response for a page other than the current pageIndex is outdated and
                        // is dropped.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        if (pageIndex == 1) {
                            adapter.setListAndRefresh(list);
                        } else {
                            adapter.addListAndRefresh(list);
                        }
                        // The dialog and swipe state are finished only for a response to the
                        // current page.
                        dismissDialog();
                        setEmptyView(listView, "0", R.mipmap.img_nodata, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();

                        // Steps back after a failed later page so the next load-more asks for it
                        // again: if moving from page 2 to page 3 fails, pageIndex returns to 2 and
                        // the next load-more requests page 3 again. A failure on page 1 leaves it
                        // at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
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
            // Week and month apply immediately; custom only opens the picker, so the highlight and
            // label stay as they were until its result arrives.
            switch (position) {
                case 0://本周
                    popupAdapter.setDataAndRefresh(listSearchTime, position);

                    tv_time.setText(popupAdapter.getItem(position).getData());

                    // Replaces arrTime with the current week's start and end from TimeHelper.
                    arrTime = TimeHelper.getWeekHeadTail(new Date());
                    loadList();
                    break;
                case 1://本月
                    popupAdapter.setDataAndRefresh(listSearchTime, position);

                    tv_time.setText(popupAdapter.getItem(position).getData());

                    arrTime = TimeHelper.getMonthHeadTail(new Date());
                    loadList();
                    break;
                case 2://自定义
                    startActivityForResult(new Intent(getActivity(),
                            ActivityDatePicker.class), 0);
                    break;
                default:
                    break;
            }
            // The popup closes for every choice, including custom.
            popupWindow.dismiss();
        }
    };

    /**
     * listView条目点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the current range, the text of its label and the tapped row's department id
            // and name to the details screen.
            startActivity(new Intent(getActivity(),
                    ActivityAttendanceSearchDetails.class)
                    .putExtra("arrTime", arrTime)
                    .putExtra("strTime", tv_time.getText().toString())
                    .putExtra("departId", adapter.getItem(position).getDepartmentId())
                    .putExtra("departName", adapter.getItem(position).getDepartment()));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custom range with data is written into arrTime, shown as start "至" end, and
        // highlighted as custom. Without data it falls back to this week. Either way the list
        // reloads.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                arrTime[0] = data.getStringExtra("startTime");
                arrTime[1] = data.getStringExtra("endTime");
                tv_time.setText(arrTime[0] + "至" + arrTime[1]);

                popupAdapter.setDataAndRefresh(listSearchTime, 2);
            } else {
                popupAdapter.setDataAndRefresh(listSearchTime, 0);

                tv_time.setText(this.listSearchTime.get(0).getData());
                arrTime = TimeHelper.getWeekHeadTail(new Date());
            }

            loadList();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String obj = data.getStringExtra("unit");
                dpm = GsonHelper.getGson().fromJson(obj, UnitByUserId.class);
            } else {
                dpm = null;
            }
            tv_department.setText(dpm == null ? "" : dpm.getUnitName());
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
     * 实体类-时间
     */
    private class SearchTimeBean implements ListPopupAdapter.ListPopupExtra {
        String text;

        SearchTimeBean(String text) {
            this.text = text;
        }

        @Override
        public String getData() {
            return text;
        }
    }
}
