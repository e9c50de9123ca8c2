/*
 * Holds the stored result of one video test and turns it into JSON. The constructor takes every
 * measured figure. The extra mutable fields start at neutral defaults and may be set afterwards,
 * while qualityChanged and timeoutReason are derived once, at construction. writeJson first copies
 * every key and value that VideoTelemetryMapper gives for this result, then puts a fixed set of
 * VT_* keys straight from the fields.
 */
package com.raltatia

import org.json.JSONObject

/** The results a video job reports. */
object VideoJobResults {
    /**
     * The stored result of one video test: the common fields, the player's measurement and the
     * ExoPlayer modules found. [writeJson] puts the VT_* keys of [VideoTelemetryMapper] and the rest.
     */
    class VideoJobResult(
        override val id: Long,
        override val taskId: Long,
        override val taskName: String,
        override val jobType: String,
        override val dataEndpoint: String,
        override val timeOfResult: Long,
        @JvmField val initialisationTime: Long,
        @JvmField val bufferingTime: Long,
        @JvmField val playingTime: Long,
        @JvmField val seekingTime: Long,
        @JvmField val bufferingCounter: Int,
        @JvmField val seekingCounter: Int,
        @JvmField val platformTested: String?,
        @JvmField val resourceUsed: String?,
        @JvmField val host: String?,
        @JvmField val ip: String?,
        @JvmField val videoUrl: String?,
        @JvmField val testDuration: Long,
        @JvmField val timedOut: Boolean,
        @JvmField val videoType: String?,
        @JvmField val isLive: Boolean,
        @JvmField val traffic: String?,
        @JvmField val events: String?,
        @JvmField val bytesDownloaded: Long,
        @JvmField val bytesUploaded: Long,
        @JvmField val resolution: String?,
        @JvmField val videoWidth: Int,
        @JvmField val videoHeight: Int,
        @JvmField val mime: String?,
        @JvmField val bitrate: Int,
        @JvmField val droppedFrames: Int,
        @JvmField val bitrateMean: Double,
        @JvmField val bitrateStdDev: Double,
        @JvmField val bitratePeak: Double,
        @JvmField val qualitySwitchCount: Int,
        @JvmField val qualityIncreaseCount: Int,
        @JvmField val qualityDecreaseCount: Int,
        @JvmField val requestedQuality: String?,
        @JvmField val errorCode: String?,
        @JvmField val timeToFirstFrame: Long,
        @JvmField val errorMessage: String?,
        @JvmField val exoplayerVersion: String?,
        @JvmField val dashAvailable: Boolean?,
        @JvmField val dashInferredVersion: String?,
        @JvmField val hlsAvailable: Boolean?,
        @JvmField val hlsInferredVersion: String?,
        @JvmField val isRemoteUrl: Boolean
    ) : Job2() {
        /** The mapper's values the video job does not measure keep these. */
        @JvmField var interfaceUsed: String? = null
        @JvmField var resourceDuration: Long = 0L
        @JvmField var networkChanged: Boolean = false
        // True once any quality switch was counted: 3 switches give true, 0 give false.
        @JvmField val qualityChanged: Boolean = qualitySwitchCount > 0
        @JvmField var codec: String? = null
        @JvmField var profile: String? = null
        @JvmField var level: String? = null
        @JvmField var initialBufferTime: Double = 0.0
        @JvmField var stallingRatio: Double = 0.0
        @JvmField var videoPlayDuration: Double = 0.0
        @JvmField var videoResolution: Int = 0
        @JvmField var videoCode: Int = 0
        @JvmField var videoCodeProfile: Int = 0
        @JvmField var bufferingUpdates: String? = null
        // Takes the error code only when the test timed out. A run that ended with an error but no
        // timeout leaves it null.
        @JvmField var timeoutReason: String? = if (timedOut) errorCode else null
        @JvmField var requestedVideoLength: Long = 0L
        @JvmField var screenInfo: String? = null
        @JvmField var ignoreScreenResolution: Boolean? = null

        // Order matters here. The direct puts come after the mapper's values, so where both use
        // the same key, the value written here wins, since JSONObject.put replaces.
        override fun writeJson(json: JSONObject) {
            // A new mapper is built on each call and reads this result, including the mutable
            // fields, as they stand at that moment.
            for ((key, value) in VideoTelemetryMapper().apply(this)) {
                json.put(key, value)
            }
            json.put("VT_PLAYING_TIME", playingTime)
            json.put("VT_VIDEO_URL", videoUrl)
            // Booleans are written as 1 or 0, not as true or false, and the same holds for the
            // live and remote-address flags below.
            json.put("VT_TIMED_OUT", if (timedOut) 1 else 0)
            json.put("VT_VIDEO_TYPE", videoType)
            json.put("VT_IS_LIVE", if (isLive) 1 else 0)
            json.put("VT_BYTES_DOWNLOADED", bytesDownloaded)
            json.put("VT_BYTES_UPLOADED", bytesUploaded)
            json.put("VT_RESOLUTION", resolution)
            json.put("VT_DROPPED_FRAMES", droppedFrames)
            // The bitrate statistics are written as the given doubles, with no rounding.
            json.put("VT_BITRATE_MEAN", bitrateMean)
            json.put("VT_BITRATE_STD_DEV", bitrateStdDev)
            json.put("VT_BITRATE_PEAK", bitratePeak)
            json.put("VT_QUALITY_SWITCHES", qualitySwitchCount)
            json.put("VT_QUALITY_INCREASES", qualityIncreaseCount)
            json.put("VT_QUALITY_DECREASES", qualityDecreaseCount)
            // The error code and message are nullable. org.json drops the key when the value is
            // null, and that also removes any mapper value under the same key.
            json.put("VT_ERROR_CODE", errorCode)
            json.put("VT_ERROR_MESSAGE", errorMessage)
            json.put("VT_REMOTE_URL", if (isRemoteUrl) 1 else 0)
        }
    }
}
