// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Details of one place; the app asks for none, so the stand-in never sends one. */
public class PoiDetailResult extends SearchResult {
    private String address;

    public String getAddress() { return address; }
}
