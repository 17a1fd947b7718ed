// Stand-in for Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = Color.BLACK;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** The points are copied when the line is added, so the caller may reuse its list. */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay createOverlay() {
        List<LatLng> copy = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
        return new Polyline(Collections.unmodifiableList(copy), width, color);
    }
}
