/*
 * Holds the state of the one running download test in a process-wide object. The test sets
 * monitorIntervalMs, startTimeNanos and samples, turns sampling on with startMonitoring, and
 * updates bytesRead while reading. The scheduled sampler then records (ms since start, bytes read)
 * pairs, and computeResult uses them for the peak speed. reset must run between tests because
 * every field is shared.
 */
package com.raltatia

import android.net.TrafficStats
import android.os.SystemClock
import com.raltatia.sdk.common.throughput.TTQoSTestStatusEnum
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The shared state of the running download test (ThroughputDownloadTest calls it ThroughputMonitor):
 * the bytes read, the byte counters, and the samples (ms since the start, bytes read) taken every
 * [monitorIntervalMs] while monitoring. One test runs at a time; [reset] clears it for the next.
 */
object DownloadThroughputMonitor {
    const val bufferSize = 8192
    @Volatile var monitorIntervalMs: Long = 0L
    /**
     * The sample list is guarded by its own lock, both by the sampler and by anyone else who
     * touches it.
     */
    @Volatile var samples: ArrayList<LongArray>? = null
    @Volatile var stopSignal: Double = 0.0
    @Volatile var startTimeNanos: Long = 0L
    @Volatile var bytesRead: Long = 0L
    @Volatile private var sampling: Boolean = false
    val connectionChanged = AtomicBoolean(false)
    private var scheduler: ScheduledExecutorService? = null

    val sampler = Runnable {
        val list = samples
        // No sample is taken until monitoring is on, a list is set and a start time is set, so
        // runs before setup leave no entries.
        if (sampling && list != null && startTimeNanos > 0L) {
            synchronized(list) {
                list.add(longArrayOf((SystemClock.elapsedRealtimeNanos() - startTimeNanos) / 1_000_000L, bytesRead))
            }
        }
    }

    /**
     * reset leaves samples and the scheduler as they are. Those are replaced through their own
     * fields and stopMonitoring.
     */
    fun reset() {
        monitorIntervalMs = 0L
        stopSignal = 0.0
        startTimeNanos = 0L
        bytesRead = 0L
        sampling = false
        connectionChanged.set(false)
    }

    fun setRunning(running: Boolean) {
        sampling = running
    }

    @Synchronized
    fun startMonitoring(sampler: Runnable, settings: SdkVersionInfo) {
        sampling = true
        val executor = Executors.newSingleThreadScheduledExecutor()
        // The first sample comes one interval after the start. scheduleAtFixedRate rejects an
        // interval of 0 or less, so monitorIntervalMs must be set before this call.
        executor.scheduleAtFixedRate(sampler, monitorIntervalMs, monitorIntervalMs, TimeUnit.MILLISECONDS)
        scheduler = executor
    }

    @Synchronized
    fun stopMonitoring(sampler: Runnable) {
        sampling = false
        // shutdownNow stops further samples. Clearing the field lets the next start create a new
        // executor.
        scheduler?.shutdownNow()
        scheduler = null
    }

    /**
     * The received bytes by [countingMethod]: 1 the app's counter, 2 the device's, 3 none (0, the
     * bytes read are counted instead); -32768 when a counter cannot be read.
     */
    fun readByteCount(received: Boolean, countingMethod: Int, uid: Int): Long {
        val bytes = when (countingMethod) {
            1 -> if (received) TrafficStats.getUidRxBytes(uid) else TrafficStats.getUidTxBytes(uid)
            2 -> if (received) TrafficStats.getTotalRxBytes() else TrafficStats.getTotalTxBytes()
            else -> 0L
        }
        // TrafficStats returns -1 when a counter is unsupported, and that value is reported as
        // -32768 here. A counting method other than 1 or 2 gives 0.
        return if (bytes == -1L) -32768L else bytes
    }

    /**
     * Sets the measurement's average speed (kbit/s over the whole read), its highest speed between
     * two samples (the average when there are fewer than two) and the COMPLETED status.
     */
    fun computeResult(startNanos: Long, endNanos: Long, startBytes: Long, countingMethod: Int, uid: Int, bytesRead: Long, expectedSize: Int, measurement: ThroughputMeasurement) {
        // Method 3 uses the bytes read by the caller. The other methods use the counter's growth
        // since startBytes: 1000000 at the start and 6000000 now gives 5000000 bytes.
        val bytes = if (countingMethod == 3) bytesRead else readByteCount(true, countingMethod, uid) - startBytes
        val seconds = (endNanos - startNanos) / 1_000_000_000.0
        // Bits are divided by 1000 and by the seconds taken, so 5000000 bytes over 4 s gives
        // 5000000 * 8 / 1000 / 4 = 10000 kbit/s.
        val average = if (seconds > 0) bytes * 8 / 1000.0 / seconds else 0.0
        var max = average
        val list = samples
        if (list != null && list.size >= 2) {
            // The peak starts from 0 here rather than from the average, so only the sample gaps
            // decide it. When every gap has 0 ms, the peak stays 0.
            max = 0.0
            for (i in 1 until list.size) {
                val ms = list[i][0] - list[i - 1][0]
                // Bits per ms between neighbouring samples equal kbit/s: samples (100, 0) and
                // (200, 250000) give 250000 * 8 / 100 = 20000 kbit/s.
                if (ms > 0) max = maxOf(max, (list[i][1] - list[i - 1][1]) * 8.0 / ms)
            }
        }
        measurement.averageSpeed = average
        measurement.maxSpeed = max
        measurement.status = TTQoSTestStatusEnum.COMPLETED.statusCode
    }
}
