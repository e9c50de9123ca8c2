/*
 * Routes every SDK log call through write; the many public methods differ only in the Android
 * priority they pass and in how they join the message with a detail or throwable. write drops
 * verbose lines unless they are enabled or forced, and prints to logcat when the console switch or
 * forcing allows. It then hands the line to the handler that LogHelper holds, if one is set.
 */
package com.raltatia;

import android.util.Log;

/**
 * The SDK's one logger (the first commit calls it AppLog, SdkLog, SdkLogger, Logger3 and
 * ErrorLogger too): each line goes to logcat and, once the collector has set up logging, to its
 * log store. The many method names are the ones the callers use; they differ only in level.
 */
public final class AppLog {
    public static volatile boolean errorOccurred;
    public static volatile boolean forceLogging;
    public static volatile boolean verboseEnabled;
    /**
     * On by default; forceLogging overrides both this switch and the verbose filter.
     */
    public static volatile boolean consoleEnabled = true;
    public static volatile LogEntries logStore;
    public static volatile long sessionStart;

    private AppLog() {
    }

    public static void setSessionStart(long time) {
        sessionStart = time;
    }

    public static void log(int level, String tag, String message, Throwable throwable) {
        // LogLevel.priorityOf turns the SDK's own level into an android.util.Log priority before
        // writing.
        write(LogLevel.priorityOf(level), tag, message, throwable);
    }

    public static void logAtLevel(int level, String tag, String message, Throwable throwable) {
        log(level, tag, message, throwable);
    }

    public static void logErrorCode(int code, String tag, String message, Throwable throwable) {
        // The code is prefixed in brackets, so code 42 with message Timeout gives [42] Timeout at
        // ERROR.
        write(Log.ERROR, tag, "[" + code + "] " + message, throwable);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    public static void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void warning(String tag, String message, Throwable throwable) {
        write(Log.WARN, tag, message, throwable);
    }

    public static void logWarning(String tag, String message) {
        warn(tag, message);
    }

    public static void logWarning(String tag, String message, String detail) {
        // Joined with one space; a null detail appears as the text null.
        warn(tag, message + " " + detail);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        write(Log.ERROR, tag, message, throwable);
    }

    public static void error(String tag, String message, String detail) {
        write(Log.ERROR, tag, message + " " + detail, null);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, String message, String detail) {
        error(tag, message, detail);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    public static void errorMessage(String tag, String message, String detail) {
        error(tag, message, detail);
    }

    public static void logDetail(String tag, String message, String detail) {
        error(tag, message, detail);
    }

    public static void logErrorDetail(String tag, String message, String detail) {
        error(tag, message, detail);
    }

    private static void write(int priority, String tag, String message, Throwable throwable) {
        // Only VERBOSE and lower are filtered, so DEBUG (3) and above always pass this check.
        if (priority <= Log.VERBOSE && !verboseEnabled && !forceLogging) {
            return;
        }
        // A null message is logged as the text null rather than throwing.
        String text = String.valueOf(message);
        if (consoleEnabled || forceLogging) {
            if (throwable != null) {
                // Logcat gets the full stack trace on the next line.
                Log.println(priority, tag, text + '\n' + Log.getStackTraceString(throwable));
            } else {
                Log.println(priority, tag, text);
            }
        }
        // Read once into a local, so a concurrent change of logHandler cannot turn it null between
        // the check and the call.
        LogHandler handler = LogHelper.logHandler;
        if (handler != null) {
            // The handler gets the throwable's toString, not its stack trace, and is called even
            // when console output is off.
            handler.write(priority, tag, throwable != null ? text + " " + throwable : text);
        }
    }
}
