/*
 * Maps the SDK's log levels to pairs of values and maps those values back to android.util.Log
 * priorities.
 */
package com.raltatia;

/**
 * Log levels of the SDK's logger; each has a low and a high value, both passed to
 * {@link AppLog#log(int, String, String, Throwable)}.
 */
public enum LogLevel {
    DEBUG(1, 2),
    INFO(3, 4),
    WARNING(5, 6),
    ERROR(7, 8);

    public final int low;
    public final int high;

    LogLevel(int low, int high) {
        this.low = low;
        this.high = high;
    }

    /** The android.util.Log priority of a low or high value. */
    public static int priorityOf(int value) {
        // Each range is set by its upper bound: 0 or less and 1–2 give DEBUG, 5 gives WARN, and
        // anything above 6 gives ERROR.
        if (value <= DEBUG.high) {
            return android.util.Log.DEBUG;
        } else if (value <= INFO.high) {
            return android.util.Log.INFO;
        } else if (value <= WARNING.high) {
            return android.util.Log.WARN;
        }
        return android.util.Log.ERROR;
    }
}
