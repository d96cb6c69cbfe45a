/*
 * Shows customers as markers on a map and reloads them from the server when the view moves far
 * enough, using a GPS fix or a geocoded city or county name as the starting centre. The map,
 * location and geocoder callbacks all feed getCustomersInfoList, which reads the shared target,
 * radius and filter fields and rebuilds the parallel data, points and markers lists. When zoomed
 * out to level 10 or less with no search key, it shows per-district customer counts instead,
 * fetched once and cached. Tapping a customer marker opens a reused dialog with its phones, a
 * navigation link and a details button.
 */
package com.rensarel.szcrm.activity.customer_information;


import com.rensarel.szcrm.utils.APIConstant;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.PhoneAdapter;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.customer_information.CustomersSum;
import com.rensarel.szcrm.bean.customer_information.CustormerInfo;
import com.rensarel.szcrm.location.BaiduMapUtils;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.overlayutil.OverlayManager;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 客户查询首界面地图
 */
public class FragmentCustomerInquireMap extends BaseFragment implements BaiduMap.OnMarkerClickListener, CustomLocationListener.GetLocationListener, OnGetGeoCoderResultListener {
    /**
     * Anchor view for the search-result popup list; set in findId, which runs after setSearchKey's
     * first possible use only once onCreateView has finished.
     */
    View bottmomView;
    TextView searchTotal;
    private BDLocation mLocation = null;
    private CustomLocationListener customLocationListener;//百度定位

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private List<Marker> markers;
    private List<LatLng> points;
    private List<CustormerInfo> data;

    /**
     * The request always asks for page 1 with up to 70 customers, because neither field changes in
     * this class.
     */
    private int pageIndex = 1;
    private int pageSize = 70;
    /**
     * Baseline zoom, set to 13 when no county is chosen and 15 when one is; it is also the zoom at
     * which the reload threshold equals DefaultmoveDistance.
     */
    private int mapScale = 15;//地图缩放比例
    private String searchKey = "";
    /**
     * Query radius in metres: the distance from the view centre to its north-east corner, raised
     * to at least 2000, then scaled by 1.3 inside getCustomersInfoList.
     */
    private double distanceOfTwoPoints = 40000;//当前视野范围之半径
    /**
     * Centre of the last customer query; null until a location fix or geocode result arrives, and
     * getCustomersInfoList dereferences it.
     */
    private LatLng target;
    private double MinmoveDistance = 50;     //用于移动地图时计算重新查询窗口坐标的判断最短距离(最大缩放比例时)
    private double DefaultmoveDistance = 2500;//用于移动地图时计算重新查询窗口坐标的判断最长距离(默认缩放比例时)
    /**
     * Threshold recomputed on every map move; a move from target longer than this triggers a
     * reload.
     */
    private double moveDistance;
    /**
     * District count cache, filled once by getCustomerNum and redrawn from memory on later
     * zoom-outs.
     */
    private List<CustomersSum> customersSums = new ArrayList<>();
    /**
     * Returned by the overlay manager, but nothing here ever adds to it.
     */
    private List<OverlayOptions> optionsList = new ArrayList<>();

    private PopWindowListView popWindowListView;
    private String salesAreasCompany = "";//当前搜索的区域
    private String districtAndCounty = "";
    private String cityName;
    private String countyName;
    /**
     * Set just before a geocode-driven recentre so that the next move-finish callback is skipped,
     * since that query has already been issued.
     */
    boolean hulue;
    private double lat;
    private double lng;
    private Dialog dialog;
    /**
     * Customer behind the last tapped marker; the dialog and both click actions in onClick read
     * it.
     */
    CustormerInfo custormerInfo;
    ListView phone_listView;
    TextView tv_name, tv_address;
    PhoneAdapter phoneAdapter;
    List<String> phones;
    private LatLng lowerRightCoordinate;//可视范围的右下角坐标
    private int kyeCustomer = 0;//关键客户

    private GeoCoder  mSearch = null; // 地理编码搜索模块

    /**
     * Must run before the popup list is built or search totals are shown, because both use these
     * two views.
     */
    void findId(View  view){
        bottmomView = view.findViewById(R.id.bottmomView);
        searchTotal = (TextView) view.findViewById(R.id.searchTotal);
    }
    /**
     * Applies new search filters from the host screen. mBaiduMap and mSearch are used directly, so
     * it must only be called after onCreateView.
     */
    public void setSearchKey(String searchKey, String cityName, String countyName,  String salesAreasCompany, String  districtAndCounty,int kyeCustomer) {
        this.searchKey = searchKey;
        this.salesAreasCompany = salesAreasCompany;
        this.cityName = cityName;
        this.districtAndCounty = districtAndCounty;
        this.countyName = countyName;
        // With no county the view is wider: zoom 13 instead of 15.
        if(TextUtils.isEmpty(countyName)){
            mapScale = 13;
        }else{
            mapScale = 15;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapScale));
        // The geocode result arrives in onGetGeoCodeResult, which recentres the map and runs the
        // query. With no county, the city name doubles as the address.
        if(!TextUtils.isEmpty(cityName)){
            //地理编码
            if(!TextUtils.isEmpty(countyName)){
                mSearch.geocode(new GeoCodeOption().city(cityName).address(countyName));
            }else{
                mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));
            }
        }
        this.kyeCustomer = kyeCustomer;
        // The popup is built lazily on the first call after the view exists, then reused.
        if (fragmentView != null) {
            if (popWindowListView == null) {
                // Selecting a row recentres the map on that customer and briefly fades its marker
                // to show which one it is.
                popWindowListView = new PopWindowListView(bottmomView, getActivity(), new PopWindowListView.SignMark() {
                    @Override
                    public void mSignMark(final int position) {
                        // In the zoomed-out district view the customer markers are gone, so zoom
                        // back in first.
                        if (mBaiduMap.getMapStatus().zoom <= 10f) {
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapScale));
                        }
                        if (data != null && data.size() > 0) {
                            LatLng cenpt = new LatLng(data.get(position).getLat(), data.get(position).getLng());
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                            mBaiduMap.animateMapStatus(u);
                            mBaiduMap.animateMapStatus(u);
                            // markers.get(position) matches data.get(position) because initMarker
                            // adds customer markers in data order before the location marker.
                            if (markers.size() >= 1) {
                                markers.get(position).setToTop();
                                markers.get(position).setAlpha(0.5f);
                                // Restores full opacity after 500 ms; the size check allows for
                                // markers having been cleared by a reload in the meantime.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (markers.size() >= 1) {
                                            markers.get(position).setAlpha(1f);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                });
                popWindowListView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            }
            // An empty key means a search was cleared: close the popup and return to the user's
            // own position, but only when no sales area is selected.
            if (TextUtils.isEmpty(searchKey)) {
                popWindowListView.getPopupWindow().dismiss();
                if (mLocation != null && TextUtils.isEmpty(salesAreasCompany)) {
                    target = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());//设置新的中心点坐标
                    LatLng cenpt = new LatLng(target.latitude, target.longitude);
                    final MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && popWindowListView != null) {
            popWindowListView.getPopupWindow().dismiss();
        }
    }

    /**
     * Holds optionsList and returns false from its click handlers, so marker taps reach this
     * fragment's own onMarkerClick.
     */
    private OverlayManager manager;

    /**
     * Sets up the geocoder, reads the area filters from the host activity (which must be an
     * ActivityCustomerInquire), starts geocoding if a city is known, builds the map, then requests
     * a location fix.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        // 初始化地理编码搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        fragmentView = inflater.inflate(R.layout.fragment_customer_inquire_map, container, false);
        markers = new ArrayList<>();
        points = new ArrayList<>();
        data = new ArrayList<>();
        salesAreasCompany = ((ActivityCustomerInquire) getActivity()).getSalesAreasCompany();
        districtAndCounty = ((ActivityCustomerInquire)getActivity()).getDistrictAndCounty();
        cityName = (((ActivityCustomerInquire) getActivity()).getSalesAreasCompanyName());
        countyName = ((ActivityCustomerInquire)getActivity()).getDistrictAndCountyName();
        if(!TextUtils.isEmpty(cityName)){
            // This regional company name is swapped for a city name the geocoder can resolve
            // before the lookup.
            if("西藏区公司".equals(cityName)){
                cityName = "拉萨市";
            }
            //地理编码
            if(!TextUtils.isEmpty(countyName)){
                mSearch.geocode(new GeoCodeOption().city(cityName).address(countyName));
            }else{
                mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));
            }
        }
        initViews();
        getDatas();
        findId(fragmentView);
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mMapView = (MapView) fragmentView.findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        manager = new OverlayManager(mBaiduMap) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return optionsList;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapScale));
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs once a pan or zoom settles; this is the only place user movement triggers new
            // queries.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (hulue) {
                    hulue = false;
                } else {
                    // The radius is the centre-to-north-east-corner distance, floored at 2000 m so
                    // a deep zoom still searches a useful area.
                    LatLng mtarget = mapStatus.bound.getCenter();
                    LatLng northeast = mapStatus.bound.northeast;
                    distanceOfTwoPoints = DistanceUtil.getDistance(mtarget, northeast);
                    if(distanceOfTwoPoints<2000){
                        distanceOfTwoPoints = 2000;
                    }
                    float nowZoom = mBaiduMap.getMapStatus().zoom;
                    // Zoomed out with no search: all customer state is dropped and district count
                    // markers are drawn instead, from cache or from the server.
                    if (nowZoom <= 10f && TextUtils.isEmpty(searchKey)) {//当缩放比例不大于10时，显示各区域客户数
                        mBaiduMap.clear();
                        markers.clear();
                        points.clear();
                        data.clear();
                        if (customersSums.size() == 0) {
                            getCustomerNum();
                        } else {
                            for (int i = 0; i < customersSums.size(); i++) {
                                // Districts at (0,0) have no usable position and are skipped.
                                if(customersSums.get(i).getLat() == 0 && customersSums.get(i).getLng() == 0){
                                    continue;
                                }
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                                TextView tv_adress = (TextView) view.findViewById(R.id.tv_map_title);
                                TextView tv_number = (TextView) view.findViewById(R.id.tv_name);
                                tv_adress.setText(customersSums.get(i).getDistrict());
                                tv_number.setText("零售户:  " + customersSums.get(i).getCount());
                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                                LatLng ll = new LatLng(customersSums.get(i).getLat(), customersSums.get(i).getLng());
                                // Title "-1" marks the marker as not being a customer, so
                                // onMarkerClick ignores taps on it.
                                OverlayOptions options = new MarkerOptions().position(ll).title("-1").icon(bitmapDescriptor);
                                markers.add((Marker) mBaiduMap.addOverlay(options));
                            }
                        }
                    } else {//按缩放比例在默认最长距离与最短距离之间线性插值，得出触发重新查询的移动距离
                        // Linear interpolation from 2500 m at mapScale down to 50 m at max zoom.
                        // Example with mapScale 15 and a max zoom of 21: 2500 − 3 × (2450 / 6) =
                        // 1275 m at zoom 18, and 50 m at zoom 21. Below zoom 15 the value exceeds
                        // 2500 m, for example 3725 m at zoom 12.
                        moveDistance = DefaultmoveDistance - (nowZoom - mapScale) * ((DefaultmoveDistance - MinmoveDistance) / (mBaiduMap.getMaxZoomLevel() - mapScale));
                        // && binds tighter than ||: reload when the move is far and there is no
                        // search key, or whenever nothing is loaded yet.
                        if (DistanceUtil.getDistance(target, mtarget) > moveDistance && TextUtils.isEmpty(searchKey) ||
                                data.size() == 0) {
                            target = mtarget;
                            getCustomersInfoList(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
    }

    /**
     * Adds one marker per point, titled with its index into data, then the user's position titled
     * "-1". Callers must clear markers first and fill data and points in step.
     */
    private void initMarker() {
        for (int i = 0; i < points.size(); i++) {
            BitmapDescriptor bitmap = null;
            // Customer type 0, 1 or 2 picks the icon; any other type leaves the icon null.
            switch (data.get(i).getType()) {
                case 0:
                    bitmap = bitmapDescriptor[0];
                    break;
                case 1:
                    bitmap = bitmapDescriptor[1];
                    break;
                case 2:
                    bitmap = bitmapDescriptor[2];
                    break;
            }
            OverlayOptions options = new MarkerOptions().position(points.get(i)).title(i + "").icon(bitmap);
            markers.add((Marker) mBaiduMap.addOverlay(options));
        }
        if (mLocation != null) {
            LatLng mpoint = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.img_map_mred_marker);
            OverlayOptions options = new MarkerOptions().position(mpoint).title("-1").icon(bitmap);
            markers.add((Marker) mBaiduMap.addOverlay(options));
        }
    }

    /**
     * Icons indexed by customer type 0, 1 and 2, matching the switch in initMarker.
     */
    private BitmapDescriptor[] bitmapDescriptor = {BitmapDescriptorFactory.fromResource(R.mipmap.img_store_loc_none),
            BitmapDescriptorFactory.fromResource(R.mipmap.img_store_loc_exist),
            BitmapDescriptorFactory.fromResource(R.mipmap.img_store_loc_visited)};

    /**
     * Opens the info dialog for customer markers only, whose titles are indexes into data.
     * Returning false lets the map's default marker handling run as well.
     */
    @Override
    public boolean onMarkerClick(Marker markers) {
        int markLog = Integer.parseInt(markers.getTitle());
        if (markLog != -1) {
            custormerInfo = data.get(markLog);
            // The dialog, its views and the phones list are created once and reused; setInfoDialog
            // refills them for each tap.
            if (dialog == null) {
                dialog = initInfoDialog();
                phoneAdapter = new PhoneAdapter(getActivity(), phones,dialog);
                phone_listView.setAdapter(phoneAdapter);
                if (phones.size()>4) {
                    View listItem = phoneAdapter.getView(0, null, phone_listView);
                    listItem.measure(0, 0);
                    int totalHei = (listItem.getMeasuredHeight() + phone_listView.getDividerHeight()) * 4;
                    phone_listView.getLayoutParams().height = totalHei;
                }
            }
            setInfoDialog();
            dialog.show();
        }
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        //执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        //执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
    /**
     * Stops location updates and the geocoder, destroys the map, then removes any markers still
     * held.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        customLocationListener.destroyLocation();
        mSearch.destroy();
        //执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        for(Marker maker: markers){
            maker.remove();
        }
    }

    /**
     * Builds the dialog at 80% of the screen width and routes the details button and address tap
     * to this fragment's onClick. It also creates the phones list that the adapter shares.
     */
    private Dialog initInfoDialog() {
        phones = new ArrayList<>();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_customer_inquire_map, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        phone_listView = (ListView) view.findViewById(R.id.listView);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        Button btn_details = (Button) view.findViewById(R.id.btn_details);
        btn_details.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        Dialog infoDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        infoDialog.setContentView(view, new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        return infoDialog;
    }

    /**
     * Fills the dialog from custormerInfo. The adapter holds the same phones list, so clearing it,
     * refilling it and notifying is enough to refresh the rows.
     */
    private void setInfoDialog() {
        tv_name.setText(custormerInfo.getName());
        phones.clear();
        if (custormerInfo.getTel() != null) {
            phones.addAll(custormerInfo.getTel());
        }
        phoneAdapter.notifyDataSetChanged();
        tv_address.setText(custormerInfo.getAddress());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent  intent = null;
        switch (v.getId()) {
            case R.id.tv_address://跳转到百度地图界面，进行路线导航
                dialog.dismiss();
                // Navigation needs a start point, so without a location fix it only shows a toast.
                if (mLocation == null) {
                    ToastUtil.showToast(R.string.abnormality_of_location);
                    break;
                }
                BaiduMapUtils.startRoutePlanDriving(getActivity(), mLocation.getLatitude(), mLocation.getLongitude(),
                                     custormerInfo.getLat(), custormerInfo.getLng(),
                        mLocation.getAddrStr(), custormerInfo.getAddress(),"");
                break;
            case R.id.btn_details:
                dialog.dismiss();
                // Customer types 1, 2 and 3 open different detail screens with request code 256;
                // any other type just closes the dialog.
                switch (custormerInfo.getCustomerType()){
                    case 1:
                        intent = new Intent(getActivity(), ActivityPosDetailInfo.class);
                        intent.putExtra("customersInfoId",custormerInfo.getId());
                        break;
                    case 2:
                        intent = new Intent(getActivity(), ActivityCustomerMaintainInfoDetailAndModify.class);
                        intent.putExtra("customersInfoId",custormerInfo.getId());
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ActivityCompanyInformationDetailAndModify.class);
                        intent.putExtra("customersInfoId",custormerInfo.getId());
                        break;
                }
                if(intent != null){
                    startActivityForResult(intent,256);
                }
                break;
        }
    }

    /**
     * Creates the location listener once and asks for a fix; the result comes back through
     * onGetLocationSuccess or onGetLocationFail.
     */
    private void getDatas() {
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(getActivity(), this);
        }
        customLocationListener.getMyLocation(); //获取定位信息
    }

    /**
     * 查询客户
     *
     * @param isShowDialog 是否显示加载框
     */
    private void getCustomersInfoList(final boolean isShowDialog) {
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        // The stored radius is scaled in place, so calls with no fresh measurement in between
        // compound: 2000 → 2600 → 3380.
        distanceOfTwoPoints = distanceOfTwoPoints*1.3;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", searchKey);
            jsonObject.put("Type", "1");
            jsonObject.put("DistrictId", districtAndCounty);//行政区Id
            jsonObject.put("OrgId", salesAreasCompany);
            jsonObject.put("Customer", kyeCustomer + "");
            // target must be set before this runs, by a location fix, a geocode result or a map
            // move.
            jsonObject.put("Lat", target.latitude);
            jsonObject.put("Lng", target.longitude);
            jsonObject.put("distance", distanceOfTwoPoints + "");
            jsonObject.put("pageIndex",pageIndex+"");
            jsonObject.put("pageSize",pageSize+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the filters as JSON; the response goes through ResponseUtil, which splits it into
        // onSuccess or onFailure.
        OkHttpUtils
                .postString()
                .url(APIConstant.GetCustomersInfoList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // UI work is done only while the activity exists and is not finishing.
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
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        List<CustormerInfo> mdata = GsonHelper.getGson().fromJson(items, new TypeToken<List<CustormerInfo>>() {
                                        }.getType());
                                        // A search with no matches shows a toast and closes the
                                        // result popup; the map is still cleared below.
                                        if(!TextUtils.isEmpty(searchKey) && (mdata == null || mdata.size() == 0)){
                                            ToastUtil.showToast(getString(R.string.not_search));
                                            if (popWindowListView.getPopupWindow().isShowing()) {
                                                popWindowListView.getPopupWindow().dismiss();
                                            }
                                            if (!TextUtils.isEmpty(searchKey)) {
                                                searchTotal.setVisibility(View.GONE);
                                            } else {
                                                searchTotal.setVisibility(View.VISIBLE);
                                                searchTotal.setText("共0个结果");
                                            }
                                        }
                                        // Every response replaces the whole customer set; markers,
                                        // data and points are rebuilt together so their indexes
                                        // stay aligned.
                                        mBaiduMap.clear();
                                        data.clear();
                                        points.clear();
                                        markers.clear();
                                        if (mdata != null && mdata.size() > 0) {
                                            data.addAll(mdata);
                                            for (CustormerInfo custormerInfo : data) {
                                                points.add(new LatLng(custormerInfo.getLat(), custormerInfo.getLng()));
                                            }
                                            initMarker();
                                            // With a search key, the view jumps to the first match
                                            // and lists all results in the popup instead of
                                            // showing a total.
                                            if (!TextUtils.isEmpty(searchKey)) {
                                                LatLng cenpt = new LatLng(data.get(0).getLat(), data.get(0).getLng());
                                                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                                                mBaiduMap.animateMapStatus(u);
                                                searchTotal.setVisibility(View.GONE);
                                                if(data.size()>0) {
                                                    popWindowListView.showPopu(searchKey, data);
                                                }
                                            } else {
                                                // total comes from the server response and can be
                                                // larger than the 70 rows drawn.
                                                searchTotal.setVisibility(View.VISIBLE);
                                                searchTotal.setText("共" + total + "个结果");
                                            }
                                        }else{
                                            searchTotal.setText("共0个结果");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int edrror) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ToastUtil.showToast(msg);
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * 查询客户数
     */
    private void getCustomerNum() {
        // Fetches per-district customer counts once and draws them as "-1"-titled count markers;
        // the move listener then redraws from the customersSums cache.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .get()
                .url(APIConstant.GetCustomersSumList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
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
                                    List<CustomersSum> mcustomersSums = GsonHelper.getGson().fromJson(items, new TypeToken<List<CustomersSum>>() {
                                    }.getType());
                                    if (mcustomersSums != null) {
                                        // Results are appended, and the loop draws the whole cache
                                        // at once.
                                        customersSums.addAll(mcustomersSums);
                                        for (int i = 0; i < customersSums.size(); i++) {
                                            if(customersSums.get(i).getLat() == 0 && customersSums.get(i).getLng() == 0){
                                                continue;
                                            }
                                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                                            TextView tv_adress = (TextView) view.findViewById(R.id.tv_map_title);
                                            TextView tv_number = (TextView) view.findViewById(R.id.tv_name);
                                            tv_adress.setText(customersSums.get(i).getDistrict());
                                            tv_number.setText("零售户:  " + customersSums.get(i).getCount());
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                                            LatLng ll = new LatLng(customersSums.get(i).getLat(), customersSums.get(i).getLng());
                                            OverlayOptions options = new MarkerOptions().position(ll).title("-1").icon(bitmapDescriptor);
                                            markers.add((Marker) mBaiduMap.addOverlay(options));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String items, int total, String msg, int edrror) {
                                    ToastUtil.showToast(msg);
                                    dismissDialog();
                                }
                            });
                        }
                    }
                });
    }


    /*根据屏幕上的点获取对应的地图坐标*/
    private LatLng getSite(int type) {
        DisplayMetrics dm = new DisplayMetrics();
        Point pt = new Point();
        // Picks the screen corner or centre given by type 1 to 5; any other value leaves the point
        // at (0,0).
        switch (type) {
            case 1://左上角
                pt.x = 0;
                pt.y = 0;
                break;
            case 2://左下角
                pt.x = 0;
                pt.y = dm.heightPixels;
                break;
            case 3://右上角
                pt.x = dm.widthPixels;
                pt.y = 0;
                break;
            case 4://右下角
                pt.x = dm.widthPixels;
                pt.y = dm.heightPixels;
                break;
            case 5://中心点
                pt.x = dm.widthPixels / 2;
                pt.y = dm.heightPixels / 2;
                break;
        }
        // The map projection converts the pixel position to geographic coordinates for the current
        // view.
        return mBaiduMap.getProjection().fromScreenLocation(pt);
    }

    /**
     * Handles the first location fix and starts the initial customer query when no sales area
     * filter is set.
     */
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        mLocation = location;
        // Only one fix is needed, so updates stop right away.
        customLocationListener.destroyLocation();
        if (mLocation != null && TextUtils.isEmpty(salesAreasCompany)) {
            target = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());//设置新的中心点坐标
            // With a city chosen, the geocode result controls centring, so the map only moves to
            // the user when there is no city.
            if (TextUtils.isEmpty(cityName)) {
                LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude());
                final MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
                mBaiduMap.animateMapStatus(u);
            }
            // Measures the radius from the current view, which may not yet reflect the animation
            // just started.
            LatLng mtarget = mBaiduMap.getMapStatus().bound.getCenter();
            LatLng northeast = mBaiduMap.getMapStatus().bound.northeast;
            distanceOfTwoPoints = DistanceUtil.getDistance(mtarget, northeast);
            if(distanceOfTwoPoints<2000){
                distanceOfTwoPoints = 2000;
            }
            // The initial load runs without the loading dialog.
            getCustomersInfoList(false);
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 256 reloads the customer list, so edits made on a detail screen show on
        // the map.
        switch (resultCode){
            case 256:
                mBaiduMap.clear();
                markers.clear();
                points.clear();
                this.data.clear();
                getCustomersInfoList(true);
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A successful lookup moves the centre and loads customers right away, with hulue set so
        // the resulting move-finish callback does not start a second query.
        LatLng location = geoCodeResult.getLocation();
        if (location != null) {
            target = location;
            hulue = true;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(location);
            mBaiduMap.animateMapStatus(u);
            getCustomersInfoList(true);
        }else if (!TextUtils.isEmpty(cityName) && !cityName.equals(geoCodeResult.getAddress())){
            // If the county lookup finds nothing, geocoding falls back once to the city name used
            // as the address; when that lookup fails too, it stops there.
            mSearch.geocode(new GeoCodeOption().city(cityName).address(cityName));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

}
