/*
 * Holds the settings and the counters that speed test threads read and write concurrently, which
 * is why most fields are volatile or atomic. A run goes from start, where the workers meet at
 * startBarrier, through throttled reportProgress calls, to finishTest. finishTest can be reached
 * from the timer task, a worker, or start itself when there is no server, and its body runs only
 * once. Subclasses override stopAndReport to release what they hold.
 */
package com.raltatia.sdk.common.measurements.speedtest

import android.content.Context
import android.os.SystemClock
import com.raltatia.EventRecord
import com.raltatia.PlayerEventHandler
import com.raltatia.SampleSource
import com.raltatia.SpeedTestConfig
import com.raltatia.HttpUploadBody
import com.raltatia.UploadTestRunner
import com.raltatia.UploadThreadRunnable
import java.net.URL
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

    /**
     * Test duration in ms; 0 turns off the time limit in shouldComplete.
     */
    @JvmField var testDurationMs: Long = 0L
    /** The least time (ms) between two progress reports. */
    @JvmField var speedMonitorIntervalMs: Int = 0
    @JvmField var config: SpeedTestConfig? = null
    /**
     * A daemon timer (Timer(true)), so it never keeps the process alive; after finishTest cancels
     * it, it accepts no more tasks.
     */
    @JvmField val timer: Timer = SpeedTestTimer()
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
    @JvmField var context: Context? = null
    /**
     * testCompleted marks the end condition that isCompleted reads. testFinished guards
     * finishTest, so its body runs once even when the timer and a worker finish together.
     */
    private val testCompleted = AtomicBoolean(false)
    private val testFinished = AtomicBoolean(false)
    /**
     * Guarded by synchronized(this) in reportProgress; it starts at 0, so the first report passes
     * the interval check.
     */
    private var lastProgressTime = 0L

    constructor()

    /**
     * timeoutMs serves both as testDurationMs and as the initial timerDelay. The barrier takes
     * threadCount + 1 parties, the extra one being the wait task that start launches.
     */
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
        // The time is ms since startTime; before start sets startTime, it is 0 and the value is
        // the raw elapsedRealtime.
        eventHandler?.recordEvent(name, attributes, SystemClock.elapsedRealtime() - startTime)
    }

    /** The app's context, and the measurement the test fills ([result]). */
    fun init(context: Context, result: SpeedMeasurementResult?) {
        this.context = context
        this.result = result
    }

    /**
     * Starts an upload test: its traffic monitor and [SpeedTestConfig.threadCount] threads that
     * POST to the config's server, all on the test's thread factory; they begin together at the
     * [startBarrier]. Without a server the test finishes at once.
     */
    open fun start() {
        // Only an UploadTestRunner is started here; for any other subclass that does not override
        // start, this returns without doing anything.
        val test = this as? UploadTestRunner ?: return
        val url = config?.url
        // With no config or url, finishTest still runs, so the listener gets onResult and onFinish
        // with nothing transferred.
        if (url == null) {
            finishTest(TestType.UPLOAD)
            return
        }
        startTime = SystemClock.elapsedRealtime()
        val body = HttpUploadBody(url)
        test.requestBody = body
        val server = URL(url)
        result?.let {
            it.providerName = body.getName()
            it.testServerName = server.host
            it.serverPort = if (server.port > 0) server.port else server.defaultPort
        }
        // The wait task starts first, then the workers; none of them transfers until every party
        // has reached startBarrier.
        test.threadFactory.newThread(test.waitTask).start()
        // config is non-null here because url came from it. threadCount workers plus the wait task
        // must equal the barrier's parties, or the barrier never opens.
        repeat(config?.threadCount ?: 1) {
            test.threadFactory.newThread(UploadThreadRunnable(test, body, result)).start()
        }
    }

    /** Whether the transfer threads write (or read) in 1 MiB chunks rather than 1 KiB ones. */
    fun useLargeChunks(): Boolean = config?.largeChunks == true

    fun isCompleted(): Boolean = testCompleted.get()

    /** The test ran its duration since the transfer of [type] began. */
    fun shouldComplete(type: TestType): Boolean {
        val begin = if (type == TestType.UPLOAD) uploadStartTime else transferStartTime
        // Example: with a duration of 10000 ms, a transfer that began at 5000 and now at 15000,
        // 10000 ≥ 10000 gives true; once the test is completed it gives false.
        return !isCompleted() && testDurationMs > 0 && begin > 0 && SystemClock.elapsedRealtime() - begin >= testDurationMs
    }

    /** The test sent (or read) the config's byte threshold. */
    fun shouldStop(type: TestType): Boolean {
        val maxBytes = config?.maxBytes ?: 0L
        // A maxBytes of 0, or no config, means no byte limit; the check reads totalUploadedBytes
        // for either type.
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
        // The check-and-set under the lock lets one thread through per interval, and the listener
        // is called outside the lock. Example: with an interval of 500 and the last report at
        // 1000, a call at 1400 is skipped and one at 1500 reports.
        synchronized(this) {
            if (now - lastProgressTime < speedMonitorIntervalMs) return
            lastProgressTime = now
        }
        listener?.onProgress(result)
    }

    /** Ends the test once: stops the transfer, keeps the [stopAndReport] report and tells the listener the result. */
    fun finishTest(type: TestType) {
        // getAndSet lets the first caller win; later calls from the timer, a worker or start
        // return at once.
        if (testFinished.getAndSet(true)) return
        completeTest()
        stopTest()
        timer.cancel()
        result?.let {
            it.elapsedTime = SystemClock.elapsedRealtime() - startTime
            it.totalDataUsage = totalTrafficBytes
        }
        // stopAndReport runs before the listener hears the result, so a subclass releases its
        // resources and sets the report first.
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

    /** The test's timer: scheduling its [SpeedTestTimerTask] again (the upload and the monitor both do) schedules another run of it; [finishTest] acts once. */
    class SpeedTestTimer : Timer(true) {
        /**
         * Timer rejects a task that is already scheduled or cancelled with IllegalStateException.
         * For a SpeedTestTimerTask, a fresh copy with the same test and type is scheduled instead,
         * and any other task rethrows. On a timer that is itself cancelled, the retry throws too.
         */
        override fun schedule(task: TimerTask, delay: Long) {
            try {
                super.schedule(task, delay)
            } catch (e: IllegalStateException) {
                if (task !is SpeedTestTimerTask) throw e
                super.schedule(SpeedTestTimerTask(task.test, task.type), delay)
            }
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
