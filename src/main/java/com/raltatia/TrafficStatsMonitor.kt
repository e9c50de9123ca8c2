/*
 * Keeps the reader, listener and sampling thread together; stop() interrupts the thread if one has
 * been set and does nothing otherwise.
 */
package com.raltatia

/** Samples the app's traffic for a video test on its own [thread] ([TrafficStatsRunnable]). */
class TrafficStatsMonitor(val reader: TrafficStatsReader, val listener: TrafficStatsListener) {
    @Volatile var thread: Thread? = null

    fun stop() {
        thread?.interrupt()
    }
}
