package com.raltatia

/** The video a video test plays (the item picked) with the job's timeouts. */
data class VideoTestConfig(
    val probability: Int,
    val platform: String,
    val resource: String,
    val quality: String,
    val testLengthMs: Long,
    val globalTimeoutMs: Long,
    val initialisationTimeoutMs: Long,
    val bufferingTimeoutMs: Long,
    val seekingTimeoutMs: Long,
    val videoInfoRequestTimeoutMs: Long,
    val seekEnabled: Boolean,
    val youtubeParserVersion: Int,
    val manifest: String?,
    val ignoreScreenResolutionProbability: Int
)
