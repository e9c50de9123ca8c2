/*
 * Reads the TrafficStats byte counters of this process's own uid, with a fresh read on every call.
 */
package com.raltatia

import android.net.TrafficStats
import android.os.Process

/** The app's received and sent bytes so far. */
class TrafficStatsReader {
    fun receivedBytes(): Long = TrafficStats.getUidRxBytes(Process.myUid())
    fun sentBytes(): Long = TrafficStats.getUidTxBytes(Process.myUid())
}
