package com.raltatia.sdk.common.measurements.speedtest

/**
 * What a latency test measured: the network type at its start and end, and per server the round
 * trip times (ms) of its probes ([samples]); [summary] is set when the test ends.
 */
class SpeedMeasurementResult(val networkTypeAtStart: Int, val networkTypeAtEnd: Int, val samples: MutableList<SpeedSample>) {
    @Volatile var summary: String? = null
    /** The address and host name the test's server was reached at. */
    @JvmField var ip: String? = null
    @JvmField var host: String? = null

    /** The round trip times (ms) measured to one server; a failed probe is left out. */
    class SpeedSample(val server: String, val speed: List<Float>)

    companion object {
        /** The nearest-rank [percent] percentile of [values]; null when there are none. */
        @JvmStatic
        fun percentile(percent: Int, values: List<Float>): Float? {
            if (values.isEmpty()) return null
            val sorted = values.sorted()
            val rank = Math.ceil(percent / 100.0 * sorted.size).toInt().coerceIn(1, sorted.size)
            return sorted[rank - 1]
        }
    }
}
