/*
 * An abstract base for a player that holds the loading-timeout state the timer classes read and
 * write, plus the listener. Reporting, stopping, finishing and releasing are left to subclasses.
 * now gives uptime in ms and is open, so a subclass can supply another time source.
 */
package com.raltatia

/**
 * A video player of a video test ([TestConfig] plays with ExoPlayer): the loading timeout's state
 * ([PlayerStartRunnable], [LoadingTimer]), the test's listener and how the test ends.
 */
abstract class Clock {
    /** Set on the player by the job that runs it ([VideoTestJob]); told when the player is ready. */
    interface PlayerCallback {
        fun onPlayerReady() {}
    }

    /** What is left of the loading timeout (ms); a restarted timer resumes from it. */
    @JvmField var loadingTimeRemaining: Long = 0L
    /**
     * Null until a timer is assigned, so callers must check it before use.
     */
    @JvmField var loadingTimer: LoadingTimer? = null
    /** 1 once loading timed out. */
    @JvmField var loadingState: Int = 0
    @JvmField var listener: JobCallback? = null

    abstract fun reportEvent(name: String, extra: String?)

    /** Stops the playback. */
    abstract fun stop()

    /** Ends the test ([reason] 0 played, 1 timed out) and reports its result. */
    abstract fun finish(reason: Int)

    /** Stops the player and releases it. */
    abstract fun stopPlayer()

    /** The player's time: ms of uptime, as the test's times are kept (TimestampSource reads it). */
    open fun now(): Long = android.os.SystemClock.uptimeMillis()

    /**
     * Names must match exactly, in upper case: ("TWITCH", 3) gives true, ("YOUTUBE", 0) true,
     * ("YOUTUBE", 2) false, and "youtube" never matches.
     */
    companion object {
        /**
         * Whether the media address of a platform is resolved by the remote resolver: Twitch always,
         * YouTube with parser version 0 (no local parser).
         */
        @JvmStatic
        fun usesRemoteUrl(platform: String, parserVersion: Int): Boolean =
            platform == "TWITCH" || (platform == "YOUTUBE" && parserVersion == 0)
    }
}
