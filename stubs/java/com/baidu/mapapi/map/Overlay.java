// Stand-in for Baidu map SDK's Overlay: the base of what is put on a BaiduMap (markers, polylines).
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    private Bundle extraInfo;

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
