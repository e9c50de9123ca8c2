package com.obrazo.sdk.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obrazo.sdk.utils.LocationHolder;
import com.google.android.gms.location.LocationCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LocationFetcher extends BaseWorker {
    // responsible for doing a one time location request
    public final CountDownLatch latch = new CountDownLatch(1);
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Blocks the calling thread until a location result arrives or 15 seconds pass, because both
     * paths count down the same latch. Calling this on the main thread would block the timeout
     * posted to the main looper.
     */
    public final void awaitLocation(Context context) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());

            // Set timeout
            LocationTimeoutTask timeoutTask = new LocationTimeoutTask(LocationFetcher.this);
            // 1000 * 15 = 15000 ms.
            handler.postDelayed(timeoutTask, 1000 * 15);

            LocationCallback locationCallback = new LocationResultCallback(LocationFetcher.this, handler);

            // Call the one time location updates method and pass the location callback
            LocationHolder.getInstance().requestLocation(context, locationCallback);

            // Wait for the result to arrive or the timeout
            try {
                // The latch starts at 1, so whichever countdown comes first releases the wait and
                // a later one has no effect.
                latch.await();
            } catch (InterruptedException e) {
                // Suppressed intentionally
            }
        } catch (OutOfMemoryError | Exception e) {
            // Suppressed intentionally
        }
    }
}
