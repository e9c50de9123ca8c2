/*
 * Holds the latency samples and the upload-test measures in one mutable object that test threads
 * fill while a test runs. Each byte list and its time list run in parallel: index i of one belongs
 * to index i of the other. The companion functions are pure, and uploadSpeed chains toSpeeds,
 * average and a conversion to kbit/s.
 */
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

    /** An upload test's measures: where its speed is read from, and the bytes and times (ms since the transfer began) sampled. */
    @JvmField var monitorType = MonitorType.OS_TRAFFIC
    @JvmField var firstUploadDelay = 0L
    @JvmField var uploadDuration = 0L
    @JvmField var uploadedBytes = 0L
    @JvmField val uploadDurationSamples: MutableList<Long> = ArrayList()
    @JvmField val uploadedBytesSamples: MutableList<Long> = ArrayList()
    @JvmField var trafficDuration = 0L
    @JvmField var trafficBytes = 0L
    @JvmField val trafficDurationSamples: MutableList<Long> = ArrayList()
    @JvmField val trafficBytesSamples: MutableList<Long> = ArrayList()
    /** The test's time (ms, start to finish), the bytes the app's counters saw sent, and the server it uploaded to. */
    @JvmField var elapsedTime = 0L
    @JvmField var totalDataUsage = 0L
    @JvmField var serverPort = 0
    @JvmField var providerName: String? = null
    @JvmField var testServerName: String? = null
    /** The CRCs of the data sent and received (no engine of the first commit computes one: they stay null). */
    @JvmField var crcUpload: String? = null
    @JvmField var crcDownload: String? = null

    /** The upload speed (kbit/s) over the last ten intervals of the bytes written. */
    fun uploadSpeed(): Long = Math.round(average(10, toSpeeds(uploadedBytesSamples, uploadDurationSamples)) * 8f).toLong()

    /** Where an upload's speed is read from: the OS traffic counters or the bytes the test wrote. */
    enum class MonitorType(val value: Int) { BUFFER(0), OS_TRAFFIC(1) }

    /** The round trip times (ms) measured to one server; a failed probe is left out. */
    class SpeedSample(val server: String, val speed: List<Float>)

    companion object {
        /** The samples as text, joined by ",". */
        @JvmStatic
        fun joinSamples(samples: List<Long>): String = samples.joinToString(",")

        /** The mean of the last [count] of [speeds] (all of them when fewer); 0 when there are none. */
        @JvmStatic
        fun average(count: Int, speeds: List<Float>): Float {
            // takeLast returns the whole list when it has fewer than count items, and an empty one
            // for count 0, which gives 0.
            val last = speeds.takeLast(count)
            return if (last.isEmpty()) 0f else last.sum() / last.size
        }

        /** The speeds (bytes per ms) between consecutive samples of [bytes] taken at [times] (ms). */
        @JvmStatic
        fun toSpeeds(bytes: List<Long>, times: List<Long>): List<Float> {
            val speeds = ArrayList<Float>()
            // Pairs the samples by index up to the shorter list. Fewer than two samples give no
            // speeds, and an interval of 0 or less is skipped instead of divided by.
            for (i in 1 until minOf(bytes.size, times.size)) {
                val interval = times[i] - times[i - 1]
                if (interval > 0) speeds.add((bytes[i] - bytes[i - 1]).toFloat() / interval)
            }
            return speeds
        }

        /** The nearest-rank [percent] percentile of [values]; null when there are none. */
        @JvmStatic
        fun percentile(percent: Int, values: List<Float>): Float? {
            if (values.isEmpty()) return null
            val sorted = values.sorted()
            // Example: [5, 1, 3, 2] at 50 sorts to [1, 2, 3, 5], and rank ceil(2.0) = 2 gives 2.
            // coerceIn turns 0 into the minimum and anything over 100 into the maximum.
            val rank = Math.ceil(percent / 100.0 * sorted.size).toInt().coerceIn(1, sorted.size)
            return sorted[rank - 1]
        }
    }
}
