/*
 * Lets the user pick goods on sale from a server list and returns the chosen ones to the caller.
 * The chosen list comes from saved state or the Intent, and the adapter shares it with the full
 * list it displays. Confirming returns the adapter's chosen list as "list_SaleGoods" with
 * RESULT_OK, but refuses an empty selection.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapteraActivitySaleGoodsList;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.SaleGoods;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

// 销售商品列表
public class ActivitySaleGoodsList extends BaseActivity {

    /**
     * Reused as the result Intent when the user confirms.
     */
    private Intent intent = new Intent();
    private ArrayList<SaleGoods> list_SaleGoods = null;
    /**
     * Shared with the adapter, so selections made in the list show up here and are saved across
     * recreation under the same key.
     */
    private ArrayList<SaleGoods> list_SaleGoodsChoosed = null;
    private AdapteraActivitySaleGoodsList mAdapter = null;
    private ExpandableListView mExpandableListView;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        /* ===================================保存Activity的意外销毁======================================*/
        outState.putParcelableArrayList("list_SaleGoodsChoosed", list_SaleGoodsChoosed);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("list_SaleGoodsChoosed", list_SaleGoodsChoosed);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState != null) {
            list_SaleGoodsChoosed = savedInstanceState.getParcelableArrayList("list_SaleGoodsChoosed");
        } else {
            list_SaleGoodsChoosed = getIntent().getParcelableArrayListExtra("list_SaleGoodsChoosed");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        getIntentValue(savedInstanceState);
        setContentView(R.layout.activity_sale_goods_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        initViews();
        GetSaleGoodsList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.goods_on_sale);
        setRightButtonText(R.string.ok);

        // Both lists must be non-null before the adapter is created; a missing extra or saved
        // value becomes an empty list.
        if (list_SaleGoods == null) {
            list_SaleGoods = new ArrayList<SaleGoods>();
        }

        if (list_SaleGoodsChoosed == null) {
            list_SaleGoodsChoosed = new ArrayList<SaleGoods>();
        }

        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
        // Removes the default expand arrow from the groups.
        mExpandableListView.setGroupIndicator(null);


        mAdapter = new AdapteraActivitySaleGoodsList(getActivity(), list_SaleGoods, list_SaleGoodsChoosed, mExpandableListView);
        mExpandableListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton: {
                // Checks the adapter's chosen list, not the field, since the adapter manages
                // selection.
                if (mAdapter.getlist_SaleGoodsChoosed().isEmpty()) {
                    ToastUtil.showToastResId(getActivity(), R.string.sale_on_goods_not_null, 0);
                } else {
                    intent.putExtra("list_SaleGoods", mAdapter.getlist_SaleGoodsChoosed());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    public void GetSaleGoodsList() {
        showLoading("");
        // Requests every item in one page: an empty Name, page 1, and a page size of
        // Integer.MAX_VALUE.
        OkHttpUtils.postString().url(APIConstant.GetSaleGoodsList).mediaType(MediaType.parse(getString(R.string.media_type))).content(new JSONObject() {{
            try {
                put("Name", "");
                put("pageIndex", 1);
                put("pageSize", Integer.MAX_VALUE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }}.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A callback can arrive after the screen has closed; it is ignored then so no
                // dialog is shown on a finished activity.
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissDialog();
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                dismissDialog();
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        // The adapter holds this same list, so it is cleared and refilled in
                        // place. An unparseable or null result leaves it empty, and the empty view
                        // then shows.
                        list_SaleGoods.clear();
                        ArrayList<SaleGoods> list_SaleGoodsTemp = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<SaleGoods>>() {
                        }.getType());

                        if (list_SaleGoodsTemp != null) {
                            list_SaleGoods.addAll(list_SaleGoodsTemp);
                        }
                        mAdapter.notifyDataSetChanged(list_SaleGoods, list_SaleGoodsChoosed);
                        setEmptyView(mExpandableListView, "0", (ViewGroup) mExpandableListView.getParent());
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // A server-reported failure also ends in the exit dialog, with the
                        // server's message.
                        showExitDialog(msg);
                    }
                });

            }
        });
    }
}
