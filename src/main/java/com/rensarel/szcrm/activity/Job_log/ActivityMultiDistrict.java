/*
 * Lets the user pick several business districts inside one company and city area, all passed in by
 * the caller. The screen reads Z_BCOM, Z_CITYAREA and the already checked names from the intent.
 * It posts those two values as JSON to the district-list endpoint and fills a checkable list with
 * the returned district names. On confirm, it maps each checked name back to its district code and
 * returns both lists with result code 3.
 */
package com.rensarel.szcrm.activity.Job_log;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.Job_log.AdapterMultiDistrict;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.DistrictInfo;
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

public class ActivityMultiDistrict extends BaseActivity {

    /**
     * Request filters sent in the JSON body; both are replaced from the intent before the request
     * is made.
     */
    private String Z_BCOM = "";
    private String Z_CITYAREA = "";
    private ListView lv_listview;
    /**
     * District names in server order; the adapter binds the rows to this list.
     */
    private ArrayList<String> common_list = new ArrayList<>();
    /**
     * Names to show as checked; it is replaced by the caller's extra, which can be null if the
     * caller did not supply one.
     */
    private ArrayList<String> checked_list = new ArrayList<>();
    /**
     * Kept after loading so that confirmed names can be mapped back to their Z_DISTRICT codes.
     */
    private ArrayList<DistrictInfo> districtInfos_list;
    private AdapterMultiDistrict adapter;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_multi_district);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        checked_list = getIntent().getStringArrayListExtra("checked_list");
        Z_BCOM = getIntent().getStringExtra("Z_BCOM");
        Z_CITYAREA = getIntent().getStringExtra("Z_CITYAREA");
        // Called after the extras are read, because the request body is built from Z_BCOM and
        // Z_CITYAREA.
        GetGetDistrictList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText("商圈");
        rightButton.setVisibility(View.GONE);
        // The confirm action is the left_rightButton id handled in onClick.
        setLeftRightButtonText(R.string.ok);

        lv_listview = (ListView) findViewById(R.id.lv_listview);
    }

    public void GetGetDistrictList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Z_BCOM",Z_BCOM);
            jsonObject.put("Z_CITYAREA",Z_CITYAREA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        OkHttpUtils.postString().url(APIConstant.GetGetDistrictList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The response can arrive after the screen has closed; in that case no dialog or
                // view work is done.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissDialog();
                setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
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
                    public void onSuccess(String items, int total, String msg, int error) {
                        // items holds a JSON array that Gson turns into DistrictInfo objects.
                        districtInfos_list = GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<DistrictInfo>>(){}.getType());

                        // With no districts, no adapter is created, so confirming simply closes
                        // the screen.
                        if (districtInfos_list.size() > 0){
                            for (int i = 0;i < districtInfos_list.size();i++){
                                DistrictInfo districtInfo = districtInfos_list.get(i);
                                common_list.add(districtInfo.getS_DISTRICT());
                            }
                            adapter = new AdapterMultiDistrict(getActivity(), common_list,checked_list);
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
                // Runs after dealResponse on both success and failure, so the empty-state view is
                // attached in either case.
                setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_rightButton:
                Intent intent = new Intent();

                ArrayList<String> codeList = new ArrayList<>();

                // No list (none loaded or none returned) means nothing to choose, so the screen
                // closes as back does and the caller keeps its selection.
                if (adapter == null) {
                    finish();
                    break;
                }
                // The adapter returns the checked names, not codes.
                checked_list = adapter.getCheckList();
                // For each checked name, every district whose S_DISTRICT equals it adds its
                // Z_DISTRICT. For example, with checked [A] and districts A→x, B→y, codeList is
                // [x]; a name repeated in the data adds more than one code.
                for (int i = 0;i < checked_list.size();i++){
                    for (int s = 0;s < districtInfos_list.size();s++){
                        if (districtInfos_list.get(s).getS_DISTRICT().equals(checked_list.get(i))){
                            codeList.add(districtInfos_list.get(s).getZ_DISTRICT());
                        }
                    }
                }

                intent.putExtra("codeList", codeList);
                intent.putExtra("data", adapter.getCheckList());
                // The caller must match result code 3 to read "codeList" (codes) and "data"
                // (names), which are in the same order as the checked names.
                setResult(3, intent);
                finish();
                break;
        }
    }
}
