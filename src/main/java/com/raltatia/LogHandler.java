/*
 * Lines are written as "millis level tag: message"; the store is read on each call, so lines
 * written before it is set are dropped.
 */
package com.raltatia;

/**
 * Writes log lines to the log store set up by the collector ({@link AppLog#logStore}).
 */
public class LogHandler {
    public void write(int level, String tag, String message) {
        LogEntries store = AppLog.logStore;
        if (store != null) {
            store.append(System.currentTimeMillis() + " " + level + " " + tag + ": " + message);
        }
    }
}
