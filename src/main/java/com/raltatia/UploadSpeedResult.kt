/*
 * Carries one upload speed measurement as a job result and serialises it. The common result fields
 * go to BaseJobResult, and writeJson adds the upload figures to a JSONObject under fixed
 * UPLOAD_SPEED_* keys. Each key takes one property as it is, with no conversion and no derived
 * value.
 */
package com.raltatia

import org.json.JSONObject

/**
 * A legacy upload speed result: the test's time (ms), speed (kbit/s; -1 unknown), bytes, the last
 * traffic sample, the sample times and bytes (text), the CRCs, the server (port, provider, name),
 * the network count, where the speed was read from, the written bytes' speeds and the data used.
 */
class UploadSpeedResult(
    id: Long, taskId: Long, taskName: String, jobType: String, dataEndpoint: String, timeOfResult: Long,
    val elapsedTime: Long,
    val speed: Long,
    val speedLast10: Long,
    val bytes: Long,
    val lastSampleBytes: Long?,
    val sampleTimes: String,
    val sampleBytes: String,
    val crcUpload: String?,
    val crcDownload: String?,
    val serverPort: Int,
    val providerName: String?,
    val networkCount: Int,
    val testServerName: String?,
    val monitorType: Int,
    val bufferSpeed: Long,
    val bufferSpeedLast10: Long,
    val totalDataUsage: Long,
) : BaseJobResult(id, taskId, taskName, jobType, dataEndpoint, timeOfResult) {
    /**
     * Puts every upload property into the given object. A key already present under the same name
     * is replaced, so calling this twice gives the same result.
     */
    override fun writeJson(json: JSONObject) {
        json.put("UPLOAD_SPEED_ELAPSED_TIME", elapsedTime)
        json.put("UPLOAD_SPEED", speed)
        json.put("UPLOAD_SPEED_LAST_10", speedLast10)
        json.put("UPLOAD_SPEED_BYTES", bytes)
        // The nullable values (this one, the CRCs, and the provider and server names) leave their
        // key out when null, because org.json's put removes a key whose value is null.
        json.put("UPLOAD_SPEED_LAST_SAMPLE_BYTES", lastSampleBytes)
        json.put("UPLOAD_SPEED_SAMPLE_TIMES", sampleTimes)
        json.put("UPLOAD_SPEED_SAMPLE_BYTES", sampleBytes)
        json.put("UPLOAD_SPEED_CRC_UPLOAD", crcUpload)
        json.put("UPLOAD_SPEED_CRC_DOWNLOAD", crcDownload)
        json.put("UPLOAD_SPEED_SERVER_PORT", serverPort)
        json.put("UPLOAD_SPEED_PROVIDER_NAME", providerName)
        json.put("UPLOAD_SPEED_NETWORK_COUNT", networkCount)
        json.put("UPLOAD_SPEED_TEST_SERVER", testServerName)
        json.put("UPLOAD_SPEED_MONITOR_TYPE", monitorType)
        json.put("UPLOAD_SPEED_BUFFER_SPEED", bufferSpeed)
        json.put("UPLOAD_SPEED_BUFFER_SPEED_LAST_10", bufferSpeedLast10)
        json.put("UPLOAD_SPEED_TOTAL_DATA_USAGE", totalDataUsage)
    }
}
