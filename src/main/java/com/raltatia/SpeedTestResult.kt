/*
 * Holds one ICMP ping job's result, with its traceroute settings and outcome, and writes its own
 * fields into a JSON object handed in through Job2. The id, task, time, endpoint and job type come
 * in as overrides of Job2's properties, and only the fields below are written here.
 */
package com.raltatia

import org.json.JSONObject

/** The stored result of the ICMP ping job ([PingTest]), with its traceroute. */
class SpeedTestResult(
    override val id: Long,
    override val taskId: Long,
    override val taskName: String,
    override val timeOfResult: Long,
    override val dataEndpoint: String,
    override val jobType: String,
    val count: Int,
    val interval: Double,
    val size: Int,
    val version: Int?,
    val status: Int,
    val hostAndIp: String?,
    val maxLatency: Double?,
    val minLatency: Double?,
    val avgLatency: Double?,
    val packetsSent: Int?,
    val packetsLost: Int?,
    val packetLossPercent: Double?,
    val packetSize: Int?,
    val tracerouteStatus: Int?,
    val tracerouteHops: String?,
    val tracerouteHopCount: Int?,
    val runTag: String,
    val tracerouteProbeCount: Int,
    val tracerouteProbeSize: Int,
    val tracerouteMaxHops: Int,
    val tracerouteProbeTimeoutMs: Int,
    val tracerouteProbeInterval: Int,
) : Job2() {
    /**
     * The ping and traceroute readings go under upper-case ICMP_ and TRACEROUTE_ keys, and only
     * run_tag is lower-case. A nullable reading is passed to put as it is, and org.json's put
     * removes the key for null. So a ping that measured no latency leaves ICMP_MAX_LATENCY out
     * rather than writing null. A NaN or infinite interval makes put throw JSONException.
     */
    override fun writeJson(json: JSONObject) {
        json.put("ICMP_COUNT", count)
        json.put("ICMP_INTERVAL", interval)
        json.put("ICMP_SIZE", size)
        json.put("ICMP_VERSION", version)
        json.put("ICMP_STATUS", status)
        json.put("ICMP_HOST_IP", hostAndIp)
        json.put("ICMP_MAX_LATENCY", maxLatency)
        json.put("ICMP_MIN_LATENCY", minLatency)
        json.put("ICMP_AVG_LATENCY", avgLatency)
        json.put("ICMP_PACKETS_SENT", packetsSent)
        json.put("ICMP_PACKETS_LOST", packetsLost)
        json.put("ICMP_PACKET_LOSS_PERCENT", packetLossPercent)
        json.put("ICMP_PACKET_SIZE", packetSize)
        json.put("TRACEROUTE_STATUS", tracerouteStatus)
        json.put("TRACEROUTE_HOPS", tracerouteHops)
        json.put("TRACEROUTE_HOP_COUNT", tracerouteHopCount)
        json.put("TRACEROUTE_PROBE_COUNT", tracerouteProbeCount)
        json.put("TRACEROUTE_PROBE_SIZE", tracerouteProbeSize)
        json.put("TRACEROUTE_MAX_HOPS", tracerouteMaxHops)
        json.put("TRACEROUTE_PROBE_TIMEOUT", tracerouteProbeTimeoutMs)
        json.put("TRACEROUTE_PROBE_INTERVAL", tracerouteProbeInterval)
        json.put("run_tag", runTag)
    }
}
