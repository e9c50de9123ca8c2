/*
 * Adapts a Google Play services FusedLocationProviderClient to LocationClient. Each call is
 * forwarded to the wrapped client, and its Task is returned. The two request methods turn
 * LocationOptions into a LocationRequest the same way and differ only in how results arrive: one
 * sends them to a PendingIntent, the other to a callback on a given Looper. Updates started either
 * way stop only through the matching removal method, by PendingIntent or by callback.
 */
package com.calldorado.lookup.location2;

import android.app.PendingIntent;
import android.os.Looper;

import com.calldorado.lookup.provider.LocationClient;
import com.calldorado.lookup.request.location.LocationOptions;
import com.calldorado.lookup.location.LocationResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public final class FusedLocationWrapper implements LocationClient {
    public final FusedLocationProviderClient client;

    @Override
    public Task requestIntentUpdates(LocationOptions options, PendingIntent callbackIntent) {
        // intervalMillis goes to both the Builder constructor and setIntervalMillis; the remaining
        // required options are copied field by field.
        LocationRequest.Builder builder = new LocationRequest.Builder(options.intervalMillis).setIntervalMillis(options.intervalMillis).setMinUpdateIntervalMillis(options.minUpdateIntervalMillis).setMinUpdateDistanceMeters(options.minUpdateDistanceMeters).setPriority(options.priority).setMaxUpdateDelayMillis(options.maxUpdateDelayMillis);
        // durationMillis and maxUpdates are nullable Numbers. Null leaves the builder's default in
        // place; otherwise the value is narrowed with longValue or intValue, so a maxUpdates Long
        // above Integer.MAX_VALUE wraps.
        Number durationMillis = options.durationMillis;
        if (durationMillis != null) {
            builder.setDurationMillis(durationMillis.longValue());
        }
        Number maxUpdates = options.maxUpdates;
        if (maxUpdates != null) {
            builder.setMaxUpdates(maxUpdates.intValue());
        }
        return this.client.requestLocationUpdates(builder.build(), callbackIntent);
    }

    @Override
    public Task requestLooperUpdates(LocationOptions options, LocationResultCallback callback, Looper looper) {
        // Built exactly as in requestIntentUpdates, so a change to the option mapping must be made
        // in both methods.
        LocationRequest.Builder builder = new LocationRequest.Builder(options.intervalMillis).setIntervalMillis(options.intervalMillis).setMinUpdateIntervalMillis(options.minUpdateIntervalMillis).setMinUpdateDistanceMeters(options.minUpdateDistanceMeters).setPriority(options.priority).setMaxUpdateDelayMillis(options.maxUpdateDelayMillis);
        Number durationMillis = options.durationMillis;
        if (durationMillis != null) {
            builder.setDurationMillis(durationMillis.longValue());
        }
        Number maxUpdates = options.maxUpdates;
        if (maxUpdates != null) {
            builder.setMaxUpdates(maxUpdates.intValue());
        }
        // Results reach the callback on the given Looper's thread.
        return this.client.requestLocationUpdates(builder.build(), callback, looper);
    }

    public FusedLocationWrapper(FusedLocationProviderClient client) {
        this.client = client;
    }

    @Override
    public Task removeCallbackUpdates(LocationResultCallback callback) {
        // Stops only updates registered with this same callback object. PendingIntent
        // registrations need removeLocationUpdates instead.
        return this.client.removeLocationUpdates(callback);
    }

    @Override
    public Task flushLocations() {
        return this.client.flushLocations();
    }

    @Override
    public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
        return this.client.getCurrentLocation(priority, cancellationToken);
    }

    @Override
    public Task getLastLocation() {
        return this.client.getLastLocation();
    }

    @Override
    public Task removeLocationUpdates(PendingIntent callbackIntent) {
        return this.client.removeLocationUpdates(callbackIntent);
    }
}
