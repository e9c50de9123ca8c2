/*
 * Handles a failed settings check from LocationHolder.requestLocation by starting a second check
 * with a request of its own. That request goes, with the same holder and callback, to
 * LocationSettingsSuccessListener. The listener keeps no state between calls, so each failure
 * starts exactly one new check.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.TimeUnit;

/**
 * LocationHolder.requestLocation's settings-check failure (moved from the decompiler's merged
 * SwitchingCallback.onFailure): the check is asked again with a longer request, whose success
 * starts updates through LocationSettingsSuccessListener type 1.
 */
public final class LocationSettingsFailureListener implements OnFailureListener {
    /**
     * Used only to reach the settings client for the second check.
     */
    public final Context context;
    /**
     * Passed unchanged to the success listener of the second check.
     */
    public final LocationHolder locationHelper;
    /**
     * The caller's callback, also passed through to that listener.
     */
    public final LocationCallback locationCallback;

    public LocationSettingsFailureListener(Context context, LocationHolder locationHelper, LocationCallback locationCallback) {
        this.context = context;
        this.locationHelper = locationHelper;
        this.locationCallback = locationCallback;
    }

    @Override
    public final void onFailure(Exception e) {
        // The exception is not inspected. Any failure falls back to a fresh settings check:
        // updates every 60000 ms (60 s), no faster than 5000 ms, batched for at most 60 s, and
        // expiring after 60 s.
        LocationRequest request = new LocationRequest();
        request.setInterval(60000L);
        request.setFastestInterval(5000L);
        request.setMaxWaitTime(60000L);
        request.setExpirationDuration(TimeUnit.SECONDS.toMillis(60L));
        request.setPriority(102);
        // The settings request wraps only the new request; the request from requestLocation is not
        // reused.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        // On success, LocationSettingsSuccessListener receives the request built here. A second
        // failure is only logged (the first commit does not hold its listener).
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest).addOnSuccessListener(new LocationSettingsSuccessListener(locationHelper, locationCallback, request, 1))
                .addOnFailureListener(failure -> Log.d("LocationHolder", "location settings check failed again: " + failure));
    }
}
