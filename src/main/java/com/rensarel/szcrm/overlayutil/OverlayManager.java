package com.rensarel.szcrm.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.List;

/**
 * 地图覆盖物管理：子类给出它管理的覆盖物，并处理其中 Marker 和折线的点击。
 * Only FragmentCustomerInquireMap subclasses it; nothing adds the options to the map through it.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    /** 覆盖物所在的地图 */
    protected final BaiduMap baiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** 要管理的覆盖物 */
    public abstract List<OverlayOptions> getOverlayOptions();

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    public abstract boolean onPolylineClick(Polyline polyline);
}
