package com.raltatia

/** The bitrate samples of a video test (kbit/s) summed up; a quality switch is a change of the sampled format bitrate. */
class BitrateStats(
    val bitrateMean: Double,
    val bitrateStdDev: Double,
    val bitratePeak: Double,
    val qualitySwitchCount: Int,
    val qualityIncreaseCount: Int,
    val qualityDecreaseCount: Int
)
