package com.raltatia

/**
 * One video a video job may test: picked with [probability] percent; [platform] names where it is
 * hosted, [resource] what is played there (an address or the platform's id), [quality] the quality asked.
 */
data class VideoConfigItem @JvmOverloads constructor(
    val probability: Int,
    val platform: String,
    val resource: String,
    val quality: String = "",
    val manifest: String? = null,
    val ignoreScreenResolutionProbability: Int = -1
)
