/*
 * Turns the data, network mode, adaptive connectivity, airplane and tethering settings into JSON
 * text. Each key is written only when its value was read.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The DEVICE_SETTINGS section of a device snapshot (TelemetrySnapshotSerializer): the data, network mode, airplane and tethering settings; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class DeviceSettings(
    val isDataEnabled: Boolean?,
    val preferredNetworkMode: Int?,
    val isAdaptiveConnectivityEnabled: Boolean?,
    val isAirplaneModeOn: Boolean?,
    val isTethering: Boolean?,
) {
    fun toJsonString(): String = JSONObject().apply {
        isDataEnabled?.let { put("IS_DATA_ENABLED", it) }
        // The network mode is written as the raw integer the field holds, without translation.
        preferredNetworkMode?.let { put("PREFERRED_NETWORK_MODE", it) }
        isAdaptiveConnectivityEnabled?.let { put("IS_ADAPTIVE_CONNECTIVITY_ENABLED", it) }
        // This key alone carries a KEY_ prefix. It must keep that exact spelling, because the
        // serializer reads it back under that name.
        isAirplaneModeOn?.let { put("KEY_IS_AIRPLANE_MODE_ON", it) }
        isTethering?.let { put("IS_TETHERING", it) }
    }.toString()
}
