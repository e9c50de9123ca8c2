/*
 * Feeds the monitor's listener one sample every half second: the time elapsed since run() began
 * and fresh readings of both counters.
 */
package com.raltatia

import android.os.SystemClock

/** Samples every 500 ms until the thread is interrupted. */
class TrafficStatsRunnable(val monitor: TrafficStatsMonitor) : Runnable {
    override fun run() {
        val start = SystemClock.elapsedRealtime()
        while (!Thread.currentThread().isInterrupted) {
            monitor.listener.onSample(SystemClock.elapsedRealtime() - start, monitor.reader.receivedBytes(), monitor.reader.sentBytes())
            try {
                Thread.sleep(500L)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}
