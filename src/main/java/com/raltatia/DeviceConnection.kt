/*
 * Builds the JSON text of a snapshot's connection part. A key is written only when its value is
 * not null, so a connection with both values null gives {}.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The DEVICE_CONNECTION section of a device snapshot (TelemetrySnapshotSerializer): the device connection; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class DeviceConnection(
    val connectionId: String?,
    val connectionStartTime: Long?,
) {
    fun toJsonString(): String = JSONObject().apply {
        connectionId?.let { put("connection_id", it) }
        connectionStartTime?.let { put("connection_start_time", it) }
    }.toString()
}
