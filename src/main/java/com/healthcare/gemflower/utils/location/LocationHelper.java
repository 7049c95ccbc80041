/*
 * One LocationListener lives as long as the helper and forwards position updates and status
 * changes to the MyLocationListener given in initLocation; enable and disable notices are dropped.
 * initLocation must run before any update can arrive, because the forwarding listener reads that
 * field. Every provider shares the same listener, so removeLocationUpdatesListener stops them all
 * with one call.
 */
package com.healthcare.gemflower.utils.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the device's position through the enabled location providers. The caller checks the
 * location permission first (Utils.isLocationPermissionGranted).
 */
public class LocationHelper {

    /**
     * Passed to requestLocationUpdates as the minimum time and distance between updates.
     */
    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private MyLocationListener listener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.updateStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Hands the newest last known fix to updateLastLocation, then asks every enabled provider for
     * updates. Runs on the main thread, whose looper delivers the updates.
     */
    @SuppressLint("MissingPermission")
    public void initLocation(MyLocationListener listener) {
        // Set before any request is made, so the forwarding listener never sees a null field.
        this.listener = listener;
        Location last = null;
        // getProviders(true) returns only enabled providers. With none enabled, no updates are
        // requested and updateLastLocation is not called.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp; for example, a fix from 2 minutes ago beats
            // one from 10 minutes ago, whatever their providers.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener);
        }
        if (last != null) {
            listener.updateLastLocation(last);
        }
    }

    public void removeLocationUpdatesListener() {
        locationManager.removeUpdates(locationListener);
    }
}
