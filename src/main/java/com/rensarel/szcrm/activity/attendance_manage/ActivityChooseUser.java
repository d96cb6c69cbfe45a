/*
 * Lets the user search for users by name and pick one (TYPE_SINGLE) or several (TYPE_MULTI),
 * returning the choice as JSON under "user". The type, the unlimited-button flag and any users
 * already checked come from saved state or the intent, and they must be read before initViews
 * builds the adapter. Searches, pull-to-refresh and load-more all lead into getUserList, where
 * pageIndex decides whether a reply replaces the list or extends it. swipeHelper, fetched in
 * onResume, is told when each request ends. In multi mode every list change resyncs the select-all
 * checkbox.
 */
package com.rensarel.szcrm.activity.attendance_manage;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.AdapterChooseUser;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.EditTextSearch;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选人
 */

public class ActivityChooseUser extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    /**
     * The type decides how rows respond to taps and what the right button and item clicks return.
     */
    public static final int TYPE_SINGLE = 1;// 单选
    public static final int TYPE_MULTI = 2;// 多选

    /**
     * pageIndex starts at 1 and goes back to 1 on every refresh. A pageSize of 20 holds only in
     * single mode.
     */
    private int mType = TYPE_SINGLE, pageIndex = 1, pageSize = 20;

    private EditTextSearch view_search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLoadListView listView;
    private AdapterChooseUser adapter;
    private String searchKey;
    private SwipeHelper swipeHelper;
    /**
     * This field is assigned only in multi mode, and every use of it sits on a multi-mode path, so
     * single mode never touches it.
     */
    private CheckBox checkBox_all;

    /**
     * When true, the right button returns RESULT_OK with no data, whatever the type.
     */
    private boolean unlimitedVisibility;// 是否显示 无限定 按钮
    /**
     * These are the users the caller has already checked. They are handed to the adapter and saved
     * across recreation.
     */
    private ArrayList<GetUser> listChecked;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", mType);
        outState.putBoolean("unlimitedVisibility", unlimitedVisibility);
        outState.putParcelableArrayList("listChecked", listChecked);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", TYPE_SINGLE);
            unlimitedVisibility = savedInstanceState.getBoolean(
                    "unlimitedVisibility", false);
            listChecked = savedInstanceState
                    .getParcelableArrayList("listChecked");
        } else {
            mType = getIntent().getIntExtra("type", TYPE_SINGLE);
            unlimitedVisibility = getIntent().getBooleanExtra(
                    "unlimitedVisibility", false);
            listChecked = getIntent().getParcelableArrayListExtra("listChecked");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_choose_user);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);

        // This call must come before initViews, which reads mType, unlimitedVisibility and
        // listChecked.
        getIntentValue(savedInstanceState);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        view_search = (EditTextSearch) findViewById(R.id.view_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);

        switch (mType) {
            case TYPE_MULTI:
                // In multi mode each request asks for Integer.MAX_VALUE rows, so one request asks
                // for all matches at once.
                pageSize = Integer.MAX_VALUE;
                checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
                View btn_check_all = findViewById(R.id.btn_check_all);
                btn_check_all.setOnClickListener(this);
                btn_check_all.setVisibility(View.VISIBLE);
                // Below API level 21 an extra divider view is made visible.
                if (Build.VERSION.SDK_INT < 21) {
                    View line = findViewById(R.id.line);
                    line.setVisibility(View.VISIBLE);
                }
                break;
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // Submitting a search reads the box and shows the loading dialog. Typing triggers
        // onAutoSearch instead, which refreshes with the typed text and shows no dialog.
        view_search.setOnSearchListener(new EditTextSearch.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                onClickSearch();
            }

            @Override
            public void onAutoSearch(String s) {
                searchKey = s;
                onRefresh();
            }
        });

        adapter = new AdapterChooseUser(this, R.layout.item_adapter_choose_user, mType, listChecked);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        view_search.setHint(R.string.please_input_name);
        // The unlimited label takes precedence over the multi-mode OK label. In single mode
        // without it, the button triggers a search.
        if (unlimitedVisibility) {
            setRightButtonText(R.string.unlimited);
        } else if (mType == TYPE_MULTI) {
            setRightButtonText(R.string.ok);
        } else {
            setRightButtonText(R.string.search);
        }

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
        // swipeHelper is fetched again on each resume. The request callbacks call it when each
        // request finishes.
        swipeHelper = SwipeHelper
                .getInstance(swipeRefreshLayout, listView);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getUserList();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so its reply is appended to the list
        // instead of replacing it.
        pageIndex++;
        getUserList();
    }

    private void onClickSearch() {
        searchKey = view_search.getText();
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_check_all:
                // The checkbox takes the value that checkAll returns.
                checkBox_all.setChecked(adapter.checkAll());
                break;
            case R.id.rightButton:
                // The branch order here matches the label chosen for the button in initViews.
                if (unlimitedVisibility) {
                    setResult(RESULT_OK);
                    finish();
                } else if (mType == TYPE_MULTI) {
                    // Multi mode returns a JSON list under "user", while single mode returns one
                    // object under the same key. Callers must therefore know which type they asked
                    // for.
                    setResult(
                            RESULT_OK,
                            new Intent()
                                    .putExtra(
                                            "user",
                                            GsonHelper.getGson().toJson(
                                                    adapter.getCheckedList())));
                    finish();
                } else {
                    onClickSearch();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final GetUser getUser = adapter.getItem(position);
        switch (mType) {
            case TYPE_MULTI:
                // In multi mode a tap toggles the row and resyncs the select-all box. In any other
                // type the tapped user is returned immediately.
                adapter.checkItem(position);
                checkBox_all.setChecked(adapter.isAllChecked());
                break;
            default:
                setResult(
                        RESULT_OK,
                        new Intent().putExtra("user", GsonHelper.getGson()
                                .toJson(getUser)));
                finish();
                break;
        }
    }

    /**
     * Builds a JSON body of name, pageIndex and pageSize and posts it with the media type taken
     * from the string resources.
     */
    private void getUserList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Before any search, searchKey is null, and org.json's put removes a key whose value
            // is null, so the body then has no name field.
            jsonObject.put("name", searchKey);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetUserByName)
                .mediaType(
                        MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(
                        new MyStringCallback(getActivity(),
                                new DealCallBacks() {

                                    @Override
                                    public void onSuccess(String items,
                                                          int totalcount, String msg, int errorCode) {
                                        List<GetUser> list = GsonHelper.getGson().fromJson(
                                                items,
                                                new TypeToken<List<GetUser>>() {
                                                }.getType());
                                        // pageIndex is read when the reply arrives. Page 1
                                        // replaces the list, while page 2 in single mode appends
                                        // up to 20 more rows.
                                        if (pageIndex == 1) {
                                            adapter.setListAndRefresh(list);
                                        } else {
                                            adapter.addListAndRefresh(list);
                                        }
                                        if (mType == TYPE_MULTI) {
                                            checkBox_all.setChecked(adapter.isAllChecked());
                                        }
                                        dismissDialog();
                                        setEmptyView(listView, "0",
                                                R.mipmap.img_nodata,
                                                (ViewGroup) swipeRefreshLayout
                                                        .getParent());
                                        // The helper is first told the request has ended. It then
                                        // receives the page index, page size and server total
                                        // through closeLoadMore.
                                        swipeHelper.onComplete();
                                        swipeHelper.closeLoadMore(pageIndex,
                                                pageSize, totalcount);
                                    }

                                    @Override
                                    public void onFailure(String items,
                                                          int totalcount, String msg, int errorCode) {
                                        dismissDialog();
                                        // On failure the helper is told about the error before the
                                        // message dialog appears.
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
