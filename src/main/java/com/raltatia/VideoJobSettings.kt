package com.raltatia

/**
 * The settings of a task's video job (MeasurementConfig.videoConfig): the videos to pick from, the
 * test's length and timeouts (ms, 0 = none), how platform pages are resolved and the player's buffers.
 */
data class VideoJobSettings @JvmOverloads constructor(
    val videoConfigItems: List<VideoConfigItem> = emptyList(),
    val testLengthMs: Long = 10_000L,
    val globalTimeoutMs: Long = 60_000L,
    val initialisationTimeoutMs: Long = 15_000L,
    val bufferingTimeoutMs: Long = 30_000L,
    val seekingTimeoutMs: Long = 0L,
    val videoInfoRequestTimeoutMs: Long = 5_000L,
    val seekEnabled: Boolean = false,
    val youtubeParserVersion: Int = 0,
    val youtubeUrlFormat: String = "https://www.youtube.com/watch?v=%s",
    val preferredQuality: String = "",
    val youtubeClientConfig: String = "",
    val youtubeClientVersion: String = "",
    val formatFilterRule: String = "",
    val remoteResolverEndpoint: String = "",
    val minBufferMs: Int = 15_000,
    val maxBufferMs: Int = 50_000,
    val bufferForPlaybackMs: Int = 2_500,
    val bufferForPlaybackAfterRebufferMs: Int = 5_000,
    val playerSettings: PlayerSettings = PlayerSettings()
)
