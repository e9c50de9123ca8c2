/*
 * Called through the video listener; each call logs two events, calls onStarted, stamps
 * startTimeMs from elapsedRealtime and schedules progressRunnable one second later.
 */
package com.raltatia.sdk.data.video

import android.os.SystemClock

class VideoStartedCallback constructor(
    private val source: ExoPlayerVideoPlayerSource
) : () -> Unit {

    override fun invoke() {
        source.logEvent("VIDEO_STARTED")
        source.logEvent("FIRST_FRAME")

        source.onStarted()

        source.startTimeMs = SystemClock.elapsedRealtime()
        source.progressHandler.postDelayed(
                source.progressRunnable, 1000L
        )
    }
}
