/*
 * Config-side location priority, with each constant carrying an integer code from 0 to 3;
 * fromPriority maps a code back to its constant.
 */
package com.raltatia;

public enum LocationPriority {
    PRIORITY_NO_POWER(0),
    PRIORITY_BALANCED_POWER_ACCURACY(1),
    PRIORITY_HIGH_ACCURACY(2),
    PRIORITY_LOW_POWER(3);

    private static final String TAG = "n7";

    public int priority;

    LocationPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Searches values() in order. A code outside 0..3 logs a warning and falls back to balanced,
     * so 7 gives PRIORITY_BALANCED_POWER_ACCURACY.
     */
    public static LocationPriority fromPriority(int value) {
        for (LocationPriority locationPriority : LocationPriority.values()) {
            if (locationPriority.priority == value) {
                return locationPriority;
            }
        }
        AppLog.logWarning(TAG, "Wrong value for location type: " + value, "Value passed in method is out of range <0,3>");
        return PRIORITY_BALANCED_POWER_ACCURACY;
    }

    public final int getPriority() {
        return this.priority;
    }
}
