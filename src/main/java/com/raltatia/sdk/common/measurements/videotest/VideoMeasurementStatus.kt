package com.raltatia.sdk.common.measurements.videotest

/** One event of a video test as the player reports it: its [name] and when it came, [timeMs] after the test began. */
data class VideoMeasurementStatus(val name: String, val timeMs: Long)
