// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

/** A base-map point of interest. The stand-in's map shows none, so none is ever tapped. */
public final class MapPoi {
    private MapPoi() {
    }
}
