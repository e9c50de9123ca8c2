/*
 * Holds static logging state and routes messages. logIfEnabled forwards to AppLog only after
 * sdkConfig is set. logException sends exceptions to ExceptionLogger at error level, but reports
 * DeadSystemException as a warning that includes its stack trace. getTnatLogs looks up the
 * "TNATLogs" entry in the shared registry.
 */
package com.raltatia;

import java.util.Arrays;
import java.util.HashMap;

public final class LogHelper {

    public static final HashMap logRegistry = new HashMap();
    public static LogHandler logHandler = null;
    public static LogConfig sdkConfig = null;
    public static TnatLogPaths fileLogger = null;

    public static void logIfEnabled(int level, String tag, String msg, Exception exception) {
        if (sdkConfig != null) {
            AppLog.log(level, tag, msg, exception);
        } else {
            NullLogger nullLogger = NullLogger.INSTANCE; // no logging configured
        }
    }

    public static void logException(String tag, Exception exception, String msg) {
        // The match is made on the class name string, so any class whose name contains that text
        // takes the warning path.
        if (!exception.getClass().toString().contains("DeadSystemException")) {
            int logLevel = LogLevel.ERROR.low;
            ExceptionLogger.logError(
                exception,
                new StringBuilder("Exception thrown: ")
                    .append(msg),
                logLevel,
                tag,
                exception
            );
        }
        else {
            LogHelper.logIfEnabled(
                LogLevel.WARNING.low,
                tag,
                "DeadSystemException thrown: " + msg + Arrays.toString(exception.getStackTrace()),
                exception
            );
        }

    }

    public static LogEntries getTnatLogs() {
        LogEntries tnatLogs = (LogEntries) LogHelper.logRegistry.get("TNATLogs");
        return tnatLogs;
    }

    public interface LogSink {

    }
}
