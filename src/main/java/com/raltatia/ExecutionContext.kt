/*
 * Keeps three maps keyed by task id. All three are ConcurrentHashMap, so the upload job's threads
 * can read and write them without extra locking. A getter gives null for a task with no entry, and
 * an entry stays until it is set to null.
 */
package com.raltatia

import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult
import java.util.concurrent.ConcurrentHashMap

/**
 * What the upload speed job keeps per task (by its id) while the app runs: the traffic samples a
 * task's test starts from and the download and upload CRCs of its result.
 */
class ExecutionContext {
    private val trafficSnapshots = ConcurrentHashMap<Long, List<SpeedMeasurementResult.SpeedSample>>()
    private val downloadCrcs = ConcurrentHashMap<Long, String>()
    private val uploadCrcs = ConcurrentHashMap<Long, String>()

    fun getTrafficSnapshots(taskId: Long): List<SpeedMeasurementResult.SpeedSample>? = trafficSnapshots[taskId]

    fun getDownloadCrc(taskId: Long): String? = downloadCrcs[taskId]

    fun getUploadCrc(taskId: Long): String? = uploadCrcs[taskId]

    fun setDownloadCrc(taskId: Long, crc: String?) {
        // ConcurrentHashMap rejects null values, so null removes the entry; getDownloadCrc then
        // returns null, as it does for an id never set.
        if (crc == null) downloadCrcs.remove(taskId) else downloadCrcs[taskId] = crc
    }

    fun setUploadCrc(taskId: Long, crc: String?) {
        if (crc == null) uploadCrcs.remove(taskId) else uploadCrcs[taskId] = crc
    }
}
