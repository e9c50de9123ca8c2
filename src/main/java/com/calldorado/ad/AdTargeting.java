/*
 * Static, process-wide targeting data and waterfall counters. Location and the click count are
 * kept only in memory. Waterfall stats are saved by building a key with statKey, then adding to a
 * count and to a running millisecond total in shared preferences.
 */
package com.calldorado.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.calldorado.CalldoradoApplication;

import unnamed.Logger2;

/**
 * Targeting the core's ad requests carry: the last known location (refreshed by
 * LocationHelper2 at most every 15 minutes) and the count of ad clicks; and the waterfall stats
 * (requests, fills, failures and load times per network) kept in WATERFALL_STATS_PREF.
 */
public class AdTargeting {
    /** The networks of the waterfall stats. */
    public enum Network {
        DFP, FACEBOOK, APPLOVIN
    }

    public static Location lastLocation;
    public static long lastLocationTime;
    public static int adClicks;

    /** Counts a click on one of the core's ads. */
    public static synchronized void registerAdClick(CalldoradoApplication application) {
        // Synchronized on the class so that clicks on different threads are all counted. The count
        // lives only in memory and starts again at zero in a new process.
        adClicks++;
        Logger2.debug("AdTargeting", "registerAdClick: " + adClicks);
    }

    /** The waterfall stats key of a network's requests, fills or failures, e.g. "DFP_requests". */
    public static String statKey(Network network, boolean requests, boolean filled) {
        // requests wins over filled: statKey(DFP, true, false) and statKey(DFP, true, true) both
        // give DFP_requests. Otherwise filled picks _fills or _failures.
        return network + (requests ? "_requests" : filled ? "_fills" : "_failures");
    }

    /** Counts a failed load of the network and its time in milliseconds. */
    public static void recordFailure(Context context, Network network, long loadMillis) {
        record(context, statKey(network, false, false), loadMillis);
    }

    /** Counts a filled load of the network and its time in milliseconds. */
    public static void recordSuccess(Context context, Network network, long loadMillis) {
        record(context, statKey(network, false, true), loadMillis);
    }

    private static void record(Context context, String key, long loadMillis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WATERFALL_STATS_PREF", 0);
        // A FACEBOOK failure that took 250 ms raises FACEBOOK_failures by 1 and
        // FACEBOOK_failures_millis by 250.
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1)
                .putLong(key + "_millis", sharedPreferences.getLong(key + "_millis", 0L) + loadMillis).apply();
    }
}
