package com.valrarix.mibai.baidumap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 定位: reads the device's position through Android's LocationManager, from the GPS and network
 * providers, every scanSpan milliseconds.
 */
public class LocationBaiduClient {
    private final LocationManager locationManager;
    private final int scanSpan;
    private final LocationListener listener;

    /**
     * needAddress asks for the district, city and province as well. LocationManager gives none,
     * so those stay as they are (both callers pass false).
     */
    public LocationBaiduClient(Context context, int scanSpan, boolean needAddress, LocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.scanSpan = scanSpan;
        this.listener = listener;
    }

    /**
     * Hands the newest last known fix to the listener at once, then every update from both
     * providers. Must be called on a thread with a Looper (the main thread).
     */
    public void start() {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                locationManager.requestLocationUpdates(provider, scanSpan, 0, listener);
            } catch (SecurityException | IllegalArgumentException e) {
                listener.onProviderDisabled(provider);
            }
        }
        if (last != null) {
            listener.onLocationChanged(last);
        }
    }

    public void stop() {
        locationManager.removeUpdates(listener);
    }
}
