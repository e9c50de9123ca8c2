package com.obrazo.sdk.workers;

import android.content.Context;
import android.util.Log;

import com.obrazo.sdk.database.DatabaseHolder;

import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Polled on a scheduled executor until the database exists, then starts tracking after a
 * one-second delay and tells the listener, if any, when it has begun.
 */
public final class DbReadyChecker implements Runnable {
    public final Context context;
    public final ScheduledExecutorService executor;
    public final Integer[] attempts;
    public final TrackingManager.OnCompleteListener listener;

    public DbReadyChecker(Context c, ScheduledExecutorService e, Integer[] a, TrackingManager.OnCompleteListener l) {
        this.context = c;
        this.executor = e;
        this.attempts = a;
        this.listener = l;
    }

    @Override
    public final void run() {
        if (DatabaseHolder.database != null) {
            Log.d("ObraZoSDK", "DB ready");

            new Timer().schedule(new TrackingManager.StartTask(context, listener), 1000);

            executor.shutdownNow();
        }

        // The count is kept in a shared one-element array so it survives across runs; polling
        // stops once it passes 25.
        if (++attempts[0] > 25) {
            Log.d("ObraZoSDK", "Waiting for DB");
            executor.shutdownNow();
        }
    }
}
