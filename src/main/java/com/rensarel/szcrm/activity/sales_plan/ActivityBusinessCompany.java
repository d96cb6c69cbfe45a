/*
 * Shows the business companies of the current user's region, fetched in pages of 100, with
 * pull-to-refresh, load-more and a local keyword filter. `listBusCompany` accumulates every loaded
 * row. `list` is the displayed subset that the adapter and the click handler both index. Typing is
 * debounced through the handler: each edit stamps `time1` and posts a delayed check, and
 * `setKeyWord` only filters once a second has passed since the last edit. Tapping a row returns
 * that `BcomInfo` as "data" with result code 1.
 */
package com.rensarel.szcrm.activity.sales_plan;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.sales_plan.AdapterBusinessCompany;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBusinessCompany extends BaseActivity implements AutoLoadListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private AutoLoadListView lst_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private String KeyWord;
    /**
     * Time of the latest text change, compared against in `handleMessage` to debounce filtering.
     */
    private long time1;
    /**
     * One-based page number. `onLoadMore` increments it, `onRefresh` resets it to 1, and a failed
     * load-more steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 100;

    private List<BcomInfo> listBusCompany = new ArrayList<>();
    /**
     * The filtered rows shown by the adapter; click positions index into this list, not
     * `listBusCompany`.
     */
    private List<BcomInfo> list = new ArrayList<>();
    private EditText edtSearch;
    private AdapterBusinessCompany adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each edit posts its own delayed message, so only the last one passes. For
                    // example, with edits at 0 and 600 ms, the first check fires at 1000 ms, sees
                    // 400 ms elapsed and skips. The second fires at 1600 ms, sees 1000 ms and
                    // filters.
                    if (System.currentTimeMillis() - time1 >= 1000) {
                        setKeyWord(KeyWord);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_business_company);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        GetBusinessCompany();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.commercial_company);
        lst_view = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        edtSearch = (EditText) findViewById(R.id.edt_companyname);

        lst_view.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        lst_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads from the filtered `list`, so the returned item matches the row shown at
                // that position.
                intent.putExtra("data", (Serializable) list.get(position));
                setResult(1, intent);
                finish();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone act as an empty keyword, which matches every row.
                KeyWord = s.toString().trim();
                time1 = System.currentTimeMillis();

                // filter only once typing has paused for a second
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
            }
        });
    }

    private void GetBusinessCompany() {
        // The region filter comes from the stored user. The page size is sent as the literal 100,
        // which equals the `pageSize` field later passed to `closeLoadMore`.
        User user = UserUtil.getUser(getActivity());
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("R_AREA", user.getR_REG_AREA());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetVisitBcom)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
        .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                dismissDialog();
                // `swipeHelper` is assigned in `onResume`, which runs before any response can
                // arrive.
                swipeHelper.onComplete();
                // Each success replaces the full list (or appends a later page) and builds a new adapter showing every row,
                // so a typed keyword filter is dropped until the text changes again.
                List<BcomInfo> page = GsonHelper.getGson().fromJson(items, new TypeToken<List<BcomInfo>>() {
                }.getType());
                // Page 1 replaces the accumulated rows and later pages append; the displayed list
                // is then rebuilt from all of them.
                if (pageIndex == 1) {
                    listBusCompany.clear();
                }
                listBusCompany.addAll(page);
                list.clear();
                list.addAll(listBusCompany);
                adapter = new AdapterBusinessCompany(getActivity(), list);
                lst_view.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Given the current page, page size and server total to decide whether more pages
                // can be loaded.
                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                // Stepping back means the next load-more asks for the same page again instead of
                // skipping it.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissDialog();
                swipeHelper.onComplete();
                showExitDialog(msg);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, bound to the refresh layout and the list.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lst_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeHelper != null) {
            // Called only if a helper was created; it is released against the same two views it
            // was built with.
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, lst_view);
        }

    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetBusinessCompany();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify below runs before new data arrives, while
        // `list` still holds the old rows; they are replaced in `onSuccess`.
        listBusCompany.clear();
        pageIndex = 1;
        GetBusinessCompany();
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据搜索关键字设置列表内容
     *
     * @param keyWord
     */
    private void setKeyWord(String keyWord) {
        KeyWord = keyWord;
        // Case-sensitive substring match on `C_CAPTION` over all loaded rows; an empty keyword
        // matches everything and restores the full list.
        list.clear();
        for (int i = 0; i < listBusCompany.size(); i++) {
            if (listBusCompany.get(i).getC_CAPTION().contains(KeyWord)) {
                list.add(listBusCompany.get(i));
            }
        }
        // The existing adapter already holds `list`, so notifying it is enough to show the
        // filtered rows.
        adapter.notifyDataSetChanged();
    }
}
