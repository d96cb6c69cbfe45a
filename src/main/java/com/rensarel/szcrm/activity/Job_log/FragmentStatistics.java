/*
 * Shows a paged list of work-log statistics, fetched by POSTing filter values (area, creator,
 * year, month, page) as JSON to a statistics endpoint. onCreateView binds the views, attaches the
 * refresh and load-more listeners, builds the adapter over a shared list and requests page one.
 * Pull-to-refresh restarts at page one, scrolling to the end requests the next page, and rushView
 * lets the host change filters. Each successful response appends its rows to the shared list and
 * updates the total count, while a failed later page rolls the page counter back. SwipeHelper is
 * obtained in onResume and torn down in onDestroyView.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.Job_log.AdapterFragmentStatistics;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.Job_log.WorkLogStatistics;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe: 统计
 */

public class FragmentStatistics extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    SwipeRefreshLayout swipeRefreshLayout;
    AutoLoadListView swipeTarget;
    TextView totalLog;
    private SwipeHelper swipeHelper;
    private AdapterFragmentStatistics adapterFragmentStatistics;
    private List<WorkLogStatistics> listDatas;
    /**
     * Set by rushView when any filter changes and cleared only when a request finishes, so a
     * rushView call made while a reload is pending reloads again even with unchanged values.
     */
    private boolean isRushListView;

    /**
     * Empty until rushView supplies values; sent as-is in every request body.
     */
    private String R_AREA = "", CreatedBy = "";

    /**
     * Zero until set. initData fills in the current year and month only when Year is still zero,
     * so values passed to rushView before the view exists are kept.
     */
    private int Year, Month;

    /**
     * pageIndex is 1-based; pageSize stays 10 rows per request.
     */
    private int pageIndex = 1, pageSize = 10;
    Calendar calendar = Calendar.getInstance();

    void findId(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeTarget = (AutoLoadListView) view.findViewById(R.id.swipe_target);
        totalLog = (TextView) view.findViewById(R.id.totalLog);
    }

    /**
     * Attaches the given bundle as the fragment's arguments; nothing in this class reads them.
     */
    public static FragmentStatistics newInstance(Bundle datas) {
        FragmentStatistics fragmentWorkDay = new FragmentStatistics();
        fragmentWorkDay.setArguments(datas);
        return fragmentWorkDay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, null);
        findId(view);
        initViews();
        initData();
        return view;
    }

    /**
     * 切换刷新条件
     *
     * @param R_AREA
     * @param CreatedBy
     * @param Year
     * @param Month
     */
    public void rushView(String R_AREA, String CreatedBy, int Year, int Month) {
        // An empty area clears the stored one, so all areas are shown again.
        // An empty creator below does clear the stored creator.
        if (!TextUtils.isEmpty(R_AREA)) {
            if (TextUtils.isEmpty(this.R_AREA)) {
                this.R_AREA = R_AREA;
                isRushListView = true;
            } else {
                if (!this.R_AREA.equals(R_AREA)) {
                    this.R_AREA = R_AREA;
                    isRushListView = true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(this.R_AREA)) {
                this.R_AREA = "";
                isRushListView = true;
            }
        }

        if (!TextUtils.isEmpty(CreatedBy)) {
            if (TextUtils.isEmpty(this.CreatedBy)) {
                this.CreatedBy = CreatedBy;
                isRushListView = true;
            } else {
                if (!this.CreatedBy.equals(CreatedBy)) {
                    this.CreatedBy = CreatedBy;
                    isRushListView = true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(this.CreatedBy)) {
                this.CreatedBy = CreatedBy;
                isRushListView = true;
            }
        }

        // Example: going from month 3 to month 4 in the same year fails the month check, so both
        // fields are stored and a reload is flagged.
        if (this.Year != Year || this.Month != Month) {
            this.Year = Year;
            this.Month = Month;
            isRushListView = true;
        }

        // The adapter gets the year and month even when nothing changed; it is still null if
        // rushView runs before onCreateView.
        if (adapterFragmentStatistics != null) {
            adapterFragmentStatistics.setYearAndMonth(this.Year, this.Month);//刷新年月
        }

        // swipeRefreshLayout is null before the view exists, so early calls only store the filters
        // and initData later loads with them. A reload restarts at page one with an emptied list,
        // so old rows are not mixed with the new results.
        if (isRushListView && swipeRefreshLayout != null) {
            pageIndex = 1;
            listDatas.clear();
            adapterFragmentStatistics.notifyDataSetChanged();
            getWorkLogList(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Obtained after onCreateView has already sent the first request; both request callbacks
        // report completion to this helper.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();

        if (Year == 0) {
            Year = calendar.get(Calendar.YEAR);
            Month = calendar.get(Calendar.MONTH) + 1;//Month 0 = JANUARY, 1 = FEBRUARY
        }
        listDatas = new ArrayList<>();
        adapterFragmentStatistics = new AdapterFragmentStatistics(getActivity(), listDatas);
        adapterFragmentStatistics.setYearAndMonth(Year, Month);
        swipeTarget.setAdapter(adapterFragmentStatistics);
        getWorkLogList(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view is destroyed before onResume has run.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
    }

    /**
     * 获取工作日志列表
     */
    private void getWorkLogList(boolean isShowDialog) {

        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        // If a put throws, the stack trace is printed and the request is still sent with whatever
        // keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("R_AREA", R_AREA);
            jsonObject.put("CreatedBy", CreatedBy);
            jsonObject.put("Year", Year);
            jsonObject.put("Month", Month);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetWorkLogStatistics)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        isRushListView = false;
                        swipeHelper.onComplete();

                        List<WorkLogStatistics> userWorkLogInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<WorkLogStatistics>>() {
                        }.getType());
                        // A missing or empty page leaves both the list and the count untouched.
                        // totalLog shows the server's total, not the list size.
                        if (userWorkLogInfos != null && userWorkLogInfos.size() > 0) {
                            listDatas.addAll(userWorkLogInfos);
                            adapterFragmentStatistics.notifyDataSetChanged();

                            totalLog.setText(total + "");
                        }

                        // Forces the count to 0 when nothing has been loaded at all.
                        if (listDatas.size() == 0) {
                            totalLog.setText("0");
                        }

                        setEmptyView(swipeTarget, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        // Passes the current page, page size and server total to the helper to
                        // settle the load-more state.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        isRushListView = false;
                        // A failed load-more undoes onLoadMore's increment, so the next scroll
                        // asks for the same page again. Page one is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onComplete();

                        if (listDatas.size() == 0) {
                            totalLog.setText("0");
                        }

                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; onFailure rolls it back if the request fails.
        pageIndex++;
        getWorkLogList(false);
    }

    @Override
    public void onRefresh() {
        // Same reset as a filter change in rushView, but with false so no loading dialog appears
        // over the swipe indicator.
        pageIndex = 1;
        listDatas.clear();
        adapterFragmentStatistics.notifyDataSetChanged();
        getWorkLogList(false);
    }

}
