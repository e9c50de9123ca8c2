/*
 * Mutable record that the player fills during one video test. Any field never set stays 0, false
 * or null, so an unset figure cannot be told from a measured zero.
 */
package com.raltatia

/** What the player measured in one video test (times in ms, bytes since the test began). */
class VideoTestMeasurement {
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
    /**
     * The bitrate figures stay in one BitrateStats object here, while VideoTestResult holds the
     * mean, deviation and peak as separate numbers, together with quality switch counts.
     */
    var bitrateStats: BitrateStats? = null
    var errorCode: String? = null
    var firstFrameTime = 0L
    var isLive = false
    var videoType: String? = null
}
