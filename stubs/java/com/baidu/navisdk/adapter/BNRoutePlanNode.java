// Stand-in for Baidu navigation SDK's BNRoutePlanNode: one point of a route (longitude first).
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Keeps only the coordinates, dropping the name, description and coordinate type, all of which the
 * SDK's node stores.
 */
public class BNRoutePlanNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
                           CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public enum CoordinateType {
        WGS84, GCJ02, BD09LL
    }
}
