/*
 * Turns the Wi-Fi DHCP lease values into JSON text for a device snapshot. Each integer is written
 * as it is held, and a null field is left out rather than written as JSON null.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The DHCP_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the Wi-Fi DHCP lease; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class DhcpStatus(
    val dns1: Int?,
    val dns2: Int?,
    val gateway: Int?,
    val dhcpIp: Int?,
    val leaseDuration: Int?,
    val netmask: Int?,
    val serverAddress: Int?,
) {
    fun toJsonString(): String = JSONObject().apply {
        dns1?.let { put("dns1", it) }
        dns2?.let { put("dns2", it) }
        gateway?.let { put("gateway", it) }
        dhcpIp?.let { put("dhcp_ip", it) }
        // The JSON keys differ from the field names here: dhcpIp is written as dhcp_ip and
        // leaseDuration as lease_dur.
        leaseDuration?.let { put("lease_dur", it) }
        netmask?.let { put("netmask", it) }
        serverAddress?.let { put("server_address", it) }
    }.toString()
}
