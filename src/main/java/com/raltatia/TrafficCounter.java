/*
 * Reads one TrafficStats counter, chosen by the caller's source type and direction. It also holds
 * one process-wide speed estimate that other code writes and reads through the volatile field.
 */
package com.raltatia;

import android.net.TrafficStats;

/**
 * Reads the byte counters a throughput measurement compares: source type 1 the app's own (uid)
 * counter, 2 the device's total, anything else none (-32768). {@code received} chooses received
 * bytes over sent ones. The last stable speed estimate (kbit/s) is kept in [estimatedSpeed].
 */
public final class TrafficCounter {
    public static volatile double estimatedSpeed;

    private TrafficCounter() {
    }

    public static long readBytes(boolean received, int sourceType, int sourceId) {
        if (sourceType == 1) {
            return received ? TrafficStats.getUidRxBytes(sourceId) : TrafficStats.getUidTxBytes(sourceId);
        }
        if (sourceType == 2) {
            return received ? TrafficStats.getTotalRxBytes() : TrafficStats.getTotalTxBytes();
        }
        // -32768 marks an unknown source type; the platform reads above can themselves return
        // TrafficStats.UNSUPPORTED (-1), which is a different value.
        return -32768L;
    }
}
