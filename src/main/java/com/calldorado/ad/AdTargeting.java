package com.calldorado.ad;

import android.location.Location;

import com.calldorado.CalldoradoApplication;

import unnamed.Logger2;

/**
 * Targeting the core's ad requests carry: the last known location (refreshed by
 * LocationHelper2 at most every 15 minutes) and the count of ad clicks.
 */
public class AdTargeting {
    public static Location lastLocation;
    public static long lastLocationTime;
    public static int adClicks;

    /** Counts a click on one of the core's ads. */
    public static synchronized void registerAdClick(CalldoradoApplication application) {
        adClicks++;
        Logger2.debug("AdTargeting", "registerAdClick: " + adClicks);
    }
}
