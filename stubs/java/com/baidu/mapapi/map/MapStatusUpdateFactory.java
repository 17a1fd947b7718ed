// Stand-in for Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? new MapStatusUpdate(null, Float.NaN) : new MapStatusUpdate(status.target, status.zoom);
    }

    /** Moves the centre and keeps the zoom; a null point leaves the map where it is. */
    public static MapStatusUpdate newLatLng(LatLng point) {
        return new MapStatusUpdate(point, Float.NaN);
    }
}
