/*
 * Shows a paged list of one user's sign-in records over a time range, fetched from the
 * GetUserMarkeLookDetail endpoint, and opens a map of the check-in and check-out points for signed
 * entries. The title, time range array and user id come from intent extras and survive recreation
 * through the saved-instance bundle. onReady reads those values, builds the views, then loads page
 * one. Pull-to-refresh resets pageIndex to 1 and load-more increments it. Both call the same
 * request method, whose success callback replaces or appends the adapter's list depending on
 * pageIndex. swipeHelper is obtained in onResume and used by the callbacks to end the refresh and
 * load-more states.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterAttendanceNeedSign;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.attendance_manage.MarkeLookDetail;
import com.rensarel.szcrm.myenum.SignState;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多待签到列表
 */
public class ActivityAttendanceNeedSign extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        AutoLoadListView.OnLoadMoreListener {

    private String date, strTitle, userId;
    /**
     * The request reads index 0 as StateDate and index 1 as EndDate, so the array must hold at
     * least two entries.
     */
    private String[] arrTime;

    private SwipeRefreshLayout swipeRefreshLayout;

    private AdapterAttendanceNeedSign adapter;

    private SwipeHelper swipeHelper;

    private AutoLoadListView listView;

    /**
     * Starts at 1 and is shared with the response callback, which uses it to choose between
     * replacing and appending the list.
     */
    private int pageIndex = 1;

    private final int pageSize = 20;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read back in getIntentValue, or a recreated screen loses its
        // query.
        outState.putString("date", date);
        outState.putString("title", strTitle);
        outState.putStringArray("arrTime", arrTime);
        outState.putString("userId", userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // A saved bundle takes precedence over the launching intent, so values restored after
        // recreation win.
        if (savedInstanceState != null) {
            date = savedInstanceState.getString("date");
            strTitle = savedInstanceState.getString("title");
            arrTime = savedInstanceState.getStringArray("arrTime");
            userId = savedInstanceState.getString("userId");
        } else {
            date = getIntent().getStringExtra("date");
            strTitle = getIntent().getStringExtra("title");
            arrTime = getIntent().getStringArrayExtra("arrTime");
            userId = getIntent().getStringExtra("userId");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_attendance_need_sign);

        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        // Must run before initViews, which reads strTitle, and before loadList, which sends
        // arrTime and userId.
        getIntentValue(savedInstanceState);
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

        // A null or empty title falls back to the this-month string resource.
        if (TextUtils.isEmpty(strTitle)) {
            title.setText(R.string.this_month_need_sign);
        } else {
            title.setText(strTitle);
        }
        adapter = new AdapterAttendanceNeedSign(this, R.layout.item_adapter_attendance_need_sign);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        showLoading("");
        getMonthNeedSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-obtained on every resume; the response callbacks always use whatever instance this
        // field holds.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getMonthNeedSign();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so after pages 1 and 2 have loaded the next call asks
        // for page 3.
        pageIndex++;
        getMonthNeedSign();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MarkeLookDetail info = adapter.getItem(position);
        // States that getEnum does not map give null and the tap is ignored; of the mapped states
        // only Signed and Abnormal open the map.
        SignState state = SignState.getEnum(info.getState());
        if (state == null) {
            return;
        }
        switch (state) {
            case Signed:
            case Abnormal: // 已签
                // For a 19-character time shaped like yyyy-MM-dd HH:mm:ss, substring(11, 16) keeps
                // just HH:mm; values of 16 characters or fewer are shown whole.
                String addressIn = (info.getSignTime().length() > 16 ? info.getSignTime().substring(11, 16) : info.getSignTime()) + " " + info.getAddress();
                String addressOut = (info.getSignOutTime().length() > 16 ? info.getSignOutTime().substring(11, 16) : info.getSignOutTime()) + " " + info.getAddress1();
                // Unparsable coordinates fall back to 0, so the map still opens with a point at
                // latitude and longitude 0.
                startActivity(new Intent(this, ActivitySignMap.class)
                        .putExtra("title", getString(R.string.address_detail))
                        .putExtra("pointIn", new LatLng(StringHelper.parseToDouble(info.getLat(), 0), StringHelper.parseToDouble(info.getLng(), 0)))
                        .putExtra("pointOut", new LatLng(StringHelper.parseToDouble(info.getLat1(), 0), StringHelper.parseToDouble(info.getLng1(), 0)))
                        .putExtra("addressIn", addressIn)
                        .putExtra("addressOut", addressOut)
                );
                break;
        }
    }

    private void getMonthNeedSign() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StateDate", arrTime[0]);
            jsonObject.put("EndDate", arrTime[1]);
            jsonObject.put("UserId", userId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetUserMarkeLookDetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        List<MarkeLookDetail> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MarkeLookDetail>>() {
                        }.getType());
                        // Page 1 replaces the list, so a pull-to-refresh discards earlier pages;
                        // later pages append.
                        if (pageIndex == 1) adapter.setListAndRefresh(list);
                        else adapter.addListAndRefresh(list);

                        dismissDialog();
                        setEmptyView(listView, "0", R.mipmap.img_nodata, (ViewGroup) swipeRefreshLayout.getParent());
                        swipeHelper.onComplete();
                        // Receives the current page, the page size and the server-reported total.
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
