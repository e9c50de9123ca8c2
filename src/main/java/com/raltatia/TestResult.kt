package com.raltatia

/**
 * What an upload test ([ThroughputUploadTest]) ends with: the speeds (kbit/s), the server
 * ("host,ip") and its date, the test size (bytes), the status, the timings (ms), the CDN
 * diagnostics and the samples (ms since the upload started, bytes written). Unset numbers are -1,
 * unset texts and samples null, the speeds 0.0.
 */
data class TestResult(
    val rate: Double = 0.0,
    val secondaryRate: Double = 0.0,
    val hostAndIp: String? = null,
    val date: Long = -1L,
    val testSize: Long = -1L,
    val status: Int = -1,
    val dnsLookupMillis: Int = -1,
    val connectMillis: Int = -1,
    val requestIds: String? = null,
    val pop: String? = null,
    val samples: List<Long>? = null,
    val additionalSamples: List<Long>? = null
)
