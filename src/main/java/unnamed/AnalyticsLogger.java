/*
 * Two static helpers that prefix the message with its location and pass it to Logger2. The context
 * is ignored, and errors always use the tag AnalyticsLogger.
 */
package unnamed;

import android.content.Context;

/**
 * The core's ad loaders' trace of what they did and what failed, written to the log.
 */
public class AnalyticsLogger {

    public static void log(Context context, String tag, String where, String message) {
        Logger2.debug(tag, where + ": " + message);
    }

    public static void reportError(Context context, String where, String message) {
        Logger2.error("AnalyticsLogger", where + ": " + message);
    }
}
