// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

/** There is no Baidu Map app or web map behind the stand-in: nothing opens. */
public class BaiduMapNavigation {
    private BaiduMapNavigation() {
    }

    private static BaiduMapAppNotSupportNaviException noApp(String kind) {
        return new BaiduMapAppNotSupportNaviException("no Baidu Map app for " + kind + " navigation");
    }

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw noApp("driving");
    }

    public static void openBaiduMapWalkNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw noApp("walking");
    }

    public static void openBaiduMapBikeNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw noApp("cycling");
    }

    /** Would open the web map; there is none, so it only logs the request. */
    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        Log.i("BaiduMapNavigation", "no web map: " + option.startPoint + " -> " + option.endPoint);
    }
}
