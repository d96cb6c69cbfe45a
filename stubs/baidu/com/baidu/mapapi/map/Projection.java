// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen pixels to points and back for one map status: a Mercator plane 256 * 2^zoom pixels wide,
 * with the status centre at the middle of the view.
 */
public final class Projection {
    private final double scale, cx, cy;
    private final int w, h;

    Projection(LatLng target, float zoom, int w, int h) {
        this.scale = 256 * Math.pow(2, zoom);
        this.w = w;
        this.h = h;
        cx = x(target.longitude);
        cy = y(target.latitude);
    }

    private double x(double lng) {
        return (lng + 180) / 360 * scale;
    }

    private double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
    }

    PointF toScreen(LatLng p) {
        return new PointF((float) (x(p.longitude) - cx + w / 2.0), (float) (y(p.latitude) - cy + h / 2.0));
    }

    LatLng fromScreen(double sx, double sy) {
        double wx = sx - w / 2.0 + cx, wy = sy - h / 2.0 + cy;
        double lng = wx / scale * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * wy / scale)));
        return new LatLng(lat, lng);
    }

    /** How many pixels a length in metres takes at a latitude. */
    float pixels(double metres, double lat) {
        return (float) (metres * scale / (Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137.0));
    }

    public Point toScreenLocation(LatLng p) {
        PointF s = toScreen(p);
        return new Point(Math.round(s.x), Math.round(s.y));
    }

    public LatLng fromScreenLocation(Point p) {
        return fromScreen(p.x, p.y);
    }
}
