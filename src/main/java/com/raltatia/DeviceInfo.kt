/*
 * Turns the storage and RAM figures into JSON text for a device snapshot.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The DEVICE_INFO section of a device snapshot (TelemetrySnapshotSerializer): the free and used storage and RAM (bytes); a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class DeviceInfo(
    val deviceStorageFreeBytes: Long?,
    val deviceStorageUsedBytes: Long?,
    val deviceRamFreeBytes: Long?,
    val deviceRamUsedBytes: Long?,
) {
    /**
     * Null fields are left out rather than written as JSON null, so a reader must treat a missing
     * key as not read. Only free storage of 100 gives {"DEVICE_STORAGE_FREE_BYTES":100}.
     */
    fun toJsonString(): String = JSONObject().apply {
        deviceStorageFreeBytes?.let { put("DEVICE_STORAGE_FREE_BYTES", it) }
        deviceStorageUsedBytes?.let { put("DEVICE_STORAGE_USED_BYTES", it) }
        deviceRamFreeBytes?.let { put("DEVICE_RAM_FREE_BYTES", it) }
        deviceRamUsedBytes?.let { put("DEVICE_RAM_USED_BYTES", it) }
    }.toString()
}
