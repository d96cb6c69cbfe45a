// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

/** An icon standing on its point (bottom centre); without an icon, a red dot. */
public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private float alpha = 1f;
    private final RectF drawn = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        changed();
    }

    /** Draws this marker above every other overlay of its map. */
    public void setToTop() {
        if (map != null) map.toTop(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        PointF s = projection.toScreen(position);
        Bitmap b = icon == null ? null : icon.bitmap(res);
        float d = res.getDisplayMetrics().density;
        float w = b != null ? b.getWidth() : 16 * d, h = b != null ? b.getHeight() : 16 * d;
        drawn.set(s.x - w / 2, s.y - h, s.x + w / 2, s.y);
        paint.setAlpha(Math.round(alpha * 255));
        if (b != null) {
            canvas.drawBitmap(b, null, drawn, paint);
        } else {
            paint.setColor(0xFFE53935);
            paint.setAlpha(Math.round(alpha * 255));
            canvas.drawCircle(s.x, s.y - h / 2, w / 2, paint);
        }
    }

    @Override
    boolean hit(float x, float y) {
        return drawn.contains(x, y);
    }
}
