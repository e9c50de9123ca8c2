/*
 * A fun interface, so a lambda can implement it; the result type is left open as Any?.
 */
package com.raltatia

import com.raltatia.sdk.common.measurements.speedtest.SpeedMeasurementResult

/** Turns a latency sample into what is stored of it (a [ResultItem]), or null to drop it. */
fun interface ResultConverter {
    fun upload(sample: SpeedMeasurementResult.SpeedSample): Any?
}
