/*
 * An immutable download-test result; writeJson adds only this test's fields to a JSONObject it is
 * given, and the inherited id, task name, time, endpoint and job type are not written here.
 */
package com.raltatia

import org.json.JSONObject

/** The result of a download throughput test ([ThroughputDownloadTest]): speeds in kbit/s, timings in ms. */
class ResultData(
    override val id: Long,
    val startedAt: Long,
    override val taskName: String,
    override val timeOfResult: Long,
    override val dataEndpoint: String,
    override val jobType: String,
    val averageSpeed: Double,
    val maxSpeed: Double,
    val hostInfo: String?,
    val cdnRequestId: String?,
    val fileSize: Long,
    val status: Int,
    val dnsLookupTime: Int,
    val connectionTime: Int,
    val timeToFirstByte: Int,
    val cdnPop: String?,
    val cacheStatus: String?,
    val sampleTimes: String?,
    val sampleBytes: String?,
    val runTag: String,
) : Job2() {
    override fun writeJson(json: JSONObject) {
        json.put("started_at", startedAt)
        json.put("THROUGHPUT_DOWNLOAD_SPEED", averageSpeed)
        json.put("THROUGHPUT_DOWNLOAD_MAX_SPEED", maxSpeed)
        // org.json's put removes the key for a null value, so a null host, id, pop, cache status
        // or sample string is left out.
        json.put("THROUGHPUT_DOWNLOAD_TEST_SERVER", hostInfo)
        // The CDN request id, pop and cache status go under the AWS diagnostics, edge-location and
        // X-Cache keys.
        json.put("THROUGHPUT_DOWNLOAD_AWS_DIAGNOSTICS", cdnRequestId)
        json.put("THROUGHPUT_DOWNLOAD_TEST_SIZE", fileSize)
        json.put("THROUGHPUT_DOWNLOAD_TEST_STATUS", status)
        json.put("THROUGHPUT_DOWNLOAD_DNS_LOOKUP_TIME", dnsLookupTime)
        // connectionTime is written under the TTFA key.
        json.put("THROUGHPUT_DOWNLOAD_TTFA", connectionTime)
        json.put("THROUGHPUT_DOWNLOAD_TTFB", timeToFirstByte)
        json.put("THROUGHPUT_DOWNLOAD_AWS_EDGE_LOCATION", cdnPop)
        json.put("THROUGHPUT_DOWNLOAD_AWS_X_CACHE", cacheStatus)
        json.put("THROUGHPUT_DOWNLOAD_TIMES", sampleTimes)
        json.put("THROUGHPUT_DOWNLOAD_CUMULATIVE_BYTES", sampleBytes)
        json.put("run_tag", runTag)
    }
}
