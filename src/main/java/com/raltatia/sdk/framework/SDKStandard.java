/*
 * Clears the stop flag and stores a context in AppContext for the collector. The application
 * context is used when there is one; otherwise the context passed in is stored itself.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

/** The collector as one SDK among several: a stop request of its id (22) and its first set-up on resume. */
public final class SDKStandard {
    public static volatile boolean shutdownRequested;

    private SDKStandard() {
    }

    /** Holds the application context for the collector before its key is evaluated. */
    public static void initialize(Context context) {
        shutdownRequested = false;
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
