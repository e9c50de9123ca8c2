/*
 * Records the start of the global timeout and logs it with the timeout length.
 */
package com.raltatia

import android.os.SystemClock

/** Marks when the global timeout began counting, on the player's thread. */
class GlobalTimeoutRunnable(val testConfig: TestConfig) : Runnable {
    override fun run() {
        // uptimeMillis stops during deep sleep, so any elapsed-time check against this start must
        // read the same clock.
        testConfig.globalTimeoutStartTime = SystemClock.uptimeMillis()
        testConfig.logEvent("GLOBAL_TIMEOUT_STARTED", testConfig.globalTimeoutMs.toString())
    }
}
