/*
 * Holds one reading of the app's process, idle, power-saving and standby state, and turns it into
 * a JSON object string for the snapshot.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The SYSTEM_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the app's process, idle and standby state; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class SystemStatus(
    val foregroundAppProcess: Boolean?,
    val isDeviceIdle: Boolean?,
    val isPowerSaveMode: Boolean?,
    val isAppInactive: Boolean?,
    val appStandbyBucket: Int?,
    val isIgnoringBatteryOptimizations: Boolean?,
) {
    /**
     * Each non-null field goes under its key and each null one is skipped. For example, only
     * appStandbyBucket 10 gives {"app_standby_bucket":10}.
     */
    fun toJsonString(): String = JSONObject().apply {
        foregroundAppProcess?.let { put("foreground_app_process", it) }
        isDeviceIdle?.let { put("is_device_idle", it) }
        isPowerSaveMode?.let { put("is_power_save_mode", it) }
        isAppInactive?.let { put("is_app_inactive", it) }
        appStandbyBucket?.let { put("app_standby_bucket", it) }
        isIgnoringBatteryOptimizations?.let { put("is_ignoring_battery_optimizations", it) }
    }.toString()
}
