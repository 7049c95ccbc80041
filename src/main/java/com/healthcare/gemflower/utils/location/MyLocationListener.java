package com.healthcare.gemflower.utils.location;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

/**
 * Receives what LocationHelper learns about the device's position.
 */
public interface MyLocationListener {

    /**
     * The newest fix already known when location starts.
     */
    void updateLastLocation(Location location);

    void updateLocation(Location location);

    void updateStatus(String provider, int status, Bundle extras);

    void updateGpsStatus(GpsStatus gpsStatus);
}
