// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.location;

/** Receives the fixes a started LocationClient reports, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
