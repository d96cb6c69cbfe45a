/*
 * Lets the user pick a location on a Baidu map and returns its coordinates and address text to the
 * calling activity. Startup requests a device fix, and the location callbacks either use the fix's
 * address string or reverse-geocode its coordinates. The user can also tap the map or type a
 * keyword, which runs a delayed nearby search whose hits appear in a drop-down list. Each path
 * ends in initMarker and writes the shared fields address, currentLatitude and currentLongitude.
 * The isGetLocation flag keeps address text set by the code from starting a new search; with
 * isLimitRange, taps and search hits are limited to radius metres around the stored fix.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_information.AddressResultAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.location.CustomLocationListener;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.SystemUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GIS选取地址
 */
public class ActivityChosePositionMap extends BaseActivity implements OnGetGeoCoderResultListener, CustomLocationListener.GetLocationListener {
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private AddressResultAdapter mResultAdpter = null;
    private GeoCoder mSearch = null;
    private LinearLayout ll_range_hunt;
    private LinearLayout llRange;
    private Button mBtLocation;
    private Button btn_range;
    private EditText edt_address;
    private EditText edt_space;//范围
    private String address;
    private PopupWindow addressPopupWindow;
    private ListView mLvContainer;//popuWindow 结果列表

    private CustomLocationListener locationListner = null;
    private int[] mRangeKeyData = null;//范围keys
    private List<String> mRangeValueData = null;//范围values
    /**
     * False while the code itself is about to put text into edt_address, so the address
     * TextWatcher skips the delayed search; that watcher sets it back to true, so the next user
     * edit does search.
     */
    private boolean isGetLocation = false;
    /**
     * 0.0 in both coordinates is treated as "no position yet" by the range-field watcher and by
     * onGetLocationSuccess.
     */
    private double currentLatitude = 0.000000;//图标纬度
    private double currentLongitude = 0.000000;//图标经度
    private Marker marker;
    /**
     * Last device fix. It stays null until the first non-null location callback, and map taps and
     * keyword searches are ignored while it is null. Once set, it is the centre for the range
     * check, the nearby search and the drawn circle.
     */
    private BDLocation location;
    /**
     * One value, in metres, serves as the tap-distance limit, the nearby-search radius and the
     * circle radius; the "radius" intent extra replaces the default of 500.
     */
    private int radius = 500;//泛围半径
    /**
     * Read from the "isLimitRange" intent extra, false when absent; it switches on the distance
     * checks, the POI filtering and the circle overlay.
     */
    private boolean isLimitRange;//是否限制半径范围

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK has to be initialised before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_chose_address_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        isLimitRange = getIntent().getBooleanExtra("isLimitRange", false);
        radius = getIntent().getIntExtra("radius", 500);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Zoom is set once here; initMarker later moves only the map centre, so this zoom level
        // stays until the user changes it.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Reverse-geocoding results come back to onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(this);

        if (locationListner == null) {
            locationListner = new CustomLocationListener(getActivity(), this);
        }
        //周边检索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);


        // initData asks for a location fix before initViews assigns the views, so the location
        // callbacks, which use mBtLocation and edt_address, have to arrive after onCreate returns.
        initData();
        initViews();


    }

    @Override
    protected void onResume() {
        // The MapView must get each lifecycle call from its activity; onPause and onDestroy below
        // do the same.
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 获取数据
     */
    private void initData() {
        mRangeKeyData = getResources().getIntArray(R.array.range_key);
        mRangeValueData = Arrays.asList(getResources().getStringArray(R.array.range_value));
        //定位
        showLoading(getString(R.string.please_waitting));
        // The loading dialog opened here is closed by onGetLocationFail, by the address branch of
        // onGetLocationSuccess, or by the reverse-geocode callback.
        locationListner.getMyLocation();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("位置设置");
        setRightButtonText(getResources().getString(R.string.ok));
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_space = (EditText) findViewById(R.id.edt_space);
        mBtLocation = (Button) findViewById(R.id.btn_my_location);
        ll_range_hunt = (LinearLayout) findViewById(R.id.ll_range_hunt);
        ll_range_hunt.setVisibility(View.VISIBLE);
        llRange = (LinearLayout) findViewById(R.id.llRange);
        llRange.setVisibility(View.GONE);
        // The button starts out not selected and is re-enabled by the map-drag listener, by the
        // reverse-geocode callback and by a failed fix.
        mBtLocation.setSelected(false);
        mBtLocation.setOnClickListener(this);
        btn_range = (Button) findViewById(R.id.btn_range);
        btn_range.setOnClickListener(this);
        edt_space.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the range field redraws the marker at the current coordinates, but
                // only once both coordinates are non-zero and an address has been set.
                if (currentLatitude != 0.0 && currentLongitude != 0.0 &&
                        !TextUtils.isEmpty(address)) {
                    initMarker(currentLatitude, currentLongitude);
                }
            }
        });
        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored in a field because the search runs later and reads whatever the latest
                // text is at that moment.
                keywords = s.toString().trim();
                if (TextUtils.isEmpty(s.toString()) && addressPopupWindow != null && addressPopupWindow.isShowing()) {
                    addressPopupWindow.dismiss();
                } else {
                    //isGetLocation为false时（程序设置地址文本）不触发搜索
                    if (isGetLocation && !TextUtils.isEmpty(s.toString())) {
                        // Each non-empty user edit posts its own message 2 s later. Typing "ab"
                        // quickly queues two searches, and both use the final keywords value "ab".
                        handler.sendEmptyMessageDelayed(0, 2 * 1000);
                    }
                    // This runs after every edit that reaches this branch, so programmatic text
                    // switches off searching for exactly one edit.
                    isGetLocation = true;
                }
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            LatLng startLng;
            LatLng finishLng;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //开始移动地图
                startLng = mapStatus.target;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //结束移动地图
                finishLng = mapStatus.target;
                // startLng stays null until a gesture starts, so a status change with no start
                // event is ignored.
                if (startLng != null && finishLng != null) {
                    if (startLng.latitude != finishLng.latitude || startLng.longitude != finishLng.longitude) {
                        Projection ject = mBaiduMap.getProjection();
                        Point startPoint = ject.toScreenLocation(startLng);
                        Point finishPoint = ject.toScreenLocation(finishLng);
                        // The move is measured in screen pixels. A start point of (100,200) and an
                        // end point of (101,200) give x=1, which is not counted; an end point of
                        // (102,200) gives x=2, which re-enables the button.
                        double x = Math.abs(finishPoint.x - startPoint.x);
                        double y = Math.abs(finishPoint.y - startPoint.y);
                        if (x > 1 || y > 1) {
                            // 地图已经移动了
                            Log.i("onMapStatusChangeFinish", "地图已经移动");
                            mBtLocation.setEnabled(true);
                            mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
                        }
                    }
                }
            }
        });


        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps are ignored until a fix has been stored.
                if (location != null) {
                    //判断与当前位置相差范围(距离)
                    if (isLimitRange) {
                        LatLng myLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                        // The distance is in metres from the stored fix. With radius 500, a tap
                        // 480 m away is geocoded and a tap 520 m away only shows the toast.
                        if (DistanceUtil.getDistance(latLng, myLatlng) <= radius) {
                            // The reverse-geocode result writes edt_address, so the flag is
                            // cleared first to keep that write from starting a keyword search.
                            isGetLocation = false;
                            // The button stays disabled until onGetReverseGeoCodeResult re-enables
                            // it on both its success and failure paths.
                            mBtLocation.setEnabled(false);
                            showLoading(getString(R.string.please_waitting));
                            mBaiduMap.hideInfoWindow();
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                        } else {
                            ToastUtil.showToast("超过当前所在位置周围" + radius + "米范围外无法选择");
                        }
                    } else {
                        isGetLocation = false;
                        mBtLocation.setEnabled(false);
                        showLoading(getString(R.string.please_waitting));
                        mBaiduMap.hideInfoWindow();
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves a tap on a map POI to the map's own default handling.
                return false;
            }
        });


        // 对百度地图的marker实现监听事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {


            @Override
            public boolean onMarkerClick(Marker marker) {
                // 设置TextView
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_strac, null);
                TextView tv_adress = (TextView) view.findViewById(R.id.tv_map_title);
                tv_adress.setText(address);
                // 创建信息窗口
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -90);

                // 显示信息窗口
                mBaiduMap.showInfoWindow(mInfoWindow);

                // Returning true consumes the marker click.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The address is read from the text field before the switch, so the submitted address is
        // whatever text is on screen, even if the user edited it after the coordinates were set.
        address = edt_address.getText().toString();
        switch (v.getId()) {
            //提交
            case R.id.rightButton:
                if (!TextUtils.isEmpty(address)) {
                    Intent intent = new Intent();
                    intent.putExtra("latitudem", currentLatitude);
                    intent.putExtra("longitudem", currentLongitude);
                    intent.putExtra("address", address);
                    // The caller receives result code 16 with the extras "latitudem", "longitudem"
                    // and "address".
                    setResult(16, intent);
                    getActivity().finish();
                } else {
                    ToastUtil.showToast("地址不能为空");
                }
                break;
            //定位
            case R.id.btn_my_location:
                // Same preparation as for a map tap. The new fix comes back through
                // onGetLocationSuccess, and its setText must not start a search.
                isGetLocation = false;
                mBtLocation.setEnabled(false);
                showLoading(getString(R.string.please_waitting));
                locationListner.getMyLocation();
                break;

            default:
                break;
        }
    }

    //输入关键字查询
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0, which the address watcher posts, is handled here.
            switch (msg.what) {
                case 0:
                    //周边检索
                    searchAddress();
                    break;

                default:
                    break;
            }
        }
    };
    private PoiSearch mPoiSearch;
    String cityName;
    private String keywords;

    private void searchAddress() {
        // Without a stored fix the search is skipped silently.
        if (location != null) {
            PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
            nearbySearchOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
            nearbySearchOption.keyword(keywords);
            // The search is centred on the device fix, not on the current marker, and uses the
            // same radius as the tap limit.
            nearbySearchOption.radius(radius);// 检索半径，单位是米
            nearbySearchOption.pageNum(0);
            mPoiSearch.searchNearby(nearbySearchOption);// 触发异步搜索，结果在onGetPoiResult()监听函数中通知
            Log.i("所有结果-关键字", keywords);
        }
    }


    /**
     * 周边检索结果监听，限制范围时过滤掉半径外的结果
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // On no result, the toast is shown only for a non-empty keyword; the popup is left as
            // it was.
            if (poiResult == null || poiResult.error == PoiResult.ERRORNO.RESULT_NOT_FOUND) {
                if (!TextUtils.isEmpty(keywords)) {
                    ToastUtil.showToastMessageString(getActivity(), "未找到结果", 1);
                }
                return;
            }
            List<CityInfo> cityInfos = new ArrayList<CityInfo>();
            if (poiResult.getSuggestCityList() == null) {
                cityInfos = new ArrayList<CityInfo>();
            } else {
                cityInfos = poiResult.getSuggestCityList();
            }
            for (CityInfo cityInfo : cityInfos) {
                Log.i("所有结果", cityInfo.city);
            }
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            //限制半径
            List<PoiInfo> poiInfoLists = new ArrayList<PoiInfo>();
            // Points with no location, or farther than radius from the fix, are collected for
            // removal. With radius 500, a point 620 m away is removed and one 300 m away is kept.
            if (isLimitRange && poiInfoList != null && location != null) {
                LatLng myLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                for (PoiInfo poiInfo : poiInfoList) {
                    if (poiInfo.location != null) {
                        LatLng latLng = new LatLng(poiInfo.location.latitude, poiInfo.location.longitude);
                        if (DistanceUtil.getDistance(myLatlng, latLng) > radius) {
                            poiInfoLists.add(poiInfo);
                        }
                    } else {
                        poiInfoLists.add(poiInfo);
                    }
                }
                // This removes the entries from the list that getAllPoi returned, and that list is
                // then passed to the popup.
                poiInfoList.removeAll(poiInfoLists);


            }
            if (!TextUtils.isEmpty(keywords) && poiInfoList != null && poiInfoList.size() == 0) {
                if (isLimitRange) {
                    ToastUtil.showToastMessageString(getActivity(), "当前所在位置周围" + radius + "米内未找到结果", 1);
                } else {
                    ToastUtil.showToastMessageString(getActivity(), "未找到结果", 1);
                }
            }
            //弹出或更新addressPopupWindow
            if (TextUtils.isEmpty(keywords)) {
                // When the keyword has been cleared, passing null closes any open popup and keeps
                // it closed.
                showSearchResultPopupWindow(null);
            } else {
                showSearchResultPopupWindow(poiInfoList);
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // Only logs the detail address.
            Log.i("所有结果", poiDetailResult.getAddress());
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    /**
     * 点击搜索结果条目，将其设为选中地址
     */
    public void mOnclickItem(PoiInfo poiInfo) {
        if (poiInfo.location == null) {
            ToastUtil.showToast("该条地址信息有误");
            return;
        }
        // The setText below comes from the code, so the flag is cleared to stop it from starting a
        // new search.
        isGetLocation = false;
        String combined = (poiInfo.city == null ? "" : poiInfo.city) + (poiInfo.name == null ? "" : poiInfo.name);
        // City and name are joined with no separator; if both are null or empty, the error text
        // becomes the address.
        address = StringHelper.isEmpty(combined) ? "该条地址信息有误" : combined;
        // Entries without a location are rejected above. With isLimitRange, they were also
        // filtered out in onGetPoiResult.
        currentLatitude = poiInfo.location.latitude;
        currentLongitude = poiInfo.location.longitude;
        edt_address.setText(address);
        initMarker(currentLatitude, currentLongitude);
        // Items can only be clicked from inside the popup, so the window already exists when this
        // runs.
        addressPopupWindow.dismiss();

    }

    /**
     * 显示搜到的地址列表PopupWindow
     */

    private void showSearchResultPopupWindow(List<PoiInfo> infoList) {
        // The window and its ListView are created on the first call and reused after that.
        if (addressPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.single_listview, null);
            mLvContainer = (ListView) view.findViewById(R.id.lv_container);
            // Height is a third of the value SystemUtil.getPhoneHeight returns; for 1920 that is
            // 640.
            int height = (SystemUtil.getPhoneHeight(this)) / 3;
            addressPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
            addressPopupWindow.setOutsideTouchable(false);
            addressPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A call while the window is showing dismisses it and then shows the new list. An empty or
        // null list never opens the window.
        if (addressPopupWindow.isShowing()) {
            addressPopupWindow.dismiss();
            // The recursive call finds the window dismissed and takes the else branch, so it
            // recurses only once.
            showSearchResultPopupWindow(infoList);
        } else {
            if (infoList == null || infoList.size() == 0) {
                return;
            }
            for (PoiInfo info : infoList) {
                Log.i("所有结果poi", "city" + info.city + "---name" + info.name + "---address" + info.address);
            }
            // The list drops down below the search bar container ll_range_hunt.
            addressPopupWindow.showAsDropDown(ll_range_hunt);
            // The adapter is built from the first list only; later lists replace its data through
            // refreshDatas, and the highlighted keyword is refreshed from the text field each
            // time.
            if (mResultAdpter == null) {
                mResultAdpter = new AddressResultAdapter(this, infoList);
                mResultAdpter.setmOnClickItem(new AddressResultAdapter.onClickItem() {

                    @Override
                    public void clickItem(PoiInfo poiInfo) {
                        mOnclickItem(poiInfo);
                    }

                });
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mLvContainer.setAdapter(mResultAdpter);
            } else {
                mResultAdpter.setKeyWords(edt_address.getText().toString().trim());
                mResultAdpter.refreshDatas(infoList);
            }
        }

    }


    /**
     * 地理编码回调函数
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // The forward-geocoding result is handled like a reverse result, but isGetLocation is not
        // cleared, so if it is true this setText also schedules a keyword search.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //地址地理编码成经纬度失败
            ToastUtil.showToast("未找到输入的位置");
            return;
        }
        address = result.getAddress();
        edt_address.setText(address);
        currentLatitude = result.getLocation().latitude;
        currentLongitude = result.getLocation().longitude;
        initMarker(currentLatitude, currentLongitude);
    }

    /**
     * 反地理编码回调函数
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Re-enabled before the error check so a failed lookup does not leave the button disabled.
        mBtLocation.setEnabled(true);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //经纬度反地理编码成地址失败
            dismissDialog();
            ToastUtil.showToast("抱歉，未能找到结果");
            return;
        }
        mBtLocation.setEnabled(true);
        mBtLocation.setBackgroundResource(R.mipmap.ic_my_location);
        address = result.getAddress();
        edt_address.setText(address);
        currentLatitude = result.getLocation().latitude;
        currentLongitude = result.getLocation().longitude;
        initMarker(currentLatitude, currentLongitude);
        // This closes the loading dialog opened by a map tap or by the fix path without an
        // address.
        dismissDialog();

    }


    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // destroyLocation is called on every callback; when another fix is needed, getMyLocation
        // is called again below.
        locationListner.destroyLocation();
        mBtLocation.setBackgroundResource(R.drawable.ic_my_location_press);
        if (location != null) {
            // The fix is stored only when non-null, because map taps, searches and the range
            // circle all read it.
            this.location = location;
            cityName = location.getCity();
            Log.i("onGetLocationSuccess", location.getLatitude() + "___" + location.getLongitude() + "___" + location.getAddrStr());
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            //单纯经纬度定位
            if (currentLatitude != 0.0 && currentLongitude != 0.0 && StringHelper.isEmpty(location.getAddrStr())) {
                // When a fix has coordinates but no address string, for example (22.54, 114.06)
                // with an empty getAddrStr, the address is filled in through reverse geocoding,
                // and that callback closes the dialog.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(currentLatitude, currentLongitude)));
            }
            //地址解析定位
            if (currentLatitude != 0.0 && currentLongitude != 0.0 && StringHelper.isNotEmpty(location.getAddrStr())) {
                // When the fix carries an address, it is used directly and no geocoding request is
                // made.
                address = location.getAddrStr();
                edt_address.setText(address);
                initMarker(currentLatitude, currentLongitude);
                dismissDialog();
            }
            // A fix with both coordinates at 0 and no address counts as empty, so another fix is
            // requested.
            if (currentLatitude == 0.0 && currentLongitude == 0.0 && StringHelper.isEmpty(location.getAddrStr())) {
                locationListner.getMyLocation();
            }
        } else {
            // A null location also triggers another request.
            locationListner.getMyLocation();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // Resets the flag so the next programmatic text write still does not trigger a search.
        isGetLocation = false;
        mBtLocation.setEnabled(true);
        dismissDialog();
        ToastUtil.showToast("定位失败");
    }


    /**
     * Redraws the selection: it removes all overlays, recentres the map, adds one marker at (lat,
     * lng) and, with isLimitRange, draws the allowed circle around the device fix. Because
     * location is read in that case, a fix must already be stored.
     */
    private void initMarker(double lat, double lng) {
        //清除覆盖物
        mBaiduMap.clear();
        // 定义Maker坐标点
        LatLng cenpt = new LatLng(lat, lng);// 图标的中心点位置
        // The map centre moves to the marker while the current zoom is kept.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(cenpt));

        TextView tv_mark = new TextView(getApplicationContext());
        //    设置TextView背景
        tv_mark.setBackgroundResource(R.mipmap.img_map_mred_marker);
        // The marker icon is rendered from a TextView whose only content is the marker background
        // image.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_mark);
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);


        // 根据经纬度添加一个Marker
        marker = (Marker) mBaiduMap.addOverlay(option);

        if (isLimitRange) {
            // The circle is centred on the device fix, not on the marker, so it shows the area
            // where taps and search hits are accepted.
            LatLng myCenpt = new LatLng(location.getLatitude(), location.getLongitude());
            CircleOptions circleOptions = new CircleOptions();
            // 以当前定位位置为圆心
            circleOptions.center(myCenpt);
            circleOptions.fillColor(getResources().getColor(R.color.lightblue));
            // 设置圈圈的线粗细和颜色
            circleOptions.stroke(new Stroke(5, getResources().getColor(R.color.deep_blue)));
            //设置圆的半径,单位米
            circleOptions.radius(Integer.valueOf(radius));
            mBaiduMap.addOverlay(circleOptions);
        }

    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map, geocoder, POI search and location listener are released before the activity is
        // torn down.
        mMapView.onDestroy();
        // 释放检索对象
        mSearch.destroy();
        mPoiSearch.destroy();
        locationListner.destroyLocation();

        super.onDestroy();
    }

}
