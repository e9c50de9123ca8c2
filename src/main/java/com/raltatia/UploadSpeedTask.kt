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
    private val deviceState: DeviceState,
    private val timeSource: TimeSource,
    private val serviceBundle: ServiceBundle,
    private val errorReporter: ErrorReporter,
    jobInfo: TaskParams
) : BaseTask(jobInfo), BaseSpeedTest.BaseSpeedTestListener, UploadTestRunner.SpeedTestListener {

    val completionLatch: CountDownLatch = CountDownLatch(1)

    private var uploadStats: UploadStats? = null
    private var measurementResult: SpeedMeasurementResult? = null
    private var speedTest: UploadTestRunner? = null
    private val jobName: String = JobType.UPLOAD_SPEED.name

    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    override fun start(name: String, dataEndpoint: String, id: Long, isManualExecution: Boolean) {
        super.start(name, dataEndpoint, id, isManualExecution)
        val connType = owner.taskConfig.connectionConfig
        val config = configResolver.resolve(connType)
        uploadStats = UploadStats(serviceBundle.deviceState, serviceBundle.settingsProvider)

        val state = deviceState.getNetworkState()
        val connectionLocation = settingsProvider.getDeviceSettings().getConnectionLocation()
        val allTraffic = executionContext.getTrafficSnapshots(startTime)
        val trafficSnapshots =
            allTraffic?.map { resultConverter.convert(it) } ?: listOf()
        measurementResult = SpeedMeasurementResult(state, connectionLocation, trafficSnapshots)
        speedTest = UploadTestRunner(
            if (isManualExecution) {
                // Connection type 1 selects the Wi-Fi duration
                val isWifi = dependencies.networkStateRepository.getConnectionType() == 1
                // Manual runs choose the duration by connection type; scheduled runs always use
                // the default duration.
                if (isWifi) config.wifiUploadDuration else config.cellularUploadDuration
            } else config.defaultUploadDuration,
            config.uploadRetries,
            config,
            dependencies.serverSelectionDependencies,
            PlayerEventHandler(),
            dependencies.trafficMonitor,
            dependencies.testerFactory.create(dependencies.testConfig),
            config.uploadBufferSize,
            config.uploadPacketSize,
            config.samplingInterval,
            config.samplingMinDuration,
            this,
            dependencies.uploadServiceProviderFactory,
            dependencies.threadFactory
        )
        speedTest?.apply {
            listener = this@UploadSpeedTask
            init(application, measurementResult)
            start()
        }
        // Blocks the calling thread until onTestComplete or onTestCancelled counts the latch down;
        // onTestError does not release it.
        completionLatch.await()
        // startTime becomes the task id only after the test, so the CRC lookups and writes below
        // are keyed by id, while the traffic snapshot lookup above used the earlier value.
        startTime = id
        taskName = name
        this.state = JobState.FINISHED

        this.speedTest?.listener = null
        measurementResult?.also { finalResult ->
            val taskResult = buildTaskResult(finalResult)
            val crcDownloadTaskResult = taskResult.crcDownload
            val crcUploadTaskResult = taskResult.crcUpload

            val crcDownloadKey = executionContext.getDownloadCrc(startTime)
            val crcUploadKey = executionContext.getUploadCrc(startTime)

            // Values are stored only when neither is stored yet for this task
            val hasCrcMissingInConfig =
                crcDownloadKey.isNullOrBlank() && crcUploadKey.isNullOrBlank()

            // Both CRCs are written together, and only when both stored values are null or blank;
            // if either exists, neither is overwritten.
            if (hasCrcMissingInConfig) {
                executionContext.setDownloadCrc(startTime, crcDownloadTaskResult)
                executionContext.setUploadCrc(startTime, crcUploadTaskResult)
            }

            currentJob?.onFinished(jobName, taskResult)
        } ?: currentJob?.onError(jobName, "Speed measurement result is null")
    }

    private fun buildTaskResult(result: SpeedMeasurementResult): TaskResult {
        // -1 when uploadStats was never created.
        val wasRun = uploadStats?.getStatus() ?: -1
        return TaskResult(
            randomId,
            startTime,
            getTaskName(),
            jobName,
            tag,
            timeSource.currentTimeMillis(),
            result.elapsedTime,
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC &&
                result.osTrafficDuration != 0L
            ) {
                // Bytes times 8 gives bits, divided by the duration; e.g. 250,000 bytes over 1,000
                // gives 2,000. A zero duration yields -1 instead of dividing by zero.
                Math.round((result.osTrafficBytes * 8L).toFloat() / result.osTrafficDuration).toLong()
            } else {
                -1L
            },
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                // The OS traffic samples are paired into speed samples, and the result is
                // multiplied by 8 to turn bytes into bits.
                Math.round(
                    SpeedMeasurementResult.calculateSpeed(
                        10,
                        SpeedMeasurementResult.toSpeedSamples(
                            result.osTrafficSampleTimes,
                            result.osTrafficSampleBytes
                        )
                    ) * 8.0f
                ).toLong()
            } else result.calculateBufferSpeed(),
            if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                result.osTrafficBytes
            } else {
                result.bufferBytes
            },
            if (result.osTrafficSampleBytes == null || result.osTrafficSampleBytes.isEmpty()) {
                null
            } else {
                result.osTrafficSampleBytes[result.osTrafficSampleBytes.size - 1]
            },
            SpeedMeasurementResult.joinSamples(
                if (result.monitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    result.osTrafficSampleTimes
                } else {
                    result.bufferSampleTimes
                }
            ),
            SpeedMeasurementResult.joinSamples(
                if (result.monitorType != SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    result.bufferSampleBytes
                } else {
                    result.osTrafficSampleBytes
                }
            ),
            result.crcUpload,
            result.crcDownload,
            result.serverPort,
            result.providerName,
            wasRun,
            result.testServerName,
            result.monitorType.value,
            if (result.bufferDuration == 0L) {
                -1L
            } else {
                Math.round((result.bufferBytes * 8L).toFloat() / result.bufferDuration).toLong()
            },
            result.calculateBufferSpeed(),
            result.totalDataUsage
        )
    }

    override fun onTestComplete() {
        speedTestFinished()
    }

    private fun speedTestFinished() {
        completionLatch.countDown()
    }

    override fun onTestError(e: Exception) {
        // The message is built but not emitted
        "Upload speed unknown error: " + e
        // Only reports the error; start() stays blocked until completion or cancellation.
        errorReporter.reportError()
    }

    override fun onTestCancelled() {
        speedTestFinished()
    }

    override fun getJobName(): String {
        return jobName
    }

    override fun publishResult(result: SpeedMeasurementResult?) {
        result ?: return
        val taskResult = buildTaskResult(result)
        currentJob?.onProgress(jobName, taskResult)
    }

    override fun publishResultIfRunning(result: SpeedMeasurementResult?) {
        // Unlike publishResult, progress is sent only while retry is set.
        if (!retry || result == null) return
        val taskResult = buildTaskResult(result)
        currentJob?.onProgress(jobName, taskResult)
    }
}
