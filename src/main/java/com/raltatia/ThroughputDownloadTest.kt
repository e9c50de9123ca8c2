/*
 * Runs a timed HTTP or HTTPS download and turns it into a throughput result. onStart picks a
 * server config, maps its test size to a file path and expected byte count, then resolves DNS,
 * connects and reads the stream while the shared ThroughputMonitor counts bytes and, if an
 * interval is set, collects samples. A status variable is moved forward before each stage, so a
 * plain IOException records the stage that failed. The outcome goes back through the probe's owner
 * (this class) into onTestComplete or onTestError, which release a latch. Once it is released,
 * onStart reports through the listener and completes the task. ThroughputMonitor is reset both
 * before and after each run.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.net.TrafficStats
import android.os.SystemClock
import com.raltatia.sdk.common.throughput.TTQoSTestSize
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import com.raltatia.sdk.data.job.JobType
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownServiceException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.CountDownLatch
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
// The shared state of the running download test, which this file names ThroughputMonitor.
import com.raltatia.DownloadThroughputMonitor as ThroughputMonitor

/**
 * Download job built on BaseSpeedTest2. onStart does all the network work on the calling thread
 * and returns only after the latch has been released.
 */
class ThroughputDownloadTest(
        context: Application,
        private val dependencies: Dependencies,
        private val helper: Helper,
        jobContext: JobContext,
        playerEventHandler: PlayerEventHandler,
        releasable: Releasable,
        resolver: Resolver,
        marker: JobTracker
) : BaseSpeedTest2(
        context,
        jobContext,
        playerEventHandler,
        helper,
        releasable,
        resolver,
        marker
),LocationListenerMarker {

    private val context: Context = context
    private val testType: String = JobType.THROUGHPUT_DOWNLOAD.name
    /**
     * Set to an empty result at the start of onStart and replaced only by onTestComplete.
     * onTestError does not store its argument, so on the no-config path the listener gets this
     * empty result.
     */
    lateinit var result: ThroughputDownloadTestResult
    /**
     * A single count is created per instance, so it can release only once; any later await on the
     * same instance returns at once.
     */
    private val completionLatch = CountDownLatch(1)

    override fun onStart(taskName: String, endpoint: String, taskId: Long, isManualExecution: Boolean) {
        super.onStart(taskName, endpoint, taskId, isManualExecution)
        val config = taskConfig().testConfig.downloadConfig
        result = ThroughputDownloadTestResult()
        val probe = dependencies.probe
        val settings = dependencies.settings
        val serverProbe = ServerProbe(config, probe, settings)
        // Setting owner to this makes the probe's onTestStarted, onTestError and onTestComplete
        // calls land on this instance.
        serverProbe.owner = this
        val downloadConfig = ConfigSelector.findConfig(config.servers.toList())
        // With no usable server config, an ERROR result with fileSize 0 is sent to onTestError,
        // which releases the latch without any download.
        if (downloadConfig == null) {
            serverProbe.owner?.onTestError(
                    ThroughputDownloadTestResult(status = TTQoSTestStatusEnum.ERROR.statusCode, fileSize = 0L)
            )
        } else {
            // Sizes without a branch here give null. The URL then gets an empty extension and the
            // expected size is 0, so the request goes to downloadConfig.url exactly as configured.
            val testFile = when (downloadConfig.testSize) {
                TTQoSTestSize.MICRO_TEST -> ThroughputTestFile.MICRO_TEST
                TTQoSTestSize.SMALL_TEST -> ThroughputTestFile.SMALL_TEST
                TTQoSTestSize.MEDIUM_TEST -> ThroughputTestFile.MEDIUM_TEST
                TTQoSTestSize.MEDIUM_LARGE_TEST -> ThroughputTestFile.MEDIUM_LARGE_TEST
                TTQoSTestSize.THREE_ONE -> ThroughputTestFile.THREE_ONE
                TTQoSTestSize.LARGE_TEST -> ThroughputTestFile.LARGE_TEST
                TTQoSTestSize.HUGE_TEST -> ThroughputTestFile.HUGE_TEST
                TTQoSTestSize.CONTINUOUS_TEST -> ThroughputTestFile.CONTINUOUS_TEST
                TTQoSTestSize.MASSIVE_TEST2010 -> ThroughputTestFile.MASSIVE_TEST2010
                TTQoSTestSize.MASSIVE_TEST3015 -> ThroughputTestFile.MASSIVE_TEST3015
                TTQoSTestSize.MASSIVE_TEST5025 -> ThroughputTestFile.MASSIVE_TEST5025
                TTQoSTestSize.MASSIVE_TEST205 -> ThroughputTestFile.MASSIVE_TEST205
                TTQoSTestSize.MASSIVE_TEST305 -> ThroughputTestFile.MASSIVE_TEST305
                TTQoSTestSize.MASSIVE_TEST505 -> ThroughputTestFile.MASSIVE_TEST505
                TTQoSTestSize.MASSIVE_TEST3010 -> ThroughputTestFile.MASSIVE_TEST3010
                TTQoSTestSize.MASSIVE_TEST5010 -> ThroughputTestFile.MASSIVE_TEST5010
                TTQoSTestSize.NR_NSA_TEST_10_1 -> ThroughputTestFile.NR_NSA_TEST_10_1
                TTQoSTestSize.NR_NSA_TEST_20_1 -> ThroughputTestFile.NR_NSA_TEST_20_1
                TTQoSTestSize.NR_NSA_TEST_30_1 -> ThroughputTestFile.NR_NSA_TEST_30_1
                TTQoSTestSize.NR_NSA_TEST_50_1 -> ThroughputTestFile.NR_NSA_TEST_50_1
                TTQoSTestSize.CONTINUOUS_TEST_100_50 -> ThroughputTestFile.CONTINUOUS_TEST_100_50
                TTQoSTestSize.CONTINUOUS_TEST_1000_50 -> ThroughputTestFile.CONTINUOUS_TEST_1000_50
                TTQoSTestSize.TWO_TWO -> ThroughputTestFile.TWO_TWO
                TTQoSTestSize.FIVE_TWO -> ThroughputTestFile.FIVE_TWO
                TTQoSTestSize.TEN_TWO -> ThroughputTestFile.TEN_TWO
                TTQoSTestSize.FIVE_FIVE -> ThroughputTestFile.FIVE_FIVE
                TTQoSTestSize.TEN_TEN -> ThroughputTestFile.TEN_TEN
                else -> null
            }
            val downloadExtension = testFile?.path ?: ""
            val downloadTestSize = testFile?.size ?: 0

            val errorStatus = TTQoSTestStatusEnum.ERROR
            val expectedSize = downloadTestSize.toLong()
            serverProbe.owner?.onTestStarted(
                    ThroughputDownloadTestResult(status = errorStatus.statusCode, fileSize = expectedSize)
            )
            // The measurement starts with the ERROR status code. The branches below overwrite it
            // with a more specific one.
            val measurement = ThroughputMeasurement(errorStatus.statusCode)
            // If the app's own info cannot be read, uid falls back to 0 and the counters below are
            // queried for that uid.
            val uid = try {
                context.packageManager.getApplicationInfo(context.packageName, 0).uid
            } catch (e: Exception) {
                0
            }
            // 1: per-app byte counters, 2: device-wide counters, 3: no counters available
            val countingMethod = if (TrafficStats.getUidRxBytes(uid) == -1L) {
                if (TrafficStats.getTotalRxBytes() == -1L) 3 else 2
            } else {
                1
            }
            measurement.monitorIntervalMs = downloadConfig.monitorIntervalMs
            val downloadUrl = downloadConfig.url + downloadExtension
            val testDuration = downloadConfig.testDurationMs
            // If the URL cannot be parsed, these values stay in place and end up in the reported
            // hostInfo.
            measurement.host = "-32768"
            measurement.ipAddress = "-32768"
            // Each stage below sets status before the call that may throw. For example, a
            // MalformedURLException from URL() is reported as INCORRECT_URL, and an IOException
            // from connect() as REMOTE_CONNECTION_FAILURE.
            var status = TTQoSTestStatusEnum.INCORRECT_URL
            ThroughputMonitor.reset()
            ThroughputMonitor.monitorIntervalMs = measurement.monitorIntervalMs
            // Samples are taken only when the configured interval is positive.
            val monitoring = ThroughputMonitor.monitorIntervalMs > 0L
            val thread = Thread.currentThread()
            var stream: InputStream? = null
            var bufferedStream: BufferedInputStream? = null
            try {
                // The current thread is registered with the probe for the length of the download
                // and unregistered in finally on every path.
                probe.register(thread)
                if (monitoring) {
                    ThroughputMonitor.samples = ArrayList()
                    ThroughputMonitor.startMonitoring(ThroughputMonitor.sampler, settings)
                }
                val url = URL(downloadUrl)
                status = TTQoSTestStatusEnum.CONNECTION_CONFIG_ERROR
                val connection = url.openConnection()
                // For HTTPS, a fresh TLS context uses the default key and trust managers. A
                // failure in getInstance is reported as TLS_NOT_AVAILABLE and a failure in init as
                // SSL_INIT_FAILURE.
                if (connection is HttpsURLConnection) {
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, null, SecureRandom())
                    connection.sslSocketFactory = sslContext.socketFactory
                }
                // Both timeouts are 10 s. A SocketTimeoutException from either the connect or a
                // later read is reported as TIMEOUT_CONNECTING_TO_REMOTE.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                val buffer = ByteArray(ThroughputMonitor.bufferSize)
                measurement.host = url.host
                // The three timings are all measured from this one start, so they add up. For
                // example, DNS at 40 ms, connect done at 120 ms and streams open at 200 ms record
                // 40, 120 and 200.
                val startTime = SystemClock.elapsedRealtime()
                status = TTQoSTestStatusEnum.DNS_ERROR
                val address = InetAddress.getByName(measurement.host)
                measurement.dnsLookupTime = (SystemClock.elapsedRealtime() - startTime).toInt()
                measurement.ipAddress = address.hostAddress
                status = TTQoSTestStatusEnum.REMOTE_CONNECTION_FAILURE
                connection.connect()
                measurement.connectionTime = (SystemClock.elapsedRealtime() - startTime).toInt()
                status = TTQoSTestStatusEnum.READ_EXCEPTION
                stream = connection.getInputStream()
                val input = BufferedInputStream(stream, 8192)
                bufferedStream = input
                val firstByteTime = SystemClock.elapsedRealtime()
                // Taken when getInputStream returns, before any body byte has been read.
                measurement.timeToFirstByte = (firstByteTime - startTime).toInt()
                // For example, a duration of 10000 ms and a first byte at elapsed time 50200 give
                // a deadline of 60200.
                val endTime = testDuration + firstByteTime
                // A value of 0.0 keeps the read loop running. Anything that sets it to a nonzero
                // value ends the loop after the current read.
                ThroughputMonitor.stopSignal = 0.0
                // Baseline byte count for the chosen counting method. If it comes back as -32768,
                // no byte is read and the status becomes ERROR_RETRIEVING_BYTECOUNT.
                val startBytes = ThroughputMonitor.readByteCount(true, countingMethod, uid)
                if (startBytes == -32768L) {
                    measurement.status = TTQoSTestStatusEnum.ERROR_RETRIEVING_BYTECOUNT.statusCode
                } else {
                    ThroughputMonitor.startTimeNanos = SystemClock.elapsedRealtimeNanos()
                    var interrupted = false
                    // Reads until the monitor signals a result or the stream ends
                    while (ThroughputMonitor.stopSignal == 0.0) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        ThroughputMonitor.bytesRead += read
                        // While the deadline has not passed and the connection is unchanged, the
                        // loop keeps reading.
                        if (SystemClock.elapsedRealtime() < endTime && !ThroughputMonitor.connectionChanged.get()) {
                            continue
                        }
                        if (ThroughputMonitor.connectionChanged.get()) {
                            measurement.status = TTQoSTestStatusEnum.CONNECTION_CHANGED.statusCode
                        } else {
                            measurement.status = TTQoSTestStatusEnum.TIMEOUT.statusCode
                        }
                        // Marking the run as interrupted skips computeResult. A run that hits the
                        // deadline or a connection change therefore gets its status but no
                        // computed speeds.
                        interrupted = true
                        break
                    }
                    // Reached only when the stream ends or stopSignal turns nonzero.
                    if (!interrupted) {
                        val endNanos = SystemClock.elapsedRealtimeNanos()
                        ThroughputMonitor.computeResult(
                                ThroughputMonitor.startTimeNanos,
                                endNanos,
                                startBytes,
                                countingMethod,
                                uid,
                                ThroughputMonitor.bytesRead,
                                downloadTestSize,
                                measurement
                        )
                        // Sampling is stopped before the samples are copied into the measurement.
                        if (monitoring) {
                            ThroughputMonitor.setRunning(false)
                            ThroughputMonitor.stopMonitoring(ThroughputMonitor.sampler)
                        }
                        measurement.applySamples(ThroughputMonitor.samples)
                        // getHeaderField returns null for a missing header, so these fields may be
                        // null. The request id is set only when its header is present.
                        measurement.cdnPop = connection.getHeaderField("X-Amz-Cf-Pop")
                        measurement.cacheStatus = connection.getHeaderField("X-Cache")
                        val requestId = connection.getHeaderField("X-Amz-Cf-Id")
                        if (requestId != null) {
                            measurement.cdnRequestId = SdkUtils.joinStrings(arrayOf(requestId))
                        }
                    }
                }
            } catch (e: OutOfMemoryError) {
                measurement.status = TTQoSTestStatusEnum.OUT_OF_MEMORY_ERROR.statusCode
            } catch (e: Exception) {
                // IOException subtypes without their own branch report the stage status set above.
                // Exceptions outside this list leave measurement.status unchanged.
                when (e) {
                    is NoSuchAlgorithmException -> {
                        status = TTQoSTestStatusEnum.TLS_NOT_AVAILABLE
                        measurement.status = status.statusCode
                    }
                    is KeyManagementException -> {
                        status = TTQoSTestStatusEnum.SSL_INIT_FAILURE
                        measurement.status = status.statusCode
                    }
                    is SocketTimeoutException -> {
                        status = TTQoSTestStatusEnum.TIMEOUT_CONNECTING_TO_REMOTE
                        measurement.status = status.statusCode
                    }
                    is UnknownServiceException -> {
                        status = TTQoSTestStatusEnum.INPUT_NOT_SUPPORTED
                        measurement.status = status.statusCode
                    }
                    is IOException -> {
                        measurement.status = status.statusCode
                    }
                }
            } finally {
                // Runs on every path. It stops sampling, clears the shared monitor state for the
                // next test, closes both streams without throwing and unregisters the thread.
                if (monitoring) {
                    ThroughputMonitor.stopMonitoring(ThroughputMonitor.sampler)
                }
                ThroughputMonitor.reset()
                SdkUtils.closeQuietly(stream)
                SdkUtils.closeQuietly(bufferedStream)
                probe.unregister(thread)
            }
            // Built from the measurement whatever the outcome. hostInfo joins host and IP, and
            // fileSize is the expected size, not the number of bytes read.
            val testResult = ThroughputDownloadTestResult(
                    measurement.averageSpeed,
                    measurement.maxSpeed,
                    SdkUtils.joinStrings(arrayOf(measurement.host, measurement.ipAddress)),
                    expectedSize,
                    measurement.status,
                    measurement.dnsLookupTime,
                    measurement.connectionTime,
                    measurement.timeToFirstByte,
                    measurement.cdnRequestId,
                    measurement.cdnPop,
                    measurement.cacheStatus,
                    measurement.throughputSamples,
                    measurement.networkSamples
            )
            // onTestComplete stores this result and releases the latch.
            serverProbe.owner?.onTestComplete(testResult)
        }

        // Waits until the test reports completion or an error
        completionLatch.await()
        // buildResult is called twice and reads System.currentTimeMillis each time, so the two
        // reports can differ in that field.
        listener?.onJobResult(
                testType, buildResult(
                        result, extraInfo()
                )
        )
        completeTask(taskId, taskName)
        val finalResult = buildResult(result, extraInfo())
        listener?.onJobFinished(testType, finalResult)
    }


    /**
     * The two sample lists are joined only when present and stay null otherwise. When the base
     * class's networkChanged flag is set, it overrides the status with CONNECTION_CHANGED. The
     * type argument is passed in as the last field.
     */
    fun buildResult(
            testResult: ThroughputDownloadTestResult,
            type: String
    ): ResultData {
        val wakeupList = testResult.throughputSamples?.let { SdkUtils.joinList(it) }
        val runningList = testResult.networkSamples?.let { SdkUtils.joinList(it) }


        return ResultData(
                startTest(),
                started,
                stopped(),
                System.currentTimeMillis(),
                dataEndpoint,
                testType,
                testResult.averageSpeed,
                testResult.maxSpeed,
                testResult.hostInfo,
                testResult.cdnRequestId,
                testResult.fileSize,
                if (networkChanged) TTQoSTestStatusEnum.CONNECTION_CHANGED.statusCode else testResult.status,
                testResult.dnsLookupTime,
                testResult.connectionTime,
                testResult.timeToFirstByte,
                testResult.cdnPop,
                testResult.cacheStatus,
                wakeupList,
                runningList,
                type
        )
    }

    /**
     * Intentionally empty: the started result does not change any state.
     */
    fun onTestStarted(result: ThroughputDownloadTestResult) {
    }

    /**
     * Only releases the latch; the passed result is dropped.
     */
    fun onTestError(result: ThroughputDownloadTestResult) {
        completionLatch.countDown()
    }

    fun onTestComplete(result: ThroughputDownloadTestResult) {
        this.result = result
        completionLatch.countDown()
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onProgress(
        progressInMs: Long,
        progressInPercent: String
    ) {
        super.onProgress(progressInMs, progressInPercent)
    }

    /**
     * Returns the THROUGHPUT_DOWNLOAD name, which is the same value used as the test type in every
     * report.
     */
    override fun jobName(): String {
        return testType
    }

}
