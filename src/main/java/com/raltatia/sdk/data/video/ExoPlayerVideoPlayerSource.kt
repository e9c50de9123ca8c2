/*
 * Plays one progressive video URL through ExoPlayer on top of VideoPlayerSourceBase. prepare
 * builds the data source, media source, load control and player in that order, attaches
 * version-dependent listeners, and leaves the player loading with playback paused until play is
 * called. The listeners call back into this class: states are mapped by mapPlaybackState and ENDED
 * calls finish, errors go to videoErrorCallback, and the video listener runs VideoStartedCallback.
 * stopAndRelease clears player and mediaSource, so prepare must run again before play does
 * anything.
 */
package com.raltatia.sdk.data.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.raltatia.ConfigHolder3
import com.raltatia.ExoPlayerVersion
import com.raltatia.Helper
import com.raltatia.PlayerEventHandler
import com.raltatia.Resolver
import com.raltatia.VideoPlayerSourceBase
import com.raltatia.VideoSourceRequest
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListener214
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListenerBelow214
import com.raltatia.sdk.domain.video.PlayerState
import java.util.concurrent.Executor

class ExoPlayerVideoPlayerSource(
        private val context: Context,
        helper: Helper,
        playerEventHandler: PlayerEventHandler,
        private val handler: Handler,
        resolver: Resolver,
        executor: Executor,
        configHolder: ConfigHolder3,
        private val exoPlayerVersion: ExoPlayerVersion
) : VideoPlayerSourceBase<ExoPlayer>(helper, playerEventHandler, handler, resolver, executor) {

    /**
     * Null until prepare builds the player and again after stopAndRelease; play and stopAndRelease
     * use safe calls, so they do nothing while it is null.
     */
    private var player: ExoPlayer? = null
    private var mediaSource: ProgressiveMediaSource? = null

    private val legacyEventListener: PlayerEventListenerBelow217 = PlayerEventListenerBelow217(this)

    private val eventListener: PlayerEventListener217 = PlayerEventListener217(this)

    private val videoStartedCallback = VideoStartedCallback(this)

    /**
     * Chosen once at construction by isVersionBefore2014; both variants forward to the same
     * VideoStartedCallback.
     */
    private val videoListener: Player.Listener = if (exoPlayerVersion.isVersionBefore2014()) {
        PlayerVideoEventListenerBelow214(videoStartedCallback)
    } else {
        PlayerVideoEventListener214(videoStartedCallback)
    }

    override fun stopAndRelease() {
        // Order is stop, then finish, then release; the player calls are skipped if prepare never
        // ran, but finish is always called.
        player?.stop()
        finish()
        player?.release()

        if (exoPlayerVersion.isVersionBefore2017()) {
            player?.removeListener(legacyEventListener)
        } else {
            player?.removeListener(eventListener)
        }

        if (exoPlayerVersion.isVersionBefore2014()) {
            player?.removeListener(videoListener)
        } else {
            player?.removeListener(videoListener)
        }

        player = null
        mediaSource = null
    }

    fun prepare(videoSourceRequest: VideoSourceRequest) {
        // Stored in the base class field; prepare itself always leaves playWhenReady false.
        autoStart = videoSourceRequest.autoStart

        val videoUri: Uri = Uri.parse(videoSourceRequest.url)

        val userAgent = Util.getUserAgent(context, "raltatia-sdk")
        val extractorsFactory = DefaultExtractorsFactory()
        val bandwidthMeterA = DefaultBandwidthMeter.Builder(context).build()
        val dataSourceFactory =
                DefaultDataSourceFactory(context, userAgent, bandwidthMeterA)

        if (exoPlayerVersion.isVersionBefore2017()) {
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            mediaSource = videoSource.createMediaSource(MediaItem.fromUri(videoUri))
        } else {
            mediaSource = ProgressiveMediaSource.Factory(
                    dataSourceFactory, extractorsFactory
            ).createMediaSource(MediaItem.fromUri(videoUri))
        }

        val looper = handler.looper

        // DefaultAllocator with trimOnReset true and the default segment size; all other buffering
        // settings keep DefaultLoadControl defaults.
        val loadControl = DefaultLoadControl.Builder().setAllocator(
                DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
        ).build()

        val playerBuilder = ExoPlayer.Builder(context)
                .setLoadControl(loadControl)

        // Building on the handler's looper puts the player's listener callbacks on that thread.
        if (looper != null) {
            playerBuilder.setLooper(looper)
        }

        val player = playerBuilder.build()

        // Each version check attaches one listener: before 2014 gives legacyEventListener plus
        // videoListener, 2014 up to 2017 gives legacyEventListener plus eventListener, and later
        // versions give videoListener plus eventListener.
        if (exoPlayerVersion.isVersionBefore2017()) {
            player.addListener(legacyEventListener)
        } else {
            player.addListener(videoListener)
        }

        if (exoPlayerVersion.isVersionBefore2014()) {
            player.addListener(videoListener)
        } else {
            player.addListener(eventListener)
        }

        this.player = player
        // The !! holds because both branches above assign mediaSource.
        player.setMediaSource(mediaSource!!)
        player.prepare()
        // Loading starts but playback stays paused; play switches playWhenReady on.
        player.setPlayWhenReady(false)
    }

    override fun play() {
        player?.setPlayWhenReady(true)
    }

    companion object {
        /**
         * Maps ExoPlayer's STATE_* integers to PlayerState; any other value, for example 7, yields
         * UNKNOWN.
         */
        fun mapPlaybackState(source: ExoPlayerVideoPlayerSource, playbackState: Int): PlayerState {
            return when (playbackState) {
                Player.STATE_IDLE -> PlayerState.IDLE
                Player.STATE_BUFFERING -> PlayerState.BUFFERING
                Player.STATE_READY -> PlayerState.READY
                Player.STATE_ENDED -> PlayerState.ENDED
                else -> {
                    "Unknown state - $playbackState"
                    PlayerState.UNKNOWN
                }
            }
        }
    }
}
