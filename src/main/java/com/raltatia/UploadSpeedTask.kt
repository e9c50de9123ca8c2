/*
 * Runs an upload speed test as a job. start resolves settings for the owning schedule's
 * connection, prepares a SpeedMeasurementResult and an UploadTestRunner that calls back into this
 * task, starts it and blocks until onFinish or onTestCancelled releases completionLatch. It then
 * turns the filled measurement into an UploadSpeedResult through buildTaskResult, records the CRC
 * values once per task and passes the result to currentJob. While the test runs, onProgress and
 * onResult forward intermediate results built the same way.
 */
package com.raltatia

import android.app.Application
import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest
import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult
import com.raltatia.sdk.data.job.JobType
import com.raltatia.sdk.domain.job.JobState
import java.io.IOException
import java.util.concurrent.CountDownLatch
import org.json.JSONException

class UploadSpeedTask(
    private val application: Application,
    private val dependencies: Dependencies,
    private val configResolver: ConfigResolver,
    private val resultConverter: ResultConverter,
    private val executionContext: ExecutionContext,
    private val settingsProvider: SettingsProvider,
    private val deviceState: NetworkMonitor,
    private val timeSource: Helper,
    private val serviceBundle: ConnectionRequestPair,
    private val errorReporter: ErrorReporter,
    jobInfo: JobContext
) : BaseTask(jobInfo), BaseSpeedTest.BaseSpeedTestListener, UploadTestRunner.ErrorListener {

    /**
     * With a count of one, the first call of speedTestFinished releases start. Later calls find
     * the latch at zero and change nothing.
     */
    val completionLatch: CountDownLatch = CountDownLatch(1)

    private var uploadStats: UploadStats? = null
    private var measurementResult: SpeedMeasurementResult? = null
    private var speedTest: UploadTestRunner? = null
    private val jobName: String = JobType.UPLOAD_SPEED.name

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(name: String, dataEndpoint: String, id: Long, isManualExecution: Boolean) {
        super.start(name, dataEndpoint, id, isManualExecution)
        val connType = getOwner().schedule.connectionInfo
        val config = configResolver.resolveSpeedTest(connType)
        uploadStats = UploadStats(serviceBundle.request, serviceBundle.listener)

        val state = deviceState.networkType
        val connectionLocation = deviceState.networkType
        val allTraffic = executionContext.getTrafficSnapshots(startTime)
        val trafficSnapshots =
            allTraffic?.toMutableList() ?: mutableListOf()
        measurementResult = SpeedMeasurementResult(state, connectionLocation, trafficSnapshots)
        // Manual runs pick the Wi-Fi or cellular upload duration by connection type, while
        // scheduled runs use the default duration.
        speedTest = UploadTestRunner(
            if (isManualExecution) {
                // Connection type 1 selects the Wi-Fi duration
                val isWifi = dependencies.networkStateRepository.getConnectionType() == 1
                if (isWifi) config.wifiUploadDuration else config.cellularUploadDuration
            } else config.defaultUploadDuration,
            config.uploadRetries,
            config,
            null,
            PlayerEventHandler(),
            dependencies.releasable,
            null,
            config.uploadBufferSize,
            config.uploadPacketSize,
            config.samplingInterval,
            config.samplingMinDuration,
            this,
            dependencies.probe,
            dependencies.threadFactory
        )
        speedTest?.apply {
            // this@ is needed because plain this inside apply is the runner. The listener is set
            // before init and start, so callbacks from the running test reach this task.
            listener = this@UploadSpeedTask
            init(application, measurementResult)
            start()
        }
        // Blocks the calling thread until onFinish or onTestCancelled counts the latch down;
        // onError does not release it.
        completionLatch.await()
        // startTime takes the job id here, after the test, so the CRC keys and the result's start
        // field below use it.
        startTime = id
        taskName = name
        this.state = JobState.FINISHED

        this.speedTest?.listener = null
        // also yields the non-null result, so the elvis branch runs only when measurementResult is
        // null. In that case an error is reported instead of a result.
        measurementResult?.also { finalResult ->
            val taskResult = buildTaskResult(finalResult)
            val crcDownloadTaskResult = taskResult.crcDownload
            val crcUploadTaskResult = taskResult.crcUpload

            val crcDownloadKey = executionContext.getDownloadCrc(startTime)
            val crcUploadKey = executionContext.getUploadCrc(startTime)

            // Values are stored only when neither is stored yet for this task
            val hasCrcMissingInConfig =
                crcDownloadKey.isNullOrBlank() && crcUploadKey.isNullOrBlank()

            if (hasCrcMissingInConfig) {
                executionContext.setDownloadCrc(startTime, crcDownloadTaskResult)
                executionContext.setUploadCrc(startTime, crcUploadTaskResult)
            }

            // The result is delivered before the finish call; with no current job, neither
            // happens.
            currentJob?.run { onJobResult(jobName, taskResult); onJobFinished(jobName, taskResult) }
        } ?: currentJob?.onError(jobName, "Speed measurement result is null")
    }

    private fun buildTaskResult(result: SpeedMeasurementResult): UploadSpeedResult {
        // The run count comes from uploadStats, or is -1 while uploadStats is null.
        val wasRun = uploadStats?.count() ?: -1
        return UploadSpeedResult(
            randomId,
            startTime,
            getTaskName(),
            jobName,
            tag,
            timeSource.currentTimeMillis(),
            result.elapsedTime,
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC &&
                result.trafficDuration != 0L
            ) {
                // This is a bitrate from OS traffic counters, used only for OS_TRAFFIC with a
                // nonzero duration and otherwise -1. For example, 1,000,000 bytes over a duration
                // of 2000 gives 8,000,000 / 2000 = 4000.
                Math.round((result.trafficBytes * 8L).toFloat() / result.trafficDuration).toLong()
            } else {
                -1L
            },
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                // For OS traffic, the per-sample speeds are averaged by
                // SpeedMeasurementResult.average with 10 as its first argument, multiplied by 8
                // and rounded. Other monitor types take uploadSpeed().
                Math.round(
                    SpeedMeasurementResult.average(
                        10,
                        SpeedMeasurementResult.toSpeeds(
                            result.trafficBytesSamples,
                            result.trafficDurationSamples
                        )
                    ) * 8.0f
                ).toLong()
            } else result.uploadSpeed(),
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                // The byte total comes from the OS counters for OS_TRAFFIC and from the test's own
                // count otherwise.
                result.trafficBytes
            } else {
                result.uploadedBytes
            },
            if (result.trafficBytesSamples == null || result.trafficBytesSamples.isEmpty()) {
                null
            } else {
                // This is the last traffic byte sample; a null or empty sample list gives null.
                result.trafficBytesSamples[result.trafficBytesSamples.size - 1]
            },
            SpeedMeasurementResult.joinSamples(
                if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    result.trafficDurationSamples
                } else {
                    result.uploadDurationSamples
                }
            ),
            SpeedMeasurementResult.joinSamples(
                if (result.monitorType != SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    // The test is negated here, yet as with the durations, OS_TRAFFIC selects the
                    // traffic samples and every other type selects the upload samples.
                    result.uploadedBytesSamples
                } else {
                    result.trafficBytesSamples
                }
            ),
            result.crcUpload,
            result.crcDownload,
            result.serverPort,
            result.providerName,
            wasRun,
            result.testServerName,
            result.monitorType.value,
            if (result.uploadDuration == 0L) {
                -1L
            } else {
                // This is a bitrate from the test's own byte count, and it is -1 when the duration
                // is zero so that no division happens. For example, 500,000 bytes over 1000 gives
                // 4,000,000 / 1000 = 4000.
                Math.round((result.uploadedBytes * 8L).toFloat() / result.uploadDuration).toLong()
            },
            result.uploadSpeed(),
            result.totalDataUsage
        )
    }

    override fun onFinish() {
        speedTestFinished()
    }

    private fun speedTestFinished() {
        // Both onFinish and onTestCancelled end here, so either one lets start continue.
        completionLatch.countDown()
    }

    override fun onError(e: Exception) {
        // The message is built but not emitted
        "Upload speed unknown error: " + e
        errorReporter.reportError()
    }

    fun onTestCancelled() {
        speedTestFinished()
    }

    override fun cancelJob(): String {
        return jobName
    }

    override fun onStart() {
    }

    override fun onProgress(result: SpeedMeasurementResult?) {
        result ?: return
        // Intermediate results go to currentJob only as progress; only start delivers the final
        // result.
        val taskResult = buildTaskResult(result)
        currentJob?.onProgress(jobName, taskResult)
    }

    override fun onResult(result: SpeedMeasurementResult?) {
        // A result is forwarded only when retry is set and the result exists, and it is sent as
        // progress. The final result still comes from start after the latch opens.
        if (!retry || result == null) return
        val taskResult = buildTaskResult(result)
        currentJob?.onProgress(jobName, taskResult)
    }
}
