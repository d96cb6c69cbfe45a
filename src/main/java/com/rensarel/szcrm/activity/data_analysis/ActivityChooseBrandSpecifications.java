/*
 * Lets the user pick one or more entries from a server-supplied list and hands them back to the
 * calling screen. onReady reads the "specifier" extra, shows a loading dialog and builds a
 * multi-select LevelAdapter. It then requests one of three endpoints, chosen by the specifier, and
 * sets the matching title. GetSpecificationsList parses the reply according to which endpoint
 * answered, fills the adapter and only then attaches it to the ListView. The right button returns
 * the checked items with RESULT_OK, or shows a toast when nothing is checked.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.BrandSpecificationsList;
import com.rensarel.szcrm.bean.data_analysis.JPSpecInfo;
import com.rensarel.szcrm.bean.data_analysis.SFCompanyInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.MyStringCallback;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class ActivityChooseBrandSpecifications extends BaseActivity {
    private LevelAdapter levelAdapter;
    private ListView mListView;
    /**
     * Passed to the LevelAdapter constructor as its selection type; its value here is 2.
     */
    private int TYPE_MULTI_SELECT = 2;
    /**
     * The launching intent is reused as the result intent, so the caller's own extras come back
     * alongside "list_SaleGoods".
     */
    private Intent intent;
    /**
     * Holds -1 when the caller sent no "specifier"; then none of the three branches in onReady
     * matches, no request is made and the title is left unchanged.
     */
    private int specifier;

    /**
     * The three values a caller may pass as the "specifier" extra; each one selects an endpoint
     * and a title in onReady.
     */
    public static final int MARKET_PRICE_SPEC = 1;
    public static final int PROVINCE = 2;
    public static final int SPECIFICATION = 3;
    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_choose_brand_specifications);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        intent = getIntent();
        specifier = intent.getIntExtra("specifier", -1);

        showLoading("");
        // initViews runs before the request is sent, so levelAdapter and mListView already exist
        // when the network callback uses them.
        initViews();

        if (specifier == MARKET_PRICE_SPEC){
            GetSpecificationsList(APIConstant.GetMarketPriceSpec);
            title.setText(R.string.select_brand_spec);
        }else if (specifier == PROVINCE){
            GetSpecificationsList(APIConstant.GetSFCompanyList);
            title.setText(R.string.select_province_company);
        }else if (specifier == SPECIFICATION){
            GetSpecificationsList(APIConstant.GetJPSpecList);
            title.setText(R.string.select_brand_spec);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        setRightButtonText(R.string.ok);
        mListView = findViewById(R.id.listview);
        // The adapter starts with no data and is attached to the list only in onSuccess, after the
        // items have been loaded into it.
        levelAdapter = new LevelAdapter(this, R.layout.choose_brand_apecifications_item_layout,
                TYPE_MULTI_SELECT, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rightButton:
                if (levelAdapter.getDataChecked().isEmpty()){
                    // Here 2 is PROVINCE, which picks the province-company message; any other
                    // specifier gets the brand-spec message.
                    if (specifier == 2){
                        ToastUtil.showToastResId(getActivity(), R.string.province_company_not_null, 1);
                    }else {
                        ToastUtil.showToastResId(getActivity(), R.string.brand_spec_not_null, 1);
                    }
                    return;
                }
                intent.putExtra("list_SaleGoods", levelAdapter.getDataChecked());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }



    /**
     * The url's path (after RENSAREL_HOST) is also the key for the switch in onSuccess, so these
     * strings must match the paths of the constants passed from onReady exactly.
     */
    private void GetSpecificationsList(final String url){
        OkHttpUtils.get().url(url).build().execute(new MyStringCallback(getActivity(), new DealCallBacks() {
            @Override
            public void onSuccess(String items, int total, String msg, int error) {
                // Any other error value is ignored here.
                if (error == 0){
                    // Stripping the host prefix leaves only the API path, so a url of
                    // RENSAREL_HOST plus "api/Crm/Analysis/GetJPSpecList" selects the third case.
                    switch (url.substring(APIConstant.RENSAREL_HOST.length())){
                        case "api/Crm/Analysis/GetMarketPriceSpec":
                            ArrayList<BrandSpecificationsList> list = GsonHelper.getGson().fromJson(items,
                                    new TypeToken<ArrayList<BrandSpecificationsList>>(){}.getType());
                            levelAdapter.getAllDataAndSetLevel(list, 0, false);
                            break;

                        case "api/Crm/Analysis/GetSFCompanyList":
                            // This endpoint is parsed as a single object, so it is wrapped in a
                            // one-element list to fit the adapter's list-based loader.
                            SFCompanyInfo sfc = GsonHelper.getGson().fromJson(items, SFCompanyInfo.class);
                            ArrayList<SFCompanyInfo> list1 = new ArrayList<>();
                            list1.add(sfc);
                            levelAdapter.getAllDataAndSetLevel(list1, 0, false);
                            break;

                        case "api/Crm/Analysis/GetJPSpecList":
                            ArrayList<JPSpecInfo> jpSpecInfos_list = GsonHelper.getGson().fromJson(items,
                                    new TypeToken<ArrayList<JPSpecInfo>>(){}.getType());
                            levelAdapter.getAllDataAndSetLevel(jpSpecInfos_list, 0, false);
                            break;
                    }
                    // The adapter is attached after the switch has filled it.
                    mListView.setAdapter(levelAdapter);
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(String items, int total, String msg, int error) {
                dismissDialog();
                // A failed request closes the loading dialog and shows the server message in an
                // exit dialog.
                showExitDialog(msg);
            }
        }));
    }
}
