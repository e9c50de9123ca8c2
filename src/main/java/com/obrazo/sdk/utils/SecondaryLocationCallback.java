/*
 * Subclass of PrimaryLocationCallback that unregisters itself from the holder's fused client on
 * its first result, then stores and forwards that result through the parent.
 */
package com.obrazo.sdk.utils;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Like PrimaryLocationCallback, for one fix: the updates stop at the first one.
 */
public final class SecondaryLocationCallback extends PrimaryLocationCallback {

    public SecondaryLocationCallback(LocationHolder helper, LocationCallback callback) {
        super(helper, callback);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Removal needs the client made by requestLocation. Without it the result is still passed
        // on, but the updates are not removed.
        if (helper.fusedLocationClient != null) {
            helper.fusedLocationClient.removeLocationUpdates(this);
        }
        super.onLocationResult(locationResult);
    }
}
