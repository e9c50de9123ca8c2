package com.raltatia

/** One run of a video job: its [player] and how its video was looked for. */
class VideoPlayerSession(
    val player: Clock,
    val platform: String,
    val resource: String,
    val urlFormat: String?,
    val videoResourceGetter: VideoResourceGetter?,
    val testLengthMs: Long,
    val remoteResourceGetter: RemoteResourceGetter?
)
