/*
 * Keeps one running error count shared by logError and reportCrash, so both number their log lines
 * in one sequence under the tag Raltatia.
 */
package com.raltatia;

import android.util.Log;

/** Counts and logs the task SDK's handled failures (parsing, store access). */
public class Logger2 {
    public int errorCount;

    public void logError() {
        errorCount++;
        Log.w("Raltatia", "task SDK error #" + errorCount);
    }

    /** An uncaught exception on a measurement thread: counted and logged like a handled failure. */
    public void reportCrash() {
        errorCount++;
        Log.e("Raltatia", "uncaught exception on a measurement thread, error #" + errorCount);
    }
}
