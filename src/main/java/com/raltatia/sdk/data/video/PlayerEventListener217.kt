/*
 * Receives ExoPlayer callbacks for an ExoPlayerVideoPlayerSource: an ended playback state calls
 * the source's finish, and either onPlayerError overload calls videoErrorCallback when one is set.
 */
package com.raltatia.sdk.data.video

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.raltatia.sdk.domain.video.PlayerState

class PlayerEventListener217 constructor(
        private val source: ExoPlayerVideoPlayerSource
) : Player.Listener {

    /**
     * Each state is first mapped through mapPlaybackState; only ENDED leads to an action, while
     * IDLE, READY, BUFFERING and UNKNOWN are ignored.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        val mappedState = ExoPlayerVideoPlayerSource.mapPlaybackState(source, playbackState)
        when (mappedState) {
            PlayerState.IDLE -> {}
            PlayerState.READY -> {}
            PlayerState.BUFFERING -> {}
            PlayerState.ENDED -> source.finish()
            else -> { }
        }
    }

    fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float) {}

    /**
     * This ExoPlaybackException overload is declared without override; like the override below, it
     * skips the callback when videoErrorCallback is null.
     */
    fun onPlayerError(error: ExoPlaybackException) {
        "Video did not complete due to error: $error"
        source.videoErrorCallback?.onError()
    }

    override fun onPlayerError(error: PlaybackException) {
        "Video did not complete due to error: $error"
        source.videoErrorCallback?.onError()
    }

    override fun onPositionDiscontinuity(reason: Int) {}
}
