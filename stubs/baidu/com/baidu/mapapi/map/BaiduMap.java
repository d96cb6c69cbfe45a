// Plain stand-in for the Baidu map & location service, written from this app's calls: it keeps what it is given.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one MapView: it keeps its centre and zoom, its overlays in drawing order, the info
 * window and the listeners. Status changes land at once (there is no animation) and are reported
 * to the status listener as start, change and finish.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        Projection p = getProjection();
        int[] size = size();
        return new MapStatus(target, zoom, new LatLngBounds(p.fromScreen(size[0], 0), p.fromScreen(0, size[1])));
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        int[] size = size();
        return new Projection(target, zoom, size[0], size[1]);
    }

    /** The view's size, or the screen's while the view is not laid out yet. */
    private int[] size() {
        if (view.getWidth() > 0 && view.getHeight() > 0) return new int[]{view.getWidth(), view.getHeight()};
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        start();
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        changing();
        finish();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void start() {
        if (statusListener != null) statusListener.onMapStatusChangeStart(getMapStatus());
    }

    void changing() {
        changed();
        if (statusListener != null) statusListener.onMapStatusChange(getMapStatus());
    }

    void finish() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(getMapStatus());
    }

    /** Moves the centre by a drag of dx, dy screen pixels. */
    void panBy(float dx, float dy) {
        int[] size = size();
        target = getProjection().fromScreen(size[0] / 2.0 + dx, size[1] / 2.0 + dy);
        changing();
    }

    /** A tap: the topmost marker under it gets the marker listener, else the map listener gets the point. */
    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.hit(x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreen(x, y));
    }

    /** Adds what the options describe; markers come back as Marker. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.map = this;
        overlays.add(o);
        changed();
        return o;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
        changed();
    }

    void remove(Overlay o) {
        overlays.remove(o);
        changed();
    }

    void toTop(Overlay o) {
        if (overlays.remove(o)) overlays.add(o);
        changed();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        changed();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    void changed() {
        view.invalidate();
    }

    void draw(Canvas canvas) {
        Projection p = getProjection();
        for (Overlay o : new ArrayList<>(overlays)) o.draw(canvas, p, view.getResources());
        if (infoWindow != null) infoWindow.draw(canvas, p);
    }
}
