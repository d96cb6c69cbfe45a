/*
 * Lists, page by page, the visit records behind one statistics row passed in as the "data" extra,
 * for the date range in the BeginDate and EndDate extras. Pull-to-refresh resets to page 1, and
 * reaching the end of the list requests the next page. Both paths call GetVisitingRecord, which
 * posts the filters with the page number and drops replies for a page that is no longer current.
 * Tapping a row opens the company or retailer visit detail screen, chosen by the visit type.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterVisitStatisticsDetails;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.VisitInfo;
import com.rensarel.szcrm.bean.customer_visit.VisitStatisticsInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户拜访统计明细
 */
public class ActivityVisitStatisticsDetails extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private AdapterVisitStatisticsDetails adapter;

    private TextView tv_date, tv_visit_total_count;

    /**
     * The page last requested, starting at 1. pageSize is sent to the server and also passed to
     * swipeHelper.closeLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private String dateStr, BeginDate, EndDate;
    private VisitStatisticsInfo visitStatisticsInfo;
    /**
     * Holds only the latest page's items after each reply, not all loaded records.
     */
    private ArrayList<VisitInfo> visitInfo_list = new ArrayList<>();

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_visit_statistics_details);
        ImmersionStatus.getInstance().setStateColor(this.getActivity(), R.color.color_theme);

        // These four extras feed the header and the request body.
        visitStatisticsInfo = (VisitStatisticsInfo) getIntent().getSerializableExtra("data");
        dateStr = getIntent().getStringExtra("dateStr");
        BeginDate = getIntent().getStringExtra("BeginDate");
        EndDate = getIntent().getStringExtra("EndDate");

        initViews();
        addEventListener();
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is obtained on every resume. Reply handlers and onDestroy read this field,
        // and onDestroy checks it for null.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(visitStatisticsInfo.getFullName());

        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_visit_total_count = (TextView) findViewById(R.id.tv_visit_total_count);

        tv_date.setText(dateStr);
        // The header shows the count carried by the passed-in row, not the number of records
        // loaded.
        tv_visit_total_count.setText(visitStatisticsInfo.getCount() + "次");

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        adapter = new AdapterVisitStatisticsDetails(getActivity(), visitInfo_list);
        listView.setAdapter(adapter);
    }

    public void addEventListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows the loading dialog, then does the same as a pull-to-refresh.
     */
    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        VisitInfo visitInfo = (VisitInfo) adapter.getItem(position);
        // Type 2 opens the company visit screen in detail mode, and type 1 opens the retailer
        // visit details; other types do nothing. Both pass the record id with isStatistic set to
        // true.
        if (2 == visitInfo.getType()) {
            startActivity(new Intent(getActivity(), ActivityCompanyVisit.class)
                    .putExtra("id", visitInfo.getId())
                    .putExtra("isStatistic", true)
                    .putExtra("isShowDetail", true)
            );
        } else {
            if (1 == visitInfo.getType()) {
                startActivity(new Intent(getActivity(), ActivityRetailerVisitDetails.class)
                                .putExtra("id", visitInfo.getId())
                                .putExtra("isStatistic", true)
                );
            }
        }

    }

    /**
     * Posts type, area, user, date range and paging as JSON. The body uses pageIndex as it stands
     * at call time, so callers set the page first.
     */
    public void GetVisitingRecord() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", visitStatisticsInfo.getType());
            jsonObject.put("R_AREA", visitStatisticsInfo.getR_AREA());
            jsonObject.put("UserId", visitStatisticsInfo.getUserId());
            jsonObject.put("BeginDate", BeginDate);
            jsonObject.put("EndDate", EndDate);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page this request was sent for. If a refresh resets pageIndex while a load-more is
        // in flight (page 3 requested, then a refresh sets 1), the late page-3 reply sees 3 != 1
        // and is dropped.
        final int requestPage = pageIndex;
        OkHttpUtils
                .postString()
                .url(APIConstant.GetVisitingRecord)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int errno) {
                        if (requestPage != pageIndex) return;
                        if (getActivity() != null && !getActivity().isFinishing()) {

                            visitInfo_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<VisitInfo>>() {
                            }.getType());
                            // Hands the page number to the adapter together with the parsed items.
                            adapter.setDatas(pageIndex, visitInfo_list);
                            onHttpDealFinish();
                            // Gives the helper the page, the page size and the server's total.
                            swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int errno) {
                        // A failed load-more rolls the page back if it is still current, so the
                        // next scroll retries it. If page 2 fails, pageIndex returns to 1 and the
                        // next onLoadMore asks for page 2 again. Page 1 is never rolled back.
                        if (requestPage > 1 && requestPage == pageIndex) pageIndex--;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            onHttpDealFinish();
                            showExitDialog(msg);
                        }
                    }
                }));
    }

    /**
     * Shared end step for success and failure: it closes the dialog, updates the empty view and
     * tells swipeHelper that loading finished.
     */
    public void onHttpDealFinish() {
        dismissDialog();
        setEmptyView(listView, "0", (ViewGroup) swipeRefreshLayout.getParent());
        swipeHelper.onComplete();
    }

    @Override
    protected void onDestroy() {
        // swipeHelper stays null if the activity is destroyed before its first resume.
        if(swipeHelper != null){
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting, so GetVisitingRecord sends the new page number.
        pageIndex++;
        GetVisitingRecord();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetVisitingRecord();
    }
}
