// Stand-in for the Baidu map SDK: the position, icon, anchor and z-index of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorX = 0.5f, anchorY = 1f;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay getOverlay(BaiduMap map) {
        if (position == null) throw new IllegalStateException("when you add marker, you must set the position");
        // A missing icon is accepted here and MapView draws a dot in its place, whereas the SDK
        // also throws when no icon is set.
        return new Marker(map, zIndex, position, icon, anchorX, anchorY);
    }
}
