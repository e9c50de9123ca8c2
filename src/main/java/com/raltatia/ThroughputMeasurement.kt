/*
 * A mutable record a download test fills in as it runs. Timings stay -1 and speeds 0.0 until they
 * are set.
 */
package com.raltatia

/**
 * What a download test measures as it goes: the server, the timings (ms from the start), the
 * speeds (kbit/s) and the samples taken while reading. [status] starts as given (an error code)
 * until the test completes.
 */
class ThroughputMeasurement(var status: Int) {
    var monitorIntervalMs: Long = 0L
    var host: String = ""
    var ipAddress: String = ""
    var dnsLookupTime: Int = -1
    var connectionTime: Int = -1
    var timeToFirstByte: Int = -1
    var averageSpeed: Double = 0.0
    var maxSpeed: Double = 0.0
    var cdnPop: String? = null
    var cacheStatus: String? = null
    var cdnRequestId: String? = null
    var throughputSamples: List<Long>? = null
    var networkSamples: List<Long>? = null

    /** Takes the sample times and cumulative byte counts from the monitor's samples (time, bytes); none leaves both null. */
    fun applySamples(samples: List<LongArray>?) {
        // Index 0 of each sample is the time and index 1 the byte count, so an array shorter than
        // two throws. For example, [[100, 2048], [200, 6144]] gives [100, 200] and [2048, 6144].
        throughputSamples = samples?.map { it[0] }
        networkSamples = samples?.map { it[1] }
    }
}
