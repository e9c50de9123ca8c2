/*
 * Tracks per-key data usage against limits over a 30-day window. resetMonthlyQuotaIfExpired opens
 * a new window and zeroes its usage keys, and tryConsumeQuota checks bytes against a limit and
 * adds them. Both hold the static lock, so a check and its update cannot interleave with another
 * call to either method.
 */
package com.raltatia;

import android.content.Context;

/**
 * Monthly data usage of the tests, per usage key (cell, Wi-Fi, and their video variants), kept as
 * strings in the SDK's preferences. A start-time key opens a 30-day window; when it has passed,
 * the usage of that window's keys starts again from zero.
 */
public final class MonthlyQuotaStore {
    public static final Object lock = new Object();
    /**
     * 30 days in ms: 2,592,000,000.
     */
    private static final long WINDOW_MILLIS = 30L * 24L * 60L * 60L * 1000L;

    private MonthlyQuotaStore() {
    }

    public static long getUsage(Context context, String key) {
        return parse(SdkPreferences.getPrefString(context, null, key));
    }

    public static long getStartTime(Context context, String key) {
        return parse(SdkPreferences.getPrefString(context, null, key));
    }

    /** Opens a new window (usage back to zero) when none is open or the last one has passed. */
    public static void resetMonthlyQuotaIfExpired(Context context, String startKey) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            long start = getStartTime(context, startKey);
            // A missing, unparsable, zero or negative start reads as at most 0 and opens a window
            // at once; a start 31 days ago also qualifies, since its gap exceeds WINDOW_MILLIS.
            if (start <= 0L || now - start >= WINDOW_MILLIS) {
                SdkPreferences.setPrefString(context, null, startKey, String.valueOf(now));
                // A start key containing "Vid" resets the video usage keys; any other start key
                // resets the cell ones.
                String[] usageKeys = startKey.contains("Vid")
                        ? new String[]{"CurrentMonthlyCellUsageVIDEO", "w_limit_1"}
                        : new String[]{"CurrentMonthlyCellUsage", "w_limit_0"};
                for (String usageKey : usageKeys) {
                    SdkPreferences.setPrefString(context, null, usageKey, "0");
                }
            }
        }
    }

    /** True when bytes fit under limit (0: no limit); they are then counted when add is set. */
    public static boolean tryConsumeQuota(Context context, long bytes, boolean add, long limit, String usageKey) {
        synchronized (lock) {
            long usage = getUsage(context, usageKey);
            // For example, usage 900 with bytes 200 and limit 1000 is refused; with limit 0, any
            // amount fits.
            if (limit != 0L && usage + bytes > limit) {
                return false;
            }
            if (add) {
                SdkPreferences.setPrefString(context, null, usageKey, String.valueOf(usage + bytes));
            }
            return true;
        }
    }

    private static long parse(String value) {
        try {
            // Missing or non-numeric stored text counts as 0.
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
