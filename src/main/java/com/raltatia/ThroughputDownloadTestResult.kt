package com.raltatia

/**
 * Unset numeric fields default to -1, unset strings and sample lists to null, and both speeds to
 * 0.0.
 */
data class ThroughputDownloadTestResult(
    val speed: Double = 0.0,
    val throughputAverage: Double = 0.0,
    val testServer: String? = null,
    val testSize: Long = -1L,
    val tpStatus: Int = -1,
    val dnsLookupTime: Int = -1,
    val ttfa: Int = -1,
    val ttfb: Int = -1,
    val diagnosticAws: String? = null,
    val awsEdgeLocationDownload: String? = null,
    val awsXCacheDownload: String? = null,
    val samplingTimes: List<Long>? = null,
    val samplingCumulativeBytes: List<Long>? = null
)
