/*
 * A sampler that reposts itself every second on testConfig.handler until the test stops.
 */
package com.raltatia

/** Each second while the test runs, samples the download rate of the last second (kbit/s) for the bitrate figures. */
class BitrateCheckRunnable(val testConfig: TestConfig) : Runnable {
    private var lastBytes = -1L

    override fun run() {
        // Returning before the repost ends the loop.
        if (testConfig.stopped.get()) return
        val bytes = testConfig.bytesDownloaded
        // The first run only sets lastBytes, and samples begin once the first frame has arrived;
        // for example, 250000 bytes in one second gives 2000 kbit/s.
        if (lastBytes >= 0 && testConfig.firstFrameTime > 0) {
            testConfig.addBitrateSample((bytes - lastBytes) * 8.0 / 1000.0)
        }
        lastBytes = bytes
        testConfig.handler.postDelayed(this, 1000L)
    }
}
