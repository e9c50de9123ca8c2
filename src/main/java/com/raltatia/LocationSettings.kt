package com.raltatia

/**
 * The LOCATION_SETTINGS section of a device snapshot (TelemetrySnapshotSerializer): whether location is on; a value not read is null.
 */
data class LocationSettings(
    val locationEnabled: Boolean?,
)
