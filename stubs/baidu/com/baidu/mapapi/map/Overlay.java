// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

/** Something drawn on a map; it stays there until removed or the map is cleared. */
public abstract class Overlay {
    BaiduMap map;

    abstract void draw(Canvas canvas, Projection projection, Resources res);

    /** Whether a tap at these screen pixels falls on this overlay as last drawn. */
    boolean hit(float x, float y) {
        return false;
    }

    void changed() {
        if (map != null) map.changed();
    }

    public void remove() {
        if (map != null) {
            BaiduMap m = map;
            m.remove(this);
            map = null;
        }
    }
}
