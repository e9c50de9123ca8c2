/*
 * Serializes the permission flags to JSON text. The three required flags are always written; the
 * two optional ones only when they are non-null.
 */
package com.raltatia

import org.json.JSONObject

/**
 * The PERMISSION_STATE section of a device snapshot (TelemetrySnapshotSerializer): the app's permissions (1 granted, 0 not); a value not read is null.
 * [toJsonString] writes the keys the serializer reads back.
 */
data class PermissionState(
    val hasReadPhoneStatePermission: Int,
    val hasFineLocationPermission: Int,
    val hasCoarseLocationPermission: Int,
    val hasReadBasicPhoneStatePermission: Int?,
    val hasBackgroundLocationPermission: Int?,
) {
    fun toJsonString(): String = JSONObject().apply {
        // The flags are Ints, so they are written as JSON numbers (1 or 0), not booleans.
        put("has_read_phone_state", hasReadPhoneStatePermission)
        put("has_fine_location", hasFineLocationPermission)
        put("has_coarse_location", hasCoarseLocationPermission)
        hasReadBasicPhoneStatePermission?.let { put("has_read_basic_phone_state", it) }
        hasBackgroundLocationPermission?.let { put("has_access_background_location", it) }
    }.toString()
}
