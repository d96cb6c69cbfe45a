/*
 * Shows a Baidu map centred on the device's current location and lets the user move a single
 * marker by tapping the map. onCreate requests a location fix from CustomLocationListener and then
 * builds the map. When the fix arrives, the map places a marker there and animates to that point,
 * and only then installs the tap listener, so a tap before any fix does nothing. Each marker
 * placement clears all overlays first, leaving one marker on the map. The MapView lifecycle is
 * forwarded from onResume, onPause and onDestroy.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.location.CustomLocationListener;

public class ActivityMapChossing extends BaseActivity implements CustomLocationListener.GetLocationListener {
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private CustomLocationListener customLocationListener;
    private BDLocation mLocation = null;
    private LatLng curPoint;  // 当前所在点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_chossing);
        getDatas();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.map_chossing));

        mapView = (MapView) findViewById(R.id.map_view);

        mBaiduMap = mapView.getMap();
        // Sets only the zoom level; the centre is set later, when a location fix arrives.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
    }

    private void getDatas() {
        // Creates the listener only once and reuses it on later calls.
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(getActivity(), this);
        }
        customLocationListener.getMyLocation();
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        mLocation = location;
        // A null location leaves the map without a marker and without the tap listener.
        if (mLocation != null) {
            curPoint = new LatLng(location.getLatitude(), location.getLongitude());

            setMapOverlay(curPoint);
            MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(curPoint);
            mBaiduMap.animateMapStatus(u2);

            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                public void onMapClick(LatLng point) {
                    setMapOverlay(point);
                }

                @Override
                public boolean onMapPoiClick(MapPoi poi) {
                    // Returning false leaves taps on points of interest unhandled here, so they do
                    // not move the marker.
                    return false;
                }
            });
        }
    }

    private void setMapOverlay(LatLng curPoint) {
        Double x = curPoint.latitude;
        Double y = curPoint.longitude;
        // Clears the previous marker and any other overlays, so each tap shows only the newest
        // point.
        mBaiduMap.clear();
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(curPoint).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        // Called after every marker placement, including the first fix and each later tap.
        dismissDialog();
    }

    @Override
    public void onGetLocationFail(String msg) {
        // On failure, location updates stop and the map keeps its initial zoom with no marker.
        customLocationListener.destroyLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
