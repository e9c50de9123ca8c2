/*
 * Flat, mutable copy of a video test's outcome. It has the same fields as VideoTestMeasurement,
 * except that the bitrate statistics are spread into mean, deviation and peak, and quality switch
 * counts are added. All fields default to zero, false or null.
 */
package com.raltatia

/** The result of a video job, taken from the player's [VideoTestMeasurement]. */
class VideoTestResult {
    var testDuration = 0L
    var initialisationTime = 0L
    var bufferingTime = 0L
    var playingTime = 0L
    var seekingTime = 0L
    var bufferingEventCount = 0
    var seekingEventCount = 0
    var platform: String? = null
    var resource: String? = null
    var quality: String? = null
    var timedOut = false
    var host: String? = null
    var videoUrl: String? = null
    var ipAddress: String? = null
    var events: String? = null
    var traffic: String? = null
    var bytesDownloaded = 0L
    var bytesUploaded = 0L
    var resolution: String? = null
    var height = 0
    var width = 0
    var mimeType: String? = null
    var bitrate = 0
    var droppedFrames = 0
    var errorMessage: String? = null
    var isRemoteUrl = false
    var bitrateMean = 0.0
    var bitrateStdDev = 0.0
    var bitratePeak = 0.0
    var qualitySwitchCount = 0
    var qualityIncreaseCount = 0
    var qualityDecreaseCount = 0
    var errorCode: String? = null
    var firstFrameTime = 0L
    var isLive = false
    var videoType: String? = null

    /**
     * Shows only the platform, resource, address, timeout flag and error code, which keeps log
     * lines short; the other fields are left out.
     */
    override fun toString(): String =
        "VideoTestResult(platform=$platform, resource=$resource, videoUrl=$videoUrl, timedOut=$timedOut, errorCode=$errorCode)"
}
