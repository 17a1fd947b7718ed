// Stand-in for Baidu map SDK's MapStatusUpdate: a change to apply to the map status (null/NaN parts keep the current value).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
