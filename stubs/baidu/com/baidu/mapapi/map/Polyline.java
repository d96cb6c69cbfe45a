// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

/** A line overlay; the app only names the type (no line options are ever added). */
public final class Polyline extends Overlay {
    private Polyline() {
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
    }
}
