/*
 * Shows a single-choice list of years fetched from the server and returns the tapped one, as a
 * HalfYear under "data", to the caller. onReady sets the layout, initViews installs the tap
 * handler, and GetYear then posts a paging request. On success the parsed HalfYear list is kept,
 * and its display texts are fed in the same order to AdapterCommonSingleSelection, so one list
 * position indexes both lists. Network errors and server failures show an exit dialog.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.sales_plan.HalfYear;
import com.rensarel.szcrm.common.AdapterCommonSingleSelection;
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

public class ActivitySelectYear extends BaseActivity {


    private ListView lv_listview;
    /**
     * Holds one display text per HalfYear, at the same index as in halfYears_list.
     */
    private ArrayList<String> common_list = new ArrayList<>();
    /**
     * Kept so that a tapped position can be mapped back to the full HalfYear object to return.
     */
    private ArrayList<HalfYear> halfYears_list = new ArrayList<>();

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_select_year);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);//设置状态栏颜色
        initViews();
        GetYear();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.please_select_the_year));
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes this list directly because common_list was built from it in the
                // same order.
                HalfYear halfYear = halfYears_list.get(position);
                intent.putExtra("data", halfYear);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void GetYear() {
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for the first page with up to 100 entries; no further pages are requested.
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 100);
        } catch (JSONException e) {
            // An exception is only logged, and the request is still sent with whatever the object
            // holds.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetYear).mediaType(MediaType.parse(getString(R.string
                .media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    // Attaches the empty view before the exit dialog, so the list area shows its
                    // placeholder behind it.
                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                    showExitDialog(R.string.network_not_activated);
                }

            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total, String msg, int error) {
                            halfYears_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HalfYear>>
                                    () {
                            }.getType());
                            // Only a non-empty result gets an adapter; with an empty result the
                            // list keeps no adapter, and the empty view set after dealResponse
                            // covers that case.
                            if (halfYears_list.size() > 0) {
                                for (int i = 0; i < halfYears_list.size(); i++) {
                                    HalfYear halfYear = halfYears_list.get(i);
                                    common_list.add(halfYear.getText());
                                }
                                AdapterCommonSingleSelection adapter = new AdapterCommonSingleSelection(getActivity(),
                                        common_list);
                                lv_listview.setAdapter(adapter);
                                setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());

                            }
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int error) {
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                            showExitDialog(msg);
                        }
                    });
                    // Runs after dealResponse returns, whichever callback branch ran, so the empty
                    // view is attached on success and on failure alike.
                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                }
            }
        });
    }

}
