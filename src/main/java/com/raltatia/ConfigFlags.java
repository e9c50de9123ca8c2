/*
 * Process-wide switches and a device feature bit mask, read and written as statics by any thread.
 * volatile makes each single write visible to other threads, but a read followed by a write is not
 * atomic. The API level checks read Build.VERSION.SDK_INT on every call.
 */
package com.raltatia;

import android.os.Build;

/**
 * The legacy collector's run flags (running, initialised, enabled ...) and the device feature
 * bits the collector loads at set-up.
 */
public final class ConfigFlags {
    public static volatile boolean running;
    public static volatile boolean initialized;
    public static volatile boolean enabled = true;
    public static volatile boolean dscUpdatesEnabled = true;
    public static volatile boolean reportingEnabled = true;
    public static volatile boolean backgroundRestricted;

    /** Feature bits: location collection, and the background location restriction. */
    public static final int locationFlag = 1;
    public static final int backgroundLocationRestriction = 2;
    public static volatile int deviceFlags;

    private ConfigFlags() {
    }

    /**
     * Both tests check one bit of deviceFlags. With deviceFlags 2, isEnabled(locationFlag) is
     * false and isRestrictionActive(backgroundLocationRestriction) is true; with 3, both are true.
     */
    public static boolean isEnabled(int flag) {
        return (deviceFlags & flag) != 0;
    }

    public static boolean isRestrictionActive(int flag) {
        return (deviceFlags & flag) != 0;
    }

    /** From API 34 wifi changes come through network callbacks rather than broadcasts. */
    public static boolean shouldHandleNetworkCallbacks() {
        return Build.VERSION.SDK_INT > 33;
    }

    /** From API 29 background location needs its own permission. */
    public static boolean requiresBackgroundLocationPermission() {
        return Build.VERSION.SDK_INT > 28;
    }
}
