/*
 * Declares the calls for getting device locations, either as a stream of updates or as a single
 * fix. Updates arrive by PendingIntent or through a callback run on a given Looper. Each way has
 * its own removal call, and that call must match the way the updates were requested.
 */
package com.calldorado.lookup.provider;

import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.lookup.location.LocationResultCallback;
import com.calldorado.lookup.request.location.LocationOptions;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/**
 * The location provider the lookup asks for locations.
 */
public interface LocationClient {
    /**
     * Every call returns a Task with no result type, so callers cast what it yields.
     */
    Task requestIntentUpdates(LocationOptions options, PendingIntent callbackIntent);

    Task requestLooperUpdates(LocationOptions options, LocationResultCallback callback, Looper looper);

    Task removeCallbackUpdates(LocationResultCallback callback);

    Task flushLocations();

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task removeLocationUpdates(PendingIntent callbackIntent);
}
