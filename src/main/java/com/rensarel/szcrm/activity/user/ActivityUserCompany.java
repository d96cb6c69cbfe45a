/*
 * Shows either the user's commercial companies or retailers as a paged, searchable list, chosen
 * once in onReady by the integer "type" extra (1 or 2). Each request posts the current KeyWord,
 * pageIndex and pageSize as JSON. Successful pages are parsed with Gson, their names are appended
 * to the shared list, and a fresh CompanyAdapter displays it. Typing in the search box,
 * pull-to-refresh and load-more all lead back to the same two request methods. Search and refresh
 * clear the list and reset pageIndex to 1, load-more increments it, and a failed request steps it
 * back. Any other type value leaves the title unset and makes search, refresh and load-more do
 * nothing.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.user.CompanyAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.CanpanyListInfo;
import com.rensarel.szcrm.bean.user.RetailerListInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类 作用为 当前用的商业公司列表和零售户列表。
 */
public class ActivityUserCompany extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private AutoLoadListView lst_view; // 加载自定义的listview
    private CompanyAdapter adapter;  // 自定义数据加载器
    private ArrayList<CanpanyListInfo> canpany_listinfo; //从服务器获取到的当前用户具有的商业公司列表。
    private ArrayList<RetailerListInfo> retailer_listInfos;// 从服务器获取到到 零售户列表。
    private EditText edtSearch;
    /**
     * 1 selects the company list and 2 the retailer list; it is read from the intent with a
     * default of -1, which matches neither switch case.
     */
    private int type;
    /**
     * Time of the latest keystroke; the handler compares against it so that only the last of
     * several quick edits triggers a search.
     */
    private long time1;
    /**
     * Search term sent with every request; it stays null until the user types, and JSONObject.put
     * with a null value leaves the key out of the first request.
     */
    private String KeyWord;
    /**
     * pageIndex is the 1-based page last requested: after one load-more it is 2, and if that
     * request fails it drops back to 1, so the next load-more asks for page 2 again.
     */
    private int pageIndex = 1, pageSize = 100;
    /**
     * Names shown by the adapter. Every successful page is appended here; setKeyWord and onRefresh
     * empty it.
     */
    private ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_user_company);
        initViews();
        // initViews must run before this point because the switch below uses edtSearch, and the
        // requests it starts use lst_view and swipeRefreshLayout.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 1:
                title.setText("商业公司");
                GetUserCompanyList();
                break;
            case 2:
                title.setText("零售户");
                GetUserRetailerList();
                edtSearch.setHint("请输入零售户搜索");
                break;
        }
        addListListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        lst_view = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        edtSearch = (EditText) findViewById(R.id.edt_companyname);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit overwrites KeyWord and time1 and schedules its own delayed message, so
                // several messages can be pending at once.
                KeyWord = s.toString().trim();
                time1 = System.currentTimeMillis();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
            }
        });
        lst_view.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    // 输入停止一秒后再按关键字重新搜索
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only a message with no edit in the last second searches. Example: edits at 0
                    // ms and 400 ms post messages that fire at 1000 ms and 1400 ms. The first sees
                    // 600 ms elapsed and is ignored; the second sees 1000 ms and searches the
                    // final text.
                    if (System.currentTimeMillis() - time1 >= 1000) {
                        setKeyWord(KeyWord);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取商业公司列表。
     */
    private void GetUserCompanyList() {
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KeyWord", KeyWord);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call is asynchronous, so results arrive later in the callback below, which first
        // checks that the activity is still alive before touching views.
        OkHttpUtils.postString().url(APIConstant.GetUserCompanyList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Undoes the load-more increment so the failed page is requested again; page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissDialog(); // 关闭ProgressDialog
                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog(); // 关闭ProgressDialog
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Stops the refresh or load-more indicator on success; swipeHelper is the
                        // instance assigned in onResume.
                        swipeHelper.onComplete();
                        canpany_listinfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CanpanyListInfo>>() {
                        }.getType()); // 通过Gson 解析 json数组，将json数组解析成 javabean 数组类型集合，参数一 json数组，参数二 Javabean集合类型。
                        // An empty page adds nothing and keeps the current adapter, so rows
                        // already loaded stay visible.
                        if (canpany_listinfo.size() > 0) {
                            for (int i = 0; i < canpany_listinfo.size(); i++) {
                                CanpanyListInfo gridviewinfo = canpany_listinfo.get(i);
                                list.add(gridviewinfo.getCompanyName());
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total); // 刷新控制方法
                                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
                            }
                            // A new adapter is built over the whole accumulated list, not just the
                            // new names, on every non-empty page.
                            adapter = new CompanyAdapter(getActivity(), list);// 初始化自定义数据加载适配器。
                            lst_view.setAdapter(adapter); // 给控件加载自定义适配器
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onComplete();
                        setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
                        showExitDialog(msg);
                    }
                });
                // Runs after dealResponse has chosen success or failure, so the empty-view setup
                // is applied whichever path was taken.
                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
            }
        });
    }

    /**
     * Same request and paging as GetUserCompanyList, but against the retailer endpoint, and it
     * collects retailer names instead of company names.
     */
    private void GetUserRetailerList() {
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("KeyWord", KeyWord);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetUserRetailerList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (pageIndex > 1) {
                    pageIndex--;
                }
                dismissDialog(); // 关闭ProgressDialog
                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog(); // 关闭ProgressDialog
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // Like the company request, the retailer request ends the
                        // refresh/load-more indicator first, on both success and failure.
                        swipeHelper.onComplete();
                        retailer_listInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<RetailerListInfo>>() {
                        }.getType());// 通过Gson 解析 json数组，将json数组解析成 javabean 数组类型集合，参数一 json数组，参数二 Javabean集合类型。
                        if (retailer_listInfos.size() > 0) {
                            for (int i = 0; i < retailer_listInfos.size(); i++) {
                                RetailerListInfo gridviewinfo = retailer_listInfos.get(i);
                                list.add(gridviewinfo.getRetailerName());
                                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                            }
                            adapter = new CompanyAdapter(getActivity(), list);// 初始化自定义数据加载适配器。
                            lst_view.setAdapter(adapter); // 给控件加载自定义适配器
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // Unlike the company failure path, this one does not call setEmptyView
                        // itself; the call after dealResponse still covers it.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeHelper.onComplete();
                        showExitDialog(msg);
                    }
                });
                setEmptyView(lst_view, "0", (ViewGroup) swipeRefreshLayout.getParent());
            }
        });
    }

    public void addListListener() {
        lst_view.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


    }

    /**
     * Restarts the search from page 1 with the given term. The list is cleared and the adapter
     * notified, so old rows disappear while the new request is in flight.
     */
    private void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
        switch (type) {
            case 1:
                list.clear();
                pageIndex = 1;
                GetUserCompanyList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                GetUserRetailerList();
                break;
        }
    }

    // 刷新执行的方法
    @Override
    public void onRefresh() {
        // Paging restarts at page 1 with an empty list.
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        switch (type) {
            case 1:
                GetUserCompanyList();
                break;
            case 2:
                GetUserRetailerList();
                break;
        }
    }

    // 加载更多执行的方法。
    @Override
    public void onLoadMore() {
        // Incremented before the request so that it carries the next page number; the error paths
        // decrement it again.
        pageIndex++;
        switch (type) {
            case 1:
                GetUserCompanyList();
                break;
            case 2:
                GetUserRetailerList();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // swipeHelper is obtained here on each resume for the list and refresh layout; the request
        // callbacks and onDestroy use this instance.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, lst_view);
        loadList();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps a delayed debounce search from firing after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        swipeHelper.onError();
        swipeHelper.destroy(swipeRefreshLayout, lst_view);
        super.onDestroy();
    }
}
