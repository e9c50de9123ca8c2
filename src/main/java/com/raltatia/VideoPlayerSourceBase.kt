/*
 * Base for a video test's player wrapper. Subclasses implement play and stopAndRelease and report
 * through logEvent, onStarted and finish. During playback, a self-reposting runnable on the given
 * handler reports the elapsed time each second until finish removes it.
 */
package com.raltatia

import android.os.Handler
import java.util.concurrent.Executor

/**
 * A video player of a video test ([T] the player). It tells its [listener] the player's events, the
 * first frame ([onStarted]), the progress each second after it and the end ([finish]); playback
 * errors go to [videoErrorCallback].
 */
abstract class VideoPlayerSourceBase<T>(
    val helper: Helper,
    val playerEventHandler: PlayerEventHandler,
    handler: Handler,
    val resolver: Resolver,
    val executor: Executor
) {
    fun interface ErrorCallback {
        fun onError()
    }

    interface Listener {
        fun onVideoEvent(name: String)
        fun onVideoStarted()
        fun onVideoProgress(playedMs: Long)
        fun onVideoFinished()
    }

    var autoStart = false
    var videoErrorCallback: ErrorCallback? = null
    var listener: Listener? = null
    var startTimeMs = 0L
    var finished = false

    val progressHandler: Handler = handler

    /**
     * Reports the milliseconds since startTimeMs, then schedules itself again after 1000 ms: with
     * startTimeMs at 10 000 and elapsedRealtime at 13 000, it reports 3000. Nothing in this class
     * posts it the first time. If startTimeMs stays 0, it reports the time since boot.
     */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            listener?.onVideoProgress(android.os.SystemClock.elapsedRealtime() - startTimeMs)
            progressHandler.postDelayed(this, 1000L)
        }
    }

    fun logEvent(name: String) {
        listener?.onVideoEvent(name)
    }

    fun onStarted() {
        listener?.onVideoStarted()
    }

    /** Ends the playback once: the progress stops and the listener hears the end. */
    fun finish() {
        // The callbacks are removed before the guard, so every call stops the progress reports,
        // while the listener hears of the end only once.
        progressHandler.removeCallbacks(progressRunnable)
        if (!finished) {
            finished = true
            listener?.onVideoFinished()
        }
    }

    /** Starts playing a prepared source when its request asked for it ([autoStart]). */
    fun start() {
        // With autoStart false, nothing plays, and the caller must call play itself.
        if (autoStart) {
            play()
        }
    }

    abstract fun play()

    abstract fun stopAndRelease()
}
