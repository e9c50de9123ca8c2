package com.raltatia

import com.raltatia.sdk.common.throughput.TTQoSTestSize

/**
 * One server an upload test may run against: the [url] it posts to, the [testSize] (its upload
 * size is what is sent), how long the upload may take ([timeoutMs]), how often to sample
 * ([samplingIntervalMs]; 0 none) and the upload's content type ([requestParameter]; empty none).
 */
data class UploadTestConfig @JvmOverloads constructor(
    val url: String,
    val testSize: TTQoSTestSize,
    val timeoutMs: Long,
    val samplingIntervalMs: Long,
    val requestParameter: String = "",
)
