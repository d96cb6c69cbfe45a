// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows only the places DeviceLocation.find knows: a keyword naming one of them gives that one
 * place (nearby: when it lies within the radius); anything else is RESULT_NOT_FOUND. Answers on
 * the main thread, after the call returns, on the first page only.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        answer(option.keyword, option.city, null, 0);
    }

    public void searchNearby(PoiNearbySearchOption option) {
        answer(option.pageNum == 0 ? option.keyword : null, null, option.location, option.radius);
    }

    /** Drops the listener and any answer not yet delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void answer(String keyword, String city, LatLng near, int radius) {
        LatLng p = DeviceLocation.find(keyword);
        List<PoiInfo> found = null;
        if (p != null && (near == null || DistanceUtil.getDistance(near, p) <= radius)) {
            PoiInfo info = new PoiInfo();
            info.name = keyword;
            info.city = city == null ? "" : city;
            info.address = DeviceLocation.describe(p);
            info.location = p;
            found = new ArrayList<>();
            found.add(info);
        }
        final PoiResult result = new PoiResult(found);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }
}
