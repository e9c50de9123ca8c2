/*
 * Turns raw cumulative counter readings into bytes since the first sample and records each sample
 * on the TestConfig.
 */
package com.raltatia

/** Puts the traffic samples on the test: the bytes since the first sample and a "ms:received:sent" line each sample. */
class TrafficStatsListener(val testConfig: TestConfig) {
    private var firstReceived = -1L
    private var firstSent = -1L

    fun onSample(elapsedMs: Long, received: Long, sent: Long) {
        // The first call fixes the baseline, so its own sample reports 0 received and 0 sent.
        if (firstReceived < 0) {
            firstReceived = received
            firstSent = sent
        }
        // Math.max keeps both totals at 0 if a counter reads below its baseline.
        testConfig.bytesDownloaded = Math.max(0L, received - firstReceived)
        testConfig.bytesUploaded = Math.max(0L, sent - firstSent)
        testConfig.addTraffic(elapsedMs, testConfig.bytesDownloaded, testConfig.bytesUploaded)
    }
}
