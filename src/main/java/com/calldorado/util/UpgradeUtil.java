package com.calldorado.util;

import android.content.Context;

import com.calldorado.stats.StatsReceiver;

/**
 * Upgrade steps of the core.
 */
public class UpgradeUtil {

    /** Completes the upgrade once the device id is known: the stored stats are sent with it. */
    public static void f(Context context) {
        StatsReceiver.dispatchStats(context, "upgrade", null);
    }
}
