// Stand-in for Baidu map SDK's MapStatus: the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Centre of the map; null in a status built without target (the centre then stays). */
    public final LatLng target;
    /** Zoom level; NaN in a status built without zoom (the zoom then stays). */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
