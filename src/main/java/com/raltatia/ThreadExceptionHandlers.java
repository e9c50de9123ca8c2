/*
 * Supplies one shared uncaught-exception handler for threads.
 */
package com.raltatia;

/** The handler for exceptions that escape the collector's own threads: they are logged, not rethrown. */
public final class ThreadExceptionHandlers {
    /**
     * Logs with the tag "TUThread" and the thread's name. Nothing is rethrown, so the thread
     * simply ends.
     */
    private static final Thread.UncaughtExceptionHandler HANDLER = (thread, throwable) ->
            AppLog.logException("TUThread", "Uncaught exception in " + thread.getName(), throwable);

    private ThreadExceptionHandlers() {
    }

    public static Thread.UncaughtExceptionHandler getHandler() {
        return HANDLER;
    }
}
