/*
 * Bridges ExoPlayer's first-frame callback to a plain function by overriding only
 * onRenderedFirstFrame; the other Player.Listener callbacks keep their empty defaults.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.Player

/** Tells [videoStarted] when the player renders its first frame. */
class PlayerVideoEventListener214(private val videoStarted: () -> Unit) : Player.Listener {
    override fun onRenderedFirstFrame() {
        videoStarted()
    }
}
