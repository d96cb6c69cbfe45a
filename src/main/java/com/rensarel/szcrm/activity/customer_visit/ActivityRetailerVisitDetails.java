/*
 * Shows one retailer visit as a read-only detail screen. It reads a visit id and a statistics flag
 * from the launching intent, posts the id as JSON to the server and parses the reply into a
 * RetailVisitInfo. It then fills the text fields and reveals each optional section (photos, gifts,
 * dated product figures, ratings) only when its data is present. The parsed record sits in a field
 * that onClick and the adapters also use, and onClick sends it as JSON to the edit and location
 * screens, so before the reply arrives those screens receive a null record.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitGift;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitNextStep;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.Gift;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecifications;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecificationsDetail;
import com.rensarel.szcrm.bean.customer_visit.RetailVisitInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyExpandableListView;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen driven entirely by the single server reply; the numbered fields below are bound
 * once in initViews and written only in updateView.
 */
public class ActivityRetailerVisitDetails extends BaseActivity {

    private LinearLayout ll_visit_location, ll_retailer_evaluate, ll_information_input_parent, ll_gift_parent, ll_retailer_img;
    private TextView tv_visit_location, tv_sales_areas, tv_business_company, tv_district_and_county, tv_responsible_district, tv_retailer,
            tv_visit_date;
    private EditText et_visit_content, et_custom_requirement_and_suggest;
    private RatingBar ratingBar_product, ratingBar_sales_man;
    private MyListView lv_listview;
    private RecyclerView mRecycleView;
    /**
     * Visit id from the intent extra "id", sent to the server under the key "Id".
     */
    private String id;
    private AdapterRetailerVisitNextStep expandableAdapter;
    private MyExpandableListView el_expandableListView;
    /**
     * These three lists start empty but are replaced by the record's own lists in updateView, and
     * the photo adapter reads ImgUrls directly.
     */
    private ArrayList<Gift> Gifts = new ArrayList<>();
    private ArrayList<String> ImgUrls = new ArrayList<>();
    private ArrayList<ProductSpecifications> PSList = new ArrayList<>();
    /**
     * Created only when the record has at least one image URL.
     */
    private PhotoAdapter photoAdapter;
    private RetailVisitInfo retailVisitInfo;
    /**
     * True when opened from the salesman visit statistics, which turns this into a view without
     * the edit action.
     */
    private boolean isStatistic;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_retailer_visit_details);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        id = getIntent().getStringExtra("id");
        isStatistic = getIntent().getBooleanExtra("isStatistic", false);
        initViews();
        GetRetailVisit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.retailer_visit_details));
        tv_visit_location = (TextView) findViewById(R.id.tv_visit_location);
        ratingBar_product = (RatingBar) findViewById(R.id.ratingBar_product);
        ratingBar_sales_man = (RatingBar) findViewById(R.id.ratingBar_sales_man);
        ll_visit_location = (LinearLayout) findViewById(R.id.ll_visit_location);
        ll_retailer_evaluate = (LinearLayout) findViewById(R.id.ll_retailer_evaluate);
        ll_retailer_img = (LinearLayout) findViewById(R.id.ll_retailer_img);
        ll_gift_parent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        ll_information_input_parent = (LinearLayout) findViewById(R.id.ll_information_input_parent);
        tv_sales_areas = (TextView) findViewById(R.id.tv_sales_areas);
        tv_business_company = (TextView) findViewById(R.id.tv_business_company);
        tv_district_and_county = (TextView) findViewById(R.id.tv_district_and_county);
        tv_responsible_district = (TextView) findViewById(R.id.tv_responsible_district);
        tv_retailer = (TextView) findViewById(R.id.tv_retailer);
        tv_visit_date = (TextView) findViewById(R.id.tv_visit_date);
        et_visit_content = (EditText) findViewById(R.id.et_visit_content);
        et_custom_requirement_and_suggest = (EditText) findViewById(R.id.et_custom_requirement_and_suggest);
        lv_listview = (MyListView) findViewById(R.id.lv_listview);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        el_expandableListView = (MyExpandableListView) findViewById(R.id.el_expandableListView);
        // A null indicator removes the expandable list's default group arrow.
        el_expandableListView.setGroupIndicator(null);
        // The edit label is set first and then cleared in the statistics case, leaving the right
        // button blank and disabled.
        setRightButtonText(R.string.edit);
        ll_visit_location.setOnClickListener(this);
        if (isStatistic == true) {//来自业务员拜访统计,隐藏编辑按钮
            setRightButtonText("");
            rightButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                startActivity(new Intent(getActivity(), ActivityRetailerVisit.class).putExtra("retailVisitInfo", GsonHelper.getGson().toJson(retailVisitInfo)));
                finish();
                break;
            case R.id.ll_visit_location:
                startActivity(new Intent(getActivity(), ActivityVisitLocation.class).putExtra("data", GsonHelper.getGson().toJson(retailVisitInfo)));
                break;
            default:
                break;
        }
    }

    /**********************************************
     * 获取零售客户拜访详情
     ***********************************************/
    public void GetRetailVisit() {
        // The loading dialog is closed in both callbacks, on network error as well as on a server
        // reply.
        showLoading("");
        JSONObject jsonObject = new JSONObject();
        // Putting under a literal key does not throw here; with a null id the key is simply left
        // out of the object.
        try {
            jsonObject.put("Id", id);//拜访id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetRetailVisit)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The reply can arrive after the screen is closed, so nothing is touched
                        // once the activity is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        // A network error shows a dialog meant to leave the screen, since there is
                        // nothing to display without the record.
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        // dealResponse decides between onSuccess and onFailure from the reply;
                        // only onSuccess brings the items string that holds the record.
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int state, String msg, int dataCount) {
                                // The record is stored before updateView runs because updateView
                                // reads only this field.
                                retailVisitInfo = GsonHelper.getGson().fromJson(items, RetailVisitInfo.class);
                                updateView();
                            }

                            @Override
                            public void onFailure(String items, int state, String msg, int dataCount) {
                                // The server's own message is shown in the same exit dialog used
                                // for network errors.
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Merges a product list into the map under a key, joining it to any list already there.
     * Example: two specifications with the same date carrying 2 and 3 products give one key whose
     * stored list ends with 5 products. The first list passed in is the object kept and later
     * extended, which is harmless because each caller builds a fresh list.
     */
    private void putProducts(Map<String, ArrayList<Product>> map, String key, ArrayList<Product> products) {
        if (map.containsKey(key)) {
            map.get(key).addAll(products);
        } else {
            map.put(key, products);
        }
    }

    /**
     * Must run only after retailVisitInfo is set, which happens in onSuccess.
     */
    public void updateView() {
        tv_sales_areas.setText(retailVisitInfo.getSalesAreaName());//销售区域
        tv_business_company.setText(retailVisitInfo.getOrgName());//业务公司
        tv_district_and_county.setText(retailVisitInfo.getAreaName());//辖区
        tv_responsible_district.setText(retailVisitInfo.getDistrictName());//负责地区
        tv_retailer.setText(retailVisitInfo.getRetailerName());//零售商
        tv_visit_date.setText(TimeHelper.formatServerTime(retailVisitInfo.getCallDate()));//拜访日期
        et_visit_content.setText(retailVisitInfo.getCallContent());//文字记录
        et_custom_requirement_and_suggest.setText(retailVisitInfo.getSuggestion());//客户要求及建议
        // size() is called on each of these lists directly, so the record is expected to carry
        // them as lists, empty rather than null.
        Gifts = retailVisitInfo.getGifts();
        ImgUrls = retailVisitInfo.getImgUrls();
        PSList = retailVisitInfo.getPSList();
        // With no images the photo section stays hidden and no adapter is created.
        if (ImgUrls.size() != 0) {
            ll_retailer_img.setVisibility(View.VISIBLE);
            mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            photoAdapter = new PhotoAdapter();
            mRecycleView.setAdapter(photoAdapter);
        }
        // Gifts appear only when the record allows them and at least one gift exists.
        if (retailVisitInfo.isShowGift() && Gifts.size() != 0) {
            ll_gift_parent.setVisibility(View.VISIBLE);
            AdapterRetailerVisitGift adapter = new AdapterRetailerVisitGift(getActivity(), Gifts, true);
            lv_listview.setAdapter(adapter);
        }
        // The product figures are grouped by date for the expandable list. Example: specifications
        // dated A, none, A give date_list [A, ""] and a map where A holds the products of the
        // first and third and "" holds the second.
        if (PSList.size() != 0) {
            ll_information_input_parent.setVisibility(View.VISIBLE);
            // date_list keeps the order of PSList, one entry per distinct formatted date, and ""
            // stands for a missing date.
            ArrayList<String> date_list = new ArrayList<>();//日期集合
            Map<String, ArrayList<Product>> date_product_map = new HashMap<>();//日期商品集合的键值对集合
            for (ProductSpecifications productSpecifications : PSList) {
                // Dates are compared after formatting, so two raw values that format to the same
                // text count as one group.
                if (StringHelper.isNotEmpty(productSpecifications.getSpecificationsDate())) {
                    String date = TimeHelper.formatServerTimeBySpace(productSpecifications.getSpecificationsDate());
                    if (!date_list.contains(date)) {
                        date_list.add(date);
                    }
                } else if (!date_list.contains("")) {
                    date_list.add("");
                }
                ArrayList<ProductSpecificationsDetail> productSpecificationsDetails_list = productSpecifications.getProductSpecificationsDetails();
                ArrayList<Product> products_list = new ArrayList<>();
                if (productSpecificationsDetails_list != null) {
                    for (ProductSpecificationsDetail productSpecificationsDetail : productSpecificationsDetails_list) {
                        Product product = new Product();
                        product.setBrand(productSpecificationsDetail.getBrand());
                        product.setSpecName(productSpecificationsDetail.getSpecName());
                        product.setBrandId(productSpecificationsDetail.getBrandId());
                        product.setSpecId(productSpecificationsDetail.getSpecId());
                        // Sale, purchase and stock arrive as text; empty text becomes 0 and
                        // anything else is parsed, and text that is not a number makes
                        // Double.parseDouble throw NumberFormatException.
                        if (StringHelper.isEmpty(productSpecificationsDetail.getSale())) {
                            product.setSale(0);
                        } else {
                            product.setSale(Double.parseDouble(productSpecificationsDetail.getSale()));
                        }
                        if (StringHelper.isEmpty(productSpecificationsDetail.getPurchase())) {
                            product.setPurchase(0);
                        } else {
                            product.setPurchase(Double.parseDouble(productSpecificationsDetail.getPurchase()));
                        }
                        if (StringHelper.isEmpty(productSpecificationsDetail.getStock())) {
                            product.setStock(0);
                        } else {
                            product.setStock(Double.parseDouble(productSpecificationsDetail.getStock()));
                        }
                        products_list.add(product);
                    }
                }
                // The key is formatted the same way as the date_list entries, so every group title
                // finds its products in the map.
                if (StringHelper.isNotEmpty(productSpecifications.getSpecificationsDate())) {
                    // Formatted dates are map keys, so two specifications with the same formatted
                    // date share one key and their product lists are joined.
                    putProducts(date_product_map, TimeHelper.formatServerTimeBySpace(productSpecifications.getSpecificationsDate()), products_list);
                } else {
                    // Every specification without a date lands under the same "" key, and their
                    // product lists are joined.
                    putProducts(date_product_map, "", products_list);
                }
            }
            // The adapter takes group order from date_list and each group's children from the map
            // under the same key.
            expandableAdapter = new AdapterRetailerVisitNextStep(getActivity(), date_list, date_product_map, true);
            el_expandableListView.setAdapter(expandableAdapter);
        }
        // The sum of the two star counts is above 0 when at least one is nonzero, given neither
        // count is negative. Example: product 3 and salesman 0 give 3, so the section shows.
        if (retailVisitInfo.isDisplay() && ((retailVisitInfo.getProductStar() + retailVisitInfo.getSalesmanStar()) > 0)) {//零售客户拜访评价中产品和业务员的星星非0
            ll_retailer_evaluate.setVisibility(View.VISIBLE);
            // setNumStars sets how many stars the bar draws rather than a rating value, so each
            // bar is as long as its score.
            ratingBar_product.setNumStars(retailVisitInfo.getProductStar());
            ratingBar_sales_man.setNumStars(retailVisitInfo.getSalesmanStar());
        }
        // "Uploaded" is shown only when location is on, the address is non-empty and both
        // longitude and latitude are non-empty; every other case shows "not uploaded".
        if (retailVisitInfo.isLocation()) {
            if (StringHelper.isEmpty(retailVisitInfo.getVisitAddress())) {
                tv_visit_location.setText(getString(R.string.not_uploaded));
            } else {
                if (StringHelper.isEmpty(retailVisitInfo.getLng()) || StringHelper.isEmpty(retailVisitInfo.getLat())) {
                    tv_visit_location.setText(getString(R.string.not_uploaded));
                } else {
                    tv_visit_location.setText(getString(R.string.already_uploaded));
                }
            }
        } else {
            tv_visit_location.setText(getString(R.string.not_uploaded));
        }
    }

    /**********************************************************************************************************************************************************************************
     * RecycleView图片适配器
     *********************************************************************************************************************************************************************************/
    class PhotoAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Reuses the photo-picking item layout, inflated with parent but not attached, as
         * RecyclerView requires.
         */
        @Override
        public ActivityRetailerVisitDetails.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pick, parent, false);
            ActivityRetailerVisitDetails.ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            // The delete button is kept only to be hidden in onBindViewHolder, since photos here
            // cannot be removed.
            viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ActivityRetailerVisitDetails.ViewHolder holder, final int position) {
            // Stored URLs are relative, so each is prefixed with the server host before Glide
            // loads it as a bitmap.
            Glide.with(getActivity()).load(APIConstant.RENSAREL_HOST + ImgUrls.get(position)).asBitmap().into(holder.imageView);
            holder.imageButton.setVisibility(View.GONE);
            // The position is kept in the item's tag so the click listener reads the index of the
            // row it is attached to.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The viewer gets the whole URL list plus the tapped index, so it can page
                    // through every photo starting from the one tapped.
                    startActivity(new Intent(getActivity(), ActivityPictureShow.class).putExtra("position", position).putExtra("ImgUrls", ImgUrls));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows ImgUrls directly; the adapter is built only after ImgUrls has been replaced
            // with the record's list.
            return ImgUrls.size();
        }
    }

    /**
     * Holder whose two views are looked up in onCreateViewHolder rather than in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton imageButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
