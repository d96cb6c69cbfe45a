// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/** A filled circle of a radius in metres around a point, with an optional outline. */
public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int fillColor = 0xFF000000, radius;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    Overlay create() {
        if (center == null) throw new IllegalArgumentException("circle center can not be null");
        final LatLng c = center;
        final int fill = fillColor, metres = radius;
        final Stroke line = stroke;
        // This stub returns a plain Overlay drawn on the Canvas, not the Circle that the Baidu SDK
        // gives back. So the result cannot be cast to Circle, and its centre and radius cannot be
        // changed after it is added.
        return new Overlay() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            void draw(Canvas canvas, Projection projection, Resources res) {
                PointF s = projection.toScreen(c);
                float r = projection.pixels(metres, c.latitude);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill);
                canvas.drawCircle(s.x, s.y, r, paint);
                if (line != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(line.strokeWidth);
                    paint.setColor(line.color);
                    canvas.drawCircle(s.x, s.y, r, paint);
                }
            }
        };
    }
}
