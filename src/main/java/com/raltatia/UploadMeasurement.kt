/*
 * Collects an upload test's results field by field: -1 marks timings and a date not yet known, and
 * 0.0 marks speeds not yet computed.
 */
package com.raltatia

/**
 * What an upload test measures as it goes: the server, the timings (ms from the start), the
 * speeds (kbit/s), the CDN headers and the samples taken while writing. [status] starts as given
 * (an error code) until the test completes.
 */
class UploadMeasurement(var status: Int) {
    var samplingInterval: Long = 0L
    var host: String = ""
    var ipAddress: String = ""
    var dnsLookupMillis: Int = -1
    var connectMillis: Int = -1
    var rate: Double = 0.0
    var secondaryRate: Double = 0.0
    var date: Long = -1L
    var pop: String? = null
    var requestIds: String? = null
    var samples: List<Long>? = null
    var additionalSamples: List<Long>? = null

    /** Takes the sample times and cumulative bytes from the engine's samples (time, bytes); none leaves both null. */
    fun addSamples(list: List<LongArray>?) {
        // Both lists are mapped from the same entries, so samples[i] and additionalSamples[i]
        // belong together; [[500, 20000]] gives [500] and [20000].
        samples = list?.map { it[0] }
        additionalSamples = list?.map { it[1] }
    }
}
