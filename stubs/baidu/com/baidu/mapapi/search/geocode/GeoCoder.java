// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * Answers on the main thread, after the call returns. An address is found when it holds a
 * "lat, lng" pair or names the device's address, district or city (DeviceLocation.find); a point's
 * address is its coordinates written out, the same text that geocodes back to it.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        String place = option.address == null || option.address.isEmpty() ? option.city : option.address;
        final GeoCodeResult result = new GeoCodeResult(option.address, DeviceLocation.find(place));
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p == null ? null : DeviceLocation.describe(p), p);
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
    }

    /** Drops the listener and any answer not yet delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
