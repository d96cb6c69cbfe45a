// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.utils.poi;

import android.content.Context;

/** These pages open in the Baidu Map app, which the stand-in does not have: each call throws. */
public class BaiduMapPoiSearch {
    private BaiduMapPoiSearch() {
    }

    private static IllegalStateException noApp(String page) {
        return new IllegalStateException("no Baidu Map app to show " + page);
    }

    public static void openBaiduMapPoiNearbySearch(PoiParaOption option, Context context) {
        throw noApp("a nearby search");
    }

    public static void openBaiduMapPoiDetialsPage(PoiParaOption option, Context context) {
        throw noApp("place details");
    }

    public static void openBaiduMapPanoShow(String uid, Context context) {
        throw noApp("a panorama");
    }
}
