/*
 * Offers driving, transit and walking route buttons, each passing the destination and the current
 * location to BaiduMapUtils. The destination name and coordinates come from the "name", "lat" and
 * "lng" string extras of the launching Intent. onGetLocationSuccess fills the start coordinates,
 * city and address, then stops location updates. Until a fix arrives, the start coordinates stay
 * 0.0 and the names stay null, and a button pressed in that time passes those defaults.
 */
package com.rensarel.szcrm.activity.customer_information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.location.BaiduMapUtils;
import com.rensarel.szcrm.location.CustomLocationListener;

public class ActivityNavigationPage extends BaseActivity implements CustomLocationListener.GetLocationListener {
    BaiduMapUtils baiduMapUtils;
    private ImageView imgCar, imgBus, imgWalk;
    private TextView txtCar, txtBus, txtWalk;
    private String myName;
    private String cityName;
    private String endName;
    private LatLng curPoint;  // 当前所在点
    private CustomLocationListener customLocationListener;
    /**
     * The start values keep Java's default of 0.0 until onGetLocationSuccess sets them; the end
     * values are set from the Intent extras.
     */
    private double startLat, startLng, endLat, endLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_page);
        get();
        initViews();

        title.setText(getString(R.string.navigation));
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        curPoint = new LatLng(location.getLatitude(), location.getLongitude());//设置当前位置坐标
        startLat = location.getLatitude();
        startLng = location.getLongitude();
        cityName = location.getCity();
        myName = location.getAddrStr();
        // A single fix is enough, so further location updates are stopped right away.
        customLocationListener.destroyLocation();
        Bundle bundle = new Bundle();
        bundle.putParcelable("curPoint", curPoint);
    }

    @Override
    public void onGetLocationFail(String msg) {
        customLocationListener.destroyLocation();
    }

    @Override
    protected void initViews() {
        super.initViews();
        txtCar = (TextView) findViewById(R.id.car);
        imgCar = (ImageView) findViewById(R.id.img_car);
        imgCar.setOnClickListener(this);

        txtBus = (TextView) findViewById(R.id.bus);
        imgBus = (ImageView) findViewById(R.id.img_bus);
        imgBus.setOnClickListener(this);

        txtWalk = (TextView) findViewById(R.id.walk);
        imgWalk = (ImageView) findViewById(R.id.img_walk);
        imgWalk.setOnClickListener(this);

        baiduMapUtils = new BaiduMapUtils();
        // The activity itself is the callback target, so the results arrive in
        // onGetLocationSuccess or onGetLocationFail.
        customLocationListener = new CustomLocationListener(this, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_car:
                // Driving passes both ends together with the start address, the destination name
                // and the city.
                baiduMapUtils.startRoutePlanDriving(ActivityNavigationPage.this, startLat, startLng, endLat, endLng, myName, endName, cityName);
                break;
            case R.id.img_bus:
                // Transit passes only the destination coordinates and the start address; the start
                // coordinates are not sent.
                baiduMapUtils.startRoutePlanTransit(ActivityNavigationPage.this, endLat, endLng, myName);
                break;
            case R.id.img_walk:
                baiduMapUtils.startWalkingNavi(ActivityNavigationPage.this, startLat, startLng, endLat, endLng, myName);
                break;
        }
    }

    private void get() {
        Intent intent = getIntent();
        endName = intent.getStringExtra("name");
        // The "lat" and "lng" extras must be numeric strings: for example, "22.54" parses to
        // 22.54, while a non-numeric extra makes Double.valueOf throw NumberFormatException and a
        // missing one throws NullPointerException.
        endLat = Double.valueOf(intent.getStringExtra("lat"));
        endLng = Double.valueOf(intent.getStringExtra("lng"));

    }
}
