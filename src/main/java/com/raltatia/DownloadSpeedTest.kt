/*
 * Runs the legacy multi-connection download test. Workers share this object: they wait on
 * startLatch, add bytes through addBytesRead, and ask hasTimedOut and isThresholdReached when to
 * stop. Completion can arrive from the last worker, the timeout task or the watchdog, and
 * completed makes sure that only the first arrival computes the speed and notifies the listener.
 * After that the timer is cancelled, so the instance cannot be started again.
 */
package com.raltatia

import android.os.SystemClock
import com.raltatia.sdk.common.measurements.speedtest.BaseSpeedTest
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The legacy multi-connection download speed test: [start] runs [threadCount] workers
 * (SpeedTestDownloadRunnable) that read the [connectionFactory]'s address together once
 * [startLatch] opens, summing the bytes read. The test ends when [maxBytes] were read (the
 * threshold), [timeoutMs] after the transfer began, or when every worker ended; [completeTest]
 * then sets [speedKbps] (kbit/s over the transfer) and tells the [listener].
 */
class DownloadSpeedTest(
    @JvmField val connectionFactory: UrlConnectionProvider,
    @JvmField val threadRegistry: ThreadProbe,
    /** Hears each worker's failure with the time (ms) since the test started. */
    @JvmField val errorListener: PlayerEventHandler,
    @JvmField val threadFactory: ThreadFactory,
    @JvmField val threadCount: Int,
    @JvmField val timeoutMs: Long,
    @JvmField val maxBytes: Long,
) : BaseSpeedTest() {
    @JvmField val startLatch = CountDownLatch(1)
    @JvmField val thresholdReached = AtomicBoolean(false)
    /** Ends the test; a worker that saw the time run out schedules it at once. */
    @JvmField val timeoutTask: TimerTask = object : TimerTask() {
        override fun run() = completeTest(TestType.DOWNLOAD)
    }
    /** Ends the test should no worker see the time run out (a worker blocked in a read). */
    private val watchdogTask: TimerTask = object : TimerTask() {
        override fun run() = completeTest(TestType.DOWNLOAD)
    }
    @JvmField @Volatile var bytesRead = 0L
    @JvmField @Volatile var speedKbps = 0.0
    private val runningWorkers = AtomicInteger(0)
    private val completed = AtomicBoolean(false)

    override fun start() {
        // The test's start time is taken here, before any worker exists. The transfer timeout,
        // though, counts from transferStartTime.
        testStartTime = SystemClock.elapsedRealtime()
        startTime = testStartTime
        listener?.onStart()
        repeat(threadCount) {
            // The counter goes up before each thread starts. A worker that ends at once therefore
            // cannot bring the count to 0 while others are still being created.
            runningWorkers.incrementAndGet()
            threadFactory.newThread(SpeedTestDownloadRunnable(this)).start()
        }
        // The watchdog fires timeoutMs plus 5000 ms after start, so a 10000 ms timeout fires it at
        // 15000 ms.
        timer.schedule(watchdogTask, timeoutMs + WATCHDOG_GRACE_MS)
        // The latch opens last, so all workers begin reading together only after every thread
        // exists and the watchdog is scheduled.
        startLatch.countDown()
    }

    fun hasTimedOut(type: TestType): Boolean =
        transferStarted.get() && SystemClock.elapsedRealtime() - transferStartTime >= timeoutMs

    /**
     * A maxBytes of 0 or less turns the byte threshold off.
     */
    fun isThresholdReached(type: TestType): Boolean = maxBytes > 0 && bytesRead >= maxBytes

    fun stopTransfer() {
        stopped = true
    }

    fun cancelTimeouts() {
        watchdogTask.cancel()
    }

    fun completeTest(type: TestType) {
        // getAndSet lets only the first caller through. Later calls from the watchdog, the timeout
        // task or the last worker return at once.
        if (completed.getAndSet(true)) return
        stopped = true
        watchdogTask.cancel()
        // Cancelling the timer discards every task still scheduled on it.
        timer.cancel()
        val durationMs = SystemClock.elapsedRealtime() - transferStartTime
        // The result is bits per ms, which equals kbit/s: 1250000 bytes in 1000 ms gives 1250000 *
        // 8 / 1000 = 10000 kbit/s. It is 0 when no transfer started or no time passed.
        speedKbps = if (transferStarted.get() && durationMs > 0) bytesRead * 8.0 / durationMs else 0.0
        listener?.onFinish()
    }

    companion object {
        /** Time past [timeoutMs] before the watchdog ends the test (chosen). */
        const val WATCHDOG_GRACE_MS = 5000L

        @JvmStatic
        fun addBytesRead(test: DownloadSpeedTest, read: Int) {
            // += on a volatile field is not atomic, so the workers' additions are serialised on
            // the test object.
            synchronized(test) {
                test.bytesRead += read
            }
        }

        /** A worker ended; the last one ends the test. */
        @JvmStatic
        fun onThreadFinished(test: DownloadSpeedTest) {
            // Only one worker can bring the count to 0, so the test is completed from here once at
            // most.
            if (test.runningWorkers.decrementAndGet() == 0) {
                test.completeTest(TestType.DOWNLOAD)
            }
        }
    }
}
