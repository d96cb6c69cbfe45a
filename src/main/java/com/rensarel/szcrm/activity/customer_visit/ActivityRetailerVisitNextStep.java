/*
 * Runs the second step of a retailer visit, where the user enters purchase, sale and stock figures
 * grouped by date, attaches photos and may attach the device location before submitting. Figures
 * live in date_list and date_product_map; both are handed to the expandable-list adapter and
 * changed in place, so each change needs notifyDataSetChanged. Photos live in list_Files, where
 * slot 0 is the add-picture tile, File entries are new local photos and String entries are server
 * paths from an earlier visit. Submitting runs rightButton, then UploadImgList, then
 * PostRetailerCall; that last step may pause for a reverse geocode and resume from the geocoder
 * listener. A successful submit shows a QR-code dialog built from the server's reply. When a
 * history record is passed in, the screen is filled from it; otherwise default products are
 * fetched from the server.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitNextStep;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitNextStepChildListView;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecifications;
import com.rensarel.szcrm.bean.customer_visit.ProductSpecificationsDetail;
import com.rensarel.szcrm.bean.customer_visit.RetailVisitInfo;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.PhotoUtils;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.TimeHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.AlertDialog;
import com.rensarel.szcrm.widgets.MyExpandableListView;
import com.rensarel.szcrm.widgets.dialog.RetailerVisitQRCode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售户拜访第二步
 */
public class ActivityRetailerVisitNextStep extends BaseActivity implements CustomLocationListener.GetLocationListener {
    /**
     * Its checked state decides whether Lng, Lat and Address go into the request. For a history
     * record it is preset from that record's isLocation flag.
     */
    private CheckBox cb_is_commit_address;
    private LinearLayout ll_information_input;
    private MyExpandableListView el_expandableListView;
    private AdapterRetailerVisitNextStep expandableAdapter;
    /**
     * Sets the group order of the expandable list. Each entry is also a key into date_product_map,
     * so both must be added to and removed from together.
     */
    private ArrayList<String> date_list = new ArrayList<>();//有拜访时间的集合
    /**
     * Each value is an ArrayList<Product>, not a single Product. Element 0 is always the "总量信息"
     * total row, which PostRetailerCall leaves out when it builds the request.
     */
    private Map date_product_map = new HashMap<String, Product>();//所有时间对应的产品集合
    private Bundle bundle;
    /**
     * JSON array text returned by the image upload. PostRetailerCall parses it only when img_map
     * is non-empty, that is, when an upload has just taken place.
     */
    private String imgListStr;
    private CustomLocationListener customLocationListener;
    /**
     * Mixed-type list read by PhotoAdapter. Index 0 is the add-picture Bitmap; later entries are
     * File objects for photos picked on this screen or String paths already stored on the server.
     */
    private ArrayList<Object> list_Files = new ArrayList<>();
    /**
     * Keyed by file path, so a path picked twice is uploaded once. Whether it is empty also tells
     * PostRetailerCall if upload results exist to merge.
     */
    private Map img_map = new HashMap<String, File>();
    /**
     * Rebuilt from date_list on every submit and serialized as the PSList array.
     */
    private ArrayList<ProductSpecifications> productSpecifications_list = new ArrayList<>();
    private RecyclerView mRecycleView;
    /**
     * Opens the camera or album dialog and turns results for request codes 1111 and 2222 into file
     * paths.
     */
    private PhotoUtils photoUtils = new PhotoUtils(getActivity());
    private PhotoAdapter photoAdapter;
    /**
     * Scratch list that is cleared and refilled for each photo result before being spliced into
     * list_Files.
     */
    private ArrayList<File> tempFiles = new ArrayList<>();
    /**
     * Stays null until onGetLocationSuccess runs. A submit with the location box checked stops
     * while it is still null.
     */
    private BDLocation mLocation = null;
    /**
     * Photo limit. list_Files may hold up to maxNumber + 1 entries because slot 0 is the add tile.
     */
    private int maxNumber = 6;
    private RetailVisitInfo retailVisitInfo;
    private String retailVisitInfoStr;
    /**
     * Created in onReady, used only when the location fix has no address, and released in
     * onDestroy.
     */
    private GeoCoder mSearch;
    private String address;

    /**
     * 地址信息回调接口
     **/
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed result ends the submit: the loading dialog is closed and a
            // location-error toast is shown.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                dismissDialog();
                ToastUtil.showToast(R.string.abnormality_of_location);
                return;
            }
            address = result.getAddress();
            // Passing a non-empty address makes PostRetailerCall write it as Address instead of
            // starting another geocode.
            PostRetailerCall(address);
        }
    };

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_retailer_visit_next_step);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // bundle and retailVisitInfoStr must be read before initViews. initViews branches on
        // retailVisitInfoStr, and onClick, GetDefaultProduct and PostRetailerCall all read bundle.
        bundle = getIntent().getBundleExtra("data");
        retailVisitInfoStr = getIntent().getStringExtra("retailVisitInfo");
        initViews();
        addEventListener();
        if (StringHelper
                .isEmpty(retailVisitInfoStr)) {//为空说明不是从历史记录界面跳转过来的拜访 需要调用接口获取产品信息 如果从历史记录跳转的 则不需要调用接口
            // Runs after initViews has made today's group, so server dates are added after it, or
            // replace its list when they format to the same date.
            GetDefaultProduct();
        }
        // Only PostRetailerCall uses the geocoder, on submit, so creating it after the views is
        // early enough.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (customLocationListener == null) {
            // Starts a location request when the screen opens. Both callbacks stop the listener
            // after the first answer.
            customLocationListener = new CustomLocationListener(getActivity(), this);
        }
        customLocationListener.getMyLocation();
        // The add tile must sit at index 0 before any photo. onActivityResult inserts at index 1,
        // and UploadImgList and PhotoAdapter treat index 0 as the tile.
        list_Files.add(0, BitmapFactory.decodeResource(getResources(), R.mipmap.img_addpicture));
        cb_is_commit_address = (CheckBox) findViewById(R.id.cb_is_commit_address);
        if (StringHelper
                .isNotEmpty(retailVisitInfoStr)) {//如果不为空 说明是从历史拜访记录跳转过来的 那么就需要把之前输入的拜访内容显示出来 否则就显示一个输入框
            // Rebuilds the groups from the history record: one date key and one product list per
            // PSList entry.
            retailVisitInfo = GsonHelper.getGson().fromJson(retailVisitInfoStr, RetailVisitInfo.class);
            cb_is_commit_address.setChecked(retailVisitInfo.isLocation());
            if (retailVisitInfo.getPSList().size() != 0) {
                for (int i = 0; i < retailVisitInfo.getPSList().size(); i++) {
                    // Keeps the first ten characters, the yyyy-MM-dd part of the stored date, so
                    // keys match the format the date picker makes. A stored date shorter than ten
                    // characters would throw.
                    date_list.add(retailVisitInfo
                            .getPSList().get(i).getSpecificationsDate().substring(0, 10));
                    ArrayList<Product> product_edit_list = new ArrayList<>();
                    for (ProductSpecificationsDetail productSpecificationsDetail : retailVisitInfo
                            .getPSList().get(i).getProductSpecificationsDetails()) {
                        Product product = new Product();
                        product.setSpecName(productSpecificationsDetail.getSpecName());
                        // The total row gets zeroed figures and no spec or brand ids. Other rows
                        // parse their figures directly, so each stored detail is expected to hold
                        // numeric strings.
                        if (productSpecificationsDetail.getSpecName().equals("总量信息")) {
                            product.setPurchase(0.0);
                            product.setSale(0.0);
                            product.setStock(0.0);
                        } else {
                            product.setPurchase(Double.parseDouble(productSpecificationsDetail.getPurchase()));
                            product.setSale(Double.parseDouble(productSpecificationsDetail.getSale()));
                            product.setStock(Double.parseDouble(productSpecificationsDetail.getStock()));
                            product.setSpecNo(productSpecificationsDetail.getSpecNo());
                            product.setSpecId(productSpecificationsDetail.getSpecId());
                            product.setBrand(productSpecificationsDetail.getBrand());
                            product.setBrandId(productSpecificationsDetail.getBrandId());
                        }


                        product_edit_list.add(product);
                    }
                    // Stored under the date just added at index i, so the group and its list line
                    // up.
                    date_product_map.put(date_list.get(i), product_edit_list);
                }
            }

        } else {
            // A new visit starts with one group for today's date and just the total row. The loop
            // runs once, over that single entry.
            date_list.add(TimeHelper.formatServerTimeShot(TimeHelper.getSystemTime()));
            for (String date : date_list) {
                ArrayList<Product> product_list = new ArrayList<>();
                Product product = new Product();
                product.setSpecName("总量信息");
                product.setPurchase(0.0);
                product.setSale(0.0);
                product.setStock(0.0);
                product_list.add(product);
                date_product_map.put(date, product_list);
            }
        }


        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        ll_information_input = (LinearLayout) findViewById(R.id.ll_information_input);
        el_expandableListView = (MyExpandableListView) findViewById(R.id.el_expandableListView);
        el_expandableListView.setGroupIndicator(null);
        // The adapter keeps these same list and map instances, which is why later in-place edits
        // show after notifyDataSetChanged.
        expandableAdapter = new AdapterRetailerVisitNextStep(getActivity(), date_list, date_product_map, false);
        el_expandableListView.setAdapter(expandableAdapter);
        // The photo strip scrolls horizontally.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter();
        mRecycleView.setAdapter(photoAdapter);
        if (StringHelper
                .isNotEmpty(retailVisitInfoStr)) {//如果不为空 说明是从历史拜访记录跳转过来的 那么就需要把之前上传的图片显示出来
            // Earlier uploaded photos are added after the tile as Strings. PhotoAdapter adds the
            // host prefix when loading them, and PostRetailerCall sends them again in ImgUrls.
            if (retailVisitInfo.getImgUrls().size() > 0) {
                for (String picPath : retailVisitInfo.getImgUrls()) {
                    list_Files.add(picPath);
                }
                photoAdapter.notifyDataSetChanged();
            }

        }
        // title comes from BaseActivity, as does the right button that acts as submit.
        title.setText(getString(R.string.retailer_visit));
        setRightButtonText(R.string.submit);
    }


    public void addEventListener() {
        ll_information_input.setOnClickListener(this);
        // A long press on a date group asks to delete that whole date. The date text is read from
        // the GroupViewHolder in the pressed view's tag.
        el_expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                view.getTag();
                final AdapterRetailerVisitNextStep.GroupViewHolder myViewHolder = (AdapterRetailerVisitNextStep
                        .GroupViewHolder) view.getTag();
                final String dateStr = myViewHolder.getTv_date().getText().toString();
                new AlertDialog(getActivity()).builder().setTitle("提示").
                        setMsg("确认删除" + dateStr + "吗？").
                        setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes by date string from the map and the list together, so no
                                // group is left without products. List remove(Object) drops the
                                // first equal entry.
                                date_product_map.remove(dateStr);
                                date_list.remove(dateStr);
                                expandableAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("", null).show();
                return true;
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rightButton:
                // Shows the loading dialog for the whole submit chain. Each branch that ends the
                // chain dismisses it.
                showLoading("");
                UploadImgList();
                break;
            case R.id.ll_information_input:
                Calendar c = Calendar.getInstance();
                // CallDate from the bundle is parsed only to set the picker's bounds. The picker
                // itself opens on today's date taken from the system clock.
                Date date = TimeHelper.getStringToDate((String) bundle.get("CallDate"), "yyyy-MM-dd HH:mm");
                c.setTimeInMillis(System.currentTimeMillis());
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // Zero-pads to yyyy-MM-dd. For example, month index 2 and day 5 give
                        // monthStr "03" and dayStr "05", matching the keys made elsewhere.
                        String monthStr = "" + (month + 1);
                        String dayStr = "" + dayOfMonth;
                        if (month + 1 < 10) {
                            monthStr = "0" + monthStr;
                        }
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        }
                        String dateString = year + "-" + monthStr + "-" + dayStr;
                        // A date that already exists is ignored, so each date key appears once. A
                        // new date gets a list holding only the total row.
                        if (!date_list
                                .contains(dateString)) {
                            date_list
                                    .add(dateString);
                            ArrayList<Product> product_list = new ArrayList<>();
                            Product product = new Product();
                            product.setSpecName("总量信息");
                            product.setPurchase(0.0);
                            product.setSale(0.0);
                            product.setStock(0.0);
                            product_list.add(product);
                            date_product_map.put(dateString, product_list);
                            expandableAdapter.notifyDataSetChanged();
                        }
                    }
                }, mYear, mMonth, mDay);
                DatePicker datePicker = datePickerDialog.getDatePicker();
                // The two yyyy-MM-dd strings returned for CallDate become the earliest and latest
                // dates the picker allows.
                String[] date_time =TimeHelper.getMonthHeadTail(date);
                datePicker.setMinDate(TimeHelper.getStringToDate(date_time[0], "yyyy-MM-dd").getTime());
                datePicker.setMaxDate(TimeHelper.getStringToDate(date_time[1], "yyyy-MM-dd").getTime());
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Posts RetailId, taken from the bundle's RetailerId, and turns each returned
     * ProductSpecifications into one date group. Only onReady calls it, and only when there is no
     * history record.
     */
    public void GetDefaultProduct() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RetailId", bundle.get("RetailerId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().
                url(APIConstant.GetDefaultProduct).
                mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks arrive after the request ends, so they check that the activity
                        // is still alive before touching dialogs.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    ArrayList<ProductSpecifications> productSpecifications_list =
                                            GsonHelper.
                                                    getGson().
                                                    fromJson(items, new TypeToken<ArrayList<ProductSpecifications>>() {
                                                    }.getType());
                                    for (ProductSpecifications productSpecifications : productSpecifications_list) {
                                        ArrayList<ProductSpecificationsDetail> productSpecificationsDetails_list = productSpecifications.getProductSpecificationsDetails();
                                        ArrayList<Product> product_list = new ArrayList<>();
                                        // Each group list starts with a zeroed total row, keeping
                                        // the index-0 rule that PostRetailerCall relies on.
                                        Product productAll = new Product();
                                        productAll.setSpecName("总量信息");
                                        productAll.setPurchase(0.0);
                                        productAll.setSale(0.0);
                                        productAll.setStock(0.0);
                                        product_list.add(productAll);
                                        for (ProductSpecificationsDetail productSpecificationsDetail : productSpecificationsDetails_list) {
                                            Product product = new Product();
                                            product.setSpecNo(productSpecificationsDetail.getSpecNo());
                                            product.setSpecId(productSpecificationsDetail.getSpecId());
                                            product.setSpecName(productSpecificationsDetail.getSpecName());
                                            product.setBrandId(productSpecificationsDetail.getBrandId());
                                            product.setBrand(productSpecificationsDetail.getBrand());
                                            // A missing figure becomes 0.0 instead of failing the
                                            // parse. The same rule applies to purchase and stock
                                            // below.
                                            if (StringHelper.isEmpty(productSpecificationsDetail.getSale())) {
                                                product.setSale(0.0);
                                            } else {
                                                product.setSale(Double.parseDouble(productSpecificationsDetail.getSale()));
                                            }
                                            if (StringHelper.isEmpty(productSpecificationsDetail.getPurchase())) {
                                                product.setPurchase(0.0);
                                            } else {
                                                product.setPurchase(Double.parseDouble(productSpecificationsDetail.getPurchase()));
                                            }
                                            if (StringHelper.isEmpty(productSpecificationsDetail.getStock())) {
                                                product.setStock(0.0);
                                            } else {
                                                product.setStock(Double.parseDouble(productSpecificationsDetail.getStock()));
                                            }
                                            product_list.add(product);
                                        }
                                        if (StringHelper.isNotEmpty
                                                (
                                                        productSpecifications.getSpecificationsDate
                                                                ())) {
                                            // The date is formatted the same way as today's
                                            // placeholder. A server date equal to an existing key
                                            // does not add a second group; its product list
                                            // replaces the placeholder's list.
                                            if (!date_list.contains(TimeHelper.formatServerTimeShot
                                                    (productSpecifications.getSpecificationsDate()))) {
                                                date_list.add(
                                                        TimeHelper.formatServerTimeShot
                                                                (
                                                                        productSpecifications.
                                                                                getSpecificationsDate
                                                                                        ()));
                                            }
                                            date_product_map.put
                                                    (TimeHelper.formatServerTimeShot
                                                                    (
                                                                            productSpecifications
                                                                                    .
                                                                                            getSpecificationsDate
                                                                                                    ()),
                                                            product_list);
                                        } else {
                                            // A group with no date is kept under the empty-string
                                            // key.
                                            date_list.add("");
                                            date_product_map.put("", product_list);
                                        }

                                    }

                                    expandableAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });


    }


    /**
     * Uploads only the newly picked photos, then continues to PostRetailerCall. A list of size 1
     * holds just the add tile, so there is nothing to upload.
     */
    public void UploadImgList() {
        if (list_Files.size() == 1) {
            PostRetailerCall("");
        } else {
            // Cleared so files from an earlier submit are not sent again, and so
            // PostRetailerCall's img_map test reflects this submit only.
            img_map.clear();

            // Starts at 1 to skip the tile. String entries are already on the server, so only File
            // entries are uploaded.
            for (int i = 1; i < list_Files.size(); i++) {
                if (list_Files.get(i) instanceof File) {
                    img_map.put(((File) list_Files.get(i)).getPath(), list_Files.get(i));
                }
            }
            // If every photo was a server path, there is nothing to upload and the request goes
            // out at once.
            if (img_map.size() == 0) {
                PostRetailerCall("");
            } else {
                // Sends all files as a multipart post under the field name "file".
                OkHttpUtils.post().files("file", img_map).url(APIConstant.UploadImgList).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismissDialog();
                                ToastUtil.showToast(R.string.http_failure);
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissDialog();
                                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total, String msg, int error) {
                                        // The returned items are kept for PostRetailerCall to
                                        // parse as a JSON array of stored paths.
                                        imgListStr = items;
                                        PostRetailerCall("");
                                    }

                                    @Override
                                    public void onFailure(String items, int total, String msg, int error) {
                                        ToastUtil.showToast(msg);
                                    }
                                });
                            }
                        });
            }
        }
    }


    /**
     * Builds and posts the whole visit. It returns early, sending nothing, when the location box
     * is checked but there is no fix, or while a reverse geocode is pending.
     */
    public void PostRetailerCall(String address) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (cb_is_commit_address.isChecked()) {
                if (mLocation != null) {
                    jsonObject.put("Lng", mLocation.getLongitude());
                    jsonObject.put("Lat", mLocation.getLatitude());
                    // Address comes from the fix when it has one. Otherwise, a first call with ""
                    // starts a reverse geocode and returns; the listener then calls again with,
                    // say, "X Road", and that call writes it here.
                    if (!StringHelper.isEmpty(mLocation.getAddress().address)) {
                        jsonObject.put("Address", mLocation.getAddress().address);
                    } else {
                        if (StringHelper.isEmpty(address)) {
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(new LatLng(mLocation.getLatitude(), mLocation
                                            .getLongitude()
                                    )));
                            return;
                        } else {
                            jsonObject.put("Address", address);
                        }
                    }
                } else {
                    // A checked box with no fix cancels the submit and shows the location-error
                    // dialog.
                    dismissDialog();
                    showExitDialog(R.string.abnormality_of_location);
                    return;
                }
            }
            // Cleared so a repeated submit does not send earlier groups twice.
            productSpecifications_list.clear();
            for (String date : date_list) {
                ProductSpecifications productSpecifications = new ProductSpecifications();
                productSpecifications.setSpecificationsDate(date);
                // Every date in date_list is expected to have a list in date_product_map; the add,
                // delete and load paths keep the two in step.
                ArrayList<Product> products_list = (ArrayList<Product>) date_product_map.get(date);
                ArrayList<ProductSpecificationsDetail> productSpecificationsDetails_list = new
                        ArrayList<>();
                for (int i = 0; i < products_list.size(); i++) {
                    if (i != 0) {//第一条信息为总量 不需要作为子内容重复提交
                        Product product = products_list.get(i);
                        ProductSpecificationsDetail productSpecificationsDetail = new
                                ProductSpecificationsDetail();
                        productSpecificationsDetail.setSpecName(product.getSpecName());
                        // Figures are sent as strings by concatenation, so 3.0 becomes "3.0".
                        productSpecificationsDetail.setSale(product.getSale() + "");
                        productSpecificationsDetail.setPurchase(product.getPurchase() + "");
                        productSpecificationsDetail.setStock(product.getStock() + "");
                        productSpecificationsDetail.setBrandId(product.getBrandId());
                        productSpecificationsDetail.setBrand(product.getBrand());
                        productSpecificationsDetail.setSpecId(product.getSpecId());
                        productSpecificationsDetail.setSpecNo(product.getSpecNo());
                        productSpecificationsDetails_list.add(productSpecificationsDetail);
                    }
                }
                productSpecifications.setProductSpecificationsDetails(productSpecificationsDetails_list);
                productSpecifications_list.add(productSpecifications);
            }

            // Gifts arrives in the bundle as JSON array text. A JSONException here or below is
            // printed, and the request still goes out with whatever fields were put so far.
            JSONArray GiftsJSONArray = new JSONArray(bundle.getString("Gifts"));
            JSONArray PSListJSONArray = new JSONArray(GsonHelper.getGson().toJson
                    (productSpecifications_list));
            // ImgUrls lists the paths returned by the upload, if any, followed by the String paths
            // already stored from an earlier visit.
            JSONArray ImgListJSONArray = null;
            if (img_map.size() == 0) {
                ImgListJSONArray = new JSONArray();
                for (Object pic : list_Files) {
                    if (pic instanceof String) {
                        ImgListJSONArray.put(pic);
                    }
                }

            } else {


                ImgListJSONArray = new JSONArray(imgListStr);
                for (Object pic : list_Files) {
                    if (pic instanceof String) {
                        ImgListJSONArray.put(pic);
                    }
                }

            }

            // BizId is sent only when editing a visit opened from history.
            if (StringHelper.isNotEmpty(retailVisitInfoStr)) {
                jsonObject.put("BizId", retailVisitInfo.getBizId());
            }
            jsonObject.put("SalesAreaId", bundle.get("SalesAreaId"));
            jsonObject.put("SalesAreaName", bundle.get("SalesAreaName"));
            jsonObject.put("OrgId", bundle.get("OrgId"));
            jsonObject.put("OrgName", bundle.get("OrgName"));
            jsonObject.put("AreaId", bundle.get("AreaId"));
            jsonObject.put("AreaName", bundle.get("AreaName"));
            jsonObject.put("DistrictId", bundle.get("DistrictId"));
            jsonObject.put("DistrictName", bundle.get("DistrictName"));
            jsonObject.put("RetailerId", bundle.get("RetailerId"));
            jsonObject.put("RetailerNo", bundle.get("RetailerNo"));
            jsonObject.put("RetailerName", bundle.get("RetailerName"));
            jsonObject.put("CallDate", bundle.get("CallDate"));
            jsonObject.put("CallContent", bundle.get("CallContent"));
            jsonObject.put("Suggestion", bundle.get("Suggestion"));
            jsonObject.put("IsShowGift", bundle.get("IsShowGift"));
            jsonObject.put("Gifts", GiftsJSONArray);
            // IsLocation follows the checkbox; a checked box has had its coordinates added above.
            jsonObject.put("IsLocation", cb_is_commit_address.isChecked());
            jsonObject.put("ImgUrls", ImgListJSONArray);
            jsonObject.put("PSList", PSListJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().
                url(APIConstant.PostRetailerCall).
                mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total, String msg, int error) {
                                    // The success items act as an id appended to the confirm URL
                                    // shown as a QR code. Touching outside the dialog does not
                                    // close it.
                                    RetailerVisitQRCode myQRCode = new RetailerVisitQRCode
                                            (getActivity(),
                                            APIConstant.RENSAREL_HOST + "/weixin/confirm/visit/" + items);
                                    myQRCode.setCanceledOnTouchOutside(false);
                                    myQRCode.show();
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int error) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onGetLocationSuccess(BDLocation mLocation) {
        // Keeps the first fix and stops further updates. PostRetailerCall reads this field at
        // submit time.
        this.mLocation = mLocation;
        customLocationListener.destroyLocation();
    }

    @Override
    public void onGetLocationFail(String result) {
        // mLocation stays null, so a submit with the location box checked will stop with the
        // location error.
        customLocationListener.destroyLocation();
    }

    /**
     * 动态测量子ListView的高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        if (listView == null) {
            return;
        }
        // Sums each row's measured height plus the dividers between rows. For example, 3 rows of
        // 40 px with 1 px dividers give 120 + 2 = 122 px. measure(0, 0) measures each row without
        // size limits.
        AdapterRetailerVisitNextStepChildListView listAdapter = (AdapterRetailerVisitNextStepChildListView) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 计算所有子项的高度和
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // 测量出item子项长度宽度
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // 1111 拍照, 2222 相册选图
        if (resultCode == RESULT_OK && (requestCode == 1111
                || requestCode == 2222)) {
            // The result paths become Files and are inserted at index 1, so the newest picks
            // appear right after the add tile.
            final ArrayList<String> picPaths = (ArrayList<String>) photoUtils.onActivityResult
                    (getActivity(),
                            requestCode,
                            resultCode,
                            intent);
            tempFiles.clear();
            for (String picPath : picPaths) {
                File file = new File(picPath);
                tempFiles.add(file);
            }
            list_Files.addAll(1, tempFiles);
            photoAdapter.notifyDataSetChanged();
        }
        switch (requestCode) {
            // Request code 1 returns the products checked for one date group. Only an add_product
            // result changes the data.
            case 1:
                if (intent != null) {
                    boolean add_product = intent.getBooleanExtra("add_product", false);
                    ArrayList<ProductSpecificationsDetail> productSpecificationsDetails_checked_list = (ArrayList<ProductSpecificationsDetail>) intent.getSerializableExtra("data");
                    if (add_product) {//添加了新的产品 那么先定位到所属日期
                        // The group index comes from the tag of the view the adapter last recorded
                        // as clicked. That date's list is replaced with a new total row plus
                        // exactly the checked products.
                        final int groupPosition_now = (int) expandableAdapter.getOnClickView().getTag();
                        ArrayList<Product> product_list = new ArrayList<>();
                        Product productAll = new Product();
                        productAll.setSpecName("总量信息");
                        productAll.setPurchase(0.0);
                        productAll.setSale(0.0);
                        productAll.setStock(0.0);
                        product_list.add(productAll);
                        if (productSpecificationsDetails_checked_list.size() > 0) {
                            for (ProductSpecificationsDetail productSpecificationsDetail : productSpecificationsDetails_checked_list) {
                                Product product = new Product();
                                product.setBrand(productSpecificationsDetail.getBrand());
                                if (StringHelper.isEmpty(productSpecificationsDetail.getSale())) {
                                    product.setSale(0.0);
                                } else {
                                    product.setSale(Double.parseDouble(productSpecificationsDetail.getSale()));
                                }
                                if (StringHelper.isEmpty(productSpecificationsDetail.getPurchase())) {
                                    product.setPurchase(0.0);
                                } else {
                                    product.setPurchase(Double.parseDouble(productSpecificationsDetail.getPurchase()));
                                }
                                if (StringHelper.isEmpty(productSpecificationsDetail.getStock())) {
                                    product.setStock(0.0);
                                } else {
                                    product.setStock(Double.parseDouble(productSpecificationsDetail.getStock()));
                                }
                                product.setBrandId(productSpecificationsDetail.getBrandId());
                                product.setSpecId(productSpecificationsDetail.getSpecId());
                                product.setSpecName(productSpecificationsDetail.getSpecName());
                                product.setSpecNo(productSpecificationsDetail.getSpecNo());
                                product_list.add(product);
                            }
                        }
                        date_product_map.put(date_list.get(groupPosition_now), product_list);
                        // The child list is resized before the refresh so all its rows fit inside
                        // the expandable group.
                        setListViewHeightBasedOnChildren(expandableAdapter.getListView());
                        expandableAdapter.notifyDataSetChanged();

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client and the geocoder created in initViews and onReady.
        customLocationListener.destroyLocation();
        mSearch.destroy();
    }

    /**
     * Both fields are set in onCreateViewHolder, not in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton imageButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows list_Files one item per cell: the add tile at position 0, then the photos.
     */
    class PhotoAdapter extends RecyclerView.Adapter<ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pick, parent,
                    false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Position 0 is the tile Bitmap. Later positions are Strings loaded from the server
            // host or Files loaded from local storage.
            if (position == 0) {
                holder.imageView.setImageBitmap((Bitmap) list_Files.get(position));
            } else {
                if (list_Files.get(position) instanceof String) {
                    Glide.with(getActivity()).load(APIConstant.RENSAREL_HOST + list_Files.get
                            (position)).into(holder.imageView);
                } else {
                    Glide.with(getActivity()).load(((File) list_Files.get
                            (position))).into(holder.imageView);
                }
            }
            // Confirming deletion removes the item at the position bound to this cell, then
            // refreshes the whole strip.
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(getActivity()).builder().setTitle("提示").
                            setMsg("确认删除吗？").
                            setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    list_Files.remove(position);
                                    notifyDataSetChanged();
                                }
                            }).setNegativeButton("", null).show();

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile opens the picker. A size of maxNumber + 1 (7) means six
                    // photos and blocks further picks.
                    if (position == 0) {
                        if (list_Files.size() >= maxNumber + 1) {
                            ToastUtil.showToastMessageString(getActivity(), "最多添加" + maxNumber + "张图片," +
                                    "可删除后重新添" + "加", Toast.LENGTH_SHORT);
                        } else {
                            // With 3 entries (the tile plus 2 photos), the toast shows 4 remaining
                            // and showCameraDialog is asked for 4. The toast is skipped when no
                            // photo exists yet.
                            if (list_Files.size() > 1 && list_Files.size() < maxNumber + 1) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        getString(R.string.you_can_add_up_to_photos_yet, (7 -
                                                list_Files.size())), Toast.LENGTH_SHORT);
                            }
                            photoUtils.showCameraDialog(maxNumber + 1 - list_Files.size());
                        }
                    }
                }
            });
            if (position == 0) {
                // The tile has no delete button, so slot 0 cannot be removed.
                holder.imageButton.setVisibility(View.GONE);
            } else {
                holder.imageButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list_Files.size();
        }
    }

    ;
}
