// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi;

import android.content.Context;

/** The stand-in has no key, engine or map data to set up, so initializing does nothing. */
public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
