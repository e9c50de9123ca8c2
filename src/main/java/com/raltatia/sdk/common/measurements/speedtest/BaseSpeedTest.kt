package com.raltatia.sdk.common.measurements.speedtest

import android.os.SystemClock
import com.raltatia.EventRecord
import com.raltatia.PlayerEventHandler

/** The speed test engines' common parts: what hears a test's progress. */
abstract class BaseSpeedTest {
    /** What the running test measured; the address and host its server was reached at go into it. */
    @JvmField var result: SpeedMeasurementResult? = null
    /** Hears the test's events ([logEvent]). */
    @JvmField var eventHandler: PlayerEventHandler? = null
    /** When the test started ([SystemClock.elapsedRealtime]); events carry the time since. */
    @JvmField var startTime: Long = 0L
    /** Set by the first worker to begin the transfer, which takes [transferStartTime] ([SystemClock.elapsedRealtime]). */
    @JvmField val transferStarted = java.util.concurrent.atomic.AtomicBoolean(false)
    @JvmField @Volatile var transferStartTime: Long = 0L

    /** The direction a speed test measures. */
    enum class TestType { DOWNLOAD, UPLOAD }

    /** Tells the [eventHandler] the event [name] with its [attributes] and the time into the test. */
    fun logEvent(name: String, attributes: Array<EventRecord.EventAttribute>?) {
        eventHandler?.recordEvent(name, attributes, SystemClock.elapsedRealtime() - startTime)
    }

    interface BaseSpeedTestListener {
        fun onStart()
        fun onFinish()
        fun onProgress(result: SpeedMeasurementResult?)
        fun onResult(result: SpeedMeasurementResult?)
    }
}
