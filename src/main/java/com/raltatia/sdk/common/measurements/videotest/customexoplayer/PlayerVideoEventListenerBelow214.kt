/*
 * Behaves the same as PlayerVideoEventListener214: every onRenderedFirstFrame call runs
 * videoStarted, and nothing here limits it to a single call.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.Player

/**
 * The first-frame listener for players before 2.14 (there a video listener of its own); with the
 * player in the build (2.19) it is a player listener like [PlayerVideoEventListener214].
 */
class PlayerVideoEventListenerBelow214(private val videoStarted: () -> Unit) : Player.Listener {
    override fun onRenderedFirstFrame() {
        videoStarted()
    }
}
