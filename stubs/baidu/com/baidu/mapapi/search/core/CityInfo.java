// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.search.core;

/** A city suggested by a POI search; the stand-in suggests none. */
public class CityInfo {
    public String city;
}
