/*
 * Runs one upload throughput test and reports its result to the job listener. onStart picks an
 * upload configuration, maps its size to a byte count and writes that payload over an
 * HttpURLConnection. It reads timings and throughput through UploadEngine's shared fields and, for
 * continuous sizes, through a byte-counter monitor. The outcome is passed back through
 * DataSessionHolder, whose session is this object; onTestComplete or onTestError releases
 * completionLatch. Only then does onStart build the ThroughputUploadResult and send it to the
 * listener twice, before and after completeTask.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.net.TrafficStats
import android.os.SystemClock
import com.raltatia.sdk.common.throughput.TTQoSTestSize
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import com.raltatia.sdk.data.job.JobType
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownServiceException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
// The byte-counter monitor of a continuous test, which this file names ContinuousRateMonitor.
import com.raltatia.ThroughputMonitor as ContinuousRateMonitor

/**
 * Runs a single upload throughput test as configured by the job spec
 * and passes the result to the job listener.
 */
class ThroughputUploadTest(
        context: Application,
        val config: Dependencies,
        clock: Helper,
        myLooper: JobContext,
        traffic: PlayerEventHandler,
        resolver: Releasable,
        listener: Resolver,
        environment: JobTracker
) : BaseSpeedTest2(context, myLooper, traffic, clock, resolver, listener, environment), Marker {

    /**
     * Set to an empty TestResult at the start of onStart and replaced only by onTestComplete, so
     * after onTestError buildResult still sees that empty result.
     */
    lateinit var result: TestResult

    val context: Context = context

    val jobName: String = JobType.THROUGHPUT_UPLOAD.name

    override fun jobName(): String = jobName

    /**
     * Count of one: onStart waits on it at the end, and onTestComplete or onTestError releases it;
     * each branch of onStart calls one of them before the wait.
     */
    val completionLatch: CountDownLatch = CountDownLatch(1)

    /**
     * Runs the whole test on the calling thread, which stays blocked until the result has been
     * handed to the listener.
     */
    override fun onStart(id2: String, id3: String, id4: Long, flag: Boolean) {
        super.onStart(id2, id3, id4, flag)
        val uploadConfig = taskConfig().testConfig.uploadConfig
        result = TestResult()
        val threadRegistry = config.probe
        val taskScheduler = config.settingsBundle
        // Setting session to this routes the meter's startTest, onTestError and onTestComplete
        // calls back into this class.
        val uploadMeter = DataSessionHolder(uploadConfig, threadRegistry, taskScheduler)
        uploadMeter.session = this
        val context = this.context
        "start() called with: config = $uploadConfig"
        // A null result here, from findConfig or the cast, skips the upload entirely and reports
        // an error result.
        val speedTestConfig = ConfigSelector.findConfig(uploadConfig.configs.toList()) as UploadTestConfig?

        if (speedTestConfig == null) {
            // Reports an ERROR status with size 0; onTestError releases the latch but leaves
            // result as the empty one created above.
            uploadMeter.session?.onTestError(TestResult(status = TTQoSTestStatusEnum.ERROR.code(), testSize = 0L))
        } else {
            "Upload config = $speedTestConfig"

            // Sizes with no branch below keep 0, so remaining starts at 0 and the write loop never
            // runs.
            var sizeBytes = 0
            when (speedTestConfig.testSize) {
                TTQoSTestSize.MICRO_TEST -> sizeBytes = TestSizeBytes.MICRO_TEST.bytes()
                TTQoSTestSize.SMALL_TEST -> sizeBytes = TestSizeBytes.SMALL_TEST.bytes()
                TTQoSTestSize.MEDIUM_TEST -> sizeBytes = TestSizeBytes.MEDIUM_TEST.bytes()
                TTQoSTestSize.MEDIUM_LARGE_TEST -> sizeBytes = TestSizeBytes.MEDIUM_LARGE_TEST.bytes()
                TTQoSTestSize.THREE_ONE -> sizeBytes = TestSizeBytes.THREE_ONE.bytes()
                TTQoSTestSize.LARGE_TEST -> sizeBytes = TestSizeBytes.LARGE_TEST.bytes()
                TTQoSTestSize.HUGE_TEST -> sizeBytes = TestSizeBytes.HUGE_TEST.bytes()
                TTQoSTestSize.CONTINUOUS_TEST -> sizeBytes = TestSizeBytes.CONTINUOUS_TEST.bytes()
                TTQoSTestSize.MASSIVE_TEST2010 -> sizeBytes = TestSizeBytes.MASSIVE_TEST2010.bytes()
                TTQoSTestSize.MASSIVE_TEST3015 -> sizeBytes = TestSizeBytes.MASSIVE_TEST3015.bytes()
                TTQoSTestSize.MASSIVE_TEST5025 -> sizeBytes = TestSizeBytes.MASSIVE_TEST5025.bytes()
                TTQoSTestSize.MASSIVE_TEST205 -> sizeBytes = TestSizeBytes.MASSIVE_TEST205.bytes()
                TTQoSTestSize.MASSIVE_TEST305 -> sizeBytes = TestSizeBytes.MASSIVE_TEST305.bytes()
                TTQoSTestSize.MASSIVE_TEST505 -> sizeBytes = TestSizeBytes.MASSIVE_TEST505.bytes()
                TTQoSTestSize.MASSIVE_TEST3010 -> sizeBytes = TestSizeBytes.MASSIVE_TEST3010.bytes()
                TTQoSTestSize.MASSIVE_TEST5010 -> sizeBytes = TestSizeBytes.MASSIVE_TEST5010.bytes()
                TTQoSTestSize.NR_NSA_TEST_10_1 -> sizeBytes = TestSizeBytes.NR_NSA_TEST_10_1.bytes()
                TTQoSTestSize.NR_NSA_TEST_20_1 -> sizeBytes = TestSizeBytes.NR_NSA_TEST_20_1.bytes()
                TTQoSTestSize.NR_NSA_TEST_30_1 -> sizeBytes = TestSizeBytes.NR_NSA_TEST_30_1.bytes()
                TTQoSTestSize.NR_NSA_TEST_50_1 -> sizeBytes = TestSizeBytes.NR_NSA_TEST_50_1.bytes()
                TTQoSTestSize.CONTINUOUS_TEST_100_50 -> sizeBytes = TestSizeBytes.CONTINUOUS_TEST_100_50.bytes()
                TTQoSTestSize.CONTINUOUS_TEST_1000_50 -> sizeBytes = TestSizeBytes.CONTINUOUS_TEST_1000_50.bytes()
                TTQoSTestSize.TWO_TWO -> sizeBytes = TestSizeBytes.TWO_TWO.bytes()
                TTQoSTestSize.FIVE_TWO -> sizeBytes = TestSizeBytes.FIVE_TWO.bytes()
                TTQoSTestSize.TEN_TWO -> sizeBytes = TestSizeBytes.TEN_TWO.bytes()
                TTQoSTestSize.FIVE_FIVE -> sizeBytes = TestSizeBytes.FIVE_FIVE.bytes()
                TTQoSTestSize.TEN_TEN -> sizeBytes = TestSizeBytes.TEN_TEN.bytes()
                else -> sizeBytes = 0
            }
            // The started result carries the ERROR code and the chosen size; this class's
            // startTest does nothing with it.
            val startedResult = TestResult(status = TTQoSTestStatusEnum.ERROR.code(), testSize = sizeBytes.toLong())
            uploadMeter.session?.startTest(startedResult)

            AppContextHolder.context = context
            val url = speedTestConfig.url
            // If the package lookup throws, uid 0 is used for the per-uid counters.
            val uid = try {
                context.packageManager.getApplicationInfo(context.packageName, 0).uid
            } catch (e: Exception) {
                0
            }
            // Which traffic counters are available: 1 = per uid, 2 = device total only, 3 = none
            val trafficMode = if (TrafficStats.getUidRxBytes(uid) == -1L) {
                if (TrafficStats.getTotalRxBytes() == -1L) 3 else 2
            } else {
                1
            }

            // Status starts as ERROR; each exit path below overwrites it, and any path that does
            // not keeps ERROR in the final result.
            val measurement = UploadMeasurement(TTQoSTestStatusEnum.ERROR.code())
            measurement.samplingInterval = speedTestConfig.samplingIntervalMs
            // Host and IP keep this value unless the URL is parsed and DNS resolves.
            measurement.host = "-32768"
            measurement.ipAddress = "-32768"
            // Status reported if an IOException occurs, advanced as the test progresses
            var failureStatus = TTQoSTestStatusEnum.INCORRECT_URL
            // UploadEngine keeps the run's state in shared fields, so they are cleared before
            // every test; sampling is enabled only for a positive interval, e.g. 0 turns it off.
            UploadEngine.transferredBytes = 0L
            UploadEngine.lastUpdateNanos = 0L
            UploadEngine.responseReceived.set(false)
            UploadEngine.resetState()
            UploadEngine.samplingIntervalMs = measurement.samplingInterval
            UploadEngine.isSamplingEnabled = UploadEngine.samplingIntervalMs > 0L
            val testSize = speedTestConfig.testSize
            // Continuous sizes start a rate monitor, use a byte baseline of 0 and take the rate
            // straight from UploadEngine.throughputRate without reading a response.
            val isContinuous = testSize == TTQoSTestSize.CONTINUOUS_TEST
                    || testSize == TTQoSTestSize.CONTINUOUS_TEST_100_50
                    || testSize == TTQoSTestSize.CONTINUOUS_TEST_1000_50
            val thread = Thread.currentThread()

            var connection: HttpURLConnection? = null
            var rateMonitor: ContinuousRateMonitor? = null
            var responseCode = 0
            var outputStream: DataOutputStream? = null
            try {
                // The thread is unregistered again in the finally block, whatever the outcome.
                threadRegistry.register(thread)
                if (UploadEngine.isSamplingEnabled) {
                    UploadEngine.samples = ArrayList()
                    // Sampling started here is stopped in the finally block under the same
                    // isSamplingEnabled check.
                    UploadEngine.startSampling(UploadEngine.samplingTask, taskScheduler)
                }
                // Labelled block: each return@upload ends the test early but still runs finally
                // and the result building below.
                run upload@{
                    val targetUrl = URL(url)
                    // failureStatus is advanced before each step, so an IOException is mapped to
                    // the step that failed, e.g. a failing DNS lookup gives DNS_ERROR, while a
                    // malformed URL from the constructor keeps INCORRECT_URL.
                    failureStatus = TTQoSTestStatusEnum.CONNECTION_CONFIG_ERROR
                    val urlConnection: URLConnection = targetUrl.openConnection()
                    failureStatus = TTQoSTestStatusEnum.PROTOCOL_NOT_SUPPORTED
                    val httpConnection = UploadEngine.prepareConnection(
                            urlConnection, sizeBytes, speedTestConfig.requestParameter)
                    connection = httpConnection
                    val payload = UploadEngine.createPayload(sizeBytes)
                    measurement.host = targetUrl.host
                    // The same start time is used for both timings, so connectMillis includes the
                    // DNS time: DNS done at 40 ms and connect at 120 ms give 40 and 120.
                    val connectStart = SystemClock.elapsedRealtime()
                    failureStatus = TTQoSTestStatusEnum.DNS_ERROR
                    measurement.ipAddress = InetAddress.getByName(measurement.host).hostAddress
                    measurement.dnsLookupMillis = (SystemClock.elapsedRealtime() - connectStart).toInt()
                    failureStatus = TTQoSTestStatusEnum.REMOTE_CONNECTION_FAILURE
                    httpConnection.connect()
                    measurement.connectMillis = (SystemClock.elapsedRealtime() - connectStart).toInt()
                    failureStatus = TTQoSTestStatusEnum.PREPARING_OUTPUT_ERROR
                    val stream = DataOutputStream(httpConnection.outputStream)
                    outputStream = stream

                    // Deadline for the whole write phase, checked after each chunk.
                    val endTime = SystemClock.elapsedRealtime() + speedTestConfig.timeoutMs
                    // Cleared because the write loop stops as soon as this becomes non-zero.
                    UploadEngine.throughputRate = 0.0
                    val startBytes: Long
                    if (isContinuous) {
                        val reporter = ThroughputCollector(null)
                        reporter.listener = UploadEngine.RateCallback()
                        val monitor = ContinuousRateMonitor(uid, trafficMode, CollectorListener(reporter), taskScheduler)
                        rateMonitor = monitor
                        monitor.start()
                        startBytes = 0L
                    } else {
                        // Baseline from the chosen traffic counter, needed later to compute the
                        // bytes sent.
                        startBytes = UploadEngine.readTrafficBytes(false, trafficMode, uid)
                        // -32768 marks a byte count that could not be read
                        if (startBytes == -32768L) {
                            measurement.status = TTQoSTestStatusEnum.ERROR_RETRIEVING_BYTECOUNT.code()
                            return@upload
                        }
                    }

                    failureStatus = TTQoSTestStatusEnum.WRITE_EXCEPTION
                    // Later compared with lastUpdateNanos and passed to recordResult to time the
                    // upload.
                    UploadEngine.uploadStartNanos = SystemClock.elapsedRealtimeNanos()
                    // Write the payload until a rate is known, all bytes are sent,
                    // the connection changes or the time is up
                    var remaining = sizeBytes
                    var index = 0
                    // Each pass sends one chunk of chunkSize bytes taken from the next payload
                    // buffer.
                    while (UploadEngine.throughputRate == 0.0 && remaining > 0) {
                        val chunk = UploadEngine.chunkSize
                        stream.write(payload[index], 0, chunk)
                        index++
                        remaining -= chunk
                        UploadEngine.bytesWritten += chunk
                        val now = SystemClock.elapsedRealtime()
                        // Both checks run only between writes, so a write that blocks delays them.
                        if (UploadEngine.connectionChanged.get()) {
                            measurement.status = TTQoSTestStatusEnum.CONNECTION_CHANGED.code()
                            return@upload
                        }
                        if (now >= endTime) {
                            measurement.status = TTQoSTestStatusEnum.TIMEOUT.code()
                            return@upload
                        }
                    }

                    // The monitor task runs on its own thread while this thread goes on to read
                    // the response.
                    val service = Executors.newSingleThreadExecutor()
                    val future: Future<*> = service.submit(
                            UploadEngine.UploadMonitorTask(endTime, sizeBytes, trafficMode, uid, startBytes))
                    // Continuous tests finish here with whatever rate has been set; 0 means no
                    // rate was found.
                    if (isContinuous) {
                        val rate = UploadEngine.throughputRate
                        if (rate > 0.0) {
                            measurement.rate = rate
                            measurement.status = TTQoSTestStatusEnum.COMPLETED.code()
                        } else {
                            measurement.status = TTQoSTestStatusEnum.CONTINUOUS_RATE_NOT_FOUND.code()
                        }
                        return@upload
                    }
                    failureStatus = TTQoSTestStatusEnum.UPLOAD_RESPONSE_ERROR
                    // Reading the response code waits for the server's reply; the flag then tells
                    // other UploadEngine code the response is in.
                    responseCode = httpConnection.responseCode
                    UploadEngine.responseReceived.set(true)
                    // No measurement since the upload started: take the monitor's status
                    if (UploadEngine.lastUpdateNanos < UploadEngine.uploadStartNanos) {
                        measurement.status =
                                (future.get(100L, TimeUnit.MILLISECONDS) as TTQoSTestStatusEnum).code()
                        return@upload
                    }
                    // Point of presence and request IDs come from response headers and are joined
                    // into one string.
                    measurement.pop = urlConnection.getHeaderField("X-Amz-Cf-Pop")
                    measurement.addSamples(UploadEngine.samples)
                    measurement.date = urlConnection.date
                    measurement.requestIds = SdkUtils.joinStrings(arrayOf(
                            urlConnection.getHeaderField("x-amz-request-id"),
                            urlConnection.getHeaderField("x-amz-id-2"),
                            urlConnection.getHeaderField("x-amz-cf-id")))
                    // Computes the rate and final status from the response code, timing, byte
                    // baseline and size.
                    UploadEngine.recordResult(measurement, responseCode, UploadEngine.uploadStartNanos,
                            startBytes, sizeBytes, httpConnection)
                }
            } catch (e: OutOfMemoryError) {
                measurement.status = TTQoSTestStatusEnum.OUT_OF_MEMORY_ERROR.code()
            } catch (e: Exception) {
                // SocketTimeoutException and UnknownServiceException are IOExceptions, so their
                // branches must come before the IOException one; exceptions matching no branch
                // leave the status unchanged.
                when (e) {
                    is NoSuchAlgorithmException -> measurement.status = TTQoSTestStatusEnum.TLS_NOT_AVAILABLE.code()
                    is KeyManagementException -> measurement.status = TTQoSTestStatusEnum.SSL_INIT_FAILURE.code()
                    is UnknownServiceException -> measurement.status = TTQoSTestStatusEnum.OUTPUT_NOT_SUPPORTED.code()
                    is SocketTimeoutException ->
                        measurement.status = TTQoSTestStatusEnum.TIMEOUT_CONNECTING_TO_REMOTE.code()
                    is IOException -> measurement.status = failureStatus.code()
                }
            } finally {
                // The continuous monitor is stopped before the shared state is reset.
                if (isContinuous) {
                    rateMonitor?.stop()
                }
                if (UploadEngine.isSamplingEnabled) {
                    UploadEngine.stopSampling(UploadEngine.samplingTask)
                }
                UploadEngine.resetState()
                // After a timeout or connection change the connection is dropped with disconnect;
                // otherwise the output stream is closed and, when a response code other than 200
                // was read (0 means none was), the error stream is closed too.
                if (measurement.status != TTQoSTestStatusEnum.TIMEOUT.code()
                        && measurement.status != TTQoSTestStatusEnum.CONNECTION_CHANGED.code()) {
                    SdkUtils.closeQuietly(outputStream)
                    val openConnection = connection
                    if (openConnection != null && responseCode != 200 && responseCode != 0) {
                        SdkUtils.closeQuietly(openConnection.errorStream)
                    }
                } else {
                    connection?.disconnect()
                }
                // Pairs with the register call at the start of the try block.
                threadRegistry.unregister(thread)
            }

            // Host and IP are joined into one field; the size is the mapped byte count even when
            // no bytes were written.
            val finalResult = TestResult(
                    measurement.rate,
                    measurement.secondaryRate,
                    SdkUtils.joinStrings(arrayOf(measurement.host, measurement.ipAddress)),
                    measurement.date,
                    sizeBytes.toLong(),
                    measurement.status,
                    measurement.dnsLookupMillis,
                    measurement.connectMillis,
                    measurement.requestIds,
                    measurement.pop,
                    measurement.samples,
                    measurement.additionalSamples)
            // Stores the result and releases the latch, so the wait below returns at once.
            uploadMeter.session?.onTestComplete(finalResult)
        }

        // Blocks until onTestComplete or onTestError has counted down.
        completionLatch.await()
        // The result is built twice, once before completeTask and once after, and each build takes
        // a fresh timestamp.
        listener?.onJobResult(jobName, buildResult(result, extraInfo()))
        completeTask(id4, id2)
        "onFinish() called: result = $result"
        val uploadResult = buildResult(result, extraInfo())
        listener?.onJobFinished(jobName, uploadResult)
    }

    /**
     * Sample lists are joined into strings or left null; when networkChanged is set the status
     * becomes CONNECTION_CHANGED whatever the test reported.
     */
    fun buildResult(testResults: TestResult, testInformation: String): ThroughputUploadResult {
        testResults.toString()
        val samples = testResults.samples
        val testSamples = if (samples == null)
            null
        else SdkUtils.joinList(samples)
        val additionalSamples = testResults.additionalSamples
        val testAdditionalSamples = if (additionalSamples != null)
            SdkUtils.joinList(additionalSamples)
        else null
        return ThroughputUploadResult(
                startTest(),
                taskId,
                stopped(),
                jobName,
                dataEndpoint,
                System.currentTimeMillis(),
                testResults.rate,
                testResults.secondaryRate,
                testResults.hostAndIp,
                testResults.date,
                testResults.testSize,
                if (networkChanged) TTQoSTestStatusEnum.CONNECTION_CHANGED.code() else testResults.status,
                testResults.dnsLookupMillis,
                testResults.connectMillis,
                testResults.requestIds,
                testResults.pop,
                testSamples,
                testAdditionalSamples,
                testInformation)
    }

    /**
     * Called through the meter's session; keeps the final result for buildResult and releases
     * onStart.
     */
    fun onTestComplete(result: TestResult) {
        "onTestComplete() called with: result = $result"
        this.result = result
        completionLatch.countDown()
    }

    /**
     * Receives the started result; nothing here stores or forwards it.
     */
    fun startTest(result: TestResult) {
        "onTestStarted() called with: result = $result"
    }

    /**
     * Releases onStart without replacing result, so the error details passed in are not reported.
     */
    fun onTestError(result: TestResult) {
        "onTestError() called with: result = $result"
        completionLatch.countDown()
    }

    /**
     * Only forwards to the base class; nothing here interrupts a running upload.
     */
    override fun stop(taskId: Long, taskName: String) {
        super.stop(taskId, taskName)
    }
}
