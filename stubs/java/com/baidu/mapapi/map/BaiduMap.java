// Stand-in for Baidu map SDK's BaiduMap: nothing is drawn; the map keeps what the code puts on it
// (overlays, info window, status) and the listeners it registers, and has a few
// public perform*/get* helpers so that tests can read that state and play user actions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private InfoWindow infoWindow;
    private boolean loaded;

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Nothing is drawn, so the map type is not kept. */
    public void setMapType(int mapType) {
    }

    /** Nothing is drawn, so the my-location layer is not kept. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** No animation is simulated: the change is applied at once, as setMapStatus does. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** What is on the map now, in the order it was added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public Projection getProjection() {
        return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    /** The info window shown now, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
    }

    /** Plays a tap on a marker of this map; returns what the listener returned (false if none). */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || marker == null || !overlays.contains(marker)) {
            return false;
        }
        return onMarkerClickListener.onMarkerClick(marker);
    }

    /** Plays a tap on the info window shown now; false if none is shown or it has no listener. */
    public boolean performInfoWindowClick() {
        if (infoWindow == null || infoWindow.getListener() == null) {
            return false;
        }
        infoWindow.getListener().onInfoWindowClick();
        return true;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Called by MapView once it is attached to a window. */
    void onMapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus old = mapStatus;
        MapStatus next = update.applyTo(old);
        if (next.target.equals(old.target) && Float.compare(next.zoom, old.zoom) == 0) {
            return;
        }
        mapStatus = next;
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(old);
            onMapStatusChangeListener.onMapStatusChange(next);
            onMapStatusChangeListener.onMapStatusChangeFinish(next);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
