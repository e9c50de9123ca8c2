package com.raltatia

/**
 * What one run of the ping job measured: its settings, status, "[host,ip]", the halved RTTs, packets
 * sent and lost, the loss figure ping printed, the packet size and the traceroute's status, hops (JSON),
 * hop count and settings. -32768 stands for a value that could not be read.
 */
data class PingResult(
    val count: Int = 0,
    val interval: Double = 0.0,
    val size: Int = 0,
    val version: Int? = null,
    val status: Int = -1,
    val hostAndIp: String? = null,
    val maxLatency: Double? = null,
    val minLatency: Double? = null,
    val avgLatency: Double? = null,
    val packetsSent: Int? = null,
    val packetsLost: Int? = null,
    val packetLossPercent: Double? = null,
    val packetSize: Int? = null,
    val tracerouteStatus: Int? = null,
    val tracerouteHops: String? = null,
    val tracerouteHopCount: Int? = null,
    val tracerouteProbeCount: Int = 0,
    val tracerouteProbeSize: Int = 0,
    val tracerouteMaxHops: Int = 0,
    val tracerouteProbeTimeoutMs: Int = 0,
    val tracerouteProbeInterval: Int = 0,
)
