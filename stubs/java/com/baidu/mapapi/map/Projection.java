// Stand-in for Baidu map SDK's Projection: a plain linear mapping between map points and view pixels,
// centred on the map status target at the view's centre, 256 * 2^zoom pixels per 360 degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final LatLng centre;
    private final double pixelsPerDegree;
    private final int centreX;
    private final int centreY;

    Projection(MapStatus status, int viewWidth, int viewHeight) {
        this.centre = status.target;
        this.pixelsPerDegree = 256d * Math.pow(2d, status.zoom) / 360d;
        this.centreX = viewWidth / 2;
        this.centreY = viewHeight / 2;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        int x = (int) Math.round(centreX + (point.longitude - centre.longitude) * pixelsPerDegree);
        int y = (int) Math.round(centreY - (point.latitude - centre.latitude) * pixelsPerDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        return new LatLng(centre.latitude - (point.y - centreY) / pixelsPerDegree,
                centre.longitude + (point.x - centreX) / pixelsPerDegree);
    }
}
