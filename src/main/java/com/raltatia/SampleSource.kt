/*
 * Each call reads both counters afresh for this app's own uid, received bytes first and sent bytes
 * second.
 */
package com.raltatia

import android.net.TrafficStats
import android.os.Process

/** Reads the app's traffic counters: [LongPair.first] the bytes received, [LongPair.second] the bytes sent. */
class SampleSource {
    fun read(): LongPair = LongPair(TrafficStats.getUidRxBytes(Process.myUid()), TrafficStats.getUidTxBytes(Process.myUid()))
}
