/*
 * Shows one location on a Baidu map with a marker and a title. The location comes from the "point"
 * extra or from saved state. When it is missing, a city POI search runs, and its first result
 * supplies the point asynchronously before initMap draws. onReady sets the layout, reads the
 * values and then builds the views. The MapView's resume, pause and destroy are forwarded from the
 * matching activity callbacks, and the search object is released on destroy.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

import java.util.List;

public class ActivityMap extends BaseActivity {

    /**
     * Map centre and marker position; if it is absent at launch, it is filled by the first POI
     * found for city.
     */
    private LatLng point;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String titleStr, city;
    /**
     * Kept so onDestroy can release the search object.
     */
    private PoiSearch mPoiSearch;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Because point is saved after a successful search, recreation skips the search and draws
        // straight away.
        outState.putString("title", titleStr);
        outState.putParcelable("point", point);
        outState.putString("city", city);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState == null) {
            titleStr = getIntent().getStringExtra("title");
            point = getIntent().getParcelableExtra("point");
            city = getIntent().getStringExtra("city");
        } else {
            titleStr = savedInstanceState.getString("title");
            point = savedInstanceState.getParcelable("point");
            city = savedInstanceState.getString("city");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        // The content view is set before getIntentValue and initViews, since initViews looks up
        // the MapView in it.
        setContentView(R.layout.activity_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        SDKInitializer.initialize(getApplicationContext());
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();

        // Without coordinates, the city name is used as both the city and the keyword, and the
        // first hit becomes the point.
        if (point==null) {
            PoiSearch search = mPoiSearch = PoiSearch.newInstance();
            // A search call that throws ends with the exit dialog before any loading indicator is
            // shown.
            try {
                search.searchInCity(new PoiCitySearchOption().city(city).keyword(city));
            } catch (Exception e) {
                showExitDialog(R.string.address_wrong);
                return;
            }

            showLoading("");
            search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    dismissDialog();
                    // A null or not-found result shows the exit dialog. A result with an empty POI
                    // list only closes the loading dialog, leaving the map uncentred with no
                    // marker.
                    if (poiResult == null || SearchResult.ERRORNO.RESULT_NOT_FOUND == poiResult.error) {
                        showExitDialog(R.string.address_wrong);
                        return;
                    }
                    List<PoiInfo> listInfo = poiResult.getAllPoi();
                    if (!isEmpty(listInfo)) {
                        point = listInfo.get(0).location;
                        initMap();
                    }
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    // Detail and indoor callbacks only close the loading dialog, since this file
                    // issues only a city search.
                    dismissDialog();
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    dismissDialog();
                }
            });
        }else{
            initMap();
        }
    }

    private void initMap(){
        // Centres on point, sets zoom level 14 and adds one marker; call it only once point is
        // non-null.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(u);
        title.setText(TextUtils.isEmpty(titleStr) ? getString(R.string.map) : titleStr);
        // 设置地图缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.img_location_circle);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Null only when coordinates were passed in; clearing the field after destroy keeps the
        // search from being released twice.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
    }
}
