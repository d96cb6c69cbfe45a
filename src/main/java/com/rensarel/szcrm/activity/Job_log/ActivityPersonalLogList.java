/*
 * Shows one user's work logs for one month as a paged list with pull-to-refresh and load-more, and
 * opens a row's detail screen on request. onReady binds the views, reads the area, creator, year,
 * month and header values from the launching Intent, and fetches page 1. onRefresh resets to page
 * 1 and onLoadMore moves to the next page, and both call GetWorkLogByUser, whose success handler
 * appends to listData, the list the adapter draws from. swipeHelper is assigned in onResume and
 * used by the network callbacks, back handling and teardown.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.Job_log.PersonalLogListAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.Job_log.WorkLogInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPersonalLogList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    private String R_AREA;
    private String CreatedBy;
    private int Year;
    private int Month;
    /**
     * 1-based page number sent to the server: onRefresh sets it to 1, onLoadMore adds 1, and a
     * failed load past page 1 takes 1 back off.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String userName;
    /**
     * Log total shown in the header, taken from the Intent (0 if absent); fetches never change it.
     */
    private int count;
    /**
     * Row index whose detail screen was opened last; -1 means no row is waiting for a result.
     */
    private int position = -1;
    TextView uploadTime;
    TextView logTotal;
    AutoLoadListView swipeTarget;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Same list instance the adapter holds, so it is only changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<WorkLogInfo> listData;
    private PersonalLogListAdapter personalLogListAdapter;
    private SwipeHelper swipeHelper;

    void findId() {
        uploadTime = (TextView) findViewById(R.id.uploadTime);
        logTotal = (TextView) findViewById(R.id.logTotal);
        swipeTarget = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_personal_log_list);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        findId();
        initViews();
        initData();
        GetWorkLogByUser(true);
    }

    @Override
    protected void onDestroy() {
        // Ends any refresh or load-more still in progress before the helper lets go of the two
        // views.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, swipeTarget);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, swipeTarget);
    }

    private void initData() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeTarget.setOnLoadMoreListener(this);
        Calendar calendar = Calendar.getInstance();
        userName = getIntent().getStringExtra("userName");
        count = getIntent().getIntExtra("count", 0);
        R_AREA = getIntent().getStringExtra("R_AREA");
        CreatedBy = getIntent().getStringExtra("CreatedBy");
        // Calendar.MONTH counts from 0, hence the +1 on the month default; both defaults fall back
        // to the current year and month.
        Year = getIntent().getIntExtra("Year", calendar.get(Calendar.YEAR));
        Month = getIntent().getIntExtra("Month", calendar.get(Calendar.MONTH) + 1);
        if (!TextUtils.isEmpty(userName)) {
            title.setText(userName);
        }
        // Not zero-padded, so month 3 shows as a single digit after the dash.
        uploadTime.setText(Year + "-" + Month);
        logTotal.setText(count + "");
        listData = new ArrayList<>();
        personalLogListAdapter = new PersonalLogListAdapter(getActivity(), listData);
        swipeTarget.setAdapter(personalLogListAdapter);
    }

    /**
     * Posts the filter plus the current page as JSON; a success appends that page to the list and
     * a failure rolls the page number back.
     */
    private void GetWorkLogByUser(boolean isShowDialog) {
        if (isShowDialog)
            showLoading(getString(R.string.please_waitting));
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
        String url = APIConstant.GetWorkLogByUser;
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        swipeHelper.onComplete();
                        dismissDialog();
                        // Gson returns null for a null or empty body, and the null check then
                        // leaves the list as it was.
                        List<WorkLogInfo> workLogInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<WorkLogInfo>>() {
                        }.getType());
                        if (workLogInfos != null) {
                            // Appends rather than replaces because each call fetches the next
                            // page; onRefresh clears the list before asking for page 1.
                            listData.addAll(workLogInfos);
                            personalLogListAdapter.notifyDataSetChanged();
                        }
                        setEmptyView(swipeTarget, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        // Gives the helper the page, page size and server total. For example, page
                        // 3 of size 10 has asked for up to 30 rows against a total of 25.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        swipeHelper.onError();
                        dismissDialog();
                        // Undoes onLoadMore's increment so the next load-more asks for the same
                        // page again. For example, a failed page 3 resets to 2, and the next
                        // scroll requests 3. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        GetWorkLogByUser(false);
    }

    @Override
    public void onRefresh() {
        // Clears and redraws before the request, so pull-to-refresh shows an empty list until page
        // 1 arrives instead of showing old rows with new ones appended.
        pageIndex = 1;
        listData.clear();
        personalLogListAdapter.notifyDataSetChanged();
        GetWorkLogByUser(false);
    }

    /**
     * Saves the index so onActivityResult can update that row later; the row's id goes to the
     * detail screen with request code 1.
     */
    public void toNextActivity(int position) {
        this.position = position;
        Intent intent = new Intent(getActivity(), ActivityJobLogDetail.class);
        intent.putExtra("MS_SM_DAYVISITId", listData.get(position).getMS_SM_DAYVISITId());
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, and only code 1 is handled.
        switch (resultCode) {
            case 1:
                if (position != -1) {
                    // Only state "0" becomes "1". For a row in any other state, position keeps its
                    // value.
                    if ("0".equals(listData.get(position).getStateCode())) {
                        listData.get(position).setStateCode("1");
                        personalLogListAdapter.notifyDataSetChanged();
                        position = -1;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The helper is told about the error after the default back handling has run.
        super.onBackPressed();
        if (swipeHelper != null) {
            swipeHelper.onError();
        }
    }
}
