// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A plain view showing its BaiduMap: no base map tiles, only a light background, the overlays and
 * the info window. A drag moves the map, a tap goes to the marker under it or to the map, and the
 * zoom buttons (bottom right, unless hidden) zoom in and out by one level.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF zoomIn = new RectF(), zoomOut = new RectF();
    private boolean zoomControls = true, dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    /** Nothing runs in the background, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the overlays and the info window. */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        map.draw(canvas);
        if (!zoomControls) return;
        float d = getResources().getDisplayMetrics().density, s = 36 * d, m = 12 * d;
        zoomOut.set(getWidth() - m - s, getHeight() - m - s, getWidth() - m, getHeight() - m);
        zoomIn.set(zoomOut.left, zoomOut.top - s, zoomOut.right, zoomOut.top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xF0FFFFFF);
        canvas.drawRect(zoomIn.left, zoomIn.top, zoomOut.right, zoomOut.bottom, paint);
        paint.setColor(0xFF555555);
        paint.setStrokeWidth(2 * d);
        float c = zoomIn.centerX(), a = s / 4;
        canvas.drawLine(c - a, zoomIn.centerY(), c + a, zoomIn.centerY(), paint);
        canvas.drawLine(c, zoomIn.centerY() - a, c, zoomIn.centerY() + a, paint);
        canvas.drawLine(c - a, zoomOut.centerY(), c + a, zoomOut.centerY(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.start();
                }
                if (dragging) map.panBy(lastX - x, lastY - y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.finish();
                } else if (zoomControls && (zoomIn.contains(x, y) || zoomOut.contains(x, y))) {
                    float zoom = map.getMapStatus().zoom + (zoomIn.contains(x, y) ? 1 : -1);
                    map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
                } else {
                    performClick();
                    map.tap(x, y);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.finish();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(e);
    }
}
