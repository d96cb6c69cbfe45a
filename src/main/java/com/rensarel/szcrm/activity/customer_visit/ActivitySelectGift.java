/*
 * Lets the user pick gifts for a retailer and returns the picks to the calling screen. Gifts are
 * fetched by a JSON POST carrying the retailer id and a name filter, once on start and again on
 * each search. The full, unfiltered result is kept aside. The confirm button builds the result
 * from that full list: it keeps gifts whose codes are in the checked-id list the caller passed in,
 * and copies quantities from the gifts the caller had already chosen. It then returns them under
 * the "data" extra with RESULT_OK.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterSelectGift;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.EditTextSearch;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectGift extends BaseActivity {

    private EditTextSearch view_search;
    private ListView lv_listview;

    private AdapterSelectGift adapter;

    /**
     * Result of the latest request, which may be filtered by name.
     */
    private ArrayList<Gift> gift_list = new ArrayList<>();
    /**
     * The last unfiltered result, replaced only when a request was sent with an empty name. Gifts
     * checked during a search can therefore still be found when confirming.
     */
    private ArrayList<Gift> all_gift_list = new ArrayList<>();
    /**
     * Gifts the caller had chosen before; only their quantities are read, in the confirm step.
     */
    private ArrayList<Gift> gift_checked_bofore_list = new ArrayList<>();

    /**
     * Codes of checked gifts. This same instance is given to every adapter built in GetGiftList
     * and is read by the confirm button.
     */
    private ArrayList<String> gift_checked_id_list = new ArrayList<>();

    private String RetailId = "";
    /**
     * Name filter sent with each request; empty on the first load.
     */
    private String GiftName = "";

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_select_gift);
        ImmersionStatus.getInstance().setStateColor(this.getActivity(), R.color.color_theme);

        initViews();
        addEventListener();

        GetGiftList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Both lists come from the caller as serializable extras, and the confirm step iterates
        // them, so the caller is expected to supply them.
        RetailId = getIntent().getStringExtra("RetailId");
        gift_checked_id_list = (ArrayList<String>) getIntent().getSerializableExtra("gift_checked_id_list");
        gift_checked_bofore_list = (ArrayList<Gift>) getIntent().getSerializableExtra("gift_checked_list");

        title.setText(getString(R.string.choose_gift));
        setRightButtonText(getString(R.string.ok));

        view_search = (EditTextSearch) findViewById(R.id.view_search);
        lv_listview = (ListView) findViewById(R.id.lv_listview);

    }

    public void addEventListener() {

        view_search.setOnSearchListener(new EditTextSearch.OnSearchListener() {
            @Override
            public void onAutoSearch(String keyWord) {

            }

            @Override
            public void onSearch(String keyWord) {
                // Takes the filter from the box's current text. An empty box reloads the full
                // list, which also refreshes all_gift_list.
                GiftName = view_search.getText().toString();
                GetGiftList();
            }
        });
    }


    /**
     * Posts RetailId and GiftName as JSON and rebuilds the list from the reply. Each call makes a
     * new adapter over the new list but with the same checked-id list, so checks carry across
     * searches.
     */
    public void GetGiftList() {

        showLoading("");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RetailId", RetailId);
            jsonObject.put("GiftName", GiftName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.GetGiftList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Replies can arrive after the screen has closed; all UI work is skipped
                        // then.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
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
                                    gift_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Gift>>() {
                                    }.getType());

                                    // Only an unfiltered reply becomes the master list. For
                                    // example, after a search by name, all_gift_list still holds
                                    // the earlier full load.
                                    if (StringHelper.isEmpty(GiftName)) {
                                        all_gift_list = gift_list;
                                    }

                                    adapter = new AdapterSelectGift(getActivity(), gift_list, gift_checked_id_list);
                                    lv_listview.setAdapter(adapter);
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                                    showExitDialog(msg);
                                }
                            });
                            // Applies the empty view again after the reply is handled, whichever
                            // callback ran.
                            setEmptyView(lv_listview, "0", (ViewGroup) lv_listview.getParent());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:

                // The selection is rebuilt from all_gift_list, not the possibly filtered
                // gift_list, so gifts checked under an earlier filter are kept.
                ArrayList<Gift> gift_checked_list = new ArrayList<>();
                if (gift_checked_id_list.size() > 0) {
                    for (Gift gift : all_gift_list) {
                        if (gift_checked_id_list.contains(gift.getGiftCode())) {
                            gift_checked_list.add(gift);
                        }
                    }
                }
                // Restores the quantity the caller had for gifts chosen before. Codes match
                // ignoring case, so a prior "g01" with sum 3 gives the returned "G01" a sum of 3.
                // These objects are the ones held in all_gift_list, so the sum is written there as
                // well.
                for (Gift gift : gift_checked_list) {
                    for (Gift checked_gift : gift_checked_bofore_list) {
                        if (gift.getGiftCode().equalsIgnoreCase(checked_gift.getGiftCode())) {
                            gift.setGiftSum(checked_gift.getGiftSum());
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("data", gift_checked_list);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }
}
