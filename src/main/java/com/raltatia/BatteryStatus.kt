/*
 * Battery values for a device snapshot, each one nullable. toJsonString writes only the values
 * that are not null, so an absent key means the value was not read, never that it was zero. The
 * keys are snake_case forms of the property names, and the serializer expects exactly these
 * spellings.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The BATTERY_STATUS section of a device snapshot (TelemetrySnapshotSerializer): the battery; a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class BatteryStatus(
    val currentBatteryLevel: Int?,
    val currentBatteryScale: Int?,
    val currentBatteryPlugged: Int?,
    val currentBatteryStatus: Int?,
    val currentBatteryTechnology: String?,
    val currentBatteryTemperature: Int?,
    val currentBatteryHealth: Int?,
    val currentBatteryVoltage: Int?,
    val currentBatteryPresent: Boolean?,
    val batteryCurrentAverage: Long?,
    val batteryCurrentNow: Long?,
    val batteryChargeCounter: Long?,
    val batteryEnergyCounter: Long?,
) {
    /**
     * Builds a new JSONObject on each call. For example, with only level 80 and present true set,
     * the result has just those two keys.
     */
    fun toJsonString(): String = JSONObject().apply {
        currentBatteryLevel?.let { put("current_battery_level", it) }
        currentBatteryScale?.let { put("current_battery_scale", it) }
        currentBatteryPlugged?.let { put("current_battery_plugged", it) }
        currentBatteryStatus?.let { put("current_battery_status", it) }
        currentBatteryTechnology?.let { put("current_battery_technology", it) }
        currentBatteryTemperature?.let { put("current_battery_temperature", it) }
        currentBatteryHealth?.let { put("current_battery_health", it) }
        currentBatteryVoltage?.let { put("current_battery_voltage", it) }
        // This is stored as a JSON boolean, not as 0 or 1.
        currentBatteryPresent?.let { put("current_battery_present", it) }
        batteryCurrentAverage?.let { put("battery_current_average", it) }
        batteryCurrentNow?.let { put("battery_current_now", it) }
        batteryChargeCounter?.let { put("battery_charge_counter", it) }
        batteryEnergyCounter?.let { put("battery_energy_counter", it) }
    }.toString()
}
