package com.raltatia;

public final class ExceptionLogger {
    /**
     * Appends the exception message to the caller's builder, mutating it. A null message appends
     * "null".
     */
    public static void logError(Exception exception, StringBuilder builder, int level, String tag, Exception cause) {
        builder.append(exception.getMessage());
        LogHelper.logIfEnabled(level, tag, builder.toString(), cause);
    }
}
