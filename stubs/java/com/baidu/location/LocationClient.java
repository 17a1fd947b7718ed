// Stand-in for Baidu location SDK's LocationClient: hands on to Android's LocationManager.
// start() delivers the newest last known fix of the gps/network/passive providers and then listens
// for platform updates on the main looper; every fix reaches the registered listeners there.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        List<String> existing = manager.getAllProviders();
        final Location last = lastKnown(manager, existing);
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
        for (String provider : PROVIDERS) {
            if (!existing.contains(provider)) {
                continue;
            }
            try {
                // The span is passed as the minimum time with no minimum distance, so the default
                // of 0 asks each provider for updates as often as it gives them; the Baidu SDK
                // instead locates only once when the span is below 1000 ms.
                manager.requestLocationUpdates(provider, option.scanSpan, 0f, platformListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
    }

    private Location lastKnown(LocationManager manager, List<String> existing) {
        Location best = null;
        for (String provider : PROVIDERS) {
            if (!existing.contains(provider)) {
                continue;
            }
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider
            }
        }
        return best;
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        // The platform's WGS-84 coordinates pass through as they are, whereas the Baidu SDK
        // converts them to the coordinate type set on the option.
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
