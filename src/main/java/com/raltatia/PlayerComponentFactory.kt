/*
 * create pairs the context with a player configuration, and the resulting component's createSource
 * then builds an ExoPlayer source bound to the handler it is given.
 */
package com.raltatia

import android.content.Context
import android.os.Handler
import com.raltatia.sdk.data.video.ExoPlayerVideoPlayerSource
import java.util.concurrent.Executors

/** Makes the video player of a video test from the player's configuration. */
class PlayerComponentFactory(val context: Context) {
    fun create(config: ConfigHolder3): PlayerComponent = PlayerComponent(context, config)

    /** Builds the ExoPlayer source on the player thread's [Handler]. */
    class PlayerComponent(val context: Context, val config: ConfigHolder3) {
        // Each call makes fresh collaborators and its own single-thread executor, so two sources
        // share none of them.
        fun createSource(handler: Handler): ExoPlayerVideoPlayerSource =
            ExoPlayerVideoPlayerSource(context, Helper(), PlayerEventHandler(), handler, DnsResolver(),
                Executors.newSingleThreadExecutor(), config, config.config)
    }
}
