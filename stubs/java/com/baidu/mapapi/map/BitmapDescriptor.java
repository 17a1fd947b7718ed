// Stand-in for Baidu map SDK's BitmapDescriptor: holds the resource id or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view given to fromView, or null. */
    public View getView() {
        return view;
    }
}
