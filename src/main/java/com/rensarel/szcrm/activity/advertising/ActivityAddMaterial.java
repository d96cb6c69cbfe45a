/*
 * Lets the user pick materials from a paged server list and hands the picked ones back to the
 * calling screen. onCreate reads the already-chosen list and a name from the intent, then builds
 * the views and an adapter over the shared matrriel_Infos list, then asks for page 1.
 * Pull-to-refresh and a search clear that list and restart at page 1, and load-more asks for the
 * next page; each reply is appended to the list and the adapter is notified. The right button
 * returns the adapter's checked items with RESULT_OK. swipeHelper is created only in onResume, and
 * both request callbacks use it.
 */
package com.rensarel.szcrm.activity.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.advertising.AddMaterialAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.advertising.MatrrielInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.EditTextSearch;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddMaterial extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {

    private EditTextSearch mEtSearch;
    private AutoLoadListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AddMaterialAdapter adapter;
    /**
     * Keyword sent as "matname" in every request; it starts empty and is replaced by each explicit
     * search.
     */
    private String matname = "";
    /**
     * One-based page number. For example, after two load-more calls it is 3; if that request fails
     * it drops back to 2, so the next load-more asks for page 3 again.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * The adapter holds this same list object, so it is only cleared or appended in place and
     * never reassigned.
     */
    private List<MatrrielInfo> matrriel_Infos = new ArrayList<>(); //数据列表
    /**
     * Reused to carry the result back when the right button is pressed.
     */
    private Intent intent = new Intent();
    /**
     * Replaced in onCreate by the "matrrielInfos" extra before the adapter is built, so it is null
     * when the caller passed no such extra.
     */
    private List<MatrrielInfo> matrrielInfos = new ArrayList<>();  //已选中列表的

    /**
     * Taken from the "list" extra and passed to the adapter again after every page that parses.
     */
    private List<MatrrielInfo> data_info; //用于li表里面做判断

    //判断单选还是多选的;单选为true
    private boolean isRadio;

    private SwipeHelper swipeHelper;

    private String selectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        setContentView(R.layout.activity_add_material);
        // Extras are read before initViews because the adapter constructor needs matrrielInfos and
        // selectName.
        matrrielInfos = (List<MatrrielInfo>) getIntent().getSerializableExtra("matrrielInfos");
        selectName = getIntent().getStringExtra("selectName");

        initViews();
        GetMatrrielList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no "isRadio" extra the flag is false, which means multi-select.
        isRadio = getIntent().getBooleanExtra("isRadio", false);
        data_info = (List<MatrrielInfo>) getIntent().getSerializableExtra("list");
        mEtSearch = (EditTextSearch) findViewById(R.id.view_search);
        rightButton = findViewById(R.id.rightButton);
        rightButton.setOnClickListener(this);
        setRightButtonText("确定");

        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // The adapter gets the live data list, the mode and the preselected items; later changes
        // to matrriel_Infos show up after notifyDataSetChanged.
        adapter = new AddMaterialAdapter(getActivity(), matrriel_Infos, isRadio, matrrielInfos, selectName);
        listView.setAdapter(adapter);

        mEtSearch.setOnSearchListener(new EditTextSearch.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // Only an explicit search reloads the list; onAutoSearch is left empty, so typing
                // alone changes nothing.
                matname = key.toString().trim();
                setKeyWord(matname);
            }

            @Override
            public void onAutoSearch(String key) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:   //确定
                // Only a null result shows the toast; any non-null list, even an empty one, is
                // returned.
                if (adapter.getListChecked() == null) {
                    ToastUtil.showToastResId(getActivity(), R.string.sale_on_goods_not_null, 0);
                } else {
                    // The cast to Serializable is what lets the list go into the intent under
                    // "data_info".
                    intent.putExtra("data_info", (Serializable) adapter.getListChecked());
                    this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * 获取物料列表
     */
    private void GetMatrrielList() {
        // The loading dialog is dismissed in both onSuccess and onFailure.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("matname", matname);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the keyword and paging values as a JSON string body in a POST, using the media
        // type from string resources.
        OkHttpUtils
                .postString()
                .url(APIConstant.GetMatrrielList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new MyStringCallback(getActivity(), new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // items is parsed as a JSON array of materials; if it parses to null,
                        // nothing is appended.
                        List<MatrrielInfo> matrriel_Info = GsonHelper.getGson().fromJson(items, new TypeToken<List<MatrrielInfo>>() {
                        }.getType());
                        if (matrriel_Info != null) {
                            // Pages accumulate here; refresh and search clear the list before
                            // asking for page 1.
                            matrriel_Infos.addAll(matrriel_Info);
                            adapter.notifyDataSetChanged();
                            if (data_info != null) {
                                adapter.setListchekbox(data_info);
                            }
                            if (data_info != null) {
                                adapter.setListchekbox(data_info);
                            }
                        }
                        // Runs whether or not the page parsed, giving the helper the current page,
                        // the page size and the server's total count.
                        swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        dismissDialog();
                        swipeHelper.onComplete();
                        // Undoes the increment made in onLoadMore; page 1 is never lowered below
                        // 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(msg);
                    }
                }));
    }

    //------------------------------------------------------刷新和加载
    @Override
    public void onResume() {
        super.onResume();
        // A new helper is fetched on every resume for the same two views.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before onResume ever ran.
        if (swipeHelper != null) {
            swipeHelper.onError();
            swipeHelper.destroy(swipeRefreshLayout, listView);
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before the request, so old rows vanish at
        // once.
        matrriel_Infos.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        GetMatrrielList();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onFailure lowers it again if the request fails.
        pageIndex++;
        GetMatrrielList();
    }

    /**
     * A new search starts again at page 1 with an empty list. The adapter is notified of the
     * cleared list at once and again when the response arrives.
     */
    private void setKeyWord(String key) {
        matname = key;
        matrriel_Infos.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        GetMatrrielList();
    }
}
