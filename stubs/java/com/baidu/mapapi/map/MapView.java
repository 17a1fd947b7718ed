// Stand-in for Baidu map SDK's MapView: a plain FrameLayout (inflatable from XML) that owns one
// BaiduMap; the map counts as loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onMapLoaded();
    }
}
