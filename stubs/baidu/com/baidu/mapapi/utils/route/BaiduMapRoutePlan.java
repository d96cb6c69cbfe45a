// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.utils.route;

import android.content.Context;

/** Route plans open in the Baidu Map app, which the stand-in does not have: each call throws. */
public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    private static IllegalStateException noApp(String kind) {
        return new IllegalStateException("no Baidu Map app to plan a " + kind + " route");
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw noApp("driving");
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        throw noApp("transit");
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        throw noApp("walking");
    }
}
