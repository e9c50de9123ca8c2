/*
 * Same state and error handling as PlayerEventListener217, without the onVideoSizeChanged method:
 * ended playback calls finish, and errors call videoErrorCallback if it is set.
 */
package com.raltatia.sdk.data.video

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.raltatia.sdk.domain.video.PlayerState

class PlayerEventListenerBelow217 constructor(
        private val source: ExoPlayerVideoPlayerSource
) : Player.Listener {

    /**
     * Only ENDED, after mapping by mapPlaybackState, triggers anything; every other state is
     * ignored.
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

    fun onPlayerError(error: ExoPlaybackException) {
        "Video did not complete due to error: $error"
        source.videoErrorCallback?.onError()
    }

    override fun onPlayerError(error: PlaybackException) {
        "Video did not complete due to error: $error"
        source.videoErrorCallback?.onError()
    }

    /**
     * Position jumps are ignored.
     */
    override fun onPositionDiscontinuity(reason: Int) {}
}
