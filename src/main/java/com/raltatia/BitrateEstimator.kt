/*
 * Holds the player's bandwidth estimate in bit/s along with the counters of the transfer sample
 * under way. The estimate starts at the default of 1,000,000 bit/s. Building an instance registers
 * a BitrateChangeListener with ExoPlayer's process-wide NetworkTypeObserver, and that listener
 * replaces the estimate with the new type's initial value when the network type changes.
 */
package com.raltatia

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.util.NetworkTypeObserver

/**
 * A bandwidth estimate of the video player and the transfer sample it is taken from. On a change
 * of network type ([BitrateChangeListener], registered with the player's network type observer)
 * the estimate starts again from the type's initial estimate (bit/s).
 */
class BitrateEstimator(context: Context, @JvmField val clock: Helper, @JvmField val resetOnNetworkChange: Boolean) {
    @JvmField var networkType = C.NETWORK_TYPE_UNKNOWN
    @JvmField var bitrateEstimate = DEFAULT_INITIAL_BITRATE_ESTIMATE
    @JvmField var lastReportedBitrateEstimate = 0L
    @JvmField var streamCount = 0
    @JvmField var sampleStartTimeMs = 0L
    @JvmField var sampleBytesTransferred = 0L
    @JvmField var totalBytesTransferred = 0L
    @JvmField var totalElapsedTimeMs = 0L
    @JvmField val sampleWindow = SampleWindow(2000)
    /**
     * Sends bandwidth samples to the listeners added to this dispatcher.
     */
    @JvmField val eventDispatcher = BandwidthMeter.EventListener.EventDispatcher()

    init {
        NetworkTypeObserver.getInstance(context).register(BitrateChangeListener(this))
    }

    /**
     * The starting estimate for each network type in bit/s: for example, NETWORK_TYPE_4G gives
     * 4,000,000, and any type not listed, such as NETWORK_TYPE_UNKNOWN, falls back to 1,000,000.
     */
    fun getInitialBitrateEstimate(type: Int): Long = when (type) {
        C.NETWORK_TYPE_WIFI, C.NETWORK_TYPE_ETHERNET -> 6_000_000L
        C.NETWORK_TYPE_2G -> 100_000L
        C.NETWORK_TYPE_3G -> 1_000_000L
        C.NETWORK_TYPE_4G -> 4_000_000L
        C.NETWORK_TYPE_5G_NSA -> 10_000_000L
        C.NETWORK_TYPE_5G_SA -> 15_000_000L
        else -> DEFAULT_INITIAL_BITRATE_ESTIMATE
    }

    companion object {
        /**
         * The starting estimate, and the fallback of getInitialBitrateEstimate for types it does
         * not list.
         */
        const val DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000L
    }
}
