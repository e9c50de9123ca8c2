/*
 * Starts tracking through TaskCallable only when it is wanted and not yet begun; a stopTracking in
 * between, or tracking already begun, makes run do nothing.
 */
package com.obrazo.sdk.workers;

import android.content.Context;

/**
 * Run after authorisation: starts tracking if startTracking asked for it before it could begin.
 */
final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (TrackingManager.requested && !TrackingManager.started) {
            new TaskCallable(4, context, null).call();
        }
    }
}
