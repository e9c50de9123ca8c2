/*
 * Static wrappers over android.util.Log that use the caller's tag. String.valueOf turns a null
 * message into the text "null".
 */
package unnamed;

import android.util.Log;

/**
 * The core's log helper: each level writes to android.util.Log under the caller's tag.
 */
public class Logger2 {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * log and info both write at info level.
     */
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Logs a single value, such as a locality, at debug level.
     */
    public static void logValue(String tag, String value) {
        // The value is concatenated, so a null value is logged as "value = null".
        Log.d(tag, "value = " + value);
    }
}
