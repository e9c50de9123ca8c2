package com.raltatia

/** The latency test's settings: the [servers] (URLs) to time, the timeout of a probe and the probes per server. */
data class LatencyConfig(val servers: List<String>?, val timeoutMs: Long = 2000L, val pingCount: Int = 5)
