// Stand-in for Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Drawing is not simulated, so the z-index is not kept. */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    /** The icon's anchor as fractions of its size; drawing is not simulated, so it is not kept. */
    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, icon);
    }
}
