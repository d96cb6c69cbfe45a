/*
 * Shows two points for one visit on a Baidu map, the retailer's location and the recorded visit
 * location, parsed from the JSON "data" extra. The retailer point comes from stored coordinates;
 * when those are missing, it is geocoded asynchronously from the address text. The visit point is
 * drawn only when the visit was located and has an address and both coordinates. Each point gets a
 * marker titled with its address. Tapping a marker, or the matching address row, shows that title
 * in an info window, and the row also pans the map to the point. The map view and the geocoder
 * follow the activity lifecycle.
 */
package com.rensarel.szcrm.activity.customer_visit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_visit.RetailVisitInfo;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;

public class ActivityVisitLocation extends BaseActivity {

    private TextView tv_retailer_location, tv_visit_location;
    private LinearLayout ll_retailer_location, ll_visit_location;
    private String retailVisitInfoStr;
    private RetailVisitInfo retailVisitInfo;

    //MapView是地图主控件
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Used only to resolve the retailer address when no retailer coordinates exist; released in
     * onDestroy.
     */
    private GeoCoder geoCoderRed;

    /**
     * Pan-to update for the retailer point; set only once addRedMarker runs with a known point.
     */
    private MapStatusUpdate mu_red;
    private Marker marker_red;

    /**
     * Pan-to update for the visit point; set only once addGreenMarker runs with a known point.
     */
    private MapStatusUpdate mu_green;
    private Marker marker_green;

    /**
     * Red is the retailer and green the visit; each stays null until its location is known.
     */
    private LatLng point_red = null;
    private LatLng point_green = null;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_visit_location);
        ImmersionStatus.getInstance().setStateColor(this.getActivity(), R.color.color_theme);

        // The visit arrives as a JSON string and is parsed with the shared Gson instance. Every
        // field used below is read from this object.
        retailVisitInfoStr = getIntent().getStringExtra("data");
        retailVisitInfo = GsonHelper.getGson().fromJson(retailVisitInfoStr, RetailVisitInfo.class);

        initViews();
        addEventListener();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getString(R.string.visit_location));

        tv_retailer_location = (TextView) findViewById(R.id.tv_retailer_location);
        tv_visit_location = (TextView) findViewById(R.id.tv_visit_location);

        ll_retailer_location = (LinearLayout) findViewById(R.id.ll_retailer_location);
        ll_visit_location = (LinearLayout) findViewById(R.id.ll_visit_location);

        tv_retailer_location.setText(retailVisitInfo.getRetailerAddress());
        // The text follows the same rule as the green marker in initMap. The visit address is
        // shown only if the visit was located, has an address and has both coordinates; otherwise
        // the row says not uploaded.
        if (retailVisitInfo.isLocation()) {
            if (StringHelper.isEmpty(retailVisitInfo.getVisitAddress())) {
                tv_visit_location.setText(getString(R.string.not_uploaded));
            } else {
                if (StringHelper.isEmpty(retailVisitInfo.getLng()) || StringHelper.isEmpty(retailVisitInfo.getLat())) {
                    tv_visit_location.setText(getString(R.string.not_uploaded));
                } else {
                    tv_visit_location.setText(retailVisitInfo.getVisitAddress());
                }
            }
        } else {
            tv_visit_location.setText(getString(R.string.not_uploaded));
        }

        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

        //初始化百度地图
        mMapView = (MapView) findViewById(R.id.mapView);
        // The map object and the geocoder must exist before initMap and addEventListener use them.
        mBaiduMap = mMapView.getMap();
        geoCoderRed = GeoCoder.newInstance();

        initMap();
    }

    public void addEventListener() {

        ll_retailer_location.setOnClickListener(this);
        ll_visit_location.setOnClickListener(this);

        //点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Any marker tap, red or green, shows that marker's title in an info window.
            public boolean onMarkerClick(final Marker marker) {
                markerClick(marker);
                return false;
            }
        });
    }

    /**
     * Puts the marker title on a button styled as a bubble and shows it as the map's info window
     * at the marker position. The window is shifted by a y offset of -30. The marker is then
     * brought above any overlapping ones.
     */
    public void markerClick(Marker marker) {

        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.marker_bg);
        button.setText(marker.getTitle());
        LatLng ll = new LatLng(marker.getPosition().latitude, marker.getPosition()
                .longitude);
        InfoWindow mInfoWindow = new InfoWindow(button, ll, -30);
        mBaiduMap.showInfoWindow(mInfoWindow);

        marker.setToTop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_visit_location:
                // The visit row reacts only when a visit address exists and the visit was located.
                if (!StringHelper.isEmpty(retailVisitInfo.getVisitAddress())) {
                    if (retailVisitInfo.isLocation()) {
                        mBaiduMap.animateMapStatus(mu_green);
                        if (marker_green != null) {
                            markerClick(marker_green);
                        }
                    }
                }
                break;
            case R.id.ll_retailer_location:
                // The retailer row needs only a retailer address.
                if (!StringHelper.isEmpty(retailVisitInfo.getRetailerAddress())) {
                    mBaiduMap.animateMapStatus(mu_red);
                    if (marker_red != null) {
                        markerClick(marker_red);
                    }
                }
                break;
        }
    }

    /**
     * Callback for the retailer geocode request. addRedMarker checks for a null location and then
     * adds nothing.
     */
    OnGetGeoCoderResultListener getRetailerGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            point_red = result.getLocation();
            addRedMarker();
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }
    };


    OnGetGeoCoderResultListener getVisitGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            point_green = result.getLocation();
            addGreenMarker();
        }

        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }
    };


    /**
     * Starts at zoom 14, then draws the visit point from its stored coordinates, then the retailer
     * point. The green marker is added first and only addRedMarker moves the camera, so the view
     * ends on the retailer when its coordinates are stored. Coordinates are read with
     * Double.parseDouble, which throws NumberFormatException for non-numeric text.
     */
    private void initMap() {

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));

        //设置显示标注
        if (retailVisitInfo.isLocation() && StringHelper.isNotEmpty(retailVisitInfo.getVisitAddress()) && StringHelper.isNotEmpty(retailVisitInfo.getLat()) && StringHelper.isNotEmpty(retailVisitInfo.getLng())) {
            point_green = new LatLng(Double.parseDouble(retailVisitInfo.getLat()), Double.parseDouble(retailVisitInfo.getLng()));
            addGreenMarker();
        }

        if (StringHelper.isNotEmpty(retailVisitInfo.getRetailerLat()) && StringHelper.isNotEmpty(retailVisitInfo.getRetailerLng())) {
            point_red = new LatLng(Double.parseDouble(retailVisitInfo.getRetailerLat()), Double.parseDouble(retailVisitInfo.getRetailerLng()));
            addRedMarker();
        } else {
            if (StringHelper.isNotEmpty(retailVisitInfo.getRetailerAddress())) {
                geoCoderRed.setOnGetGeoCodeResultListener(getRetailerGeoCoderResultListener);
                // The retailer address is used as both city and address. The result arrives later
                // on getRetailerGeoCoderResultListener.
                geoCoderRed.geocode(new GeoCodeOption().city(retailVisitInfo.getRetailerAddress()).address(retailVisitInfo.getRetailerAddress()));
            }
        }
    }

    /**
     * Creates the pan update, moves the map there and adds a red marker titled with the retailer
     * address. It runs either directly from initMap or later from the geocode callback.
     */
    public void addRedMarker() {
        if (point_red != null) {

            mu_red = MapStatusUpdateFactory.newLatLng(point_red);

            BitmapDescriptor bitmap_red = BitmapDescriptorFactory
                    .fromResource(R.mipmap.img_location_circle);

            mBaiduMap.animateMapStatus(mu_red);
            OverlayOptions options_red = new MarkerOptions().position(point_red).icon(bitmap_red);
            marker_red = (Marker) mBaiduMap.addOverlay(options_red);
            marker_red.setTitle(retailVisitInfo.getRetailerAddress());
        }
    }

    /**
     * Unlike addRedMarker, this does not move the map. mu_green is set whenever the point is
     * known, but the marker is added only when a visit address exists. Without one, marker_green
     * stays null and the row click skips the info window.
     */
    public void addGreenMarker() {

        if (point_green != null) {
            mu_green = MapStatusUpdateFactory.newLatLng(point_green);

            BitmapDescriptor bitmap_green = BitmapDescriptorFactory
                    .fromResource(R.mipmap.img_location_green_circle);

            OverlayOptions options_green = new MarkerOptions().position(point_green).icon(bitmap_green);
            if (StringHelper.isNotEmpty(retailVisitInfo.getVisitAddress())) {
                marker_green = (Marker) mBaiduMap.addOverlay(options_green);
                marker_green.setTitle(retailVisitInfo.getVisitAddress());
            }

        }
    }

    /**
     * The MapView needs the activity's resume, pause and destroy forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //activity 中的mMapView.onResume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //activity中的mMapView.onPause()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //activity中的mMapView.onDestroy()
        mMapView.onDestroy();
        // Releases the geocoder once the map is torn down.
        geoCoderRed.destroy();
    }
}
