/*
 * A single-method callback, so a lambda can serve as a progress listener.
 */
package com.raltatia

/** Follows a measurement job's progress: told each progress step ([BaseSpeedTest2.onProgress]). */
fun interface JobTracker {
    fun onProgress(jobName: String, progressInMs: Long, progressInPercent: String)
}
