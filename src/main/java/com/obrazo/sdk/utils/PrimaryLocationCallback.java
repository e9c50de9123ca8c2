/*
 * Wraps a caller's LocationCallback so that every fused-location result first updates
 * LocationHolder.location and is then forwarded.
 */
package com.obrazo.sdk.utils;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Keeps each location update in the holder, then hands it to the caller's callback.
 */
public class PrimaryLocationCallback extends LocationCallback {
    public final LocationHolder helper;
    public final LocationCallback callback;

    public PrimaryLocationCallback(LocationHolder helper, LocationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // A result without a last location leaves the held location unchanged but is still
        // forwarded.
        if (locationResult.getLastLocation() != null) {
            helper.location = locationResult.getLastLocation();
        }
        callback.onLocationResult(locationResult);
    }
}
