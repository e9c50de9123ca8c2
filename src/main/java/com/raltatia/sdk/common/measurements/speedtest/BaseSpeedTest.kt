package com.raltatia.sdk.common.measurements.speedtest

import android.os.SystemClock
import com.raltatia.EventRecord
import com.raltatia.PlayerEventHandler
import com.raltatia.SampleSource
import com.raltatia.SpeedTestConfig
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The speed test engines' common parts: what hears a test's progress, and the state the transfer
 * threads share. A test with a duration ([testDurationMs]) ends when its [timerTask] runs, [timerDelay]
 * after the transfer began (at once when a thread saw the test complete).
 */
abstract class BaseSpeedTest {
    /** What the running test measured; the address and host its server was reached at go into it. */
    @JvmField var result: SpeedMeasurementResult? = null
    /** Hears the test's events ([logEvent]). */
    @JvmField var eventHandler: PlayerEventHandler? = null
    /** When the test started ([SystemClock.elapsedRealtime]); events carry the time since. */
    @JvmField var startTime: Long = 0L
    /** Set by the first worker to begin the transfer, which takes [transferStartTime] ([SystemClock.elapsedRealtime]). */
    @JvmField val transferStarted = AtomicBoolean(false)
    @JvmField @Volatile var transferStartTime: Long = 0L

    @JvmField var testDurationMs: Long = 0L
    /** The least time (ms) between two progress reports. */
    @JvmField var speedMonitorIntervalMs: Int = 0
    @JvmField var config: SpeedTestConfig? = null
    @JvmField val timer = Timer()
    @JvmField var timerTask: TimerTask? = null
    @JvmField var timerDelay: Long = 0L
    /** Opens once every transfer thread and the traffic monitor are ready. */
    @JvmField var startBarrier = CyclicBarrier(1)
    @JvmField val started = AtomicBoolean(false)
    @JvmField var testStartTime = 0L
    @JvmField @Volatile var stopped = false
    @JvmField @Volatile var listener: BaseSpeedTestListener? = null
    @JvmField val uploadStarted = AtomicBoolean(false)
    @JvmField @Volatile var uploadStartTime = 0L
    @JvmField @Volatile var totalUploadedBytes = 0L
    @JvmField var trafficSampler: SampleSource? = null
    @JvmField val trafficStarted = AtomicBoolean(false)
    @JvmField @Volatile var trafficStartTime = 0L
    @JvmField @Volatile var totalTrafficBytes = 0L
    @JvmField @Volatile var lastSampleTime = 0L
    /** What [stopAndReport] returned when the test finished. */
    @JvmField @Volatile var report: String? = null
    private val testCompleted = AtomicBoolean(false)
    private val testFinished = AtomicBoolean(false)
    private var lastProgressTime = 0L

    constructor()

    constructor(timeoutMs: Long, speedMonitorIntervalMs: Int, config: SpeedTestConfig) {
        this.testDurationMs = timeoutMs
        this.speedMonitorIntervalMs = speedMonitorIntervalMs
        this.config = config
        timerDelay = timeoutMs
        startBarrier = CyclicBarrier(config.threadCount + 1)
    }

    /** The direction a speed test measures. */
    enum class TestType { DOWNLOAD, UPLOAD }

    /** Tells the [eventHandler] the event [name] with its [attributes] and the time into the test. */
    fun logEvent(name: String, attributes: Array<EventRecord.EventAttribute>?) {
        eventHandler?.recordEvent(name, attributes, SystemClock.elapsedRealtime() - startTime)
    }

    /** Whether the transfer threads write (or read) in 1 MiB chunks rather than 1 KiB ones. */
    fun useLargeChunks(): Boolean = config?.largeChunks == true

    fun isCompleted(): Boolean = testCompleted.get()

    /** The test ran its duration since the transfer of [type] began. */
    fun shouldComplete(type: TestType): Boolean {
        val begin = if (type == TestType.UPLOAD) uploadStartTime else transferStartTime
        return !isCompleted() && testDurationMs > 0 && begin > 0 && SystemClock.elapsedRealtime() - begin >= testDurationMs
    }

    /** The test sent (or read) the config's byte threshold. */
    fun shouldStop(type: TestType): Boolean {
        val maxBytes = config?.maxBytes ?: 0L
        return maxBytes > 0 && totalUploadedBytes >= maxBytes
    }

    fun completeTest() {
        testCompleted.set(true)
    }

    fun stopTest() {
        stopped = true
    }

    /** Tells the listener the measurement so far, at most once per [speedMonitorIntervalMs]. */
    fun reportProgress() {
        val now = SystemClock.elapsedRealtime()
        synchronized(this) {
            if (now - lastProgressTime < speedMonitorIntervalMs) return
            lastProgressTime = now
        }
        listener?.onProgress(result)
    }

    /** Ends the test once: stops the transfer, keeps the [stopAndReport] report and tells the listener the result. */
    fun finishTest(type: TestType) {
        if (testFinished.getAndSet(true)) return
        completeTest()
        stopTest()
        timer.cancel()
        report = stopAndReport()
        listener?.onResult(result)
        listener?.onFinish()
    }

    /** Releases what the test holds and returns its report. */
    open fun stopAndReport(): String? = null

    /** Finishes its test of [type] when the timer runs it. */
    class SpeedTestTimerTask(val test: BaseSpeedTest, val type: TestType) : TimerTask() {
        override fun run() {
            test.finishTest(type)
        }
    }

    interface BaseSpeedTestListener {
        fun onStart()
        fun onFinish()
        fun onProgress(result: SpeedMeasurementResult?)
        fun onResult(result: SpeedMeasurementResult?)
    }

    companion object {
        @JvmField val random = Random()
    }
}
