package com.raltatia.sdk.common.measurements.speedtest

/** The speed test engines' common parts: what hears a test's progress. */
abstract class BaseSpeedTest {
    interface BaseSpeedTestListener {
        fun onStart()
        fun onFinish()
        fun onProgress(result: SpeedMeasurementResult?)
        fun onResult(result: SpeedMeasurementResult?)
    }
}
