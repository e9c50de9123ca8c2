/*
 * Receives a location result for a LocationFetcher. It first clears every pending callback on the
 * handler it was given, which cancels the fifteen-second timeout task posted there. It then counts
 * down the fetcher's latch so the blocked awaitLocation call returns.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationResultCallback extends LocationCallback {

    public final LocationFetcher owner;
    public final Handler handler;

    public LocationResultCallback(
            LocationFetcher owner,
            Handler handler
    ) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        // Cancel timeout timer
        handler.removeCallbacksAndMessages(null);

        try {
            // Unlock from the waiting function
            owner.latch.countDown();
        } catch (OutOfMemoryError | Exception e) {
            // Suppressed intentionally
        }
    }
}
