/*
 * Loads brands with their specifications from the server and shows them in an expandable list. The
 * request posts an empty C_CIG_MODE; on success it builds AdapterSelectBrand from the fetched
 * brands plus the two chosen lists created in initViews. Pressing the right button returns the
 * chosen specifications list to the caller with result code 7 and closes the screen.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterSelectBrand;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.information_reporting.BrandSpecificationsInfo;
import com.rensarel.szcrm.bean.information_reporting.SpecificationsInfo;
import com.rensarel.szcrm.utils.GsonHelper;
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

/**
 * 选择品牌
 */
public class ActivitySelectBrand extends BaseActivity {
    private ExpandableListView mExpandableListView;

    /**
     * Replaced wholesale by the parsed server response; stays empty if the request fails.
     */
    private ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfos = new ArrayList<>();
    /**
     * Both chosen lists start null and are created in initViews, before the request, so the
     * adapter built on success never receives null. The list objects handed to the adapter are the
     * same ones read when confirming.
     */
    private ArrayList<BrandSpecificationsInfo> list_BrandSpecificationsInfosChoosed = null;//已选的品牌
    private ArrayList<SpecificationsInfo> list_SpecificationsInfosInfosChoosed = null;    //已选的规格

    private AdapterSelectBrand mAdapter;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        setContentView(R.layout.activity_select_brand);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);

        initViews();
        GetBrandSpecifications();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getString(R.string.select_brand));//选择品牌
        setRightButtonText(getString(R.string.confirm));//确定

        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
        mExpandableListView.setGroupIndicator(null);//去除自带的指示器
        if (list_BrandSpecificationsInfosChoosed == null) {
            list_BrandSpecificationsInfosChoosed = new ArrayList<>();
        }
        if (list_SpecificationsInfosInfosChoosed == null) {
            list_SpecificationsInfosInfosChoosed = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent();
                // The chosen specifications travel as a Serializable ArrayList, so each element
                // must itself be serializable. If the user confirms before data arrives, the list
                // is empty rather than null.
                intent.putExtra("data", list_SpecificationsInfosInfosChoosed);
                intent.putExtra("add_product", true);
                // The caller receives result code 7 with add_product set to true; the chosen brand
                // list itself is not returned.
                setResult(7, intent);
                finish();
                break;
        }
    }

    public void GetBrandSpecifications() {
        // This loading dialog is dismissed by whichever callback runs first thing after the
        // response.
        showLoading("");

        final JSONObject jsonObject = new JSONObject();
        try {
            // An empty C_CIG_MODE is the only field posted.
            jsonObject.put("C_CIG_MODE", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetBrandSpecifications)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks arriving after the screen is closed are ignored.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        dismissDialog();
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int
                                    error) {
                                list_BrandSpecificationsInfos = GsonHelper.getGson().fromJson(items, new
                                        TypeToken<ArrayList<BrandSpecificationsInfo>>() {
                                        }.getType());

                                // The adapter is created only once data arrives, so the list has
                                // no adapter until then and stays without one if the request
                                // fails.
                                mAdapter = new AdapterSelectBrand(getActivity(), list_BrandSpecificationsInfos, list_BrandSpecificationsInfosChoosed, list_SpecificationsInfosInfosChoosed);

                                mExpandableListView.setAdapter(mAdapter);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int
                                    error) {
                                // A failure reported by the server shows its message in the exit
                                // dialog, and no list is built.
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }
}
