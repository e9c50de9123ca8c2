/*
 * Immutable record of one loader's outcome, stamped with its creation time. It expires an hour
 * later, and the queue orders results by priority.
 */
package com.calldorado.ad;

import android.content.Context;

/**
 * One loader's result in the AdQueue: whether it filled, its loader, priority and load time.
 */
public class AdResultSet implements Comparable<AdResultSet> {
    /** A loaded ad is shown at most this long after it was loaded. */
    public static final long EXPIRY_MILLIS = 60 * 60 * 1000L;

    /** Where in the core's screens a result was loaded for. */
    public enum LoadedFrom {
        CARD_LIST
    }

    public final BaseAdLoader loader;
    public final boolean filled;
    public final int priority;
    public final long timestamp;

    public AdResultSet(BaseAdLoader loader, boolean filled, int priority) {
        this.loader = loader;
        this.filled = filled;
        this.priority = priority;
        // The stamp is taken here, so expiry counts from when the result was built, not from when
        // the request was sent.
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isExpired(Context context) {
        // A result stamped 3,600,001 ms ago is expired; one exactly 3,600,000 ms old is not.
        return System.currentTimeMillis() - timestamp > EXPIRY_MILLIS;
    }

    /** The result has a loader whose ad is in its container. */
    public boolean hasAdView() {
        return loader != null && loader.adContainer() != null;
    }

    public String getAdKey() {
        // A dfp profile with the ad unit id u1 gives dfp#u1. Without a loader or a profile the key
        // is null.
        return loader == null || loader.profile == null ? null : loader.profile.provider + "#" + loader.profile.adUnitId;
    }

    @Override
    public int compareTo(AdResultSet other) {
        // Sorts by ascending priority: a result with priority 1 comes before one with priority 2.
        return Integer.compare(priority, other.priority);
    }
}
