/*
 * Every method is abstract, so a listener must implement all seven, even the ones it ignores.
 */
package com.raltatia

import com.raltatia.sdk.common.measurements.videotest.VideoMeasurementStatus

/** Hears a video test's player: its start, events, errors and, at the end, its measurement. */
interface JobCallback {
    fun onBufferingStarted()
    fun onResult(measurement: VideoTestMeasurement)
    fun onCustomEvent(status: VideoMeasurementStatus)
    fun onPlayerReady()
    fun onTestStarted()
    fun onTestStopped()
    fun onVideoError(s: String)
}
