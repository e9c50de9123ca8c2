package com.raltatia

import com.raltatia.sdk.common.throughput.TTQoSTestSize

/** One server a download test may run against: its [url], the [testSize] of the file, how long to read and how often to sample. */
data class DownloadServerConfig(
    val url: String,
    val testSize: TTQoSTestSize,
    val testDurationMs: Long,
    val monitorIntervalMs: Long,
)
