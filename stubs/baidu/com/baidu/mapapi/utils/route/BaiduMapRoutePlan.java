// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Route plans are handed to the Baidu Map app as a VIEW intent (baidumap://map/direction with
 * origin, destination and mode); where the host has no app to take it, startActivity throws.
 */
public class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    private static void open(RouteParaOption o, Context context, String mode) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction").buildUpon()
                .appendQueryParameter("origin", place(o.startPoint, o.startName))
                .appendQueryParameter("destination", place(o.endPoint, o.endName))
                .appendQueryParameter("mode", mode).build()));
    }

    /** "latlng:lat,lng|name:name", or the part that is given. */
    private static String place(LatLng p, String name) {
        String at = p == null ? null : "latlng:" + p.latitude + "," + p.longitude;
        return at == null ? String.valueOf(name) : name == null ? at : at + "|name:" + name;
    }

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        open(option, context, "driving");
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        open(option, context, "transit");
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        open(option, context, "walking");
    }
}
