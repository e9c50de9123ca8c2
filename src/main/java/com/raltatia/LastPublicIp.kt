/*
 * Holds the public IP fields of a snapshot and writes them back to JSON.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The LAST_PUBLIC_IP section of a device snapshot (TelemetrySnapshotSerializer): the last public IP address(es); a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class LastPublicIp(
    val lastPublicIp: String?,
    val lastPublicIps: String?,
    val lastPublicIpTimestamp: Long?,
) {
    /**
     * A null field is left out rather than written as JSON null, so a reader finds the key absent.
     */
    fun toJsonString(): String = JSONObject().apply {
        lastPublicIp?.let { put("last_public_ip", it) }
        lastPublicIps?.let { put("last_public_ips", it) }
        lastPublicIpTimestamp?.let { put("last_public_ip_timestamp", it) }
    }.toString()
}
