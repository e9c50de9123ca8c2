/*
 * Carries the figures of one download throughput test. Numeric fields other than the two speeds
 * default to -1, and the text and sample fields default to null, marking values never set.
 */
package com.raltatia

data class ThroughputDownloadTestResult(
    val averageSpeed: Double = 0.0,
    val maxSpeed: Double = 0.0,
    val hostInfo: String? = null,
    val fileSize: Long = -1L,
    val status: Int = -1,
    val dnsLookupTime: Int = -1,
    val connectionTime: Int = -1,
    val timeToFirstByte: Int = -1,
    val cdnRequestId: String? = null,
    val cdnPop: String? = null,
    val cacheStatus: String? = null,
    val throughputSamples: List<Long>? = null,
    val networkSamples: List<Long>? = null
)
