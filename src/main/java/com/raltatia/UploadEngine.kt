/*
 * Holds the shared state of one HTTP upload test and the steps that use it, in this order.
 * resetState clears the start, the written bytes and the connection flag. prepareConnection and
 * createPayload set up a fixed-length POST. startSampling runs a task such as samplingTask every
 * samplingIntervalMs. UploadMonitorTask polls every 10 ms, raising transferredBytes and
 * lastUpdateNanos as the sent count grows, until it returns a status. recordResult then turns
 * those two values into rates. bytesWritten, uploadStartNanos and the two flags are set by
 * callers; the poller and sampler only read them.
 */
package com.raltatia

import android.os.SystemClock
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import java.net.HttpURLConnection
import java.net.URLConnection
import java.security.SecureRandom
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

/**
 * The shared state of the running upload test ([ThroughputUploadTest]): the bytes written, the
 * bytes seen sent and when they were last seen to grow, the samples (ms since the upload started,
 * bytes written) taken every [samplingIntervalMs], and the steps of the HTTP upload (the POST
 * connection, the payload, the watch of the byte counter, the result). One test runs at a time;
 * [resetState] clears it for the next.
 */
object UploadEngine {
    /** Bytes per write; every upload size is a multiple of it, so the payload fills the declared length exactly. */
    const val chunkSize = 10000
    /**
     * The highest sent count UploadMonitorTask has seen; it only grows during a watch, and
     * recordResult uses it as the counter's bytes.
     */
    @Volatile var transferredBytes: Long = 0L
    /**
     * elapsedRealtimeNanos of the last growth of transferredBytes, which ends the interval
     * recordResult divides by.
     */
    @Volatile var lastUpdateNanos: Long = 0L
    /**
     * 0 means the upload has not started, and samplingTask adds nothing until it is set.
     */
    @Volatile var uploadStartNanos: Long = 0L
    @Volatile var bytesWritten: Long = 0L
    /**
     * This is both the first delay and the period for startSampling; scheduleAtFixedRate rejects a
     * period of 0 or less with IllegalArgumentException.
     */
    @Volatile var samplingIntervalMs: Long = 0L
    @Volatile var isSamplingEnabled: Boolean = false
    /**
     * Null turns sampling off; each entry is [ms, bytes], added while holding the list's own lock.
     */
    @Volatile var samples: ArrayList<LongArray>? = null
    val responseReceived = AtomicBoolean(false)
    val connectionChanged = AtomicBoolean(false)
    private var scheduler: ScheduledExecutorService? = null

    /** The continuous test's stable rate (kbit/s): the estimate ThroughputMonitor locks into TrafficCounter. */
    var throughputRate: Double
        get() = TrafficCounter.estimatedSpeed
        set(value) {
            TrafficCounter.estimatedSpeed = value
        }

    /**
     * 1,500,400,000 ns after the start, with 40,000 bytes written, this adds [1500, 40000]; the
     * division drops the sub-millisecond rest.
     */
    val samplingTask = Runnable {
        val list = samples
        if (list != null && uploadStartNanos > 0L) {
            synchronized(list) {
                list.add(longArrayOf((SystemClock.elapsedRealtimeNanos() - uploadStartNanos) / 1_000_000L, bytesWritten))
            }
        }
    }

    /**
     * transferredBytes, lastUpdateNanos, responseReceived and samples keep their values.
     */
    fun resetState() {
        uploadStartNanos = 0L
        bytesWritten = 0L
        connectionChanged.set(false)
    }

    @Synchronized
    fun startSampling(task: Runnable, settings: SettingsBundle) {
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.scheduleAtFixedRate(task, samplingIntervalMs, samplingIntervalMs, TimeUnit.MILLISECONDS)
        scheduler = executor
    }

    @Synchronized
    fun stopSampling(task: Runnable) {
        scheduler?.shutdownNow()
        scheduler = null
    }

    /** The bytes sent (false) or received (true) by the counter of [trafficMode] (see DownloadThroughputMonitor.readByteCount). */
    fun readTrafficBytes(received: Boolean, trafficMode: Int, uid: Int): Long =
        DownloadThroughputMonitor.readByteCount(received, trafficMode, uid)

    /**
     * Makes [connection] a POST of exactly [sizeBytes] bytes (TLS from the platform defaults for
     * https, 10 s connect and read timeouts); a non-empty [requestParameter] is its content type.
     */
    fun prepareConnection(connection: URLConnection, sizeBytes: Int, requestParameter: String): HttpURLConnection {
        val http = connection as HttpURLConnection
        if (http is HttpsURLConnection) {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, null, SecureRandom())
            http.sslSocketFactory = sslContext.socketFactory
        }
        http.connectTimeout = 10000
        http.readTimeout = 10000
        http.doOutput = true
        http.requestMethod = "POST"
        // Fixed-length streaming sends the body unbuffered and requires exactly sizeBytes bytes to
        // be written.
        http.setFixedLengthStreamingMode(sizeBytes)
        if (requestParameter.isNotEmpty()) {
            http.setRequestProperty("Content-Type", requestParameter)
        }
        return http
    }

    /** The upload's chunks: [sizeBytes] / [chunkSize] writes of one random buffer. */
    fun createPayload(sizeBytes: Int): Array<ByteArray> {
        // Every entry is the same random array, so 50,000 bytes gives five references to one
        // buffer; any remainder below 10,000 is dropped.
        val chunk = ByteArray(chunkSize)
        SecureRandom().nextBytes(chunk)
        return Array(sizeBytes / chunkSize) { chunk }
    }

    /**
     * Sets the measurement's speeds over the time from the upload's start to the last growth of the
     * sent bytes: [transferredBytes] (the counter's bytes) and the bytes of the test alone, and the
     * COMPLETED status; a reply other than 200 gives UPLOAD_RESPONSE_ERROR. The reply is closed.
     */
    fun recordResult(measurement: UploadMeasurement, responseCode: Int, startNanos: Long, startBytes: Long, sizeBytes: Int, connection: HttpURLConnection) {
        // A non-200 reply leaves both rates untouched and does not read the body.
        if (responseCode != 200) {
            measurement.status = TTQoSTestStatusEnum.UPLOAD_RESPONSE_ERROR.code()
            return
        }
        SdkUtils.closeQuietly(connection.inputStream)
        // If the count never grew after startNanos, seconds is 0 or less and the rates keep their
        // values, while the status still becomes COMPLETED.
        val seconds = (lastUpdateNanos - startNanos) / 1_000_000_000.0
        if (seconds > 0) {
            // 1,000,000 bytes over 2 s gives 1,000,000 * 8 / 1000 / 2 = 4000 kbit/s.
            measurement.rate = transferredBytes * 8 / 1000.0 / seconds
            measurement.secondaryRate = minOf(bytesWritten, sizeBytes.toLong()) * 8 / 1000.0 / seconds
        }
        measurement.status = TTQoSTestStatusEnum.COMPLETED.code()
    }

    /** What a continuous test's ThroughputMonitor reports its locked rate to (the rate is read through [throughputRate]). */
    class RateCallback

    /**
     * Watches the sent bytes (the counter since [startBytes], or the bytes written when there is no
     * counter) until all [sizeBytes] are sent or the server replied (COMPLETED; nothing seen sent:
     * ERROR_RETRIEVING_BYTECOUNT), the connection changed (CONNECTION_CHANGED) or [endTime] passed (TIMEOUT).
     */
    class UploadMonitorTask(val endTime: Long, val sizeBytes: Int, val trafficMode: Int, val uid: Int, val startBytes: Long) :
        Callable<TTQoSTestStatusEnum> {
        override fun call(): TTQoSTestStatusEnum {
            while (true) {
                // Mode 3 reads bytesWritten directly instead of a traffic counter.
                val sent = if (trafficMode == 3) bytesWritten else readTrafficBytes(false, trafficMode, uid) - startBytes
                // Only growth moves lastUpdateNanos, so the timed interval ends at the last rise,
                // not when the loop exits.
                if (sent > transferredBytes) {
                    transferredBytes = sent
                    lastUpdateNanos = SystemClock.elapsedRealtimeNanos()
                }
                // Completion is tested before the connection flag and the deadline, so a finished
                // upload is reported COMPLETED even if those also hold.
                if (sent >= sizeBytes || responseReceived.get()) {
                    return if (sent > 0) TTQoSTestStatusEnum.COMPLETED else TTQoSTestStatusEnum.ERROR_RETRIEVING_BYTECOUNT
                }
                if (connectionChanged.get()) {
                    return TTQoSTestStatusEnum.CONNECTION_CHANGED
                }
                if (SystemClock.elapsedRealtime() >= endTime) {
                    return TTQoSTestStatusEnum.TIMEOUT
                }
                // With a 10 ms poll, lastUpdateNanos can trail the actual growth by about 10 ms;
                // an interrupt here ends call() with InterruptedException.
                Thread.sleep(10L)
            }
        }
    }
}
