// Stand-in for the Baidu map SDK: a change of map status (new centre and zoom, or a whole status).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(MapStatus status, LatLng target, float zoom) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) return status;
        return new MapStatus(target, zoom, current.overlook, null);
    }
}
