// Stand-in for Baidu map SDK's InfoWindow: a view pinned to a map point, with its click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final BitmapDescriptor bitmapDescriptor;
    private final LatLng position;
    /**
     * This offset is never read, as nothing is drawn; the Baidu SDK shifts the window by this many
     * pixels on y.
     */
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public LatLng getPosition() {
        return position;
    }

    OnInfoWindowClickListener getListener() {
        return listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
