// Stand-in for Baidu map SDK's BitmapDescriptorFactory: wraps what it is given, renders nothing.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
