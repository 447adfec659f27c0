// Stand-in for the Baidu map SDK: a marker kept by BaiduMap with its position, icon and anchor.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    final float anchorX, anchorY;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, float anchorX, float anchorY) {
        super(map, zIndex);
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setPerspective(boolean perspective) {
    }
}
