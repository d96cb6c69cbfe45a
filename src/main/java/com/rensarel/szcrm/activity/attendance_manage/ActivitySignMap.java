/*
 * Shows a sign-in location and a sign-out location as two differently coloured markers on a Baidu
 * map, with each address as text. Values come from the intent or from saved state. initMap centres
 * the map on the sign-in point and draws both markers. The buttons and the address texts pan the
 * map to their point through onClick. The MapView follows the activity's resume, pause and
 * destroy.
 */
package com.rensarel.szcrm.activity.attendance_manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivitySignMap extends BaseActivity {

    /**
     * Sign-in location: the initial map centre, the marker with the default circle icon, and the
     * target of the sign-in button and text.
     */
    private LatLng pointIn;
    /**
     * Sign-out location, drawn with the green icon and reached through the sign-out button and
     * text.
     */
    private LatLng pointOut;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String titleStr;


    /**
     * Set into tv_sign_in and tv_sign_out; a null value leaves that TextView empty.
     */
    private String addressIn;
    private String addressOut;

    private TextView tv_sign_in;
    private TextView tv_sign_out;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Everything needed to redraw is saved, so recreation rebuilds the same two markers
        // without any lookup.
        outState.putString("title", titleStr);
        outState.putParcelable("pointIn", pointIn);
        outState.putParcelable("pointOut", pointOut);
        outState.putString("addressIn", addressIn);
        outState.putString("addressOut", addressOut);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        if (savedInstanceState == null) {
            titleStr = getIntent().getStringExtra("title");
            pointIn = getIntent().getParcelableExtra("pointIn");
            pointOut = getIntent().getParcelableExtra("pointOut");
            addressIn = getIntent().getStringExtra("addressIn");
            addressOut = getIntent().getStringExtra("addressOut");
        } else {
            titleStr = savedInstanceState.getString("title");
            pointIn = savedInstanceState.getParcelable("pointIn");
            pointOut = savedInstanceState.getParcelable("pointOut");
            addressIn = savedInstanceState.getString("addressIn");
            addressOut= savedInstanceState.getString("addressOut");
        }
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_sign_map);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        getIntentValue(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        SDKInitializer.initialize(getApplicationContext());
        mMapView = (MapView) findViewById(R.id.mapView);
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        tv_sign_out = (TextView) findViewById(R.id.tv_sign_out);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.btn_sign_out).setOnClickListener(this);

        // Built-in zoom buttons are hidden; initMap sets a fixed zoom level of 14.
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        initMap();
    }

    private void initMap(){
        // Both points are used without a null check, so the launching intent is expected to carry
        // pointIn and pointOut.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pointIn);
        mBaiduMap.animateMapStatus(u);
        title.setText(TextUtils.isEmpty(titleStr) ? getString(R.string.map) : titleStr);
        // 设置地图缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        // 构建Marker图标
        BitmapDescriptor bitmapSignIn = BitmapDescriptorFactory
                .fromResource(R.mipmap.img_location_circle);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions optionSignIn = new MarkerOptions()
                .position(pointIn)
                .icon(bitmapSignIn);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(optionSignIn);

        // A separate icon resource distinguishes the sign-out marker from the sign-in one when
        // both are on screen.
        BitmapDescriptor bitmapSignOut = BitmapDescriptorFactory
                .fromResource(R.mipmap.img_location_circle_green);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions optionSignOut = new MarkerOptions()
                .position(pointOut)
                .icon(bitmapSignOut);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(optionSignOut);

        tv_sign_in.setText(addressIn);
        tv_sign_out.setText(addressOut);
        // Tapping an address does the same as its button, through the shared cases in onClick.
        tv_sign_in.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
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
        // This activity has no search object, so only the MapView needs its destroy call.
        super.onDestroy();
        // 在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case only pans the camera; the zoom level and markers stay as initMap left them.
        switch (v.getId()){
            case R.id.btn_sign_in:
            case R.id.tv_sign_in:
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointIn));
                break;
            case R.id.btn_sign_out:
            case R.id.tv_sign_out:
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pointOut));
                break;
        }
    }
}
