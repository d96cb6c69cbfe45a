/*
 * Lets the user tick product specifications from a list fetched from the server, pre-ticking those
 * whose spec IDs came in the launching intent, and returns the ticked ones as the activity result.
 * onReady reads the "specIds" and "products" extras, wires views and listeners, then GetAllProduct
 * posts to the server; on success the parsed list and a parallel checked list go to
 * AdapterSelectBPSpec. Item taps and the select-all toggle both edit that checked list in place
 * and refresh the adapter, while tv_check's icon and isCheckAll track whether the checked and full
 * lists have equal size. The right button returns the checked list under "data" with "add_product"
 * set to true.
 */
package com.rensarel.szcrm.activity.data_analysis;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.data_analysis.AdapterSelectBPSpec;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecificationsDetail;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

public class ActivitySelectBPSpec extends BaseActivity {

    private ListView lv_listview;
    private AdapterSelectBPSpec adapter;
    private RelativeLayout rl_all_spec;
    private TextView tv_all_spec, tv_check;
    /**
     * Starts true, so the first tap on rl_all_spec collapses the list and shows the down arrow.
     */
    private boolean isOpen = true;
    /**
     * Mirrors whether every loaded item is in the checked list; item taps recompute it from the
     * list sizes and tv_check flips it.
     */
    private boolean isCheckAll = false;
    private ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_list = new ArrayList<>();
    /**
     * The adapter receives this same list instance, so adding or removing here shows up after
     * notifyDataSetChanged; contains and remove match items by their equals method.
     */
    private ArrayList<ProductSpecificationsDetail> productSpecificationsDetail_check_list = new ArrayList<>();
    ArrayList<String> specId_list = new ArrayList<>();
    ArrayList<Product> product_list = new ArrayList<>();

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_select_bpspec);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);//设置状态栏颜色
        // Both extras replace the empty defaults, and GetAllProduct later reads specId_list.size()
        // and iterates product_list, so the caller is expected to supply them.
        specId_list = (ArrayList<String>) getIntent().getSerializableExtra("specIds");
        product_list = (ArrayList<Product>) getIntent().getSerializableExtra("products");
        // Views are looked up before listeners are attached and before the request starts, because
        // the listeners and the response callback use lv_listview and tv_check.
        initViews();
        addEventListener();
        GetAllProduct();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.select_brand_spec));
        setRightButtonText(R.string.ok);
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        rl_all_spec = (RelativeLayout) findViewById(R.id.rl_all_spec);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_all_spec = (TextView) findViewById(R.id.tv_all_spec);
    }

    public void addEventListener() {
        rl_all_spec.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap toggles the tapped item's membership. For example, with 3 items loaded
                // and 2 checked, tapping the unchecked one makes both sizes 3, so the green icon
                // shows and isCheckAll becomes true.
                if (!productSpecificationsDetail_check_list.contains(productSpecificationsDetail_list.get(position))) {
                    productSpecificationsDetail_check_list.add(productSpecificationsDetail_list.get(position));
                } else {
                    productSpecificationsDetail_check_list.remove(productSpecificationsDetail_list.get(position));
                }
                if (productSpecificationsDetail_list.size() == productSpecificationsDetail_check_list.size()) {
                    tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
                    isCheckAll = true;
                } else {
                    tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
                    isCheckAll = false;
                }
                // Items can only be tapped once an adapter is set, so adapter is non-null here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void GetAllProduct() {
        showLoading("");
        // Posts an empty body with the media type from a string resource; the server's items are
        // parsed as the full list of specifications.
        OkHttpUtils.postString().url(APIConstant.GetAllProduct).mediaType(MediaType.parse(getString(R.string
                .media_type))).content("").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || !getActivity().isFinishing()) {
                    dismissDialog();
                    showExitDialog(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || !getActivity().isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total, String msg, int error) {
                            // The whole list is replaced by the parsed result; the checked list is
                            // filled below from this new list's objects.
                            productSpecificationsDetail_list = GsonHelper.getGson().fromJson(items, new
                                    TypeToken<ArrayList<ProductSpecificationsDetail>>() {
                            }.getType());
                            // Pre-ticking and copying of product values happen only when at least
                            // one spec ID was passed in; otherwise every item starts unticked and
                            // keeps its values from the server.
                            if (specId_list.size() > 0) {
                                for (ProductSpecificationsDetail productSpecificationsDetail : productSpecificationsDetail_list) {
                                    if (specId_list.contains(productSpecificationsDetail.getSpecId())) {
                                        productSpecificationsDetail_check_list.add(productSpecificationsDetail);
                                    }
                                    for (Product product : product_list) {
                                        // Every product whose non-empty spec ID equals this item's
                                        // gets its purchase, sale and stock copied as strings via
                                        // + "", so when several products match, the last one in
                                        // product_list wins.
                                        if (StringHelper.isNotEmpty(product.getSpecId()) && product.getSpecId()
                                                .equals(productSpecificationsDetail.getSpecId())) {
                                            productSpecificationsDetail.setPurchase(product.getPurchase() + "");
                                            productSpecificationsDetail.setSale(product.getSale() + "");
                                            productSpecificationsDetail.setStock(product.getStock() + "");
                                        }
                                    }
                                }
                            }
                            // There is no else branch, so the icon is only changed when all items
                            // are pre-ticked. With an empty server list both sizes are 0, which
                            // also counts as all ticked.
                            if (productSpecificationsDetail_list.size() == productSpecificationsDetail_check_list
                                    .size()) {
                                tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
                                isCheckAll = true;
                            }
                            // The adapter is created only here, so it stays null until the first
                            // successful load; onClick checks for that.
                            adapter = new AdapterSelectBPSpec(getActivity(), productSpecificationsDetail_list,
                                    productSpecificationsDetail_check_list);
                            lv_listview.setAdapter(adapter);
                        }

                        @Override
                        public void onFailure(String items, int total, String msg, int edrror) {
                            // A server-reported failure only shows its message, and the list is
                            // left without an adapter.
                            ToastUtil.showToast(msg);
                            dismissDialog();
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The checked list itself is put into the result intent, holding only the ticked
                // ProductSpecificationsDetail objects.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", productSpecificationsDetail_check_list)
                        .putExtra("add_product", true));
                finish();
                break;
            case R.id.rl_all_spec:
                isOpen = !isOpen;
                if (isOpen) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.img_arrow_up_black);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set
                    // from the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all_spec.setCompoundDrawables(null, null, drawable, null);
                    // The arrow and the list's visibility change together, so the arrow always
                    // reflects whether the list is shown.
                    lv_listview.setVisibility(View.VISIBLE);
                } else {
                    Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.img_arrow_down_black);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_all_spec.setCompoundDrawables(null, null, drawable, null);
                    lv_listview.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_check:
                isCheckAll = !isCheckAll;
                if (isCheckAll) {
                    // Clearing first keeps items that were already ticked from being added twice.
                    productSpecificationsDetail_check_list.clear();
                    productSpecificationsDetail_check_list.addAll(productSpecificationsDetail_list);
                    tv_check.setBackgroundResource(R.mipmap.img_item_checked_green);
                } else {
                    // Removes every entry equal to a loaded item, which leaves the checked list
                    // holding no loaded specs.
                    productSpecificationsDetail_check_list.removeAll(productSpecificationsDetail_list);
                    tv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                // the adapter only exists once the product list has loaded
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
