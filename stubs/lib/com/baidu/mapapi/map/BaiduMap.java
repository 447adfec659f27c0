// Stand-in for the Baidu map SDK: the map model behind a MapView, keeping overlays, status, limits and listeners.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Test hooks: {@link #getMarkers()}, {@link #performMarkerClick(Marker)}. The map-loaded callback fires once, posted to
 * the main looper when the MapView is attached to a window and the callback is set (whichever comes last).
 */
public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12, overlook;
    private LatLngBounds limits;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        fireLoadedIfReady();
    }

    void fireLoadedIfReady() {
        if (loaded || loadedCallback == null || !view.isAttachedToWindow()) return;
        loaded = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                loadedCallback.onMapLoaded();
            }
        });
    }

    /**
     * Jumps straight to the new status, whereas the Baidu SDK animates the move over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus status = update.apply(getMapStatus());
        target = status.target;
        zoom = Math.max(3, Math.min(21, status.zoom));
        overlook = status.overlook;
        clampToLimits();
        view.invalidate();
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        limits = bounds;
        clampToLimits();
        view.invalidate();
    }

    private void clampToLimits() {
        if (limits == null) return;
        target = new LatLng(Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, target.latitude)),
                Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, target.longitude)));
    }

    public MapStatus getMapStatus() {
        LatLng ne = fromScreen(view.getWidth(), 0);
        LatLng sw = fromScreen(0, view.getHeight());
        return new MapStatus(target, zoom, overlook, new LatLngBounds.Builder().include(ne).include(sw).build());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    /** Test hook: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) markers.add((Marker) o);
        }
        return markers;
    }

    /** Test hook (also used by a tap on the MapView): delivers a marker tap to the marker click listener. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void performMapClick(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }

    // Web Mercator with a 256-pixel world at zoom 0.
    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * The stored overlook is ignored by this projection, unlike the Baidu SDK, which tilts the
     * drawn map.
     */
    PointF toScreen(LatLng p) {
        double world = worldSize();
        double dx = (p.longitude - target.longitude) / 360 * world;
        double dy = (mercatorY(p.latitude) - mercatorY(target.latitude)) * world;
        return new PointF((float) (view.getWidth() / 2.0 + dx), (float) (view.getHeight() / 2.0 + dy));
    }

    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double lng = target.longitude + (x - view.getWidth() / 2.0) / world * 360;
        double my = mercatorY(target.latitude) + (y - view.getHeight() / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }
}
